/*
 * Single shared manager that keeps the user's tag selection for one column and syncs it with the
 * server. The fetch and set methods send signed GETs, call themselves again after clearing the
 * cached app_token when the server reports an invalid token, and pass parsed ClassTagBean lists to
 * a ResultCallback. myColumn holds the column whose myTags are the user's tags. updateMyTags
 * replaces those tags and raises needRefresh when they changed, and refreshTwoColumn compares the
 * server's copy of that column against them to rebuild a fragment's tab list. Tag lists and a flag
 * for the tag guide page are cached under keys that include the uid from the common parameters.
 */
package com.raltetix.news.qinghairb.classtag;

import android.app.Activity;
import android.content.Intent;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.sync.DataSyncManager;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.bean.NewColumn.myTagsBean;
import com.raltetix.news.qinghairb.classTag.bean.ClassTagBean;
import com.raltetix.news.qinghairb.classTag.view.ClassTagSelectActivity;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsViewPagerFragment;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.beans.ColumnsResponse;
import com.founder.common.theme.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ClassTagManager {

    /**
     * The column that owns the user's tags; getMyTags returns an empty list, and updateMyTags,
     * refreshMyTags and refreshTwoColumn do nothing, while it is null.
     */
    public NewColumn myColumn;

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ClassTagManager instance;


    /**
     * Taken lazily from DataSyncManager's objectCache the first time cacheColumns needs it.
     */
    public CacheManager columnsCache;

    /**
     * Private, so getInstance is the only way to get the manager; the key-value cache is bound to
     * the application instance here.
     */
    private ClassTagManager(){
        this.splashDisplayed = false;
        this.currentColumnId = -1;
        // -1 means no column is chosen; the code below tests columnIdForTags against -1 or against
        // > 0.
        this.columnIdForTags = -1;
        this.needRefresh = false;

        cache = CacheManager.getInstance(ReaderApplication.getInstace());
    }
    /**
     * Copies the six shared fields of a server tag into the bean stored on a column.
     */
    public static myTagsBean toMyTagsBean(ClassTagBean classTagBean){
        myTagsBean target = new myTagsBean();



        target.cid = classTagBean.cid;
        target.labelID =classTagBean.labelID;
        target.tagName =classTagBean.tagName;
        target.tagPic =classTagBean.tagPic;
        target.tagParentID =classTagBean.tagParentID;
        target.createTime =classTagBean.createTime;
        return target;
    }
    /**
     * Reverse of toMyTagsBean over the same six fields.
     */
    public static ClassTagBean toClassTagBean(myTagsBean myTagsBean){
        ClassTagBean target = new ClassTagBean();



        target.cid = myTagsBean.cid;
        target.labelID =myTagsBean.labelID;
        target.tagName =myTagsBean.tagName;
        target.tagPic =myTagsBean.tagPic;
        target.tagParentID = myTagsBean.tagParentID;
        target.createTime =myTagsBean.createTime;
        return target;
    }

    /**
     * 将List进行深度拷贝，返回一个新的List
     */
    public static <E> List<E> deepCopy(List<E> list) {
        // Deep copy made by serializing the list and reading it back, so the list and every
        // element must be Serializable; any failure is logged and returns a new empty list instead
        // of throwing.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(list);
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            return (List) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<E>();
    }
    /**
     * Double-checked locking: the unsynchronized check keeps later calls free of the lock, and the
     * second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static ClassTagManager getInstance() {

        if (instance == null) {
            synchronized (ClassTagManager.class) {
                if (instance == null) {
                    instance = new ClassTagManager();
                }
            }
        }
        return instance;
    }

    /**
     * Turns one of the user's tags into a tab column: the tag's cid becomes columnID, its name and
     * picture fill the tab, and labelID is kept so that refreshTwoColumn can pick out tag tabs
     * later by labelID > 0.
     */
    public static NewColumn toNewColumn(myTagsBean myTagsBean, int defaultShowAll) {
        NewColumn target = new NewColumn();


        target.columnID =myTagsBean.cid;
        target.columnName =myTagsBean.tagName;
        target.imgUrl =myTagsBean.tagPic;
        // Every tag tab gets the same fixed column style.
        target.columnStyle ="新闻";
        target.labelID =myTagsBean.labelID;

        // In refreshTwoColumn this is the defaultShow value of the owning column.
        target.defaultShow = defaultShowAll;
        return target;
    }
    public ArrayList<NewColumn> columns  = new ArrayList<>();
    /**
     * Marks the tag guide as shown by storing an entry under a key; isSplashDisplayed checks only
     * that the key exists. The key joins the login state and the uid, so each user and each login
     * state has its own flag.
     */
    public void setSplashDisplayed(boolean isLogin){

        if (cache != null) {
            try {
                HashMap<String, String> tps = CommonUtils.getCommonParams();
                String uid = tps.get("uid");

                // Example: isLogin true and uid 42 give the key
                // splashDisplayedTagPageKay_isLogin_true42.
                String cachedTemp = splashDisplayedKey + isLogin+uid;

                cache.put(cachedTemp, "");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Fetches all tags of a column; when needFollowStatusOnly is set, tags whose isFollow is false
     * are dropped before the callback runs.
     */
    public void fetchAllColumnTags(final int columnId, final ResultCallback<ArrayList<ClassTagBean>> callback, final boolean needFollowStatusOnly ) {
        HashMap<String, String> tps = CommonUtils.getCommonParams();
        RequestManager.getInstance().retryCount = 0;
        String sid = tps.get("sid");
        String uid = tps.get("uid");
        // Example: uid 42 with columnId 7 gives the request cache key 427.
        String cacheKey = uid+columnId;
        String url = CommonUtils.getAllColumnTagUrl(uid, sid,columnId);
        RequestManager.getInstance().signedGet("/api/getAllColumnTag", url, cacheKey, new ResultCallback<String>() {
            @Override
            public void onSuccess(final String response) {

                // An empty response produces no callback.
                if (!StringUtils.isEmpty(response)) {
                    try {

                        final JSONObject responseObj = new JSONObject(response);
                        final String msg = responseObj.optString("msg", "");


                        // A reply with no success key is passed to onError with its msg.
                        if (responseObj.has("success")) {
                            if (responseObj.optBoolean("success") == false) {
                                if (CommonUtils.isTokenInvalid(msg)) {
                                    CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                    // The retry calls this method again from the start, which also
                                    // sets RequestManager's retryCount back to 0; no attempt count
                                    // is kept here between calls.
                                    fetchAllColumnTags(columnId, callback,needFollowStatusOnly);
                                } else {
                                    onError(msg);
                                }
                            }
                            else
                            {
                                // The list field arrives as JSON text and is parsed into beans;
                                // the follow filter below edits this list in place.
                                ArrayList<ClassTagBean> userData = (ArrayList<ClassTagBean>)ClassTagBean.jsonDataArticleList(responseObj.optString("list"));

                                // Removing while stepping forward needs i-- so that the element
                                // shifted into slot i is checked too; with follow flags [false,
                                // false, true], both false entries are removed and one tag
                                // remains.
                                if (needFollowStatusOnly) { for (int i=0;i<userData.size();i++) {

                                    if(userData.get(i).isFollow ==false){
                                        userData.remove(i);i--;
                                    }

                                }

                                }
                                if (callback != null) {

                                    callback.onSuccess(userData);

                                }
                            }
                        }
                        else {
                            onError(msg);
                        }
                    } catch (Exception e) {
                        Logger.e("JSON", "JSON:" + e.getMessage());
                        onError(e.getMessage());
                    }

                }

            }

            @Override
            public void onError(String error) {
                // The error text is dropped here; callers get onError(null).
                if (callback != null) {

                    callback.onError(null);

                }

            }

            @Override
            public void onStart() {

            }

        });

    }
    public int currentColumnId = -1;
    /**
     * refreshMyTags and cacheColumns act only when this is positive, and refreshTwoColumn only
     * when it is not -1.
     */
    public int columnIdForTags = -1;
    /**
     * Set by updateMyTags when the user's tags changed; refreshTwoColumn rebuilds the tabs when
     * either this field or its own comparison calls for it.
     */
    public boolean needRefresh = false;

    public CacheManager cache;

    /**
     * Prefix for cached tag lists; the full key adds the column ID (a negative ID becomes 0), the
     * follow filter and the uid.
     */
    private String columnTagListKey = "columnTagListKey_";

    //splash view
    //标识变量
    private String splashDisplayedKey = "splashDisplayedTagPageKay_isLogin_";
    public boolean splashDisplayed = false ;

    /**
     * Reads a list stored by cacheTags, using the same key rule; because a negative columnId maps
     * to 0, all negative IDs share one entry. A missing cache or blank text gives a new empty
     * list.
     */
    public ArrayList<ClassTagBean> loadCachedTags(int columnId, boolean filterFollowing) {

        if (cache != null) {
            int cacheColumnId = columnId;
            if(columnId<0)
            {
                cacheColumnId = 0;
            }

            HashMap<String, String> tps = CommonUtils.getCommonParams();
            String uid = tps.get("uid");

            // Example: columnId -1, filterFollowing true and uid 42 read the key
            // columnTagListKey_0true42.
            String cachedTemp = cache.getAsString(columnTagListKey + cacheColumnId + filterFollowing+uid);

            String cached = cachedTemp;
            if (!StringUtils.isBlank(cached)) {
                ArrayList<ClassTagBean> list  =(ArrayList<ClassTagBean>)ClassTagBean.jsonDataArticleList(cached);
                return  list;
            } else { return new ArrayList<>(); }
        } else { return new ArrayList<>();
        }

    }
    /**获取我的标签 */
    public ArrayList<myTagsBean> getMyTags() {
        // Returns whatever myColumn.getMyTags gives, cast to ArrayList, so that list has to be an
        // ArrayList; without myColumn a new empty list is returned.
        ArrayList<myTagsBean> list;
        if(this.myColumn!=null) {
            list = (ArrayList<myTagsBean>) this.myColumn.getMyTags();
            return list;
        } else {
            list = new ArrayList<>();

        }

        return list;
    }
    /**
     * Fetches the user's tags for a column, copies them into myColumn through updateMyTags before
     * calling back, and calls itself again after an invalid-token reply.
     */
    public void fetchMyColumnTags(final int columnId, final ResultCallback<ArrayList<ClassTagBean>> callback) {
        HashMap<String, String> tps = CommonUtils.getCommonParams();
        RequestManager.getInstance().retryCount = 0;
        String sid = tps.get("sid");
        String uid = tps.get("uid");
        String cacheKey = uid+columnId;
        String url = CommonUtils.getMyColumnTagsUrl(uid, sid,columnId);
        RequestManager.getInstance().signedGet("/api/getMyColumnTags", url, cacheKey, new ResultCallback<String>() {
            @Override
            public void onSuccess(final String response) {

                if (!StringUtils.isEmpty(response)) {
                    try {

                        final JSONObject responseObj = new JSONObject(response);
                        final String msg = responseObj.optString("msg", "");


                        if (responseObj.has("success")) {
                            if (responseObj.optBoolean("success") == false) {
                                if (CommonUtils.isTokenInvalid(msg)) {
                                    CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                    // The retry runs the whole method again, including the reset
                                    // of RequestManager's retryCount.
                                    fetchMyColumnTags(columnId, callback);
                                } else {
                                    onError(msg);
                                }
                            }
                            else
                            {  if (callback != null) {

                                    // Parsing and updateMyTags run only inside the callback check,
                                    // so a null callback leaves myColumn unchanged; updateMyTags
                                    // runs first, so needRefresh already matches the new list when
                                    // the caller is told.
                                    ArrayList<ClassTagBean> userData = (ArrayList<ClassTagBean>) ClassTagBean.jsonDataArticleList(responseObj.optString("list"));
                                    //赋值给newColumn
                                    updateMyTags(userData);
                                    callback.onSuccess(userData);
                                 }
                            }
                        }
                        else {
                            onError(msg);
                        }
                    } catch (Exception e) {
                        Logger.e("JSON", "JSON:" + e.getMessage());
                        onError(e.getMessage());
                    }

                }

            }
            @Override
            public void onError(String error) {
                if (callback != null) {

                    callback.onError(null);

                }

            }
            @Override
            public void onStart() {

            }

        });

    }

    /**
     * Opens the tag picker for a result with request code 19988, which the calling activity has to
     * match when the result comes back; columnPageType is sent as the pageType extra.
     */
    public void openTagSelect(Activity activity, int columnID, int columnPageType, boolean last) {
        Intent intent = new Intent();
        intent.setClass(activity, ClassTagSelectActivity.class);
        intent.putExtra("pageType", columnPageType);
        intent.putExtra("columnID", columnID);

        activity.startActivityForResult(intent,19988);

    }

    /* 判断tag引导是否显示过*/
    public boolean isSplashDisplayed(boolean isLogin){
        // The flag counts as set whenever the key exists, whatever its value; without a cache the
        // answer is false.
        boolean displayed = false;
        if (cache != null) {
                HashMap<String, String> tps = CommonUtils.getCommonParams();
                String uid = tps.get("uid");

                String cachedTemp = splashDisplayedKey + isLogin+uid;

                String cached = cache.getAsString(cachedTemp);
                if ((cached != null)) {
                    return  true;
                }

        }
        return displayed;
    }
    /**
     * Starts fetchMyColumnTags from a new thread, for columnIdForTags; nothing happens unless
     * myColumn is set and columnIdForTags is positive.
     */
    public void refreshMyTags(final ResultCallback<ArrayList<ClassTagBean>> callback) {
        if(myColumn!=null) { if(this.columnIdForTags>0) {
            new Thread(new Runnable(){
                @Override
                public void run(){
                    //refresh my tags
                    ClassTagManager.this.fetchMyColumnTags(ClassTagManager.this.columnIdForTags, callback);
                }
            }).start();
        } }

    }
    /*刷新所有二级栏目列表*/
    public void refreshTwoColumn(final NewsViewPagerFragment fragment) {

        // Fetches the current state of myColumn from the server. When its tags differ from the
        // stored ones, or needRefresh is set, it rebuilds the fragment's tab list: tag tabs
        // (labelID > 0) are removed, and the new tags, or the column itself when it has none, are
        // inserted where the first removed tab stood.
        try {
            // This is the same object as this, since getInstance is the only path that constructs
            // the manager.
            ClassTagManager classTagManager= ClassTagManager.getInstance();
            if(classTagManager.columnIdForTags!=-1)
            {
                final  NewColumn myColumn=classTagManager.myColumn;
                if(myColumn!=null)
                {
                    if(myColumn.columnID>0)
                    {
                       HashMap<String, String> tps = CommonUtils.getCommonParams();
                        String sid  = tps.get("sid");
                        String uid  = tps.get("uid");
                        RequestManager.getInstance().retryCount = 0;
                        int columnID = myColumn.columnID;
                        // The cache key for this request is just the column ID.
                        RequestManager.getInstance().signedGet("/api/getColumnDy", CommonUtils.getColumnDyUrl(sid, columnID,uid), ""+columnID, new ResultCallback<String>() {
                            @Override
                            public void onStart() {}

                            @Override
                            public void onError(String error) {
                                Logger.i("ClassTagCommon", "refreshTwoColumn获取栏目数据失败，不刷新二级栏目");
                            }

                            @Override
                            public void onSuccess(String response)
                            {

                                    try {
                                        NewColumn myColumnNew  =NewColumn.objectFromData(response);

                                      if(myColumnNew!=null) {
                                        //是否需要刷新：数量不同、均为空或顺序不一致时刷新
                                        ArrayList<myTagsBean> myTags = (ArrayList<myTagsBean>)myColumnNew.getMyTags();
                                    // Worked example of the comparison below: server labelIDs
                                    // [3,5] against stored [3,5] leave this false, while [5,3] or
                                    // [3] set it true, and so do two empty lists.
                                    boolean needRefresh = false;
                                    ArrayList<myTagsBean> tagCacheTags = getInstance().getMyTags();
                                    // When either list is null, nothing below runs, not even the
                                    // rebuild driven by the manager's needRefresh.
                                    if (myTags != null && tagCacheTags != null) {

                                       if( myTags.size() != tagCacheTags.size() )
                                       { needRefresh = true; }
                                       else {
                                           if (myTags.size() != 0 || tagCacheTags.size() != 0) {
                                               for (int i = 0; i < myTags.size(); i++) {
                                                   if (myTags.get(i).labelID != tagCacheTags.get(i).labelID) {
                                                       needRefresh = true;
                                                       break;
                                                   }
                                               }
                                           } else { needRefresh = true; }

                                       }



                                    if (needRefresh || ClassTagManager.this.needRefresh) {
                                        if (fragment != null) {
                                                    ArrayList<NewColumn> fragmentColumns = (ArrayList<NewColumn>)fragment.getNewColumns();

                                                    int position = -1;  //在tab的顺序不用变
                                                    // Removes every tag tab and remembers the index of
                                                    // the first one, so the new tags go back into the
                                                    // same slot; labelIDs [0, 4, 6, 0] leave [0, 0] with
                                                    // position 1.
                                                    for (int i=0;i<fragmentColumns.size();i++) {
                                                        NewColumn temp = fragmentColumns.get(i);
                                                        if (temp.labelID > 0) {
                                                            if (position == -1) { position = i; }
                                                            fragmentColumns.remove(i);
                                                            i--;
                                                        }
                                                    }
                                                    if (myColumn != null) {
                                                        // With no tag tabs present, the column's own tab is
                                                        // taken out and its index used instead, so the tags
                                                        // replace it.
                                                        if (position == -1) {

                                                            for (int i=0;i<fragmentColumns.size();i++) { NewColumn temp = fragmentColumns.get(i);
                                                                if (temp.columnID == myColumn.columnID) {
                                                                    fragmentColumns.remove(i);
                                                                    position = i;
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }

                                                    // If neither a tag tab nor the column's tab was
                                                    // found, insertion starts at the front.
                                                    if (position == -1) { position = 0; }

                                                    if (myTags.size() > 0) {

                                                        // position++ keeps the tags in server order:
                                                        // inserting [a,b] at index 1 into [x,y] gives
                                                        // [x,a,b,y].
                                                        for (int i=0;i<myTags.size();i++) {
                                                            // Each tag tab takes defaultShow from the column
                                                            // held before this refresh.
                                                            NewColumn column = toNewColumn(myTags.get(i), myColumn.defaultShow);
                                                            fragmentColumns.add(position, column);position++;

                                                        }
                                                    } else {
                                                        // With no tags, the stored column goes back as a
                                                        // single tab, not the one just fetched.
                                                        fragmentColumns.add(position, myColumn);
                                                    }
                                                    fragment.setColumnList(fragmentColumns);

                                                    // The stored column is replaced only on this path,
                                                    // so when no rebuild is needed the old myColumn and
                                                    // its tags are kept.
                                                    getInstance().myColumn = myColumnNew;

                                                    fragment.refreshFragmentList(true);

                                            }

                                    }
                                    }

                                    }
                                    else
                                    {
                                        // A reply that does not parse into a column is only logged
                                        // through onError; the tabs stay unchanged.
                                        onError("");
                                    }



                                    } catch (Exception e) {
                                        onError("");
                                        e.printStackTrace();
                                    }

                            }

                        });
                    }

                }



            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Stores the raw response text under the key that loadCachedTags reads; the columnID and
     * isFollowing given here must match those of the later read. Failures are only logged.
     */
    public void cacheTags(int columnID, boolean isFollowing, String response) {
        if (cache != null) {
            try {
                int cacheColumnId = columnID;
                if(columnID<0)
                {
                    cacheColumnId = 0;
                }
                HashMap<String, String> tps = CommonUtils.getCommonParams();
                String uid = tps.get("uid");

                cache.put(columnTagListKey + cacheColumnId + isFollowing+uid, response);
            } catch (Exception e) {

                e.printStackTrace();

            }
        }
    }

    /**
     * Writes the current user tags into the cached full column list for columnIdForTags. It loads
     * the cached ColumnsResponse, finds the first column whose columnStyle is 关注 and which
     * unfolds, sets its tags from getMyTags, and saves the response back through DataSyncManager.
     * It returns after that first match, or at once when nothing is cached.
     */
    public void cacheColumns() {
        {
            int columnID = this.columnIdForTags;
            if(columnID>0)
            {
                if(columnsCache==null) {

                    columnsCache = DataSyncManager.getInstance().objectCache;
                }

                // The key joins the column ID and the app's version name, so lists cached under
                // another version name are not found.
                String cached = "cache_allColumns_" + columnID+"_"+ReaderApplication.getInstace().appVersionName;
                ColumnsResponse columnsResponse = (ColumnsResponse)columnsCache.getAsObject(cached);
                if(columnsResponse== null)
                { return ;}
                else {
                    List<NewColumn> newColumn = columnsResponse.columns;
                    if (columnsResponse.column == null)
                    { return; }
                    for(int i=0;i<newColumn.size();i++)
                    {
                        NewColumn column = newColumn.get(i);

                        if ("关注".equals(column.columnStyle) &&column.isColumnUnfoldStyle() ) {

                            column.getMyTags();
                            ArrayList<myTagsBean> myTags=getMyTags();
                            if(myTags!=null) {
                                columnsResponse.columns.get(i).setMyTags(myTags);
                                DataSyncManager.saveColumns("" + columnIdForTags, columnsResponse);

                                cached = "cache_allColumns_" + columnID + "_" + ReaderApplication.getInstace().appVersionName;
                                columnsResponse = (ColumnsResponse) columnsCache.getAsObject(cached);
                                Logger.i("test55", "11");
                            }
                            return;
                        }
                    }
                }}
        }
    }

    /**
     * Sends one tag choice for a column. On success the server's msg text, not a tag list, goes to
     * the callback, and unlike the fetch methods the error text is passed on. The cache key joins
     * the uid, the column ID and the tag ID.
     */
    public void setMyColumnTag(final int columnId, final String tagID, final ResultCallback<String> callback) {
        HashMap<String, String> tps = CommonUtils.getCommonParams();
        RequestManager.getInstance().retryCount = 0;
        String sid = tps.get("sid");
        String uid = tps.get("uid");
        String cacheKey = uid+""+columnId+""+tagID;
        String url = CommonUtils.getSetMyColumnTagUrl(uid, sid,columnId,tagID);
        RequestManager.getInstance().signedGet("/api/setMyColumnTag", url, cacheKey, new ResultCallback<String>() {
            @Override
            public void onSuccess(final String response) {

                if (!StringUtils.isEmpty(response)) {
                    try {

                        final JSONObject responseObj = new JSONObject(response);
                        final String msg = responseObj.optString("msg", "");


                        if (responseObj.has("success")) {
                            if (responseObj.optBoolean("success") == false) {
                                if (CommonUtils.isTokenInvalid(msg)) {
                                    CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                    // The retry runs the whole method again, including the reset
                                    // of RequestManager's retryCount.
                                    setMyColumnTag(columnId,tagID,callback);
                                } else {
                                    onError(msg);
                                }
                            }
                            else
                            {
                                if (callback != null) {

                                    callback.onSuccess(msg);
                                }
                            }
                        }
                        else {
                            onError(msg);
                        }
                    } catch (Exception e) {
                        Logger.e("JSON", "JSON:" + e.getMessage());
                        onError(e.getMessage());
                    }

                }

            }

            @Override
            public void onError(String error) {
                if (callback != null) {

                    callback.onError(error);

                }

            }

            @Override
            public void onStart() {

            }

        });

    }

    /**
     * Replaces myColumn's tags with converted copies of userData and sets needRefresh by comparing
     * labelIDs, position by position, with the tags held before; a size difference alone counts as
     * a change. Nothing changes when myColumn or userData is null.
     */
    public void updateMyTags(ArrayList<ClassTagBean> userData) {
        if(myColumn!=null) {if(userData!=null) {
            //赋值给newColumn
            ArrayList<myTagsBean> myTags = new ArrayList<>();
            for (int i=0;i<userData.size();i++){
                myTagsBean bean = toMyTagsBean(userData.get(i));
                myTags.add(bean);
            }
            List<myTagsBean> mytags = myColumn.getMyTags();
            if(userData.size() ==mytags.size()) {
                if (userData.size() != 0 || mytags.size() != 0) {
                    // Each matching position writes false, and the first mismatch writes true and
                    // stops the loop, so the result is true only when some labelID differs; two
                    // empty lists are handled above and count as changed.
                    for (int i = 0; i < mytags.size(); i++) {
                        if (mytags.get(i).labelID == myTags.get(i).labelID) {
                            this.needRefresh = false;
                        } else {
                            this.needRefresh = true;break;
                        }
                    }
                } else {
                    this.needRefresh = true;
                }
            }
            else{
                this.needRefresh = true;
            }
            // The new list is set even when nothing changed, so after a call myColumn holds
            // freshly converted bean objects.
            myColumn.setMyTags(myTags);}
        }

    }

}
