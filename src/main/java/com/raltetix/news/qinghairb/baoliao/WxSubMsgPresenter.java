/*
 * Loads a list of Wx subscription activities and sends Wx subscription messages, keeping each
 * request so cancelRequests() can stop it. The two constructors set different receivers: the
 * ColumnActionListener receives list results from loadWxActivities(), and the WxSubMsgView
 * receives send results from sendWxSubMsg(). Both URLs come from a fixed host with its "api/"
 * segment removed.
 */
package com.raltetix.news.qinghairb.baoliao;

import android.content.Context;

import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.home.model.HomeWxResponse;
import com.raltetix.news.qinghairb.core.listener.ColumnActionListener;
import com.raltetix.news.qinghairb.baoliao.view.WxSubMsgView;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import java.util.HashMap;

import retrofit2.Call;

public class WxSubMsgPresenter implements BasePresenter {

    private Context context;
    private ColumnActionListener wxView;
    private WxSubMsgView sendListener;
    private Call wxListCall;
    private Call sendCall;

    /**
     * Leaves sendListener null, so this instance serves loadWxActivities().
     */
    public WxSubMsgPresenter(Context context, ColumnActionListener wxView) {
        this.context = context;
        this.wxView = wxView;
    }

    /**
     * Leaves wxView null, so this instance serves sendWxSubMsg().
     */
    public WxSubMsgPresenter(Context context, WxSubMsgView listener) {
        this.context = context;
        this.sendListener = listener;
    }

    @Override
    public void start() {
    }

    /**
     * 取消所有请求
     */
    public void cancelRequests() {
        // Nulling each call after cancelling it makes a repeated cancelRequests() do nothing.
        if (wxListCall != null) {
            wxListCall.cancel();
            wxListCall = null;
        }

        if (sendCall != null) {
            sendCall.cancel();
            sendCall = null;
        }
    }

    /**
     * 微信预约列表
     */
    public void loadWxActivities() {
        String wxListUrl = buildListUrl();
        wxListCall = RequestManager.getInstance().simpleGet(wxListUrl, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                // The raw response is parsed straight into HomeWxResponse; on error the view gets
                // null instead.
                HomeWxResponse wxResponse = HomeWxResponse.objectFromData(response);
                wxView.getWxActivityData(wxResponse);
            }

            @Override
            public void onError(String error) {
                wxView.getWxActivityData(null);
            }
        });
    }

    /**
     * 发送微信订阅
     */
    public void sendWxSubMsg(HashMap<String, String> params) {
        String sendUrl = buildSendUrl();
        // params go in the form body; the URL itself carries no query values.
        sendCall = RequestManager.getInstance().postForm(sendUrl, params, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                // Success and error both call sendWxSubMsgResult, with the response or the error
                // text, so the view can tell them apart only by content.
                sendListener.sendWxSubMsgResult(response);
            }

            @Override
            public void onError(String error) {
                sendListener.sendWxSubMsgResult(error);
            }
        });
    }

    private String buildListUrl() {
        String url = "https://h5.portal.example/api/";
        // String.replace removes every occurrence of "api/", not just the last one.
        url = url.replace("api/", "");
        url += "wxSubMsg/getWXMsgList?";

        StringBuffer buffer = new StringBuffer();
        buffer.append(url);



        String sid = "demosite";
        buffer.append("sid=").append(sid);

        return buffer.toString();
    }

    private String buildSendUrl() {
        String url = "https://h5.portal.example/api/";
        url = url.replace("api/", "");
        url += "wxSubMsg/sendWxSubMsg?";
        return url;
    }
}
