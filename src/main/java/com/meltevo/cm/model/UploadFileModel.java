/*
 * Wraps an upload response whose nested entity holds an array of picture names and a file URL.
 */
package com.meltevo.cm.model;

/**
 * Extends ModelBase, so any members it declares are inherited here as well.
 */
public class UploadFileModel extends ModelBase {

    private ResponseDataEntity response_data;

    public void setResponse_data(ResponseDataEntity response_data) {
        this.response_data = response_data;
    }

    public ResponseDataEntity getResponse_data() {
        return response_data;
    }

    public static class ResponseDataEntity {
        /**
         * The array is stored and returned as given, so callers share it.
         */
        private String[] pictureName;

        public String[] getPictureName() {
            return pictureName;
        }

        public void setPictureName(String[] pictureName) {
            this.pictureName = pictureName;
        }
        private String file_url;

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }

        public String getFile_url() {
            return file_url;
        }
    }
}
