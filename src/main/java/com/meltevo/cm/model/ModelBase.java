/*
 * Base class carrying a status string and an info string; both stay null until set, and subclasses
 * inherit the accessors.
 */
package com.meltevo.cm.model;

/**
 * 模型基类
 */

public class ModelBase {

    /**
     * 返回状态
     */
    private String response_status;

    /**
     * 返回信息
     */
    private String response_info;

    public void setResponse_status(String response_status) {
        this.response_status = response_status;
    }

    public void setResponse_info(String response_info) {
        this.response_info = response_info;
    }

    /**
     * A String, so checks against a status code need equals.
     */
    public String getResponse_status() {
        return response_status;
    }

    public String getResponse_info() {
        return response_info;
    }
}
