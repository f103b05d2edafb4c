/*
 * Holds one function cell of a share dialog. It is not Serializable and keeps a live Dialog, so it
 * stays in memory and is never put in an Intent.
 */
package com.raltetix.news.qinghairb.bean;

import android.app.Dialog;

import java.util.HashMap;

/**
 * A function in a share dialog's row (like, collect, ...): its title, icon, the item it acts on
 * and the dialog to close.
 */
public class ShareFunctionBean {
    public String shareFunctioTitle;
    public int shareFunctioImg;
    /**
     * The item's values as string pairs, in the same map shape used for opening articles.
     */
    public HashMap<String, String> itemMap;
    public Dialog dialog;

    public HashMap<String, String> getItemMap() {
        return itemMap;
    }

    public Dialog getDialog() {
        return dialog;
    }
}
