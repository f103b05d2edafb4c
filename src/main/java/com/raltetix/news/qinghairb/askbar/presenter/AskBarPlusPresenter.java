/*
 * Fetches a user's question list and follow list page by page and hands each parsed list to
 * whichever view was supplied. Each load method builds a relative URL signed over the site id and
 * uid, starts a GET through the shared RequestManager, and keeps the returned Call so detach can
 * cancel it. Every callback checks its view field before using it, so once detach has nulled the
 * views, a late success or error does nothing. On error the view receives an empty placeholder
 * list rather than null, so a view can treat a failure like an empty page.
 */
package com.raltetix.news.qinghairb.askbar.presenter;

import android.content.Context;

import com.raltetix.news.qinghairb.askbar.view.MyAskBarFollowsView;
import com.raltetix.news.qinghairb.askbar.view.MyAskBarQuestionView;
import com.raltetix.news.qinghairb.askbarPlus.bean.MyAskBarFollowsBean;
import com.raltetix.news.qinghairb.askbarPlus.bean.MyAskBarQuestionBean;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import retrofit2.Call;

/**
 * One instance can serve the question view, the follows view or both. The constructor used decides
 * which load method can deliver results, because a load whose view is null returns from its
 * callbacks without calling anything.
 */
public class AskBarPlusPresenter implements BasePresenter {
    private Context context;
    /**
     * Each field holds the most recent request of its kind. Every load overwrites it, so detach
     * cancels only the latest question request and the latest follows request.
     */
    private Call questionCall, followsCall;
    private MyAskBarQuestionView questionView;
    private MyAskBarFollowsView followsView;

    public AskBarPlusPresenter(Context context, MyAskBarQuestionView questionView) {
        this.context = context;
        this.questionView = questionView;
    }

    public AskBarPlusPresenter(Context context, MyAskBarFollowsView followsView) {
        this.context = context;
        this.followsView = followsView;
    }

    public AskBarPlusPresenter(Context context, MyAskBarQuestionView questionView, MyAskBarFollowsView followsView) {
        this.context = context;
        this.questionView = questionView;
        this.followsView = followsView;
    }

    /**
     * The signature covers only the site id followed by uid, so pageNum can change without a new
     * signature. For pageNum "2" and uid "42", the query carries pageNum=2&uid=42 and a sign
     * computed over the site id with "42" appended. If RequestSigner.sign throws, this returns
     * null, and loadQuestions passes that null on to simpleGet unchanged.
     */
    private String questionUrl(String pageNum, String uid) {
        String URL = null;
        try {
            URL = "getMyAskPlusQuestionList?sid=YOUR_SITE_ID&pageNum=" + pageNum + "&uid="
                    + uid + "&sign=" + RequestSigner.sign("YOUR_SIGN_KEY", "YOUR_SITE_ID" + uid);
        } catch (Exception e) {
            return null;
        }
        return URL;
    }

    /**
     * Built the same way as questionUrl but for the follows endpoint, with the same signature
     * input and the same null result when signing fails.
     */
    private String followsUrl(String pageNum, String uid) {
        String URL = null;
        try {
            URL = "getMyAskBarPlusFollows?sid=YOUR_SITE_ID&pageNum=" + pageNum + "&uid="
                    + uid + "&sign=" + RequestSigner.sign("YOUR_SIGN_KEY", "YOUR_SITE_ID" + uid);
        } catch (Exception e) {
            return null;
        }
        return URL;
    }

    /**
     * Views are cleared as well as calls cancelled, so any callback delivered after detach stops
     * at its null-view check. Calls that were never started are skipped by the null checks.
     */
    public void detach() {
        if (questionView != null) {
            questionView = null;
        }
        if (followsView != null) {
            followsView = null;
        }
        if (questionCall != null) {
            questionCall.cancel();
        }
        if (followsCall != null) {
            followsCall.cancel();
        }
    }

    /**
     * Nothing happens on start; data is loaded only through loadQuestions and loadFollows.
     */
    @Override
    public void start() {
    }

