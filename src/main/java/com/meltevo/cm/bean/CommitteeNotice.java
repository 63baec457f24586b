/*
 * Holds one bulletin as read from a reply; it offers getters only, so a notice cannot be changed
 * through this class once filled.
 */
package com.meltevo.cm.bean;

import java.util.List;

/**
 * A residence committee bulletin (list row and detail).
 */
public class CommitteeNotice {
    private String notice_id;
    private String notice_title;
    private String createtime;
    private String notice_content;
    /**
     * Null until filled, so a notice without pictures may give null rather than an empty list.
     */
    private List<String> picture_paths;

    public String getNotice_id() {
        return notice_id;
    }

    public String getNotice_title() {
        return notice_title;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public List<String> getPicture_paths() {
        return picture_paths;
    }
}
