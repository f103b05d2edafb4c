/*
 * Same envelope as PayInfoResult, but Data carries only one string, the order string needed to
 * start payment.
 */
package com.raltetix.news.qinghairb.bean.shop;

import java.io.Serializable;

/**
 * The Alipay pre-payment of an order (ActivityPay/PrePay, PayWay "ZFB"): 0 is success; the
 * order string is in Data.Package.
 */
public class PayZhiFuBaoResult implements Serializable {
    public int Code;
    public String Message;
    public DataBean Data;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public DataBean getData() {
        return Data;
    }

    public static class DataBean implements Serializable {
        /**
         * The order string to hand to payment; null when the key is absent.
         */
        public String Package;

        public String getPackage() {
            return Package;
        }
    }
}
