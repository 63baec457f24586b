// Stand-in for GalleryFinal's FunctionConfig: of the picker's options only the selection limit matters to the stand-in.
package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public class FunctionConfig {
	final int maxSize;

	private FunctionConfig(int maxSize) {
		this.maxSize = maxSize;
	}

	/** The editing, crop, rotate, preview and preselection options belong to the picker screens, which the stand-in lacks. */
	public static class Builder {
		private int maxSize = Integer.MAX_VALUE;

		public Builder setMutiSelectMaxSize(int maxSize) {
			this.maxSize = maxSize;
			return this;
		}

		public Builder setEnableEdit(boolean enable) {
			return this;
		}

		public Builder setRotateReplaceSource(boolean replace) {
			return this;
		}

		public Builder setEnableCamera(boolean enable) {
			return this;
		}

		public Builder setEnablePreview(boolean enable) {
			return this;
		}

		public Builder setEnableCrop(boolean enable) {
			return this;
		}

		public Builder setCropSquare(boolean square) {
			return this;
		}

		public Builder setForceCrop(boolean force) {
			return this;
		}

		public Builder setEnableRotate(boolean enable) {
			return this;
		}

		public Builder setSelected(List<PhotoInfo> selected) {
			return this;
		}

		public FunctionConfig build() {
			return new FunctionConfig(maxSize);
		}
	}
}