    /**
     * The caller supplies the page as a string, and nothing here tracks page state or merges
     * pages, so the view receives each page's list on its own.
     */
    public void loadQuestions(String pageNum, String uid) {
        questionCall = RequestManager.getInstance().simpleGet(questionUrl(pageNum, uid), new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // An empty response, as judged by StringUtils.isEmpty, is ignored without telling
                // the view. onError, by contrast, hands the view a placeholder list.
                if (questionView == null || StringUtils.isEmpty(response))
                    return;
                MyAskBarQuestionBean myAskBarQuestionBean = MyAskBarQuestionBean.objectFromData(response);
                // The parsed list goes to the view as it is, with no null or size check here.
                List<MyAskBarQuestionBean.ListEntity> list = myAskBarQuestionBean.getList();
                questionView.getMyAskBarQuestionList(list);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String msg) {
                // Once detached, nothing is delivered. Otherwise the method builds an anonymous
                // List that reports zero elements and hands it to the view in place of real data.
                if (questionView == null)
                    return;
                // stub list handed to the view when the request fails
                List<MyAskBarQuestionBean.ListEntity> nullList = new List<MyAskBarQuestionBean.ListEntity>() {
                    // The mutating methods discard their arguments, so a view that appends to this
                    // list still sees it as empty.
                    @Override
                    public void add(int index, MyAskBarQuestionBean.ListEntity element) {
                    }

                    @Override
                    public boolean addAll(int index, Collection<? extends MyAskBarQuestionBean.ListEntity> c) {
                        return false;
                    }

                    @Override
                    public boolean addAll(Collection<? extends MyAskBarQuestionBean.ListEntity> c) {
                        return false;
                    }

                    @Override
                    public boolean add(MyAskBarQuestionBean.ListEntity listEntity) {
                        return false;
                    }

                    @Override
                    public MyAskBarQuestionBean.ListEntity get(int location) {
                        return null;
                    }

                    @Override
                    public void clear() {
                    }

                    @Override
                    public boolean contains(Object object) {
                        return false;
                    }

                    @Override
                    public boolean containsAll(Collection<?> c) {
                        return false;
                    }

                    @Override
                    public MyAskBarQuestionBean.ListEntity remove(int location) {
                        return null;
                    }

                    @Override
                    public MyAskBarQuestionBean.ListEntity set(int location, MyAskBarQuestionBean.ListEntity object) {
                        return null;
                    }

                    @Override
                    public boolean equals(Object object) {
                        return false;
                    }

                    @Override
                    public int hashCode() {
                        return 0;
                    }

                    @Override
                    public int indexOf(Object o) {
                        return 0;
                    }

                    @Override
                    public boolean isEmpty() {
                        // isEmpty, size and iterator all describe zero elements, so size checks
                        // and for-each loops in the view see an empty page.
                        return true;
                    }

                    @Override
                    public Iterator<MyAskBarQuestionBean.ListEntity> iterator() {
                        // Collections.emptyIterator lets for-each loops over the stub finish at
                        // once instead of failing.
                        return Collections.emptyIterator();
                    }

                    @Override
                    public int lastIndexOf(Object o) {
                        return 0;
                    }

                    @Override
                    public ListIterator<MyAskBarQuestionBean.ListEntity> listIterator() {
                        return null;
                    }

                    @Override
                    public ListIterator<MyAskBarQuestionBean.ListEntity> listIterator(int i) {
                        return null;
                    }

                    @Override
                    public boolean remove(Object o) {
                        return false;
                    }

                    @Override
                    public boolean removeAll(Collection<?> c) {
                        return false;
                    }

                    @Override
                    public boolean retainAll(Collection<?> c) {
                        return false;
                    }

                    @Override
                    public int size() {
                        return 0;
                    }

                    @Override
                    public List<MyAskBarQuestionBean.ListEntity> subList(int i, int i1) {
                        return null;
                    }

                    @Override
                    public Object[] toArray() {
                        // Returns a zero-length array, which matches size 0.
                        return new Object[0];
                    }

                    @Override
                    public <T> T[] toArray(T[] ts) {
                        return null;
                    }
                };
                // The view gets the same callback as on success and msg is not passed on, so there
                // is no separate error signal.
                questionView.getMyAskBarQuestionList(nullList);
            }
        });
    }

    /**
     * Mirrors loadQuestions for the follows endpoint and view. The result handling matches step
     * for step, including the stub list on error.
     */
    public void loadFollows(String pageNum, String uid) {
        followsCall = RequestManager.getInstance().simpleGet(followsUrl(pageNum, uid), new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // An empty response is dropped silently, just as in loadQuestions.
                if (followsView == null || StringUtils.isEmpty(response))
                    return;
                MyAskBarFollowsBean myAskBarFollowsBean = MyAskBarFollowsBean.objectFromData(response);
                List<MyAskBarFollowsBean.ListEntity> list = myAskBarFollowsBean.getList();
                followsView.getMyAskBarFollowsList(list);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String msg) {
                // If detached, nothing is delivered; otherwise an empty stub list stands in for
                // the failed page.
                if (followsView == null)
                    return;
                // stub list handed to the view when the request fails
                List<MyAskBarFollowsBean.ListEntity> nullList = new List<MyAskBarFollowsBean.ListEntity>() {
                    @Override
                    public void add(int index, MyAskBarFollowsBean.ListEntity element) {
                    }

                    @Override
                    public boolean addAll(int index, Collection<? extends MyAskBarFollowsBean.ListEntity> c) {
                        return false;
                    }

                    @Override
                    public boolean addAll(Collection<? extends MyAskBarFollowsBean.ListEntity> c) {
                        return false;
                    }

                    @Override
                    public boolean add(MyAskBarFollowsBean.ListEntity listEntity) {
                        return false;
                    }

                    @Override
                    public MyAskBarFollowsBean.ListEntity get(int location) {
                        return null;
                    }

                    @Override
                    public void clear() {
                    }

                    @Override
                    public boolean contains(Object object) {
                        return false;
                    }

                    @Override
                    public boolean containsAll(Collection<?> c) {
                        return false;
                    }

                    @Override
                    public MyAskBarFollowsBean.ListEntity remove(int location) {
                        return null;
                    }

                    @Override
                    public MyAskBarFollowsBean.ListEntity set(int location, MyAskBarFollowsBean.ListEntity object) {
                        return null;
                    }

                    @Override
                    public boolean equals(Object object) {
                        return false;
                    }

                    @Override
                    public int hashCode() {
                        return 0;
                    }

                    @Override
                    public int indexOf(Object o) {
                        return 0;
                    }

                    @Override
                    public boolean isEmpty() {
                        // Together with size and iterator, this makes the stub read as an empty
                        // page.
                        return true;
                    }

                    @Override
                    public Iterator<MyAskBarFollowsBean.ListEntity> iterator() {
                        return Collections.emptyIterator();
                    }

                    @Override
                    public int lastIndexOf(Object o) {
                        return 0;
                    }

                    @Override
                    public ListIterator<MyAskBarFollowsBean.ListEntity> listIterator() {
                        return null;
                    }

                    @Override
                    public ListIterator<MyAskBarFollowsBean.ListEntity> listIterator(int i) {
                        return null;
                    }

                    @Override
                    public boolean remove(Object o) {
                        return false;
                    }

                    @Override
                    public boolean removeAll(Collection<?> c) {
                        return false;
                    }

                    @Override
                    public boolean retainAll(Collection<?> c) {
                        return false;
                    }

                    @Override
                    public int size() {
                        return 0;
                    }

                    @Override
                    public List<MyAskBarFollowsBean.ListEntity> subList(int i, int i1) {
                        return null;
                    }

                    @Override
                    public Object[] toArray() {
                        return new Object[0];
                    }

                    @Override
                    public <T> T[] toArray(T[] ts) {
                        return null;
                    }
                };
                // Like the question path, the failure reaches the view through the normal list
                // callback, and the error message is dropped.
                followsView.getMyAskBarFollowsList(nullList);
            }
        });
    }
}
