/*
 * Holds one contact row: an int user_id, an hxid, a nickname, an image URL, a remark and an
 * initialLetter. Equality and the hash code depend only on user_id. Two beans with the same id
 * therefore count as one in sets and as map keys, even when their other fields differ.
 */
package com.meltevo.cm.bean;

/*
 * 通讯录好友的实体
 */
public class LinkManBean {
    private int user_id;
    private String user_hxid;
    private String nickname;
    private String profile_image_url;
    private String remark;
    /**
     * Left out of equals and hashCode, so changing it never affects set or map membership.
     */
    private String initialLetter;

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_hxid(String user_hxid) {
        this.user_hxid = user_hxid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_hxid() {
        return user_hxid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public boolean equals(Object o) {
        // Rejects null and anything that is not a LinkManBean, then compares ids only. Example:
        // ids 5 and 5 with different nicknames are equal.
        if (o == null || !(o instanceof LinkManBean)) {
            return false;
        } else {
            return (this.getUser_id() == ((LinkManBean) o).getUser_id());
        }
    }

    @Override
    public int hashCode() {
        // Returning the id gives equal beans equal hashes. The id must not change while the bean
        // sits in a hash-based collection, or lookups will miss it.
        return user_id;
    }


    @Override
    public String toString() {
        // Debug text that lists all six fields, with initialLetter first.
        return "LinkManBean{" +
                "initialLetter='" + initialLetter + '\'' +
                ", user_id=" + user_id +
                ", user_hxid='" + user_hxid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", profile_image_url='" + profile_image_url + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
