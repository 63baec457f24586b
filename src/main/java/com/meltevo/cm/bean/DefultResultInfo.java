/*
 * Response holder with a string status, a text message and a DefultData payload. It has the same
 * shape as BlackInfo and LoginApp but a different payload type.
 */
package com.meltevo.cm.bean;

public class DefultResultInfo {

    /**
     * Null until set, so compare it with the constant on the left to avoid a null dereference.
     */
    private String response_status;//请求状态
    private  String response_info ;//请求返回信息文字
    private DefultData response_data ;//数据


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
