/*
 * Holds seven string fields, each with a plain getter and setter; BankCardJson carries one of
 * these in its QCARDBINRSP field.
 */
package com.quariNex.meltevo.artclient.bean;

/**
 * @Description: 银行卡信息Model
 */

public class BankCardInfo {

    private String ACCTNO; //银行卡
    /**
     * ISSNAME through BANKCODE are all String fields, so their values stay text and are neither
     * parsed nor checked.
     */
    private String ISSNAME;
    private String ISSCODE;
    private String ISSID;
    private String ISSIDLEN;
    private String CARDTYPE;
    private String BANKCODE;

    /**
     * Setters store the value exactly as given, null included, and getters return it unchanged; no
     * field depends on another.
     */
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
