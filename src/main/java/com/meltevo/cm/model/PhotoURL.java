/*
 * Pairs a photo id with its URL; being Serializable, a list of them can be passed between screens.
 */
package com.meltevo.cm.model;

import java.io.Serializable;

/**
 * A photo of an album or an introduction.
 */
public class PhotoURL implements Serializable {
    private String photo_id;
    private String photo_url;

    public String getPhoto_id() {
        return photo_id;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    /**
     * Only the URL can be replaced; the id stays as parsed.
     */
    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }
}
