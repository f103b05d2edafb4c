/*
 * Handles a paged-comment reply, parsing the body as JSON without decrypting it. An explicit
 * failure carrying an invalid-token message clears the cached token and reloads; any other data
 * becomes a NewsComment. With a view attached, a non-real-time page that is empty while more exist
 * triggers a load of the next page, up to three in a row; otherwise the list goes to the view.
 * Without a view, the result goes to the caller's ResultCallback, and every error funnels into
 * onFailure.
 */
package com.raltetix.news.qinghairb.comment.presenter;

import com.raltetix.news.qinghairb.comment.bean.NewsComment;
import com.raltetix.news.qinghairb.common.CommonUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CommentPageResponseCallback implements Callback {
    final CommentPageCallback pCallback;

    CommentPageResponseCallback(CommentPageCallback pCallback) {
        this.pCallback = pCallback;
    }

    /**
     * Called by Retrofit and also directly with null arguments from every error path below. With a
     * view, it shows an error, turns off paging with cursor "0" and size 0, and hides loading;
     * without one, the caller's callback receives null.
     */
    @Override
    public void onFailure(Call call, Throwable t) {
        if (pCallback.presenter.view != null) {
            pCallback.presenter.view.showError("");
            pCallback.presenter.view.setHasMoretData(false, "0", 0);
            pCallback.presenter.view.hideLoading();
        } else {
            if (null != pCallback.callback) {
                pCallback.callback.onSuccess(null);
            }
        }
    }

    @Override
    public void onResponse(Call call, Response resp) {
        if (resp != null && resp.isSuccessful()) {
            try {
                String jsonString = resp.body().toString();
                JSONObject msgJson = new JSONObject(jsonString);
                // Only bodies that carry both success and msg are checked for a server error.
                if (msgJson.has("success") && msgJson.has("msg")) {
                    if (!msgJson.optBoolean("success")) {
                        if (CommonUtils.isTokenInvalid(msgJson.optString("msg"))) {
                            pCallback.presenter.cacheManager.remove("app_token");
                            // Retries while hotRetryCount is below 3; the count rises after the
                            // reload is started, and only the hot-comment handler resets it.
                            if (pCallback.presenter.hotRetryCount < 3) {
                                pCallback.presenter.loadComments(pCallback.newId, pCallback.sourceType, pCallback.lastFileId,
                                        pCallback.pageSize, pCallback.isRelTime, pCallback.isRealTime, pCallback.callback);
                                pCallback.presenter.hotRetryCount++;
                            } else {
                                onFailure(null, null);
                            }
                        } else {
                            // Any other server failure message is reported as a plain failure.
                            onFailure(null, null);
                        }
                    } else {
                        NewsComment comment = NewsComment.objectFromData(jsonString);
                        if (pCallback.presenter.view != null) {
                            // For normal paging, the reply's rowNumber and lastFileID become the
                            // next page's size and cursor.
                            if (!pCallback.isRealTime) {
                                int rowNumber = comment.getRowNumber();
                                int lastFileID = comment.getLastFileID();
                                boolean hasMore = comment.isHaveMore();
                                // Skips empty pages. Example: haveMore true, rowNumber 20,
                                // lastFileID 310 and an empty list reload with lastFileId "310"
                                // and pageSize 20, at most three times in a row.
                                if (pCallback.presenter.commentRetryCount < 3 && hasMore && rowNumber > 0 && lastFileID > 0 && comment.getList() != null && comment.getList().size() == 0) {
                                    pCallback.presenter.loadComments(pCallback.newId, pCallback.sourceType, lastFileID + "", rowNumber,
                                            pCallback.isRelTime, pCallback.isRealTime, pCallback.callback);
                                    pCallback.presenter.commentRetryCount++;
                                } else {
                                    // Resetting gives the next run of empty pages a fresh three
                                    // attempts; discussShowType defaults to "0" when absent.
                                    pCallback.presenter.commentRetryCount = 0;
                                    pCallback.presenter.view.getNomalCommentsData(comment.getList(), msgJson.optString("discussShowType", "0"));
                                }
                                // Runs even right after a follow-up load was started, so the view
                                // receives the cursor of the skipped empty page.
                                pCallback.presenter.view.setHasMoretData(hasMore, lastFileID + "", rowNumber);
                                if (null != pCallback.presenter.view) {
                                    pCallback.presenter.view.hideLoading();
                                }
                            } else {
                                // Real-time results go to their own view method, with no paging
                                // update and no hideLoading call.
                                pCallback.presenter.view.getNomalCommentsDataFromRealTime(comment.getList());
                            }
                        } else if (null != pCallback.callback) {
                            pCallback.callback.onSuccess(comment);
                        }
                    }
                }else {
                    // Bodies without success/msg are used as data directly, as in the branch
                    // above.
                    NewsComment comment = NewsComment.objectFromData(jsonString);
                    if (pCallback.presenter.view != null) {
                        if (!pCallback.isRealTime) {
                            int rowNumber = comment.getRowNumber();
                            int lastFileID = comment.getLastFileID();
                            boolean hasMore = comment.isHaveMore();
                            if (pCallback.presenter.commentRetryCount < 3 && hasMore && rowNumber > 0 && lastFileID > 0 && comment.getList() != null && comment.getList().size() == 0) {
                                pCallback.presenter.loadComments(pCallback.newId, pCallback.sourceType, lastFileID + "", rowNumber,
                                        pCallback.isRelTime, pCallback.isRealTime, pCallback.callback);
                                pCallback.presenter.commentRetryCount++;
                            } else {
                                pCallback.presenter.commentRetryCount = 0;
                                pCallback.presenter.view.getNomalCommentsData(comment.getList(), msgJson.optString("discussShowType", "0"));
                            }
                            pCallback.presenter.view.setHasMoretData(hasMore, lastFileID + "", rowNumber);
                            pCallback.presenter.view.hideLoading();
                        } else {
                            pCallback.presenter.view.getNomalCommentsDataFromRealTime(comment.getList());
                        }
                    } else if (null != pCallback.callback) {
                        pCallback.callback.onSuccess(comment);
                    }
                }
            } catch (Exception e) {
                onFailure(null, null);
                e.printStackTrace();
            }
        } else {
            // A null response or a non-2xx status also counts as a failure.
            onFailure(null, null);
        }
    }
}
