/*
 * Two callbacks on top of BaseView, each handing a string map to the special screen.
 */
package com.raltetix.news.qinghairb.newsdetail.viewcallback;

import com.raltetix.news.qinghairb.view.base.callback.BaseView;

import java.util.HashMap;

public interface SpecialView extends BaseView {

    void getSpecialData(HashMap<String, String> aggreadata);

    void getArticle(HashMap<String, String> aggreadata);
}
