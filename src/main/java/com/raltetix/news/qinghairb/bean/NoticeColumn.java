/*
 * Holds a list's notice column: id, name, style and the raw notice objects. Serializing it works
 * only when every element of list is itself Serializable.
 */
package com.raltetix.news.qinghairb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The notice column of a list ("notice"): the column and its notices, each an article object.
 */
public class NoticeColumn implements Serializable {
    public int columnID;
    public String columnName;
    public String columnStyle;
    public List<Object> list;

    public List<Object> getList() {
        return list;
    }
}
