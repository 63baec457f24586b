/*
 * Holds a list of residences that starts empty.
 */
package com.meltevo.cm.model;

import java.util.ArrayList;
import java.util.List;

public class GetMyHouseModel {

    /**
     * Package-private, so classes in this package can read or replace it without the accessors.
     */
    List<ResidenceModel> residenceModel = new ArrayList<>();

    public List<ResidenceModel> getResidenceModel() {
        return residenceModel;
    }

    public void setResidenceModel(List<ResidenceModel> residenceModel) {
        this.residenceModel = residenceModel;
    }

}
