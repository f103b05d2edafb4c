/*
 * Mutable holder pairing an integer code with a message, both public fields.
 */
package com.raltetix.news.qinghairb.account;

public class CodeMessagePair {
    public int code;
    public String message;

    public CodeMessagePair(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
