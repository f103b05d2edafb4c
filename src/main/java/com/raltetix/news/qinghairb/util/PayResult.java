/*
 * Pulls one field out of a raw payment result string. Call parse before getResultStatus, which
 * returns null until then.
 */
package com.raltetix.news.qinghairb.util;

/**
 * 支付宝支付结果，形如 resultStatus={9000};memo={...};result={...}。resultStatus 为 9000 表示支付成功。
 */
public class PayResult {

    private final String rawResult;
    private String resultStatus;

    public PayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    /** Reads resultStatus out of the raw result; it is "" if the result has none. */
    public void parse() {
        resultStatus = "";
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // For "resultStatus={9000};memo={}" the first part yields "9000". A later matching
            // part would overwrite it.
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
