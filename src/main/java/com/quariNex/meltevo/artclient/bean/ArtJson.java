/*
 * Common reply wrapper: an int status, message text and a Responsedata payload. FillOrderActivity
 * treats status 1 as success and reads the artwork from the payload.
 */
package com.quariNex.meltevo.artclient.bean;

/**
 * @Description: 艺术家、作品接口的返回（response_status 为数字）
 */
public class ArtJson {
    private int response_status;
    private String response_info;
    private Responsedata response_data;

    public int getResponse_status() {
        return response_status;
    }

    public String getResponse_info() {
        return response_info;
    }

    public Responsedata getResponse_data() {
        return response_data;
    }
}
