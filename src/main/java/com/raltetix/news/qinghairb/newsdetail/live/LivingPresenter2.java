/*
 * Drives a live-report page for an ArticleDetailView by reloading the live list, the comments and
 * the audio article on a java.util.Timer. startRefresh loads all three at once and then schedules
 * the same work every refreshInterval ms. The scheduled task runs on the Timer's background thread
 * and also asks listener for extra params when one is set. The live list goes through a token
 * fetch, LivingListCallback and LivingResponseHandler, then comes back to handleLivingResponse.
 * That method records the first entry's fileID as the paging anchor. release cancels the pending
 * call, detaches the view and stops the timer.
 */
package com.raltetix.news.qinghairb.newsdetail.live;

import android.content.Context;

import com.raltetix.news.qinghairb.audio.bean.AudioArticleParentBean;
import com.raltetix.news.qinghairb.audio.callback.SuccessCallback;
import com.raltetix.news.qinghairb.audio.presenter.AudioArticlePresenter;
import com.raltetix.news.qinghairb.comment.bean.NewsComment;
import com.raltetix.news.qinghairb.comment.presenter.CommentListPresenter;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.newsdetail.bean.LivingResponse;
import com.raltetix.news.qinghairb.newsdetail.bean.SeeLiving;
import com.raltetix.news.qinghairb.newsdetail.viewcallback.ArticleDetailView;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

public class LivingPresenter2 {


    private ArticleDetailView view;
    public LivingPresenter listener;
    public SeeLiving living;

    Call call;

    /**
     * Milliseconds, used as both the initial delay and the period.
     */
    private int refreshInterval = 3000;
    private AudioArticlePresenter audioModel;
    public Timer refreshTimer;
    public TimerTask refreshTask;
    public boolean running;
    private CommentListPresenter commentModel = null;
    /**
     * The comment cursor; it starts at 0 and is sent as a string.
     */
    private int lastCommentId;
    private int commentRowNumber = 0;

    int fileId = 0;
    int pageIndex = 0;
    public int columnId;
    public Context context;
    /**
     * LivingResponseHandler increments this on token failures and resets it to 0 on success or
     * once three retries are used up.
     */
    int retryCount=0;


    public LivingPresenter2(ArticleDetailView view) {
        this.view = view;
    }

    /**
     * commentModel is created lazily, the first time comments are loaded. The fixed arguments 1, 1
     * and false are passed through unchanged.
     */
    private void loadComments(final String articleID) {
        if (this.commentModel == null)
            this.commentModel = new CommentListPresenter(null);

        commentModel.loadComments(articleID, 1, String.valueOf(this.lastCommentId), this.commentRowNumber, 1, false, new ResultCallback<NewsComment>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(NewsComment comment) {
                if (comment != null) {
                    // The cursor prefers the server's lastFileID and otherwise uses the last
                    // item's commentID. For example, a page of three comments ending with id 57
                    // and a lastFileID of 0 makes the next request use "57". An empty page keeps
                    // the cursor as it was, but the view still gets the empty list.
                    if (comment.getList().size() > 0) {
                        if (comment.getLastFileID() > 0) {
                            lastCommentId = comment.getLastFileID();
                        } else {
                            lastCommentId = comment.getList().get(comment.getList().size() - 1).getCommentID();
                        }
                        if (comment.getRowNumber() > 0) {
                            commentRowNumber = comment.getRowNumber();
                        }
                    }

                    if (view != null) {
                        view.getCommentListData(comment.getList());
                    }
                }
            }

            @Override
            public void onError(NewsComment comment) {

            }
        });
    }

    /**
     * Cancels the previous live-list call before starting a new one. The new Call is stored only
     * after the token arrives, in LivingListCallback.
     */
    final void loadLivingList(String rowID, String columnID, int listCount) {
        if (call != null) {
            call.cancel();
        }

        RequestManager.getInstance().fetchAppToken(new LivingListCallback(this, columnID, rowID, listCount));
    }

    /**
     * When the parsed list has items, fileId becomes the first item's fileID and pageIndex resets
     * to 0; both values feed the next request's signature and URL. An empty response sends null to
     * the view.
     */
    final void handleLivingResponse(String response) {


        if (view == null)
            return;

        if (!StringUtils.isEmpty(response)) {
            LivingResponse report = LivingResponse.objectFromData(response);
            // The returned value is not used.
            report.getMain();
            ArrayList<LivingResponse.MainEntity> list = (ArrayList<LivingResponse.MainEntity>) report.getList();
            if ((list != null) && (list.size() > 0)) {
                fileId = list.get(0).getFileID();
                pageIndex = 0;
            }

            view.getReportListData(report);
        } else {
            view.getReportListData(null);
        }


    }

    /**
     * After this call, view is null, so the comment, audio and live-list callbacks skip their view
     * updates.
     */
    public void release() {
        if (this.call != null) {
            this.call.cancel();
        }
        if (view != null) {
            view = null;
        }

        stopRefresh(true);
    }

    public void loadAudioArticle(String rowID) {
        if (audioModel == null) {
            audioModel = new AudioArticlePresenter(context);

        }
        // Integer.valueOf throws NumberFormatException for a non-numeric value. Note that
        // startRefresh passes its columnID here.
        audioModel.loadAudioArticle(Integer.valueOf(rowID), columnId, new SuccessCallback<AudioArticleParentBean>() {
            @Override
            public void onSuccess(AudioArticleParentBean audioArticleParentBean) {
                if ((audioArticleParentBean != null) && (audioArticleParentBean.data != null)) {
                    if (view != null) {
                        view.getArticleData(audioArticleParentBean);
                    }
                }
            }
        });

    }

    /**
     * While refreshTimer exists, repeated calls only set running, and their arguments are ignored
     * until stopRefresh. The task captures the arguments of the call that created it.
     */
    public void startRefresh(final String rowID, final String columnID, final int listCount) {

        running = true;

        if (refreshTimer == null) {

            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    loadLivingList(rowID, columnID, listCount);
                    loadComments(rowID);
                    loadAudioArticle(columnID);
                    if (listener != null) {
                        // living must be non-null whenever listener is set, because its linkID and
                        // fileId are read here.
                        listener.requestLiveExtParams(true, living.linkID, living.fileId, null);
                    }
                }
            };
        }

        if (refreshTimer == null) {
            loadLivingList(rowID, columnID, listCount);
            loadComments(rowID);
            loadAudioArticle(columnID);
            refreshTimer = new Timer();
            // Timer.schedule with a period uses fixed-delay execution: the first run comes 3000 ms
            // after the immediate load, and each later run follows the previous one by
            // refreshInterval.
            refreshTimer.schedule(refreshTask, refreshInterval, refreshInterval);
        }
    }

    /**
     * Nulling both fields lets a later startRefresh build a fresh task and timer; a TimerTask
     * cannot be scheduled again once it has been scheduled or cancelled.
     */
    public void stopRefresh(boolean killSelf) {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;

        }

        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;

        }


    }




}
