/*
 * Models a reply that carries a single friend record. The outer class adds a response_data field
 * to whatever ModelBase2 supplies; that field holds a ResponseDataEntity, which in turn holds one
 * FriendEntity. Each level is created and populated through setters and each reference starts
 * null, so a reader must check response_data and friend before going deeper.
 */
package com.meltevo.cm.bean;

public class SearchUserBean extends ModelBase2 {
    private ResponseDataEntity response_data;

    public void setResponse_data(ResponseDataEntity response_data) {
        this.response_data = response_data;
    }

    public ResponseDataEntity getResponse_data() {
        return response_data;
    }

    /**
     * Declared static, so it has no reference to an enclosing SearchUserBean and can be
     * instantiated on its own, for example by reflection-based construction.
     */
    public static class ResponseDataEntity {
        private FriendEntity friend;

        public void setFriend(FriendEntity friend) {
            this.friend = friend;
        }

        public FriendEntity getFriend() {
            return friend;
        }

        public static class FriendEntity {
            /**
             * The only numeric field here. As an int it defaults to 0 when never set, so an absent
             * id cannot be told apart from an id of 0, and a non-numeric value cannot be held.
             */
            private int friend_id;
            private String gender;
            private String signature;
            private String nick_name;
            private String profile_image_url;
            private String remark;
            private String region;
            private String friend_hxid;

            public String getFriend_hxid() {
                return friend_hxid;
            }

            public void setFriend_hxid(String friend_hxid) {
                this.friend_hxid = friend_hxid;
            }

            public void setFriend_id(int friend_id) {
                this.friend_id = friend_id;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public void setSignature(String signature) {
                this.signature = signature;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public void setProfile_image_url(String profile_image_url) {
                this.profile_image_url = profile_image_url;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setRegion(String region) {
                this.region = region;
            }

            public int getFriend_id() {
                return friend_id;
            }

            public String getGender() {
                return gender;
            }

            public String getSignature() {
                return signature;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getProfile_image_url() {
                return profile_image_url;
            }

            public String getRemark() {
                return remark;
            }

            public String getRegion() {
                return region;
            }
        }
    }
}
