/*
 * Models a response whose status and info are Strings and whose nested entity carries a session id
 * and a verification code. Callers read the code through
 * getResponse_data().getVerification_code(), so the outer data field must be set first or the
 * chain hits null.
 */
package com.meltevo.cm.model;

public class VerificationCodeModel {

    private String response_status;
    private String response_info;
    private ResponseDataEntity response_data;

    public void setResponse_status(String response_status) {
        this.response_status = response_status;
    }

    public void setResponse_info(String response_info) {
        this.response_info = response_info;
    }

    public void setResponse_data(ResponseDataEntity response_data) {
        this.response_data = response_data;
    }

    public String getResponse_status() {
        return response_status;
    }

    public String getResponse_info() {
        return response_info;
    }

    public ResponseDataEntity getResponse_data() {
        return response_data;
    }

    /**
     * Static and distinct from the other ResponseDataEntity classes, so it is named
     * VerificationCodeModel.ResponseDataEntity outside this class.
     */
    public static class ResponseDataEntity {

        /**
         * Both values are plain Strings, stored and returned unchanged; each is null until its
         * setter runs.
         */
        private String session_id;
        private String verification_code;

        public void setSession_id(String session_id) {
            this.session_id = session_id;
        }

        public void setVerification_code(String verification_code) {
            this.verification_code = verification_code;
        }

        public String getSession_id() {
            return session_id;
        }

        public String getVerification_code() {
            return verification_code;
        }
    }
}
