package com.raltetix.news.qinghairb.home.ui.newsFragments;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.classtag.ClassTagManager;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.core.presenter.ColumnPresenterImpl;
import com.raltetix.news.qinghairb.core.listener.ColumnEventListener;
import com.raltetix.news.qinghairb.core.view.ScrollListener;
import com.raltetix.news.qinghairb.home.ui.HomeActivityNew;
import com.raltetix.news.qinghairb.home.ui.adapter.AboveColumnAdapter;
import com.raltetix.news.qinghairb.home.ui.adapter.FragmentAdapter;
import com.raltetix.news.qinghairb.home.ui.adapter.NewsAdapter;
import com.raltetix.news.qinghairb.newsdetail.audio.AudioNotificationManager;
import com.raltetix.news.qinghairb.newsdetail.model.NewsDetailModel;
import com.raltetix.news.qinghairb.newsdetail.service.AudioService;
import com.raltetix.news.qinghairb.newsdetail.view.AudioView;
import com.raltetix.news.qinghairb.subscribe.adapter.SubAdapter;
import com.raltetix.news.qinghairb.sync.DataSyncManager;
import com.raltetix.news.qinghairb.util.CityUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.beans.ColumnClassifyResponse;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;
import com.raltetix.news.qinghairb.widget.ViewPagerSlide;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsViewPagerFragment extends BaseFragment implements ScrollListener, ViewPager.i, AboveColumnAdapter.PageCallback, ColumnEventListener, AudioView {

    @BindView(R.id.vp_news)
    ViewPagerSlide vpNews;
    private AudioService.AudioPlayerHolder audioBinder;
    int imgWidth = 0;
    public int attId = 0;
    public NewsAdapter newsAdapter;
    public SubAdapter subAdapter;
    boolean audioListMode;
    public boolean isHomeLocation;

    private String showIconFlag;
    private NewColumn currentColumn2;

    private int currentPosition = 0;
    public ArrayList<NewColumn> columnList = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentAdapter fragmentAdapter;


    private boolean forceCustomIcon = false;


    private BasePresenter presenter = null;

    private static boolean refreshing;
    boolean subColumnMatched;
    boolean columnMatched;
    boolean columnsLoaded;
    private Column column = new Column();


    @Override
    public void getSunColumnsX(String respones) {
        if (isDetached() || !isAdded() || activity == null) {
            return;
        }
        if(respones == null || respones.equals("")) {
            return;
        }

        String columnImgUrl = "";
        String columnName = "";
        ColumnClassifyResponse sunColumns = ColumnClassifyResponse.objectFromData(respones);
        // Only a parsed response reaches this block; if parsing yields null, nothing is saved or
        // applied, but columnsLoaded is still set below.
        if(sunColumns != null) {
            // Prefer the sub column of the saved tab or of the current city, else fall back to the last visible one
            if (sunColumns.getColumn() != null && sunColumns.getColumn().getHasSubColumn() > 0 && sunColumns.getColumns().size() > 0) {
                for (int i = 0; i < sunColumns.getColumns().size(); i++) {
                    if (sunColumns.getColumns().get(i).getIsHide() == 0 && sunColumns.getColumns().get(i).getColumns() != null && sunColumns.getColumns().get(i).getColumns().size() > 0) {
                        for (int j = 0; j < sunColumns.getColumns().get(i).getColumns().size(); j++) {
                            // The saved tab ID is read again for every inner entry; when it is
                            // null the city name decides the match instead of the saved tab.
                            String selectTabID = mCache.getAsString("selectTabID");
                            if (selectTabID != null) {
                                // The column ID is compared as a string, so the saved value must
                                // be stored in the same decimal text form that the ID plus ""
                                // produces.
                                if (sunColumns.getColumns().get(i).getColumns().get(j).getIsHide() == 0 && selectTabID.equals(sunColumns.getColumns().get(i).getColumns().get(j).getColumnID() + "") && ("\u65b0\u95fb".equalsIgnoreCase(sunColumns.getColumns().get(i).getColumns().get(j).getColumnStyle()) || "\u65b0\u95fbicon".equalsIgnoreCase(sunColumns.getColumns().get(i).getColumns().get(j).getColumnStyle()) || "\u751f\u6d3b".equalsIgnoreCase(sunColumns.getColumns().get(i).getColumns().get(j).getColumnStyle()))) {
                                    subColumnMatched = true;
                                    columnMatched = true;
                                    column.setColumnStyle(sunColumns.getColumns().get(i).getColumns().get(j).getColumnStyle());
                                    column.setColumnId(sunColumns.getColumns().get(i).getColumns().get(j).getColumnID());
                                    column.setColumnName(sunColumns.getColumns().get(i).getColumns().get(j).getColumnName());
                                    column.setColumnImgUrl(sunColumns.getColumns().get(i).getColumns().get(j).getImgUrl());
                                    column.setFullNodeName(sunColumns.getColumns().get(i).getColumns().get(j).getFullColumn());
                                    column.hasSubColumn = sunColumns.getColumns().get(i).getColumns().get(j).getHasSubColumn();
                                    column.topCount = sunColumns.getColumns().get(i).getColumns().get(j).getTopCount();
                                    column.setDescription(sunColumns.getColumns().get(i).getColumns().get(j).getDescription());
                                    columnName = sunColumns.getColumns().get(i).getColumns().get(j).getColumnName();
                                    columnImgUrl = sunColumns.getColumns().get(i).getColumns().get(j).getImgUrl();
                                    // This break only leaves the inner loop, so the outer loop
                                    // keeps scanning, and a match in a later parent group
                                    // overwrites the earlier one.
                                    break;
                                }
                            } else {
                                // This is a substring test: the sub column name only has to appear
                                // somewhere in the city name, so a short or empty name matches
                                // many cities.
                                if (sunColumns.getColumns().get(i).getColumns().get(j).getIsHide() == 0 && CityUtils.getCity().indexOf(sunColumns.getColumns().get(i).getColumns().get(j).getColumnName()) != -1 && ("\u65b0\u95fb".equalsIgnoreCase(sunColumns.getColumns().get(i).getColumns().get(j).getColumnStyle()) || "\u65b0\u95fbicon".equalsIgnoreCase(sunColumns.getColumns().get(i).getColumns().get(j).getColumnStyle()) || "\u751f\u6d3b".equalsIgnoreCase(sunColumns.getColumns().get(i).getColumns().get(j).getColumnStyle()))) {
                                    subColumnMatched = true;
                                    columnMatched = true;
                                    column.setColumnStyle(sunColumns.getColumns().get(i).getColumns().get(j).getColumnStyle());
                                    column.setColumnId(sunColumns.getColumns().get(i).getColumns().get(j).getColumnID());
                                    column.setColumnName(sunColumns.getColumns().get(i).getColumns().get(j).getColumnName());
                                    column.setColumnImgUrl(sunColumns.getColumns().get(i).getColumns().get(j).getImgUrl());
                                    column.setFullNodeName(sunColumns.getColumns().get(i).getColumns().get(j).getFullColumn());
                                    column.hasSubColumn = sunColumns.getColumns().get(i).getColumns().get(j).getHasSubColumn();
                                    column.topCount = sunColumns.getColumns().get(i).getColumns().get(j).getTopCount();
                                    column.setDescription(sunColumns.getColumns().get(i).getColumns().get(j).getDescription());
                                    columnName = sunColumns.getColumns().get(i).getColumns().get(j).getColumnName();
                                    columnImgUrl = sunColumns.getColumns().get(i).getColumns().get(j).getImgUrl();
                                    break;
                                }
                            }
                        }
                    } else if (!subColumnMatched && sunColumns.getColumn() != null) {
                        // A parent that is hidden or has no sub columns falls back to the top
                        // column, but only until a sub column has matched.
                        column.columnStyle = sunColumns.getColumn().getColumnStyle();
                        column.columnId = sunColumns.getColumn().getColumnID();
                        column.columnName = sunColumns.getColumn().getColumnName();
                        column.setColumnImgUrl(sunColumns.getColumn().getImgUrl());
                        column.setFullNodeName(sunColumns.getColumn().getFullColumn());
                        column.hasSubColumn = sunColumns.getColumn().getHasSubColumn();
                        column.topCount = sunColumns.getColumn().getTopCount();
                        column.setDescription(sunColumns.getColumn().getDescription());
                        columnName = sunColumns.getColumn().getColumnName();
                        columnImgUrl = sunColumns.getColumn().getImgUrl();
                    }
                }

                // With no match, the last visible sub column is taken. Scanning runs backwards and
                // each hit overwrites the last, so the entry that wins is the first visible one in
                // forward order.
                if (!subColumnMatched) {
                    for (int i = sunColumns.getColumns().size() - 1; i >= 0; i--) {
                        if (sunColumns.getColumns().get(i).getIsHide() == 0 && sunColumns.getColumns().get(i).getColumns() != null && sunColumns.getColumns().get(i).getColumns().size() > 0) {
                            for (int j = sunColumns.getColumns().get(i).getColumns().size() - 1; j >= 0; j--) {
                                if (sunColumns.getColumns().get(i).getColumns().get(j).getIsHide() == 0) {
                                    // When columnMatched is already true from an earlier call,
                                    // this pass changes nothing, and the column chosen before is
                                    // kept.
                                    if (!columnMatched) {
                                        column.columnStyle = sunColumns.getColumns().get(i).getColumns().get(j).getColumnStyle();
                                        column.columnId = sunColumns.getColumns().get(i).getColumns().get(j).getColumnID();
                                        column.setColumnName(sunColumns.getColumns().get(i).getColumns().get(j).getColumnName());
                                        column.setColumnImgUrl(sunColumns.getColumns().get(i).getColumns().get(j).getImgUrl());
                                        column.setFullNodeName(sunColumns.getColumns().get(i).getColumns().get(j).getFullColumn());
                                        column.hasSubColumn = sunColumns.getColumns().get(i).getColumns().get(j).getHasSubColumn();
                                        column.topCount = sunColumns.getColumns().get(i).getColumns().get(j).getTopCount();
                                        column.setDescription(sunColumns.getColumns().get(i).getColumns().get(j).getDescription());
                                        columnName = sunColumns.getColumns().get(i).getColumns().get(j).getColumnName();
                                        columnImgUrl = sunColumns.getColumns().get(i).getColumns().get(j).getImgUrl();
                                    }
                                }
                            }
                        } else {
                            // Any parent that is hidden or has no sub columns resets the result to
                            // the top column. Because the loop runs backwards, such a parent near
                            // the front overrides a sub column chosen from a later parent.
                            column.columnStyle = sunColumns.getColumn().getColumnStyle();
                            column.columnId = sunColumns.getColumn().getColumnID();
                            column.columnName = sunColumns.getColumn().getColumnName();
                            column.setColumnImgUrl(sunColumns.getColumn().getImgUrl());
                            column.setFullNodeName(sunColumns.getColumn().getFullColumn());
                            column.hasSubColumn = sunColumns.getColumn().getHasSubColumn();
                            column.topCount = sunColumns.getColumn().getTopCount();
                            column.setDescription(sunColumns.getColumn().getDescription());
                            columnName = sunColumns.getColumn().getColumnName();
                            columnImgUrl = sunColumns.getColumn().getImgUrl();
                        }
                    }
                }
            } else {
                // Without sub columns, a response that has no top column is ignored. Return here
                // skips the cache write and also leaves columnsLoaded false.
                if (sunColumns.getColumn() == null) return;
                column.columnStyle = sunColumns.getColumn().getColumnStyle();
                column.columnId = sunColumns.getColumn().getColumnID();
                column.columnName = sunColumns.getColumn().getColumnName();
                column.setColumnImgUrl(sunColumns.getColumn().getImgUrl());
                column.setFullNodeName(sunColumns.getColumn().getFullColumn());
                column.hasSubColumn = sunColumns.getColumn().getHasSubColumn();
                column.topCount = sunColumns.getColumn().getTopCount();
                column.setDescription(sunColumns.getColumn().getDescription());
                columnName = sunColumns.getColumn().getColumnName();
                columnImgUrl = sunColumns.getColumn().getImgUrl();
            }
            // refreshing is static, so clearing it here affects every instance of this fragment.
            refreshing = false;
            // The image URL and name passed on are whatever the last assignment above set; both
            // stay "" if no branch assigned them.
            updateLocalColumn(columnName, "0", columnImgUrl);
            // The whole parsed response is cached, not only the chosen column.
            mCache.put("localBean", sunColumns);
        }
        // This is set even when the response could not be parsed, so it records that a response
        // arrived, not that a column was chosen.
        columnsLoaded = true;
    }

    /**
     * The event is sticky, so the last posted user info event is delivered right away when this
     * fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getUserJiFenScore(EventMessages.UserInfoEvent event) {
        if (event != null && currentColumn2 != null) {
            int accessType = currentColumn2.accessType;
            String allowUserGroupID = currentColumn2.allowUserGroupID;
            // On the home location, the access fields of the application-wide home location column
            // replace those of the current column when that column exists.
            if (isHomeLocation) {
                if (ReaderApplication.homeLocationColumn != null) {
                    accessType = ReaderApplication.homeLocationColumn.accessType;
                    allowUserGroupID = ReaderApplication.homeLocationColumn.allowUserGroupID;
                }
            }
            // allowUserGroupID is read but not used in this check; only a nonzero accessType
            // triggers the update.
            if (accessType != 0) {
                updateNiceTabVisibility();
            }
        }
    }

    public void updateCustomColumnIcon() {
        // activity is dereferenced without a null check, so this must not be called before the
        // fragment is attached.
        if (isDetached() || isRemoving() || activity.isDestroyed() || activity.isFinishing()) return;
        if (fragments.size() > 0 && columnList.size() > 0) {
            if (activity instanceof HomeActivityNew) {
                ((HomeActivityNew) activity).setCustomColumnIcon(fragments.size() > 3 || forceCustomIcon);
            }
        } else {
            if (activity instanceof HomeActivityNew) {
                ((HomeActivityNew) activity).setCustomColumnIcon(false);
            }
        }
    }

    /**
     * The list is stored by reference, not copied, so later changes to it by the caller also show
     * up here.
     */
    public void setColumnList(ArrayList<NewColumn> columns) {
        this.columnList = columns;

        // The cache is written only when a presenter and a column config both exist. The cast
        // assumes the presenter is a ColumnPresenterImpl.
        if (presenter != null && ClassTagManager.getInstance().columnConfig != null) {
            String key = ((ColumnPresenterImpl) presenter).getCacheKey(ClassTagManager.getInstance().columnConfig.defaultShow);
            DataSyncManager.getInstance().columnCache.save(key, columns);
        }
    }


    public ArrayList<HashMap<String, String>> audioList = new ArrayList<>();

    @Override
    public void initAudioList(boolean flag, ArrayList<HashMap<String, String>> audioArrayList) {
        // When flag is false, the playlist is built from the current page's fragment and
        // audioArrayList is ignored. When flag is true, the list passed in is used.
        this.audioListMode = flag;
        if (!flag) {
            // fragmentAdapter must already be set up; currentPosition selects the page whose
            // adapters and audio list are taken over.
            Fragment fragment = fragmentAdapter.getFragment(currentPosition);
            if (fragment instanceof NewsColumnListFragment) {
                NewsColumnListFragment newsColumnListFragment = (NewsColumnListFragment) fragment;
                newsAdapter = newsColumnListFragment.newsAdapter;
                subAdapter = newsColumnListFragment.subAdapter;
                audioList = newsColumnListFragment.audioList;
                final ArrayList<NewsDetailModel> newsDetailModels = new ArrayList<>();
                for (int i = 0; i < audioList.size(); i++) {
                    if (audioList.get(i).containsKey("recID")) {
                        // entries with a recID are skipped
                    } else if (audioList.get(i).containsKey("fileID") && audioBinder != null && audioList.get(i).get("fileID").equals(audioBinder.getService().getCurrentAudio().getFileId())) {
                        audioBinder.getService().setCurrentData(audioList.get(i));
                        newsDetailModels.add(new NewsDetailModel(audioList.get(i).get("fileID"), audioList.get(i).get("\u97f3\u9891\u6807\u9898"), audioList.get(i).get("\u97f3\u9891\u6587\u4ef6"), audioList.get(i).get("pic1")));
                    } else if (audioList.get(i).containsKey("fileID") && !StringUtils.isEmpty(audioList.get(i).get("fileID")) && audioList.get(i).containsKey("\u97f3\u9891\u6807\u9898") && !StringUtils.isEmpty(audioList.get(i).get("\u97f3\u9891\u6807\u9898")) && audioList.get(i).containsKey("\u97f3\u9891\u6587\u4ef6") && !StringUtils.isEmpty(audioList.get(i).get("\u97f3\u9891\u6587\u4ef6"))) {
                        newsDetailModels.add(new NewsDetailModel(audioList.get(i).get("fileID"), audioList.get(i).get("\u97f3\u9891\u6807\u9898"), audioList.get(i).get("\u97f3\u9891\u6587\u4ef6"), audioList.get(i).get("pic1")));
                    }
                }
                // An empty playlist leaves the service's existing list unchanged.
                if (newsDetailModels.size() > 0 && audioBinder != null) {
                    audioBinder.getService().setPlayList(newsDetailModels);
                    if (newsDetailModels.size() > 0) {
                        // This is posted to the decor view so that the floating view is shown
                        // after the current layout pass, once the window exists.
                        activity.getWindow().peekDecorView().post(new Runnable() {
                            @Override
                            public void run() {
                                AudioNotificationManager.getInstance().audioPlayer = audioBinder;
                                AudioNotificationManager.getInstance().context = NewsViewPagerFragment.this.context;
                                // The floating view is shown only when it is not already present,
                                // but it is updated either way.
                                if (!com.imuxuan.floatingview.FloatingView.get().hasView()) {
                                    AudioNotificationManager.getInstance().showFloatingView();
                                }

                                AudioNotificationManager.getInstance().updateFloatingView();
                            }
                        });
                    }
                }
            }
        } else if (audioArrayList != null) {
            audioList = audioArrayList;
            final ArrayList<NewsDetailModel> newsDetailModels = new ArrayList<>();
            for (int i = 0; i < audioList.size(); i++) {
                if (audioList.get(i).containsKey("recID")) {
                    // entries with a recID are skipped
                } else if (audioList.get(i).containsKey("fileID") && audioBinder != null && audioList.get(i).get("fileID").equals(audioBinder.getService().getCurrentAudio().getFileId())) {
                    audioBinder.getService().setCurrentData(audioList.get(i));
                    newsDetailModels.add(new NewsDetailModel(audioList.get(i).get("fileID"), audioList.get(i).get("\u97f3\u9891\u6807\u9898"), audioList.get(i).get("\u97f3\u9891\u6587\u4ef6"), audioList.get(i).get("pic1")));
                } else if (audioList.get(i).containsKey("fileID") && !StringUtils.isEmpty(audioList.get(i).get("fileID")) && audioList.get(i).containsKey("\u97f3\u9891\u6807\u9898") && !StringUtils.isEmpty(audioList.get(i).get("\u97f3\u9891\u6807\u9898")) && audioList.get(i).containsKey("\u97f3\u9891\u6587\u4ef6") && !StringUtils.isEmpty(audioList.get(i).get("\u97f3\u9891\u6587\u4ef6"))) {
                    newsDetailModels.add(new NewsDetailModel(audioList.get(i).get("fileID"), audioList.get(i).get("\u97f3\u9891\u6807\u9898"), audioList.get(i).get("\u97f3\u9891\u6587\u4ef6"), audioList.get(i).get("pic1")));
                }
            }
            // In this branch only the playlist is replaced; the floating view is neither shown nor
            // updated.
            if (newsDetailModels.size() > 0 && audioBinder != null) {
                audioBinder.getService().setPlayList(newsDetailModels);
            }
        }
    }

    public void setSlideEnabled(boolean enabled) {
        // vpNews is bound by the view binding, so this must not be called before the view is
        // created or after it is destroyed.
        vpNews.setSlide(enabled);
    }

}
