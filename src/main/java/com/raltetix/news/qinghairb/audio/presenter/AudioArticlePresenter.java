/*
 * Loads an audio article's detail over HTTP and reports column statistics. loadAudioArticle builds
 * the detail URL from the column ID, the article ID and the common sid parameter, then parses the
 * JSON reply. It reports success, failure and network errors alike through
 * SuccessCallback.onSuccess, when a callback is given, wrapping a parsed bean or null with a
 * success flag. sendColumnStat first fetches an app token and hands the rest to
 * StatRequestCallback. That class, and StatResponseCallback after it, read and write this
 * presenter's cache, pendingCall and retryCount fields.
 */
package com.raltetix.news.qinghairb.audio.presenter;

import android.content.Context;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.audio.bean.AudioArticleBean;
import com.raltetix.news.qinghairb.audio.bean.AudioArticleParentBean;
import com.raltetix.news.qinghairb.audio.callback.SuccessCallback;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;

public class AudioArticlePresenter implements BasePresenter {

    private Context context;
    /**
     * Shared with StatResponseCallback, which removes the cached app_token entry from it when the
     * server reports an invalid token.
     */
    public CacheManager cache;
    /**
     * Holds the statistics request most recently enqueued by StatRequestCallback; each new report
     * overwrites it.
     */
    Call pendingCall;
 
    public AudioArticlePresenter(Context context) {

        this.context = context;

        // The cache is bound to the application context, not to the context passed in.
        cache = CacheManager.getInstance(ReaderApplication.applicationContext);

    }

    @Override
    public void start() {

    }

    
    
    /*获取音频文章详情*/
    public void loadAudioArticle(final int columnID, int articleID, final SuccessCallback<AudioArticleParentBean> callback)
    {

        // Of the common request parameters, only sid is used here, to build the detail URL.
        HashMap<String, String> tps = CommonUtils.getCommonParams();

        String url =CommonUtils.getArticleDetailUrl(columnID, articleID, tps.get("sid"));
         
       

        RequestManager.getInstance() .simpleGet(url, new ResultCallback<String>()
                {
                    @Override
                    public void onSuccess(String response) {

                           try {

                               JSONObject responseObj = new JSONObject(response);

                               // Only an explicit success:false counts as failure; a reply with no
                               // success key falls through and is parsed as article data.
                               if (responseObj.has("success") && !responseObj.optBoolean("success")) {
                                   
                                   //加载数据失败
                                   if (callback != null) {
                                       callback.onSuccess(new AudioArticleParentBean(null, false ));
                                   }
                               
                               }else{
                                  
                                   //数据加载成功
                                   AudioArticleBean bean = AudioArticleParentBean.objectFromData(response);
                                   // A parse that yields no bean is still reported through
                                   // onSuccess, but with the flag false, so callers have to check
                                   // the flag and not only whether the bean is null.
                                   if(bean!=null)
                                   {if (callback != null) {callback.onSuccess(new AudioArticleParentBean(bean, true));}
                                       
                                   }else { if (callback != null) {callback.onSuccess(new AudioArticleParentBean(bean, false));}}
                               }

                           } catch (Exception e) {

                               // Malformed JSON or any exception during parsing also ends as a
                               // failed result, so the caller gets an answer instead of silence.
                               if (callback != null) {
                                   callback.onSuccess(new AudioArticleParentBean(null, false ));
                               }

                               e.printStackTrace();

                           }


                    }

                    @Override
                    public void onError(String error) {

                        // Network errors arrive through the same onSuccess method, with a null
                        // bean and a false flag; the error text is dropped.
                        if (callback != null) {

                            callback.onSuccess(new AudioArticleParentBean(null, false ));

                        }


                    }

                    @Override
                    public void onStart() {


                    }

                }
        );

    }

    /**
     * Shared across every sendColumnStat call on this presenter; a report that succeeds or gives
     * up after three token retries resets it.
     */
    public int retryCount = 0;
    /*统计上报API*/

    public void sendColumnStat(final String cid, final String aid) {

        // The token fetch comes first; StatRequestCallback then signs the report and posts it,
        // using the token text as the request body.
        RequestManager.getInstance().fetchAppToken(new StatRequestCallback(this, cid, aid));

    }


}
