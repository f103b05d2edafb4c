/*
 * Live-page results on top of BaseView; DetailLivingPicFragment implements it, acting only on
 * getLivingData and leaving the extra-parameter and real-time callbacks empty.
 */
package com.raltetix.news.qinghairb.newsdetail.viewcallback;

import com.raltetix.news.qinghairb.newsdetail.bean.LivingResponse;
import com.raltetix.news.qinghairb.newsdetail.model.LiveExtParamsBean;
import com.raltetix.news.qinghairb.view.base.callback.BaseView;

public interface LivingView extends BaseView {


    void getLivingData(LivingResponse livingResponse, int livingPageSize);

    void getLiveExtParamsData(LiveExtParamsBean liveExtParamsBean);

    void getLivingDataFromRealTime(LivingResponse livingResponse);

    void getLivingDataFromRealTimeRefresh(LivingResponse livingResponse);

}
