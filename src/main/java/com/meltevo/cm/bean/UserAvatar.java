/*
 * Extends ModelBase2 with a response_data holder whose static nested entity carries one userImage
 * string. Both references stay null until their setters run, so reading the image needs two null
 * checks.
 */
package com.meltevo.cm.bean;

public class UserAvatar extends ModelBase2 {

    private ResponseDataEntity response_data;

    public void setResponse_data(ResponseDataEntity response_data) {
        this.response_data = response_data;
    }

    public ResponseDataEntity getResponse_data() {
        return response_data;
    }

    public static class ResponseDataEntity {
        private String userImage;

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }

        public String getUserImage() {
            return userImage;
        }
    }
}
