/*
 * Models a response with a String status and info plus a DefultData payload, each stored and
 * returned unchanged by its accessors.
 */
package com.meltevo.cm.model;

import com.meltevo.cm.bean.DefultData;

public class UserResultdata {

    private String response_status;
    private String response_info;
    /**
     * Typed as DefultData from the bean package; it holds whatever object is set, null by default.
     */
    private DefultData response_data;

    public String getResponse_status() {
        return response_status;
    }

    public void setResponse_status(String response_status) {
        this.response_status = response_status;
    }

    public String getResponse_info() {
        return response_info;
    }

    public void setResponse_info(String response_info) {
        this.response_info = response_info;
    }

    public DefultData getResponse_data() {
        return response_data;
    }

    public void setResponse_data(DefultData response_data) {
        this.response_data = response_data;
    }
}
