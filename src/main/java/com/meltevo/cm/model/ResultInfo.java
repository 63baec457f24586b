/*
 * Carries a status string, an error description, a UserData payload and an int resi_id, all set
 * and read through plain accessors.
 */
package com.meltevo.cm.model;

public class ResultInfo {

    private String status;
    private String err_desc;
    private UserData data;
    /**
     * An int, so it reads 0 until setResi_id runs, unlike the String fields, which start null.
     */
    private int resi_id;

    public int getResi_id() {
        return resi_id;
    }

    public void setResi_id(int resi_id) {
        this.resi_id = resi_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setErr_desc(String err_desc) {
        this.err_desc = err_desc;
    }

    public void setData(UserData data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public String getErr_desc() {
        return err_desc;
    }

    public UserData getData() {
        return data;
    }

}
