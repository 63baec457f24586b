/*
 * Holds a response envelope made of a status string, an info string and a DefultData payload. It
 * has the same shape as ResultInfo and LoginApp, and only its payload type differs.
 */
package com.quariNex.meltevo.artclient.bean;

import com.meltevo.cm.bean.DefultData;

/**
 * @Description: DefultResultInfo
 */
public class DefultResultInfo {

    private String response_status;
    private String response_info;
    /**
     * The payload type comes from com.meltevo.cm.bean, not the Responsedata type that ResultInfo
     * uses.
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
