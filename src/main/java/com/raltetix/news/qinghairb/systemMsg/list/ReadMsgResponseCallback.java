/*
 * Interprets the reply to a mark-as-read request and reports the outcome to the caller's callback
 * held by ReadMsgCallback. The body is decrypted with the request's nonce and device ID. A true
 * success flag then becomes onSuccess("true"), an expired token triggers a repeat through
 * SysMsgPresenter.readMsg, and other failures become onError("").
 */
package com.raltetix.news.qinghairb.systemMsg.list;

import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ReadMsgResponseCallback implements Callback {
    final ReadMsgCallback readCallback;
    final String uuid;
    final String deviceID;

    ReadMsgResponseCallback(ReadMsgCallback readCallback, String uuid, String deviceID) {
        this.readCallback = readCallback;
        this.uuid = uuid;
        this.deviceID = deviceID;
    }

    /**
     * Arguments are ignored, so the direct calls below with null act like a network failure.
     */
    public void onFailure(Call call, Throwable t) {
        if (this.readCallback.callback != null) {
            this.readCallback.callback.onError("");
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
                            if(CommonUtils.isTokenInvalid(msg)){
                                this.readCallback.presenter.cache.remove("app_token");
                                // The repeat goes through fetchAppToken again with app_token
                                // removed, reusing the same msgId, the fileId already normalized
                                // by readMsg, and the same caller callback.
                                this.readCallback.presenter.readMsg(this.readCallback.msgId,this.readCallback.fileId,this.readCallback.callback);
                            }else{
                                onFailure(null,null);
                            }
                        }else{
                            // errcode is true on this branch, so the callback always receives the
                            // string "true".
                            if(this.readCallback.callback != null) this.readCallback.callback.onSuccess(""+errcode);
                        }
                    } else {
                        // Missing success or msg cancels the call without telling the callback.
                        call.cancel();
                    }
                } catch (Exception ex) {
                    onFailure(null,null);
                    ex.printStackTrace();
                }
            }else{
                onFailure(null,null);
            }
        } else {
            onFailure(call, null);
        }

    }
}
