/*
 * Entry point for the social-circle requests. The write operations (follow, post, notice, create
 * circle) each build a per-request callback object and pass it to RequestManager.fetchAppToken;
 * those callback classes then handle signing, posting and the single token retry. Reads and
 * deletes instead call signedPost with a path and a tag, parse the plain JSON reply here and
 * forward a bean or string to the caller. Every request method first sets the shared
 * RequestManager retryCount to zero, so requests that overlap all reset the same field.
 */
package com.raltetix.news.qinghairb.socialHub.presenter;

import android.content.Context;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.socialHub.bean.CategoryBean;
import com.raltetix.news.qinghairb.socialHub.bean.CreatSocialPostBean;
import com.raltetix.news.qinghairb.socialHub.bean.SocialDetailBean;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialCirclePresenter2 implements BasePresenter {

    private Context context;
    /**
     * Obtained with the application context, not the context passed to the constructor.
     */
    public CacheManager cache;
    private int pendingCount = 0;
    public int flag = 0;


    public SocialCirclePresenter2(Context context) {
        this.context = context;
        cache = CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    @Override
    public void start() {
    }

    /**
     * from, to and type are signed and sent as given; type "follow" selects the follow wording and
     * anything else the unfollow wording.
     */
    public void followUser(String from, String to, String type, ResultCallback<String> callback) {
        // The shared retry counter is reset before every call.
        RequestManager.getInstance().retryCount = 0;
        RequestManager.getInstance().fetchAppToken(new FollowCallback(this, from, to, type, callback));
    }

    public void createPost(ResultCallback<String> callback, CreatSocialPostBean bean) {
        // A null bean is replaced with a fresh CreatSocialPostBean, so later field reads do not
        // hit null; its fields then hold that class's defaults.
        if (bean == null) bean = new CreatSocialPostBean();
        RequestManager.getInstance().retryCount = 0;
        // aid is read once here and passed separately; the token-invalid retry reuses it.
        final String aid = bean.aid;
        RequestManager.getInstance().fetchAppToken(new CreatePostCallback(this, bean, aid, callback));
    }

    /**
     * 发布或删除公告
     */
    public void operateNotice(String aid, String type, String noticeID, String title, String content, ResultCallback<String> callback) {
        RequestManager.getInstance().retryCount = 0;
        RequestManager.getInstance().fetchAppToken(new NoticeOperateCallback(this, title, content, aid, type, noticeID, callback));
    }

    /**
     * 获取公告详情
     */
    public void loadNoticeInfo(String noticeID, ResultCallback<SocialDetailBean.infoBean> callback) {

        // Common params supply sid and uid, and noticeID doubles as the tag passed to signedPost.
        HashMap<String, String> commonMap = CommonUtils.getCommonParams();
        RequestManager.getInstance().retryCount = 0;

        HashMap<String, String> params = CommonUtils.buildNoticeInfoParams(commonMap.get("sid"), noticeID, commonMap.get("uid"));

        // The full URL is the base plus the path, and the bare path is also passed on its own.
        RequestManager.getInstance().signedPost(CommonUtils.getBaseUrl() + "/socialCircle/getSocialCircleNoticeInfo", "/socialCircle/getSocialCircleNoticeInfo", params, noticeID, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String errorMsg) {
                if (callback != null) {
                    // The caller receives null, not the error text.
                    callback.onError(null);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (result != null && result.length() > 0) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // The info field is taken as a string and parsed by objectFromData2; if
                        // the field is missing, optString yields an empty string.
                        String info = object.optString("info");
                        SocialDetailBean.infoBean bean = SocialDetailBean.objectFromData2(info);

                        if (callback != null) callback.onSuccess(bean);
                    } catch (Exception e) {
                        // Parse failures are only printed. The caller is not notified, just as it
                        // is not for an empty result.
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * 查询社区详情
     */
    public void loadSocialDetail(String aid, ResultCallback<SocialDetailBean> callback) {
        HashMap<String, String> commonMap = CommonUtils.getCommonParams();
        RequestManager.getInstance().retryCount = 0;
        // The tag is uid and aid joined: uid "12" with aid "7" gives "127".
        String tag = commonMap.get("uid") + aid;
        HashMap<String, String> params = CommonUtils.buildSocialInfoParams(commonMap.get("sid"), aid, commonMap.get("uid"));

        RequestManager.getInstance().signedPost(CommonUtils.getBaseUrl() + "/socialCircle/getSocialInfo", "/socialCircle/getSocialInfo", params, tag, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String errorMsg) {
                if (callback != null) {
                    callback.onError(null);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (result != null && result.length() > 0) {
                    try {
                        // The whole reply goes to objectFromData, whereas loadNoticeInfo passes
                        // only the info field.
                        SocialDetailBean detailBean = SocialDetailBean.objectFromData(result);
                        if (callback != null) callback.onSuccess(detailBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }


    public void deleteCircle(String aid, ResultCallback<String> callback) {
        HashMap<String, String> commonMap = CommonUtils.getCommonParams();
        RequestManager.getInstance().retryCount = 0;

        String tag = commonMap.get("uid") + aid;
        HashMap<String, String> params = CommonUtils.buildSocialInfoParams(commonMap.get("sid"), aid, commonMap.get("uid"));
        RequestManager.getInstance().signedPost(CommonUtils.getBaseUrl() + "/socialCircle/deleteSocialCircle", "/socialCircle/deleteSocialCircle", params, tag, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String errorMsg) {
                if (callback != null) {
                    // Here the error text is forwarded, while the other reads pass null.
                    callback.onError(errorMsg);
                }
            }

            @Override
            public void onSuccess(String result) {

                if (result != null && result.length() > 0) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // success is forwarded as text: a boolean true becomes "true", and a
                        // missing key gives an empty string.
                        String success = object.optString("success");
                        if (callback != null) callback.onSuccess(success);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    public void deleteSocialPost(String palyAid, ResultCallback<String> callback) {
        HashMap<String, String> commonMap = CommonUtils.getCommonParams();
        RequestManager.getInstance().retryCount = 0;

        // Same tag and param layout as deleteCircle, with the post id in place of the circle id.
        String tag = commonMap.get("uid") + palyAid;
        HashMap<String, String> params = CommonUtils.buildSocialInfoParams(commonMap.get("sid"), palyAid, commonMap.get("uid"));
        RequestManager.getInstance().signedPost(CommonUtils.getBaseUrl() + "/socialCircle/deleteSocialCirclePost", "/socialCircle/deleteSocialCirclePost", params, tag, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String errorMsg) {
                if (callback != null) {
                    // The caller receives null on error.
                    callback.onError(null);
                }
            }

            @Override
            public void onSuccess(String result) {

                if (result != null && result.length() > 0) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String success = object.optString("success");
                        if (callback != null) callback.onSuccess(success);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }


    public void createCircle(ResultCallback<String> callback, String title, String description, String avatar, String imgUrl) {
        RequestManager.getInstance().retryCount = 0;
        // avatar and imgUrl are signed and sent without encoding; the callback encodes only title
        // and description.
        RequestManager.getInstance().fetchAppToken(new CreateCircleCallback(this, title, description, avatar, imgUrl, callback));
    }

    /**
     * 获取社管理配置
     */
    public void loadCircleSetting(final ResultCallback<String> callback) {
        HashMap<String, String> commonMap = CommonUtils.getCommonParams();
        RequestManager.getInstance().retryCount = 0;
        // Only uid is used as the tag here, since this request carries no item id.
        String tag = commonMap.get("uid");

        HashMap<String, String> params = CommonUtils.getTokenParams(commonMap.get("sid"), commonMap.get("uid"));
        RequestManager.getInstance().signedPost(CommonUtils.getBaseUrl() + "/socialCircle/getCircleSetting", "/socialCircle/getCircleSetting", params, tag, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            // Errors are ignored, so the caller is never called back on failure.
            @Override
            public void onError(String errorMsg) {
            }

            @Override
            public void onSuccess(String result) {

                if (result != null && result.length() > 0) {
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONObject settingObj = object.optJSONObject("info");
                        // When info is missing, nothing is forwarded and the application fields
                        // keep their old values.
                        if (settingObj != null) {
                            String moduleName = settingObj.optString("moduleName");
                            // The caller is notified before the three application-wide settings
                            // below are written, so code run inside its onSuccess still sees the
                            // previous values.
                            if (callback != null) callback.onSuccess(moduleName);
                            ReaderApplication.getInstace().soCialAuditType = settingObj.optString("auditType");
                            ReaderApplication.getInstace().createDeclare = settingObj.optString("createDeclare");
                            ReaderApplication.getInstace().publishDeclare = settingObj.optString("publishDeclare");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }


    public void loadAreaList(final String defaultKey, final ResultCallback<ArrayList<CategoryBean>> callback) {
        HashMap<String, String> commonMap = CommonUtils.getCommonParams();
        RequestManager.getInstance().retryCount = 0;

        // defaultKey is used both as a request param and as the tag.
        HashMap<String, String> params = CommonUtils.buildAreaListParams(commonMap.get("sid"), defaultKey);
        RequestManager.getInstance().signedPost(CommonUtils.getBaseUrl() + "/socialCircle/getAreaList", "/socialCircle/getAreaList", params, defaultKey, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String errorMsg) {
                if (callback != null) {
                    callback.onError(null);
                }
            }

            @Override
            public void onSuccess(String result) {

                if (result != null && result.length() > 0) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String list = object.optString("list");
                        if (callback != null) {
                            // The list is parsed only when a caller is present.
                            ArrayList<CategoryBean> rst = CategoryBean.arrayListFromData(list);
                            callback.onSuccess(rst);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Calls this anonymous callback's own onError, which forwards null to the
                        // caller. Only JSONException is caught here.
                        onError(e.getMessage());
                    }
                }

            }
        });
    }
}
