/*
 * Loads a site's column data through DataSyncManager and sorts the columns into the sections the
 * view shows: top columns, more columns, and one list per type 2 channel. Each column is placed by
 * matching its defaultShow against the channel ids. When the response is marked local, the sorted
 * lists come from DataSyncManager's objectCache under keys built by myColumnsCacheKey and
 * moreColumnsCacheKey. Otherwise they are sorted from server data and written back under the same
 * keys. Bad or empty results clear that cache and reload, and the finished lists go to
 * ScrollListener.onColumnsLoaded.
 */
package com.raltetix.news.qinghairb.baoliao;

import android.app.Activity;
import android.content.Context;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.classtag.ClassTagManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.core.view.ScrollListener;
import com.raltetix.news.qinghairb.sync.DataSyncManager;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.beans.ColumnsResponse;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;
import com.founder.common.theme.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class ColumnsPresenter implements BasePresenter {

    private ScrollListener view;
    private ReaderApplication app = null;
    private int pageType;
    private boolean refresh;
    private int siteId;
    /**
     * Counts reloads after bad data and is never reset here. Both bad-data checks share it, so at
     * most four reloads happen (retryCount 0 to 3) before data_error is shown.
     */
    private int retryCount = 0;
    private Context context;
    private Activity activity;

    public ColumnsPresenter(Activity activity, int pageType, boolean refresh, Context context, ScrollListener view, int siteID, ReaderApplication app) {
        this.activity = activity;
        this.context = context;
        this.pageType = pageType;
        this.refresh = refresh;
        this.view = view;
        this.siteId = siteID;
        this.app = app;
    }

    @Override
    public void start() {
        // Loading is shown only here. Reloads triggered by bad data call loadColumns directly.
        view.showLoading();
        loadColumns();
    }

    private void loadColumns() {
        DataSyncManager.getInstance().loadColumnsResponse(activity, refresh, siteId + "", new ResultCallback<ColumnsResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ColumnsResponse response) {
                // A response missing its columns list or its parent column is treated as corrupt.
                // The whole objectCache is cleared before reloading, so the reload cannot read the
                // same stored data again.
                if (response == null || response.columns == null || response.column == null) {
                    if (retryCount <= 3) {
                        Logger.e("column", "2数据错误，清理了本地缓存，重新请求。" + retryCount);
                        retryCount++;
                        DataSyncManager.getInstance().objectCache.clear();
                        loadColumns();
                    } else
                        view.showError(context.getResources().getString(R.string.data_error));
                    view.hideLoading();
                    return;
                }
                //顶部
                ArrayList<NewColumn> mTopColumns = new ArrayList<NewColumn>();
                //更多
                ArrayList<NewColumn> mMoreColumns = new ArrayList<NewColumn>();
                //生活频道ID及子栏目的map
                HashMap<Integer, ArrayList<NewColumn>> channelMap = new HashMap<Integer, ArrayList<NewColumn>>();
                //我的频道ID
                int myColumnsId = 0;
                //更多频道ID
                int moreColumnsId = 0;
                //在我的频道中显示的栏目
                boolean isMyColumnShow = false;
                // An empty columns list is replaced by the parent column alone. That column
                // becomes a top column, and the channel split below is skipped.
                if (response.columns.size() == 0) {
                    response.columns.add(response.column);
                    mTopColumns.addAll(response.columns);
                    isMyColumnShow = true;
                }
                // Only the first column with the 关注 style and the unfold style is recorded in
                // ClassTagManager, together with the siteId, and this happens before any sorting.
                for (NewColumn sColumn : response.columns) {
                    //找到关注栏目，保存栏目ID
                    if ("关注".equals(sColumn.columnStyle) && sColumn.isColumnUnfoldStyle()) {
                        ClassTagManager.getInstance().columnIdForTags = siteId;
                        ClassTagManager.getInstance().myColumn = sColumn;
                        break;
                    }
                }
                //频道列表
                ArrayList<ColumnsResponse.ChannelBean> channelList = response.channel;
                //生活频道栏目id列表
                ArrayList<Integer> typeList = new ArrayList<Integer>();
                // Channel type 1 sets the top-section id, type 0 sets the more-section id, and
                // each type 2 channel gets its own empty list. If several channels share type 1 or
                // type 0, the last one in the list wins.
                if (channelList != null && channelList.size() > 0) {
                    for (ColumnsResponse.ChannelBean channelBean : channelList) {
                        if (channelBean.type == 1) {
                            //我的频道
                            myColumnsId = channelBean.id;
                        } else if (channelBean.type == 0) {
                            //更多频道
                            moreColumnsId = channelBean.id;
                        } else if (channelBean.type == 2) {
                            //生活频道
                            typeList.add(channelBean.id);//添加到栏目列表
                            channelMap.put(channelBean.id, new ArrayList<NewColumn>());
                        }
                    }
                }
                // Without a type 1 channel, every column goes to the top list unsplit. The top
                // list is still cached below under myColumnsCacheKey(0) when the data came from
                // the server.
                if (myColumnsId == 0) {
                    mTopColumns.addAll(response.columns);
                    isMyColumnShow = true;
                }
                //本地化数据
                boolean serviceOrLocalData0 = response.serviceOrLocalData.contains("local");
                // mCurIndex ends up holding a columnID, not a list position. -1 means no default
                // column was found.
                int mCurIndex = -1;
                boolean isChannelCache = false;
                if (!isMyColumnShow) {
                    if (serviceOrLocalData0) {
//			    		取本地存储的数据
                        mTopColumns = DataSyncManager.getInstance().objectCache.getAsObject(myColumnsCacheKey(myColumnsId));
                        mMoreColumns = DataSyncManager.getInstance().objectCache.getAsObject(moreColumnsCacheKey(moreColumnsId));
                        for (int chanelId : typeList) {
                            ArrayList<NewColumn> channelColumns = DataSyncManager.getInstance().objectCache.getAsObject(moreColumnsCacheKey(chanelId));
                            if (channelColumns != null) {
                                if (!isChannelCache && channelColumns.size() > 0)
                                    isChannelCache = true;
                                channelMap.put(chanelId, channelColumns);
                            }
                        }
                        // A default column id saved by an earlier server load takes priority. Only
                        // when none is stored are the cached top columns scanned for one.
                        String localColumnId = DataSyncManager.getInstance().objectCache.getAsString("localColumnID_" + siteId);
                        if (!StringUtils.isEmpty(localColumnId)) {
                            mCurIndex = Integer.valueOf(localColumnId);
                        } else {
//			    			循环找出默认选中栏目
                            if (mTopColumns != null) {
                                for (int i = 0; i < mTopColumns.size(); i++) {
                                    NewColumn column = mTopColumns.get(i);
                                    if (column.isHide != 0) {
                                        continue;
                                    }
                                    // The first visible column with the 本地 style becomes the
                                    // default, and it is saved under localColumnID_ plus the
                                    // siteId, for example localColumnID_3 for site 3.
                                    if (mCurIndex == -1 && "本地".equalsIgnoreCase(mTopColumns.get(i).columnStyle)) {
                                        mCurIndex = column.columnID;
                                        DataSyncManager.getInstance().objectCache.put("localColumnID_" + siteId, mCurIndex + "");
                                    }
                                    //关注
                                    if ("关注".equals(column.columnStyle) && column.getMyTags().size() > 0 && column.isColumnUnfoldStyle()) {
                                        // A 关注 column that has tags and the unfold style is
                                        // removed from the top list. One column per tag, built by
                                        // ClassTagManager.toNewColumn with the top-section id, is
                                        // inserted at its position.
                                        mTopColumns.remove(i);
                                        for (int k = 0; k < column.getMyTags().size(); k++) {
                                            NewColumn tagColumn = ClassTagManager.toNewColumn((NewColumn.myTagsBean) column.getMyTags().get(k),myColumnsId);
                                            mTopColumns.add(i + k, tagColumn);
                                        }
                                        i++;
                                    }
                                }
                            }
                        }
                    } else {
                        // Hidden columns are skipped, and every other column is placed by its
                        // defaultShow. For example, with a type 1 channel id 10, a type 0 channel
                        // id 20 and a type 2 channel id 30: defaultShow 10 goes to the top list,
                        // 20 goes to the more list, 30 goes to channelMap under 30, and any other
                        // value is dropped.
                        for (int i = 0; i < response.columns.size(); i++) {
                            NewColumn column = response.columns.get(i);
                            int chanelId = column.defaultShow;
                            int isHide = column.isHide;
                            if (isHide != 0) {
                                continue;
                            }
                            if (mCurIndex == -1 && "本地".equalsIgnoreCase(column.columnStyle)) {
                                mCurIndex = column.columnID;
                                DataSyncManager.getInstance().objectCache.put("localColumnID_" + siteId, mCurIndex + "");
                            }
                            //我的栏目
                            if (chanelId == myColumnsId) {
                                //关注
                                if ("关注".equals(column.columnStyle) && column.getMyTags().size() > 0 && column.isColumnUnfoldStyle()) {
                                    // Tag columns are appended in tag order in place of the 关注
                                    // column itself.
                                    for (int k = 0; k < column.getMyTags().size(); k++) {
                                        mTopColumns.add(ClassTagManager.toNewColumn((NewColumn.myTagsBean) column.getMyTags().get(k),myColumnsId));
                                    }
                                } else {
                                    mTopColumns.add(column);
                                }
                            } else if (chanelId == moreColumnsId) {
                                mMoreColumns.add(column);
                            } else {
                                for (int j = 0; j < typeList.size(); j++) {
                                    if (chanelId == typeList.get(j)) {
                                        channelMap.get(chanelId).add(column);
                                        break;
                                    }
                                }

                            }
                        }
                        // Each type 2 channel's list is cached under moreColumnsCacheKey of its
                        // channel id, even when the list is empty. isChannelCache turns true if
                        // any of those lists holds a column.
                        for (int chanelId : typeList) {
                            ArrayList<NewColumn> channelColumns = channelMap.get(chanelId);
                            if (channelColumns != null) {
                                if (!isChannelCache && channelColumns.size() > 0)
                                    isChannelCache = true;
                                DataSyncManager.getInstance().objectCache.put(moreColumnsCacheKey(chanelId), channelColumns);
                            }
                        }
                    }
                }
                // An empty or null top list after either path is treated like a corrupt response
                // and uses the same shared retry budget.
                if (mTopColumns == null || mTopColumns.size() == 0) {
                    if (retryCount <= 3) {
                        Logger.e("column", "1数据错误，清理了本地缓存，重新请求。" + retryCount);
                        retryCount++;
                        DataSyncManager.getInstance().objectCache.clear();
                        loadColumns();
                    } else
                        view.showError(context.getResources().getString(R.string.data_error));
                } else {
                    // Only lists built from server data are written back, so a local load never
                    // overwrites the cache it just read.
                    if (!serviceOrLocalData0) {
                        DataSyncManager.getInstance().objectCache.put(myColumnsCacheKey(myColumnsId), mTopColumns);
                        DataSyncManager.getInstance().objectCache.put(moreColumnsCacheKey(moreColumnsId), mMoreColumns);
                    }
                    if (mMoreColumns == null)
                        mMoreColumns = new ArrayList<NewColumn>();
                    // isChannelCache is forced true whenever any type 2 channel exists, even if
                    // all of its lists are empty.
                    if (!isChannelCache && typeList.size() > 0)
                        isChannelCache = true;
                    view.onColumnsLoaded(response.column, mTopColumns, mMoreColumns, channelList, channelMap, mCurIndex, isChannelCache);
                }
                view.hideLoading();
            }

            @Override
            public void onError(ColumnsResponse response) {
                // A failed load is not retried; data_error is shown right away.
                Logger.e("onFail", "onfail" + response);
                view.showError(context.getResources().getString(R.string.data_error));
                view.hideLoading();
            }
        });
    }

    /**
     * A key joins a prefix, the column or channel id, the siteId and appVersionName. For column 12
     * on site 3 the key is cache_moreColumns_12_3_ followed by the version name, so entries
     * written under another version name are never read.
     */
    public String moreColumnsCacheKey(int columnId) {
        return "cache_moreColumns_" + columnId + "_" + siteId + "_" + ReaderApplication.getInstace().appVersionName;
    }

    /**
     * Same layout as moreColumnsCacheKey but with the cache_myColumns_ prefix; used for the top
     * list, keyed by the type 1 channel id.
     */
    public String myColumnsCacheKey(int columnId) {
        return "cache_myColumns_" + columnId + "_" + siteId + "_" + ReaderApplication.getInstace().appVersionName;
    }
}
