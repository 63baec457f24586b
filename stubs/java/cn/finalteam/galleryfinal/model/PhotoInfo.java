// Stand-in for GalleryFinal's PhotoInfo: one picked photo; two are equal when they name the same file.
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
	private int photoId, width, height;
	private String photoPath;

	public int getPhotoId() {
		return photoId;
	}

	public void setPhotoId(int photoId) {
		this.photoId = photoId;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PhotoInfo && String.valueOf(photoPath).equals(String.valueOf(((PhotoInfo) o).photoPath));
	}

	@Override
	public int hashCode() {
		return String.valueOf(photoPath).hashCode();
	}
}
