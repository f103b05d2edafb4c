/*
 * Loads paged posts for a group, optionally filtered to a user, and delivers them to a
 * PostListView together with related column articles and member groups. The constructor normalizes
 * userId, type and mode once. refresh and loadMore then call loadPostList, which records the
 * cursor, builds a cache key and issues a signed GET for 20 posts. When a first page comes back
 * empty while the server still reports more, the handler follows the returned cursor up to three
 * times before showing the result, and it tracks the attempts in emptyRetryCount.
 */
package com.raltetix.news.qinghairb.socialHub.presenter;

import android.content.Context;

import com.raltetix.news.qinghairb.audio.bean.AudioArticleBean;
import com.raltetix.news.qinghairb.audio.bean.MemberGroupBean;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.socialHub.bean.DynamicSocialListBean;
import com.raltetix.news.qinghairb.socialHub.view.PostListView;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class PostListPresenter implements BasePresenter {

    private Context context;
    private PostListView view;

    // 常规请求参数
    private int pageIndex = 0;
    // 业务请求参数
    // 末参数ID
    public int lastFileId = 0;
    private String cacheKey = "0";

    public int refreshCount = 0;
    public int emptyRetryCount=0;
    public int rowNumber;
    private boolean isRefreshing;
    private boolean isNoMore;
    private boolean isLoadMore;
    public CacheManager cache;
    private Call refreshCall;
    private Call listCall;
    // 用作一个标记
    public int columnId;

    // 业务请求参数
    // 用户ID
    private String userId = "";
    // 分类
    private int type = 0;
    //排序
    private int sortType = 0;
    // 模式
    private int mode = 0;
    public PostListPresenter(Context context,String userId, String groupId, PostListView view,
                             int type, int sortType,int mode,int columnId){
        this.context = context;
        this.view = view;
        this.userId = userId;
        this.columnId=columnId;
        String cUid = (String) CommonUtils.getCommonParams().get("uid");
        this.cacheKey = groupId;
        this.type = type;
        this.sortType = sortType;
        // An empty userId becomes "0", except that mode 1 switches to the current uid and mode 0.
        // For example, userId "" with mode 1 ends as userId equal to the uid and mode 0, and type
        // stays unchanged because the uid check below is skipped.
        if (StringUtils.isEmpty(userId)) {
            this.userId = "0";
            if (mode == 1) {
                mode = 0;
                this.userId = cUid;
            }
        } else {
            // 特殊处理userID
            if (this.userId.equals(cUid)) {
                // Viewing one's own user id forces type 1, which adds "&isMine=1" to the cache
                // key.
                this.type = 1;
            }
        }
        // Modes 2 and 4 map to 0 and mode 3 maps to 1; any other value is kept as given.
        if (mode == 2) {
            // 查看他人主页
            this.mode = 0;
        } else if (mode == 3) {
            //记录界面
            this.mode = 1;
        } else if (mode == 4) {
            this.mode = 0;
        } else {
            this.mode =mode;
        }

        cache=CacheManager.getInstance(context);
    }

    @Override
    public void start() {

    }

    /**
     * Cancels any held Call and clears the reference, so a second call does nothing.
     */
    public void cancelRequests(){
        if(refreshCall!=null){
            refreshCall.cancel();
            refreshCall=null;
        }
        if(listCall!=null){
            listCall.cancel();
            listCall=null;
        }
    }

    /**
     * 请求更多数据
     *
     * @param lastFileId : 末参数ID
     * @param rowNumber
     */
    public void loadMore(int lastFileId, int rowNumber) {
        isNoMore=false;
        isLoadMore=true;
        isRefreshing=false;
        refreshCount=0;
        loadPostList(lastFileId, rowNumber);
    }

    /**
     * 刷新
     */
    public void refresh() {
        this.isRefreshing=true;
        refreshCount=0;
        loadPostList(0, 0);
    }

    /**
     * 请求网络数据
     */
    public void loadPostList(final int lastFileId, final int rowNumber) {
        // 赋值
        this.rowNumber = rowNumber;
        this.lastFileId = lastFileId;
        // 参数
        HashMap<String, String> params = CommonUtils.getCommonParams();
        RequestManager.getInstance().retryCount=0;
        String cUid=params.get("uid");
        // Example: uid "9", group "g", mode 0, userId "0", type 1, sortType 2 and cursor 0/0 give
        // "9g00&isMine=1200"; type 0 leaves out the isMine part.
        String currentCacheKey = cUid + cacheKey + mode + userId +(type == 0 ? "" : "&isMine="+type)+sortType+""+rowNumber+""+lastFileId+"";

        RequestManager.getInstance().signedGet("socialCircle/getPostList", CommonUtils.getPostListParams(params.get("sid"), cUid, userId,cacheKey, rowNumber, lastFileId, mode, 20, type,sortType,columnId), currentCacheKey, new ResultCallback<String>() {
            @Override
            public void onError(String error) {
                if (view != null) {
                    // lastFileId here is the captured parameter, not the field. A retry chain in
                    // progress also counts as a first page, and the count is reset so the next
                    // refresh starts again from zero.
                    if(lastFileId==0||emptyRetryCount>0){
                        emptyRetryCount=0;
                        view.getNewData(false,0,0,new ArrayList<>(),new ArrayList<>(),new ArrayList<>());
                    }else {
                        view.getNextData(false,0,0,new ArrayList<>(),new ArrayList<>(),new ArrayList<>());
                    }
                }
            }

            @Override
            public void onSuccess(String response) {
                if (response != null && response.length() > 0) {
                    try {
                        JSONObject jsonContent = new JSONObject(response);
                        String list = jsonContent.optString("list");
                        String relColumnArticle = jsonContent.optString("relColumnArticle");
                        String memberGroup = jsonContent.optString("memberGroup");
                        // Missing cursor values default to -1 and haveMore defaults to true, so a
                        // response without them never triggers the empty-page retry.
                        boolean haveMore=jsonContent.optBoolean("haveMore",true);
                        int rowNum=jsonContent.optInt("rowNumber",-1);
                        int lastFileID=jsonContent.optInt("lastFileID",-1);
                        ArrayList<AudioArticleBean> articleList = AudioArticleBean.jsonDataArticleList(relColumnArticle);
                        ArrayList<MemberGroupBean> memberGroupList = MemberGroupBean.jsonDataArticleList(memberGroup);

                        // An empty list field skips the view entirely, even though articles and
                        // member groups were already parsed.
                        if (!StringUtils.isEmpty(list)) {
                            ArrayList<DynamicSocialListBean> postList = DynamicSocialListBean.arrayListFromData(list);
                            if (view != null) {
                                // Example: the first page is empty with haveMore true, rowNumber
                                // 20 and lastFileID 500, so the count becomes 1 and page (500, 20)
                                // is requested. Counts 0, 1 and 2 each retry, so at most three
                                // extra requests run, and the fourth result is shown even if it is
                                // empty.
                                if(lastFileId==0||emptyRetryCount>0){
                                    // 尝试刷新,3次不到就有数了
                                    if(emptyRetryCount<3&&haveMore&&rowNum>0&&lastFileID>0&&postList!=null&&postList.size()==0){
                                        // 次数不到,重新请求
                                        emptyRetryCount++;
                                        // The retried call has a non-zero lastFileId, but an
                                        // emptyRetryCount above zero keeps its response on this
                                        // first-page branch.
                                        loadPostList(lastFileID,rowNum);
                                    }else {
                                        emptyRetryCount=0;
                                        view.getNewData(haveMore,rowNum,lastFileID,postList, articleList, memberGroupList);
                                    }
                                }else {
                                    view.getNextData(haveMore,rowNum,lastFileID, postList, articleList, memberGroupList);
                                }
                            }

                        }
                    } catch (JSONException e) {
                        // A malformed body is only logged; the view is not notified.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

}
