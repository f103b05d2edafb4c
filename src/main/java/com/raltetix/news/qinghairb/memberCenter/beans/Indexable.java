package com.raltetix.news.qinghairb.memberCenter.beans;

/**
 * 需要将索引字段放在 getIndex 方法中返回
 */
public interface Indexable {
    /**
     * Used as the grouping key for the list.
     */
    String getIndex();
}
