/*
 * Holds seven string fields with matching getters and setters and no logic. BankCardJson keeps one
 * of these as its QCARDBINRSP value.
 */
package com.meltevo.cm.bean;

public class BankCardInfo {

    /**
     * Field names are upper case and are reached only through the accessors below. Nothing checks,
     * trims or converts the values, so all of them stay null until set.
     */
    private String ACCTNO;
    private String ISSNAME;
    private String ISSCODE;
    private String ISSID;
    private String ISSIDLEN;
    private String CARDTYPE;
    private String BANKCODE;


    public String getACCTNO() {
        return ACCTNO;
    }

    public void setACCTNO(String ACCTNO) {
        this.ACCTNO = ACCTNO;
    }

    public String getISSNAME() {
        return ISSNAME;
    }

    public void setISSNAME(String ISSNAME) {
        this.ISSNAME = ISSNAME;
    }

    public String getISSCODE() {
        return ISSCODE;
    }

    public void setISSCODE(String ISSCODE) {
        this.ISSCODE = ISSCODE;
    }

    public String getISSID() {
        return ISSID;
    }

    public void setISSID(String ISSID) {
        this.ISSID = ISSID;
    }

    public String getISSIDLEN() {
        return ISSIDLEN;
    }

    public void setISSIDLEN(String ISSIDLEN) {
        this.ISSIDLEN = ISSIDLEN;
    }

    public String getCARDTYPE() {
        return CARDTYPE;
    }

    public void setCARDTYPE(String CARDTYPE) {
        this.CARDTYPE = CARDTYPE;
    }

    public String getBANKCODE() {
        return BANKCODE;
    }

    public void setBANKCODE(String BANKCODE) {
        this.BANKCODE = BANKCODE;
    }
}
