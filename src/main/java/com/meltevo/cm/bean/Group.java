/*
 * Carries one server-side chat group: its two ids, name, type, mark, picture, description,
 * announcement, invite flag, member count and a list of GroupMember. Every field is read-only
 * here, so an instance reports only what was filled into it.
 */
package com.meltevo.cm.bean;

import java.util.List;

/**
 * A chat group as the server keeps it: id is the server's id, group_id the chat group's id.
 */
public class Group {
    private String id;
    private String group_id;
    private String group_name;
    private String group_type;
    private String group_mark;
    private String group_pic;
    private String description;
    private String group_annoucement;
    private boolean allow_invites;
    /**
     * Kept apart from members; this class derives neither value from the other.
     */
    private int member_count;
    /**
     * Each element carries an identity and a header; YXhelper.CreatGroupAvater draws at most the
     * first nine members of such a list.
     */
    private List<GroupMember> members;

    public String getId() {
        return id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getGroup_type() {
        return group_type;
    }

    public String getGroup_mark() {
        return group_mark;
    }

    public String getGroup_pic() {
        return group_pic;
    }

    public String getDescription() {
        return description;
    }

    public String getGroup_annoucement() {
        return group_annoucement;
    }

    public boolean isAllow_invites() {
        return allow_invites;
    }

    public int getMember_count() {
        return member_count;
    }

    public List<GroupMember> getMembers() {
        return members;
    }
}
