/*
 * Holds an int status and a text message with plain accessors. Unlike the string-status holders,
 * the status here is numeric and defaults to 0.
 */
package com.meltevo.cm.bean;

public class ModelBase2 {

    /**
     * As an int it cannot tell "unset" from a real 0.
     */
    private int response_status;//请求状态
    private String response_Info;//请求返回信息文字

    public void setResponse_status(int response_status) {
        this.response_status = response_status;
    }

    public void setResponse_Info(String response_Info) {
        this.response_Info = response_Info;
    }

    public int getResponse_status() {
        return response_status;
    }

    public String getResponse_Info() {
        return response_Info;
    }

}
