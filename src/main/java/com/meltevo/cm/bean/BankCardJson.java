/*
 * Pairs a Bankcardstatus held as INFO with a BankCardInfo held as QCARDBINRSP. Both fields are
 * package-private and exposed through plain accessors.
 */
package com.meltevo.cm.bean;

import com.quariNex.meltevo.artclient.bean.Bankcardstatus;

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
