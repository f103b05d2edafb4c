/*
 * Holds the pre-payment answer in the same Code/Message/Data envelope as the sign-up order. Only
 * Code 0 counts as success.
 */
package com.raltetix.news.qinghairb.bean.shop;

import java.io.Serializable;

/**
 * The WeChat pre-payment of an order (ActivityPay/PrePay, PayWay "WX"): 0 is success.
 */
public class PayInfoResult implements Serializable {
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

    /**
     * The pre-payment values, all kept as strings, including the timestamp. They are read through
     * the getters and passed on unchanged.
     */
    public static class DataBean implements Serializable {
        public String AppId;
        public String Mch_Id;
        public String PrePayID;
        public String Nonce_Str;
        public String Time_Stamp;
        public String Package;
        public String Sign;
        /**
         * The order this pre-payment belongs to.
         */
        public String OrderID;

        public String getAppId() {
            return AppId;
        }

        public String getMch_Id() {
            return Mch_Id;
        }

        public String getPrePayID() {
            return PrePayID;
        }

        public String getNonce_Str() {
            return Nonce_Str;
        }

        public String getTime_Stamp() {
            return Time_Stamp;
        }

        public String getPackage() {
            return Package;
        }

        public String getSign() {
            return Sign;
        }

        public String getOrderID() {
            return OrderID;
        }
    }
}
