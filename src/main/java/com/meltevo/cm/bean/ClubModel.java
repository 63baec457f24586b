/*
 * Plain holder for four string fields that describe a group, with getters and setters and no
 * checks.
 */
package com.meltevo.cm.bean;

//社团实体

public class ClubModel {

    /**
     * All four fields start as null and are stored exactly as given; nothing ties the owner ID to
     * the group ID.
     */
    private String group_name;//群名称
    private String group_hxgid;//群环信号
    private String group_mark;//群标记
    private String group_owner;//环信群主ID

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_hxgid() {
        return group_hxgid;
    }

    public void setGroup_hxgid(String group_hxgid) {
        this.group_hxgid = group_hxgid;
    }

    public String getGroup_mark() {
        return group_mark;
    }

    public void setGroup_mark(String group_mark) {
        this.group_mark = group_mark;
    }

    public String getGroup_owner() {
        return group_owner;
    }

    public void setGroup_owner(String group_owner) {
        this.group_owner = group_owner;
    }
}
