/*
 * View callback that receives a praise request's result as a string.
 */
package com.raltetix.news.qinghairb.common;

import com.raltetix.news.qinghairb.view.base.callback.BaseView;

public interface PraiseCallback extends BaseView {


    void priaseResult(String result);
}
