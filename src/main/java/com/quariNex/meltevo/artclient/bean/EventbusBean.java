/*
 * Immutable wrapper for one message string, set by the constructor and read through getMsg.
 */
package com.quariNex.meltevo.artclient.bean;

/**
 * @Description: Eventbus实体类
 */

public class EventbusBean {
    private String mMsg;

    public EventbusBean(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
