/*
 * Wraps the travel page's category list. The field shares its name with its element type; Java
 * keeps type and variable names apart, so List<Classifys> still means the class.
 */
package com.raltetix.news.qinghairb.bean.shop;

import com.raltetix.news.qinghairb.bean.news.Classifys;

import java.io.Serializable;
import java.util.List;

/**
 * The service categories of the travel page.
 */
public class GetServiceResult implements Serializable {
    public List<Classifys> Classifys;

    public List<Classifys> getClassifys() {
        return Classifys;
    }
}
