/*
 * Wraps an ArrayList in a Serializable object; elements of type T must also be Serializable for
 * writing to succeed.
 */
package com.raltetix.news.qinghairb.core.cache;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类描述:用来把ArrayList以序列化的形式写到本地缓存
 */
public class ACacheArrayList<T> implements Serializable{
    public ArrayList<T> list;
}
