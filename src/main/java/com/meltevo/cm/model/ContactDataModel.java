/*
 * Wraps a list of residence models passed in at construction.
 */
package com.meltevo.cm.model;

import java.util.ArrayList;
import java.util.List;

public class ContactDataModel {

    /**
     * The only constructor overwrites this empty list, so the field holds exactly what was passed,
     * null included.
     */
    private List<ResidenceModel> residen_list = new ArrayList<>();

    public ContactDataModel(List<ResidenceModel> residen_list) {
        super();
        this.residen_list = residen_list;
    }

    public List<ResidenceModel> getResiden_list() {
        return residen_list;
    }

    public void setResiden_list(List<ResidenceModel> residen_list) {
        this.residen_list = residen_list;
    }
}
