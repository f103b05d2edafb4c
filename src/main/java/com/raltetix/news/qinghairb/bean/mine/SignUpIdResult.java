/*
 * Holds the sign-up order answer in a Code/Message/Data envelope, with capitalized field names
 * matching its keys. The getters return the fields unchanged, with no check of Code.
 */
package com.raltetix.news.qinghairb.bean.mine;

import java.io.Serializable;
import java.util.List;

/**
 * The order the activity CMS creates for a sign-up (ActivityPay/GenerateOrders): 0 is success.
 */
public class SignUpIdResult implements Serializable {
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
     * The created order: its id (Order_Idx), its price as a double, and the pay way codes the
     * order accepts.
     */
    public static class DataBean implements Serializable {
        public String Order_Idx;
        public double Price;
        public List<String> PayWays;

        public String getOrder_Idx() {
            return Order_Idx;
        }

        public double getPrice() {
            return Price;
        }

        public List<String> getPayWays() {
            return PayWays;
        }
    }
}
