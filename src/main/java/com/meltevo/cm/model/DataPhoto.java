/*
 * One dated group on the photo wall: a creation time and its photos, Serializable so it can go
 * through Java serialization.
 */
package com.meltevo.cm.model;

import java.io.Serializable;
import java.util.List;

/**
 * 照片墙-日期发布列表
 *
 */
public class DataPhoto implements Serializable {

    /**
     * Kept as the raw string; no parsing or format check happens here.
     */
    private String create_time;

    private List<PhotoURL> photos_url;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public List<PhotoURL> getPhotos_url() {
        return photos_url;
    }

    public void setPhotos_url(List<PhotoURL> photos_url) {
        this.photos_url = photos_url;
    }
}
