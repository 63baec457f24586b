package com.quariNex.meltevo.artclient.bean;

/**
 * @Description: 银行卡查询结果状态，ERR_MSG 为 "处理成功" 时卡号有效
 */
public class Bankcardstatus {
    private String ERR_MSG;

    public String getERR_MSG() {
        return ERR_MSG;
    }
}
