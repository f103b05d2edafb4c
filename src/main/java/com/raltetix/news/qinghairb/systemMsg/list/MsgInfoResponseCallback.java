/*
 * Turns the reply to a message-detail request into a call on the presenter's view. The body is
 * decrypted with the request's nonce and device ID and parsed as JSON. The result is then handed
 * over as a MsgListBean, retried after dropping the cached token, or reduced to a failure. Most
 * failure paths funnel into onFailure, which gives the view an empty MsgListBean rather than
 * nothing.
 */
package com.raltetix.news.qinghairb.systemMsg.list;

import com.raltetix.news.qinghairb.activites.bean.MsgListBean;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MsgInfoResponseCallback implements Callback {
    final MsgInfoCallback infoCallback;
    final String uuid;
    final String deviceID;

    MsgInfoResponseCallback(MsgInfoCallback infoCallback, String uuid, String deviceID) {
        this.infoCallback = infoCallback;
        this.uuid = uuid;
        this.deviceID = deviceID;
    }

    /**
     * Called both by Retrofit and directly with null arguments; the arguments are never read, so
     * those direct calls act exactly like a network failure.
     */
    public void onFailure(Call call, Throwable t) {

        if(this.infoCallback.presenter.view != null){
            this.infoCallback.presenter.view.getMsgDetails( new MsgListBean());
        }
    }

    public void onResponse(Call call, Response response) {
        if(response != null && response.isSuccessful()) {
            String json = response.body().toString();
            if (!StringUtils.isEmpty(json)) {
                try {
                    String decodeJson = StringUtils.decrypt(this.uuid, this.deviceID, json);
                    JSONObject obj = new JSONObject(decodeJson);
                    if (obj.has("success") && obj.has("msg")) {
                        boolean errcode = obj.optBoolean("success");
                        if(!errcode){
                            String msg = obj.optString("msg");
                            // An expired-token message drops the cached app_token and repeats the
                            // whole detail request through the presenter, which goes back through
                            // the token fetch and rebuilds the signature.
                            if(CommonUtils.isTokenInvalid(msg)){
                                this.infoCallback.presenter.cache.remove("app_token");
                                this.infoCallback.presenter.getMsgDetail(this.infoCallback.msgId, this.infoCallback.fileId);

                            }else{
                                onFailure(null,null);
                            }
                        }else{
                            String info = obj.optString("info");
                            // Only reached when success is true; the info field is turned into the
                            // bean passed to getMsgDetails.
                            MsgListBean msg = MsgListBean.objectFromData(info);
                            if(this.infoCallback.presenter.view != null){
                                this.infoCallback.presenter.view.getMsgDetails(msg);
                            }
                        }
                    } else {
                        // A reply missing either success or msg cancels the call and gives the
                        // view no callback at all.
                        call.cancel();
                    }
                } catch (Exception ex) {
                    onFailure(null,null);
                    ex.printStackTrace();
                }
            }else{
                onFailure(null,null);
            }
        }else{
            onFailure(null,null);
        }

    }
}
