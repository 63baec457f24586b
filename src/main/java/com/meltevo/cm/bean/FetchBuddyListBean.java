package com.meltevo.cm.bean;

import java.util.List;

/**
 * Reply of fetchBuddyList as the contact sync reads it.
 */
public class FetchBuddyListBean extends ModelBase2 {
    private ResponseDataEntity response_data;

    public ResponseDataEntity getResponse_data() {
        return response_data;
    }

    public static class ResponseDataEntity {
        private List<UsersEntity> users;

        public List<UsersEntity> getUsers() {
            return users;
        }

        /**
         * A friend of the list: the same fields as LinkManBean.
         */
        public static class UsersEntity extends LinkManBean {
        }
    }
}
