/*
 * Bound card record with getters only: an int id plus number, bank name, type and status strings.
 */
package com.quariNex.meltevo.artclient.bean;

/**
 * @Description: 已绑定的银行卡。cardType "1" 借记卡，"3" 信用卡；cardStatus "1" 为默认卡
 */
public class Bankcard {
    private int cardId;
    /**
     * The number is a string, so any spacing in it is kept as given.
     */
    private String bankcardNo;
    private String bankName;
    private String cardType;
    private String cardStatus;

    public int getCardId() {
        return cardId;
    }

    public String getBankcardNo() {
        return bankcardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardStatus() {
        return cardStatus;
    }
}
