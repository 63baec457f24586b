/*
 * Mirrors a two-level reply: a status string and a data object whose messages list holds one
 * MessagesBean per message. Each entry names the message, the object it is about (id and name),
 * the sender's nick name and phone, and a state string.
 */
package com.meltevo.cm.bean;

import java.util.List;

/**
 * Reply of the push-message calls: the messages of a user about found persons.
 */
public class Message {
    private String response_status;
    private ResponseDataBean response_data;

    public String getResponse_status() {
        return response_status;
    }

    public ResponseDataBean getResponse_data() {
        return response_data;
    }

    /**
     * Wraps the list so the nesting matches the reply; getMessages is null when the reply has no
     * list.
     */
    public static class ResponseDataBean {
        private List<MessagesBean> messages;

        public List<MessagesBean> getMessages() {
            return messages;
        }

        public static class MessagesBean {
            private String message_id;
            private String object_id;
            private String object_name;
            private String nick_name;
            private String user_phone;
            /**
             * The only value here that can change after parsing, through setMessage_state; the
             * change stays on this object and is not sent anywhere by this class.
             */
            private String message_state;

            public String getMessage_id() {
                return message_id;
            }

            public String getObject_id() {
                return object_id;
            }

            public String getObject_name() {
                return object_name;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getUser_phone() {
                return user_phone;
            }

            public String getMessage_state() {
                return message_state;
            }

            public void setMessage_state(String message_state) {
                this.message_state = message_state;
            }
        }
    }
}
