package com.raltetix.news.qinghairb.core.bean;

import java.io.Serializable;

/**
 * 类描述:数据结构基类。
 */
public class BaseBean implements  Serializable{
    
}
