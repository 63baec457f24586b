/*
 * Holds a residence list that starts empty, so getRm_list returns non-null unless setRm_list was
 * given null.
 */
package com.meltevo.cm.model;

import java.util.ArrayList;
import java.util.List;

public class FirstResidenceModel {

    private List<ResidenceModel> rm_list = new ArrayList<>();

    public List<ResidenceModel> getRm_list() {
        return rm_list;
    }

    public void setRm_list(List<ResidenceModel> rm_list) {
        this.rm_list = rm_list;
    }
}
