/*
 * Loads a single post by id and type from the getPostInfo endpoint and hands the parsed
 * DynamicSocialListBean to the caller's callback. Failures reported through onError end in
 * callback.onSuccess(null), so callers tell failure apart only by the null value. A null or empty
 * response calls nothing at all.
 */
package com.raltetix.news.qinghairb.socialHub.presenter;

import android.content.Context;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.socialHub.bean.DynamicSocialListBean;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PostInfoPresenter implements BasePresenter {

    private Context context;

    // 常规请求参数
    private int pageIndex = 0;
    private String cacheKey = "";
    public int pageNumber = 0;

    public CacheManager cache;

    public PostInfoPresenter(Context context){
        this.context = context;

        cache=CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    @Override
    public void start() {

    }

    /**
     * 请求帖子
     */
    public void loadPostInfo(String newsId,String type, final ResultCallback<DynamicSocialListBean> callback) {
        // 参数
        HashMap<String, String> params = CommonUtils.getCommonParams();
        RequestManager.getInstance().retryCount=0;
        // The cache key concatenates uid, newsId and type, so "9", "123" and "2" give "91232".
        String currentCacheKey =params.get("uid")+newsId+type;

        RequestManager.getInstance().signedGet("/socialCircle/getPostInfo", CommonUtils.getPostInfoParams(params.get("sid"), newsId ,type, params.get("uid")), currentCacheKey, new ResultCallback<String>() {
            @Override
            public void onError(String error) {
                if(callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onSuccess(String response) {
                if (response != null && response.length() > 0) {
                    try {
                        JSONObject jsonContent = new JSONObject(response);

                        // The post is read from the info object; the rest of the body is ignored.
                        JSONObject info = jsonContent.optJSONObject("info");

                        if (info!=null) {
                            if(callback != null){

                                // Parsing happens only when a callback exists, and the info object
                                // is serialized back to a string for the bean's parser.
                                DynamicSocialListBean postListBean = DynamicSocialListBean.objectFromData(info.toString());
                                callback.onSuccess(postListBean);
                            }
                        } else {
                            // A missing info object goes through onError; the code string passed
                            // here never reaches the callback.
                            onError("76");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        onError("77");
                    }
                }
            }
            @Override
            public void onStart() {
            }
        });
    }

}
