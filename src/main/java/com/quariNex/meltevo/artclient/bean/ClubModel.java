/*
 * Adds a read-only server group_id string to the base club model.
 */
package com.quariNex.meltevo.artclient.bean;

/**
 * @Description: 俱乐部（群）：com.meltevo.cm.bean.ClubModel 加上服务端群 id
 */
public class ClubModel extends com.meltevo.cm.bean.ClubModel {
    private String group_id;

    public String getGroup_id() {
        return group_id;
    }
}
