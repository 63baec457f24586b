/*
 * Pairs a Bankcardstatus in INFO with a BankCardInfo in QCARDBINRSP, both package-private fields
 * with plain accessors.
 */
package com.quariNex.meltevo.artclient.bean;

public class BankCardJson {
    Bankcardstatus INFO;
    BankCardInfo QCARDBINRSP;

    public Bankcardstatus getINFO() {
        return INFO;
    }

    public void setINFO(Bankcardstatus INFO) {
        this.INFO = INFO;
    }

    public BankCardInfo getQCARDBINRSP() {
        return QCARDBINRSP;
    }

    public void setQCARDBINRSP(BankCardInfo QCARDBINRSP) {
        this.QCARDBINRSP = QCARDBINRSP;
    }
}
