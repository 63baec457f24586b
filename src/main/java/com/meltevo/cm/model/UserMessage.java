/*
 * Models a user response in three levels: an int status and an info string, a data entity, and
 * inside that a user entity holding profile and contact fields. Each level is a separate object,
 * so a caller reads a user's name as getResponse_data().getUser().getUser_name(), and each step
 * returns null until its setter has run. The nested classes are static, so each can be created on
 * its own and attached upward through setUser and setResponse_data. Nothing here checks or
 * converts values; every accessor stores or returns its field unchanged.
 */
package com.meltevo.cm.model;

public class UserMessage {

    /**
     * An int here, while UserResultdata and VerificationCodeModel keep their status as a String,
     * so code comparing statuses across these types must convert one side; it reads 0 until set.
     */
    private int response_status;
    private String response_info;

    /**
     * Null until setResponse_data runs, so calls chained through getResponse_data need a null
     * check first.
     */
    private ResponseDataEntity response_data;

    public void setResponse_status(int response_status) {
        this.response_status = response_status;
    }

    public void setResponse_data(ResponseDataEntity response_data) {
        this.response_data = response_data;
    }

    public void setResponse_info(String response_info) {
        this.response_info = response_info;
    }

    public int getResponse_status() {
        return response_status;
    }

    public ResponseDataEntity getResponse_data() {
        return response_data;
    }

    public String getResponse_info() {
        return response_info;
    }


    /**
     * Shares its simple name with the nested classes in UploadFileModel and VerificationCodeModel
     * but is a distinct type, reached as UserMessage.ResponseDataEntity; imports or qualified
     * names must pick the right one.
     */
    public static class ResponseDataEntity {

        /**
         * The single payload of this level; it stays null until a UserEntity is attached.
         */
        private UserEntity user;

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public UserEntity getUser() {
            return user;
        }

        /**
         * Static, so it can be built without an outer instance and then passed to setUser. Its
         * fields are flat strings plus an int id; values such as isactive, user_sex and user_level
         * are kept as raw text with no parsing or checking.
         */
        public static class UserEntity {
            /**
             * The only numeric field in this entity, so it reads 0, not null, before setUser_id
             * runs.
             */
            private int user_id;
            private String user_name;
            private String user_address;
            /**
             * A String, not a boolean, so callers compare its text.
             */
            private String isactive;
            private String user_contact;
            private String user_huanxinid;
            private String user_pictrl;
            private String user_hobby;
            private String user_jobtitle;
            private String user_email;
            private String realname;
            private String user_sex;
            private String user_level;
            private String profile_image_url;
            private String nick_name;
            private String user_phone;
            private String user_signature;
            private String user_birthday;
            /**
             * The setters come first and the getters after them; most fields have one of each,
             * written in a different order from the field list.
             */
            public void setUser_signature(String user_signature) {
                this.user_signature = user_signature;
            }

            public void setUser_email(String user_email) {
                this.user_email = user_email;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public void setUser_address(String user_address) {
                this.user_address = user_address;
            }

            public void setIsactive(String isactive) {
                this.isactive = isactive;
            }

            public void setUser_contact(String user_contact) {
                this.user_contact = user_contact;
            }

            public void setUser_hobby(String user_hobby) {
                this.user_hobby = user_hobby;
            }

            public void setUser_jobtitle(String user_jobtitle) {
                this.user_jobtitle = user_jobtitle;
            }


            public void setRealname(String realname) {
                this.realname = realname;
            }

            public void setUser_sex(String user_sex) {
                this.user_sex = user_sex;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public void setUser_huanxinid(String user_huanxinid) {
                this.user_huanxinid = user_huanxinid;
            }

            public void setUser_pictrl(String user_pictrl) {
                this.user_pictrl = user_pictrl;
            }

            public void setUser_level(String user_level) {
                this.user_level = user_level;
            }

            public String getUser_signature() {
                return user_signature;
            }

            public String getUser_birthday() {
                return user_birthday;
            }

            public String getUser_email() {
                return user_email;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getUser_address() {
                return user_address;
            }

            public String getIsactive() {
                return isactive;
            }

            public String getUser_contact() {
                return user_contact;
            }

            public String getUser_hobby() {
                return user_hobby;
            }

            public String getUser_jobtitle() {
                return user_jobtitle;
            }


            public String getRealname() {
                return realname;
            }

            public String getUser_sex() {
                return user_sex;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getUser_huanxinid() {
                return user_huanxinid;
            }

            public String getUser_pictrl() {
                return user_pictrl;
            }

            public String getUser_level() {
                return user_level;
            }

            /**
             * From here each accessor pair sits together, getter then setter, for the profile
             * image URL, nick name and phone.
             */
            public String getProfile_image_url() {
                return profile_image_url;
            }

            public void setProfile_image_url(String profile_image_url) {
                this.profile_image_url = profile_image_url;
            }

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public String getUser_phone() {
                return user_phone;
            }

            public void setUser_phone(String user_phone) {
                this.user_phone = user_phone;
            }
        }


    }
}
