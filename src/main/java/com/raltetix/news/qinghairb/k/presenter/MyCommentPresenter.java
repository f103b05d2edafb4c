/*
 * Loads the user's comments, or replies to them, page by page into a CommentListView. start loads
 * the first page and loadMore loads later pages; each sets the isRefresh and isLoadMore flags that
 * the response handler reads to choose between showRefreshData and showMoreData. Each load fetches
 * an app token, signs the query, issues a GET, decrypts the reply, caches it for the comment type
 * and parses it into MyComment entries. release drops the view and cancels the latest call. Every
 * view call afterwards is checked for null, so late responses do not touch the UI.
 */
package com.raltetix.news.qinghairb.k.presenter;

import android.content.Context;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.account.ApiUrls;
import com.raltetix.news.qinghairb.account.view.CommentListView;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.memberCenter.beans.MyComment;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCommentPresenter implements BasePresenter, ResultCallback<String> {

    private Context context;
    private ReaderApplication app;
    private CommentListView view;
    /**
     * The isRefresh and isLoadMore flags are read when a response arrives rather than captured per
     * request, so they reflect the most recent start or loadMore call.
     */
    boolean isRefresh = false;
    boolean isLoadMore = false;
    private Call pendingCall = null;
    CacheManager dataCache = CacheManager.getInstance(ReaderApplication.applicationContext);
    private String userAccount;
    /**
     * 0 selects the user's own comments (getMyCommentDy) and any other value selects replies. The
     * same value decides whether a page is cached.
     */
    private int commentType;
    private ApiService apiService;
    /**
     * Holds only the most recently created call, and that is the one release cancels.
     */
    private Call commentCall;

    public MyCommentPresenter(Context context, ReaderApplication app, CommentListView view, String userAccount, int commentType) {
        this.context = context;
        this.app = app;
        this.view = view;
        this.userAccount = userAccount;
        this.commentType = commentType;
    }

    @Override
    public void onStart() {
        // Tells the view which kind of load is starting, using the current flags.
        if (view != null) {
            view.showLoading();
            view.onLoadStart(isRefresh, isLoadMore);
        }
    }


    @Override
    public void onError(String result) {

    }


    @Override
    public void start() {
        isRefresh = true;
        isLoadMore = false;
        // A refresh starts at row 0 with lastFileID 0.
        loadComments(0, 0);
    }

    @Override
    public void onSuccess(String result) {

    }

    /**
     * Clearing view turns every later callback into a no-op for the UI, including the onFailure
     * that a cancelled call may deliver.
     */
    public void release() {
        if (view != null)
            view = null;
        if (commentCall != null)
            commentCall.cancel();
    }

    /**
     * rowNumber and lastFileID are the paging cursor supplied by the caller, and both are sent and
     * signed as given.
     */
    public void loadMore(int rowNumber, int lastFileID) {
        isRefresh = false;
        isLoadMore = true;
        loadComments(rowNumber, lastFileID);
    }

    public void loadComments(final int rowNumber, final int lastFileID) {
        RequestManager.getInstance().fetchAppToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(final String url) {

                HashMap map = CommonUtils.getCommonParams();
                try {
                    final String nonce = (String) map.get("nonce");
                    final String deviceID = (String) map.get("deviceID");

                    String tenant = (String) map.get("tenant");
                    String timeStamp = (String) map.get("timeStamp");
                    String version = (String) map.get("version");

                    // The signature and the URL use the account passed to the constructor rather
                    // than the common-params uid.
                    String uID = userAccount;
                    String appVersion = (String) map.get("appVersion");
                    String resVersion = (String) map.get("resVersion");
                    String uid = (String) map.get("uid");
                    String UserAgent = (String) map.get("UserAgent");

                    // Selects the same endpoint name that getMyCommentUrl uses, so the signing key
                    // matches the requested path.
                    String path = StringUtils.getSignKey(url, "/api/"+(commentType == 0 ?"getMyCommentDy":"getMyCommentReply"));
                    // Integers are appended in decimal. For the first page, lastFileID 0 and
                    // rowNumber 0 put "00" between the account and the deviceID.
                    String shaOriginString = tenant + nonce + timeStamp + version + appVersion + resVersion + uID + lastFileID + rowNumber + deviceID + map.get("source");
                    String sign = RequestSigner.sign(path, shaOriginString);
                    apiService = ApiFactory.create(ApiService.class);
                    // lastFileID is turned into text with "" + lastFileID so it matches the form
                    // used in the signature.
                    String newUrl = ApiUrls.getInstance().getMyCommentUrl(commentType, userAccount, rowNumber, "" + lastFileID, deviceID, (String) map.get("source"), sign);
                    String loginUrl = StringUtils.getSign(newUrl, null);
                    // The headers carry tenant, the app token, timestamp, nonce, version and the
                    // user agent from the common parameters.
                    commentCall = apiService.getWithHeaders(
                            loginUrl, newUrl,
                            tenant,
                            url,
                            timeStamp,
                            nonce,
                            version,
                            UserAgent
                    );
                    commentCall.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, Throwable throwable) {
                            // onResponse also routes its error cases here. This path always hides
                            // loading when a view is still attached.
                            if (view != null) {
                                view.showError(url);
                                view.hideLoading();
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            if (response != null && response.isSuccessful()) {
                                String jsonNew = response.body().toString();
                                if (!StringUtils.isEmpty(jsonNew)) {
                                    try {
                                        if (response.isSuccessful()) {
                                            if (!StringUtils.isBlank(jsonNew)) {
                                                // Decrypted with the nonce and deviceID captured for
                                                // this request.
                                                String o = StringUtils.decrypt(nonce, deviceID, jsonNew);
                                                if (commentType == 0){
                                                    // Only own-comment pages are cached, keyed by row.
                                                    // For example, rowNumber 20 stores the decrypted
                                                    // text under "my_comment20".
                                                    dataCache.put("my_comment" + rowNumber, o);
                                                }


                                                ArrayList<MyComment.ListEntity> commentArrayList = (ArrayList) MyComment.objectFromData(o).getList();
                                                if (commentArrayList != null && commentArrayList.size() > 0) {
                                                    if (view != null) {
                                                        // A full page of 20 entries means more may follow.
                                                        // Any smaller page, such as 13 entries, marks the
                                                        // list as finished.
                                                        if (commentArrayList.size() == 20) {
                                                            view.setHasMore(true);
                                                        } else {
                                                            view.setHasMore(false);
                                                        }
                                                    }
                                                    // The flags are checked separately, and after start
                                                    // or loadMore exactly one of them is true.
                                                    if (isRefresh && view != null) {
                                                        view.showRefreshData(commentArrayList);
                                                    }
                                                    if (isLoadMore && view != null) {
                                                        view.showMoreData(commentArrayList);
                                                    }
                                                } else {
                                                    // An empty page clears the list on refresh. On load
                                                    // more it appends nothing and stops further paging.
                                                    if (view != null) {
                                                        if (isRefresh) {
                                                            view.showRefreshData(null);
                                                        } else if (isLoadMore) {
                                                            view.showMoreData(null);
                                                            view.setHasMore(false);
                                                        }
                                                    }
                                                }
                                                if (view != null) {
                                                    view.hideLoading();
                                                }
                                            }
                                        } else {
                                            // Callback has no onError, so this call resolves to
                                            // the enclosing token callback's onError, which shows
                                            // the error and hides loading.
                                            onError("");
                                        }
                                    } catch (Exception e) {
                                        // A decryption or parsing exception is treated like a
                                        // transport failure.
                                        onFailure(null, null);
                                        e.printStackTrace();
                                    }
                                } else {
                                    onFailure(null, null);
                                }
                            } else {
                                onFailure(null, null);
                            }
                        }
                    });
                } catch (GeneralSecurityException e) {
                    // A signing failure ends the load here, with no request sent and no view call
                    // made.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String e) {
                // Token fetch failures reach the view with the message from the token request.
                if (view != null) {
                    view.showError(e);
                    view.hideLoading();
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

}
