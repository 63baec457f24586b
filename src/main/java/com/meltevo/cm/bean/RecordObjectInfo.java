/*
 * Parses the anti-loss replies into one recursive shape: a status, an info text and a
 * RecordObject, which may nest a list of RecordObject or a single RecordObject. Which fields are
 * filled depends on the call, so a reader has to check objects, object and score before taking the
 * person's own fields. Fields the reply leaves out stay null.
 */
package com.meltevo.cm.bean;

import java.util.List;

/**
 * Reply of the anti-loss calls. response_data is one RecordObject: either a list (objects), or a
 * single match (score and object), or the object itself.
 */
public class RecordObjectInfo {
    private String response_status;
    private String response_info;
    /**
     * One object for every reply type; which of its fields are set tells the kind of reply.
     */
    private RecordObject response_data;

    public String getResponse_status() {
        return response_status;
    }

    public String getResponse_info() {
        return response_info;
    }

    public RecordObject getResponse_data() {
        return response_data;
    }

    /**
     * A person recorded against loss. A published (missing) entry holds the person in object and
     * adds the emergency contact and description.
     */
    public static class RecordObject {
        /**
         * Filled for list replies. Each element is again a RecordObject and may carry its own
         * nested fields.
         */
        private List<RecordObject> objects;
        /**
         * Used with score for a single match. The person's fields are then read from this nested
         * object, not from the outer one.
         */
        private RecordObject object;
        private String object_id;
        private String avatar;
        private String real_name;
        /**
         * One path per voice recording; null when the reply gives none, since the field has no
         * default.
         */
        private String[] voice_file_paths;
        private String birthday;
        private String located_city;
        private String district;
        private String detail_address;
        private String gender;
        private String character;
        private String object_status;
        /**
         * Each Photo pairs a picture id with its URL. Unlike the person's fields, both can be set
         * after parsing.
         */
        private List<Photo> photos;
        private String description;
        private String emergency_contact;
        private String emergency_mobile;
        /**
         * Kept as the text the reply gives. A caller that compares scores must parse it as a
         * number first.
         */
        private String score;

        public List<RecordObject> getObjects() {
            return objects;
        }

        public RecordObject getObject() {
            return object;
        }

        public String getObject_id() {
            return object_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getReal_name() {
            return real_name;
        }

        public String[] getVoice_file_paths() {
            return voice_file_paths;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getLocated_city() {
            return located_city;
        }

        public String getDistrict() {
            return district;
        }

        public String getDetail_address() {
            return detail_address;
        }

        public String getGender() {
            return gender;
        }

        public String getCharacter() {
            return character;
        }

        public String getObject_status() {
            return object_status;
        }

        public List<Photo> getPhotos() {
            return photos;
        }

        public String getDescription() {
            return description;
        }

        public String getEmergency_contact() {
            return emergency_contact;
        }

        public String getEmergency_mobile() {
            return emergency_mobile;
        }

        public String getScore() {
            return score;
        }

        /**
         * The only nested type here with setters, so a photo's id and URL can be filled or
         * replaced in code.
         */
        public static class Photo {
            private String picture_id;
            private String picture_url;

            public String getPicture_id() {
                return picture_id;
            }

            public void setPicture_id(String picture_id) {
                this.picture_id = picture_id;
            }

            public String getPicture_url() {
                return picture_url;
            }

            public void setPicture_url(String picture_url) {
                this.picture_url = picture_url;
            }
        }
    }
}
