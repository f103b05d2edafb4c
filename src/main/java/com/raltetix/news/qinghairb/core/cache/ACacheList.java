/*
 * Wraps a List in a Serializable object; its elements must also be serializable.
 */
package com.raltetix.news.qinghairb.core.cache;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述:用来把List以序列化的形式写到本地缓存
 */
public class ACacheList<T> implements Serializable {
    public List<T> list;
}
