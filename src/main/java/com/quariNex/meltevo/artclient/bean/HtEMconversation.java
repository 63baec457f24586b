/*
 * Extends the Easemob EMConversation with a userNick string; each of the three constructors only
 * passes its arguments to the matching superclass constructor.
 */
package com.quariNex.meltevo.artclient.bean;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.List;

/**
 * @ClassName: HtEMconversation
 */
public class HtEMconversation extends EMConversation {

    public HtEMconversation(String s) {
        super(s);
    }

    public HtEMconversation(String s, boolean b) {
        super(s, b);
    }

    public HtEMconversation(String s, List<EMMessage> list, EMConversationType emConversationType, Long aLong) {
        super(s, list, emConversationType, aLong);
    }


    /**
     * No constructor sets userNick, so it stays null until setUserNick is called.
     */
    private String userNick;

    public String getUserNick() { return userNick; }

    public void setUserNick(String userNick) { this.userNick = userNick; }


}
