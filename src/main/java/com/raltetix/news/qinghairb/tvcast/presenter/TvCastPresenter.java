/*
 * Fetches a column's channels with a signed GET, parses the reply's "list" field with Gson, copies
 * each channel's column and logo down to its programmes, and hands the list to the one callback it
 * holds. Callers tell a failure from a column with no channels by null versus an empty list. The
 * fragments call detach() from onDestroyView and then drop the presenter.
 */
package com.raltetix.news.qinghairb.tvcast.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetix.news.qinghairb.audio.callback.SuccessCallback;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.tvcast.bean.TvcastProgrammeBean;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the TV / radio channels of a column with their programme lists (/tvcast/getChannels); each
 * programme is given its channel's column, and its logo when it has no picture of its own. A failed
 * load answers null. Replies after detach() are dropped.
 */
public class TvCastPresenter implements BasePresenter {

    private SuccessCallback<ArrayList<TvcastProgrammeBean>> callback;

    public TvCastPresenter(SuccessCallback<ArrayList<TvcastProgrammeBean>> callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
    }

    public void detach() {
        callback = null;
    }

    public void loadChannels(String cid) {
        // cid goes both into the query string and, as the third argument, to signedGet, next to
        // the path that also starts the URL.
        String url = CommonUtils.getBaseUrl() + "/tvcast/getChannels?sid=" + CommonUtils.SITE_ID + "&cid=" + cid;
        RequestManager.getInstance().signedGet("/tvcast/getChannels", url, cid, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (callback == null) {
                    return;
                }
                ArrayList<TvcastProgrammeBean> channels;
                try {
                    // A reply that isn't JSON, or whose list has the wrong shape, throws here and
                    // is then handled exactly like a failed load.
                    channels = new Gson().fromJson(new JSONObject(result).optString("list"),
                            new TypeToken<ArrayList<TvcastProgrammeBean>>() {
                            }.getType());
                } catch (Exception e) {
                    channels = null;
                }
                if (channels == null) {
                    callback.onSuccess(null);
                    return;
                }
                for (TvcastProgrammeBean channel : channels) {
                    // A channel without programmes gets an empty list, so the loop below and
                    // TvCastDetailsFragment never meet a null svaList.
                    if (channel.svaList == null) {
                        channel.svaList = new ArrayList<>();
                    }
                    for (TvcastProgrammeBean.SvaListBean programme : channel.svaList) {
                        // Copied so that each programme still carries its channel once it is
                        // handed to the player on its own; TvCastDetailsFragment compares this
                        // when it marks what plays.
                        programme.columnID = channel.columnID;
                        // The channel logo is only a fallback; a programme's own picture is kept.
                        if (StringUtils.isEmpty(programme.pic)) {
                            programme.pic = channel.pic;
                        }
                    }
                }
                callback.onSuccess(channels);
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    // Network errors take the same path as a parse failure: onSuccess with null.
                    callback.onSuccess(null);
                }
            }
        });
    }
}
