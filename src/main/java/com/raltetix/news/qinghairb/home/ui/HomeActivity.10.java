package com.raltetix.news.qinghairb.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.raltetix.news.qinghairb.Local.LocalFragment;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activites.ActivitesViewPagerFragment;
import com.raltetix.news.qinghairb.askbarPlus.ui.AskBarPlusColumnListFragment;
import com.raltetix.news.qinghairb.askbarPlus.ui.AskBarPlusDetailFragment;
import com.raltetix.news.qinghairb.audio.ui.AudioListFragment;
import com.raltetix.news.qinghairb.baoliao.ui.BaoliaoListFragment;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.base.BaseAppCompatActivity;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.bookcase.ui.HomeServiceBookCaseFragment;
import com.raltetix.news.qinghairb.common.SportCheckInManager;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.core.listener.ColumnActionListener;
import com.raltetix.news.qinghairb.core.listener.ColumnEventListener;
import com.raltetix.news.qinghairb.digital.callback.DataCallback;
import com.raltetix.news.qinghairb.digital.epaper.ui.EpaperFragment;
import com.raltetix.news.qinghairb.digital.epaper.ui.EpaperListFragment;
import com.raltetix.news.qinghairb.home.model.SplashBean;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnListFragment;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnRvListFragment;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsViewPagerFragment;
import com.raltetix.news.qinghairb.home.ui.political.HomePoliticalTabFragment;
import com.raltetix.news.qinghairb.home.ui.service.HomeServiceFragment;
import com.raltetix.news.qinghairb.home.ui.service.ServiceCategoryFragment;
import com.raltetix.news.qinghairb.jifenMall.CreditActivity;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.newsdetail.LinkAndAdvDetailService;
import com.raltetix.news.qinghairb.newsdetail.fragments.NewSpecialColumnFragemnt;
import com.raltetix.news.qinghairb.political.ui.AskPoliticalListFragment;
import com.raltetix.news.qinghairb.political.ui.AskPoliticalParentFragment;
import com.raltetix.news.qinghairb.smallVideo.fragment.SmallVideoFragment;
import com.raltetix.news.qinghairb.subscribe.ui.SubscribeFragment;
import com.raltetix.news.qinghairb.topicPlus.fragment.TopicDiscussDetailFragment;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicPlusColumnDetailRvFragment;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicPlusColumnListFragment;
import com.raltetix.news.qinghairb.tvcast.ui.TvCastParentFragment;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.view.DragGridView;
import com.raltetix.news.qinghairb.welcome.beans.ConfigResponse;
import com.founder.common.theme.Logger;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.wang.avi.AVLoadingIndicatorView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener, NavigationDrawerFragment.NavigationDrawerCallbacks, DragGridView.ColumnDragListener, ColumnActionListener, ColumnEventListener, SceneRestorable {
    private ConfigResponse.AdvEntity advEntity;//广告实体对象
    ImageView bottomImageView;
    private String getuiData;
    private boolean isFromGeTui;
    private boolean hasAdArticleContent;
    private String bottomTabTag6;
    private HashMap<String, NewsViewPagerFragment> fragmentCache;
    private HashMap<String, EpaperFragment> epaperFragmentMap;
    private HashMap<String, EpaperListFragment> epaperListFragments;
    private HashMap<String, ActivitesViewPagerFragment> activitesFragments;
    private HashMap<String, LocalFragment> localFragments;
    private HashMap<String, HomeServiceFragment> homeServiceFragments;
    private HashMap<String, HomeServiceBookCaseFragment> bookCaseFragments;
    private HashMap<String, ServiceCategoryFragment> serviceCategoryFragments;

    private HashMap<String, HomeWebViewFragment> webViewFragments;
    private HashMap<String, TopicDiscussDetailFragment> topicDiscussFragments;
    private HashMap<String, TopicPlusColumnDetailRvFragment> topicDetailCache;
    private HashMap<String, AskBarPlusDetailFragment> askBarDetailFragments;
    private HashMap<String, HomeTabFragment> tabFragmentsX;
    private HashMap<String, Fragment> fragmentCache2;
    private HashMap<String, HomeBaoliaoFragment> baoliaoCache;
    private HashMap<String, BaoliaoListFragment> baoliaoListFragments;

    private HashMap<String, NewsColumnListFragment> columnListFragmentMap;
    private HashMap<String, HomePoliticalTabFragment> politicalTabFragments;
    private HashMap<String, HomeScoreMallFragment> scoreMallFragments;
    private HashMap<String, AskBarPlusColumnListFragment> askBarColumnListFragments;
    private HashMap<String, TopicPlusColumnListFragment> topicColumnListFragments;
    private HashMap<String, UserCenterFragment> tabFragmentsR;
    private HashMap<String, HomeUserCenterFragment> tabFragmentsS;
    private HashMap<String, DefaultBaoliaoFragment> tabFragmentsT;
    private HashMap<String, SubscribeFragment> subscribeFragments;
    private HashMap<String, NewSpecialColumnFragemnt> specialColumnFragments;
    private HashMap<String, NewsColumnListFragment> columnListCache;
    private HashMap<String, TopicPlusColumnDetailRvFragment> topicDetailRvCache;
    private HashMap<String, Fragment> fragmentCacheExtra;
    private HashMap<String, NewsColumnRvListFragment> columnRvCache;
    private HashMap<String, SmallVideoFragment> smallVideoFragments;
    private HashMap<String, TvCastParentFragment> tvCastFragments;
    private HashMap<String, AskPoliticalListFragment> askPoliticalListFragments;
    private HashMap<String, AskPoliticalParentFragment> askPoliticalParentFragments;
    private HashMap<String, AudioListFragment> audioListFragments;

    Scene mobScene;

    SplashBean splashBean;
    @BindView(R.id.content_init_progressbar)
    AVLoadingIndicatorView contentInitProgressbar;

    /**
     * Hides, in one transaction, every cached fragment for each column in the shared column list;
     * all caches are keyed by columnID as a string, so a fragment cached under another key stays
     * visible.
     */
    public void hideFragments(androidx.fragment.app.l transaction) {
        // The column list is re-read from the singleton on every access, so replacing it during
        // the loop changes what is hidden; every cache map must be non-null before this runs.
        for (int i = 0; i < SportCheckInManager.getInstance().columns.size(); i++) {
            // Each map is looked up by the same columnID string; a column with no fragment of that
            // kind returns null and is skipped.
            if (fragmentCache.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(fragmentCache.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (fragmentCache2.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                // This cache alone is passed to q() instead of o(), so its fragments get a
                // different transaction operation from all the others.
                transaction.q(fragmentCache2.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (epaperFragmentMap.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(epaperFragmentMap.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (epaperListFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(epaperListFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (localFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(localFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (activitesFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(activitesFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (homeServiceFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(homeServiceFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (webViewFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(webViewFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (topicDiscussFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(topicDiscussFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (topicDetailCache.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(topicDetailCache.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (askBarDetailFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(askBarDetailFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (tabFragmentsX.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(tabFragmentsX.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (baoliaoCache.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(baoliaoCache.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (baoliaoListFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(baoliaoListFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (audioListFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(audioListFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (columnListFragmentMap.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(columnListFragmentMap.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (politicalTabFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(politicalTabFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (scoreMallFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(scoreMallFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (askBarColumnListFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(askBarColumnListFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (topicColumnListFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(topicColumnListFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (tabFragmentsR.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(tabFragmentsR.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (tabFragmentsS.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(tabFragmentsS.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (tabFragmentsT.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(tabFragmentsT.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (serviceCategoryFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(serviceCategoryFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (topicDetailRvCache.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(topicDetailRvCache.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (subscribeFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(subscribeFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (specialColumnFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(specialColumnFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (columnListCache.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(columnListCache.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (fragmentCacheExtra.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(fragmentCacheExtra.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (smallVideoFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(smallVideoFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (columnRvCache.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(columnRvCache.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (tvCastFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(tvCastFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (askPoliticalListFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(askPoliticalListFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (askPoliticalParentFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(askPoliticalParentFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (bookCaseFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.o(bookCaseFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
        }
    }

    public ArrayList<NewColumn> initBottomUserTab(ArrayList<NewColumn> arrayList, String enableUserCenter, String userCenterPosition) {
        // The check uses == on strings, so it matches only when the last column's style is the
        // same String instance as the "个人中心" literal, which holds for a column built by this
        // method; an equal string from parsed data does not match and gets a second user-center
        // column added.
        if (arrayList != null && arrayList.size() >= 2 && arrayList.get(arrayList.size() - 1).columnStyle == "个人中心")//当传入的数据已经添加过了用户中心则不要添加直接返回
        {
            return arrayList;
        } else {
            ArrayList<NewColumn> new_arrayList = new ArrayList<>();
            if (enableUserCenter != null && enableUserCenter.equals("1"))//1为开启了个人中心
            {
                NewColumn newColumn = new NewColumn();
                // The fixed id 10000 is the key under which this column's fragments are cached by
                // columnID, so real columns must not use it.
                newColumn.columnID = 10000;
                newColumn.columnName = bottomTabTag6;
                newColumn.description = "";
                newColumn.hasSubColumn = 0;
                newColumn.linkUrl = "";
                newColumn.columnStyle = "个人中心";
                newColumn.channelType = "";
                newColumn.topCount = 0;
                newColumn.imgUrl = "";
                newColumn.keyword = "";
                newColumn.isHide = 0;
                // fullColumn copies columnName, which is bottomTabTag6 and may be null if that
                // field was never set.
                newColumn.fullColumn = newColumn.columnName;
                // Integer.parseInt throws NumberFormatException on a null or non-numeric position,
                // and a NumberFormatException is not caught here, so enableUserCenter "1" requires
                // a numeric position string.
                int position = Integer.parseInt(userCenterPosition);
                // Position counts the columns placed before the user center: with 4 columns and
                // position 2 the result is c0, c1, user center, c2, c3; position equal to size
                // appends it last.
                if (position > 0 && position <= arrayList.size()) {
                    for (int i = 0; i < position; i++) {
                        new_arrayList.add(arrayList.get(i));
                    }
                    new_arrayList.add(newColumn);
                    for (int i = position; i < arrayList.size(); i++) {
                        new_arrayList.add(arrayList.get(i));
                    }
                    arrayList = new_arrayList;
                } else if (position == -1 || position > arrayList.size()) {
                    // 如果后台返回了-1或者返回的位置数比实际菜单的大，则个人中心放到最后一位
                    arrayList.add(newColumn);
                }
            }
            // The result becomes the shared column list, and hideFragments iterates it, so every
            // column shown later must be in this list to be hidden when tabs switch.
            SportCheckInManager.getInstance().columns = arrayList;
            return SportCheckInManager.getInstance().columns;
        }
    }

    @Override
    protected void initData() {
        contentInitProgressbar.setIndicatorColor(dialogColor);
        contentInitProgressbar.setVisibility(View.VISIBLE);
        // Posting to the decor view defers view setup until after the first layout pass, so views
        // measured there have real sizes.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                HomeActivity.this.initViewsAfterLayout();
            }
        });
        // Columns load 150 ms later, after the layout runnable, so views that the columns use
        // already exist.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeActivity.this.loadAllColumns();
            }
        }, 150L);
        // 从个推消息进入时，按消息中的参数跳转
        if (isFromGeTui) {
            Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-isFromGeTui-" + isFromGeTui);
            Bundle bundle = new Bundle();
            try {
                // A null or malformed push payload throws JSONException, which is caught below and
                // only printed, so no jump happens.
                JSONObject jsonObject = new JSONObject(getuiData);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = jsonObject.opt(key);
                    // Only Integer and String values are copied; longs, doubles, booleans, nested
                    // objects and arrays in the payload are dropped from the bundle.
                    if (value instanceof Integer) {
                        bundle.putInt(key, jsonObject.optInt(key, 0));
                        continue;
                    }
                    if (value instanceof String) {
                        bundle.putString(key, jsonObject.optString(key, ""));
                    }
                }
                Intent linkIntent = getActivityFromLinkType(bundle);
                if (linkIntent != null) {
                    // The flag is cleared only when a target activity is found, so an unresolvable
                    // payload leaves it set for a later pass.
                    isFromGeTui = false;
                    startActivity(linkIntent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 点击了启动广告时，打开广告内容
        if (hasAdArticleContent) {
            Logger.d(BaseAppCompatActivity.TAG,
                    BaseAppCompatActivity.TAG + "-isHasAdArticalContent-" + hasAdArticleContent);
            if (advEntity != null) {
                Bundle bundle = new Bundle();
                Intent intent;
                // Link type 1 means a URL advertisement; other types need both an article id and a
                // link id to open anything.
                if (advEntity.getAdLinkType() == 1) {
                    bundle.putString("news_title", advEntity.getTitle());
                    bundle.putString("article_type", String.valueOf(8));
                    bundle.putInt("news_id", advEntity.getAdvID());
                    bundle.putString("leftImageUrl", advEntity.getImgUrl());
                    bundle.putString("share_pic", advEntity.getSharePic());
                    bundle.putInt("discussClosed", 0);
                    if (StringUtils.isMaileJifenUrl(advEntity.getContentUrl())) {
                        // This URL type is opened through the loader instead of an Intent, so
                        // intent stays null and no activity is started here.
                        StringUtils.loadMaileJifenUrl(advEntity.getContentUrl(), this, true, new DataCallback<String>() {
                            @Override
                            public void onStart() {
                                // When the user is not logged in, the flag marks that the URL must
                                // load again after login; the URL itself is stored either way.
                                if (!AppConfig.isLogin) {
                                    ReaderApplication.getInstace().fromMaileJiFenLoginLoad = true;
                                }
                                ReaderApplication.getInstace().preparLoadMaileJifenUrl = HomeActivity.this.advEntity.getContentUrl();
                            }

                            @Override
                            public void onFail(String result) {}

                            @Override
                            public void onSuccess(String result) {}
                        });
                        intent = null;
                    } else if (!StringUtils.isEmpty(advEntity.getContentUrl()) && advEntity.getContentUrl().toLowerCase().contains("duiba")) {
                        Account accountInfo = getAccountInfo();
                        String contentUrl = advEntity.getContentUrl();
                        // Without an account the URL is used unchanged, with no uid appended.
                        if (accountInfo != null) {
                            // The uid is appended with "&", which assumes the URL already has a
                            // query string; the entity is changed too, so running this path twice
                            // appends the uid twice.
                            String urlWithUid = contentUrl + "&uid=" + accountInfo.getUid();
                            advEntity.setContentUrl(urlWithUid);
                        }
                        intent = new Intent(this, CreditActivity.class);
                    } else {
                        intent = new Intent(this, LinkAndAdvDetailService.LinkNewsDetailActivity.class);
                    }
                    if (intent != null) {
                        // The url is read after the possible uid append, so the credit page gets
                        // the URL with the uid.
                        bundle.putString("url", advEntity.getContentUrl());
                        intent.putExtras(bundle);
                    }
                } else if (advEntity.getArticleID() != 0 && advEntity.getArticleLinkID() != 0) {
                    bundle.putInt("id",
                            advEntity.getArticleType() != 6 && advEntity.getArticleType() != 3 ? advEntity.getArticleID()
                            : advEntity.getArticleLinkID());
                    bundle.putInt("aid", advEntity.getArticleType() == 20 ? advEntity.getArticleLinkID() : advEntity.getArticleID());
                    bundle.putString("ti", advEntity.getTitle());
                    bundle.putInt("ty", advEntity.getArticleType());
                    bundle.putString("link", advEntity.getContentUrl());
                    intent = getActivityFromLinkType(bundle);
                } else {
                    intent = null;
                }
                if (intent != null) {
                    // The flag is cleared only after a target is resolved, matching the push path
                    // above.
                    hasAdArticleContent = false;
                    startActivity(intent);
                }
            }
        }
        if (splashBean != null) {
            // Splash links and MobLink scenes are handled after the push and advertisement jumps,
            // so more than one activity can be started in one pass.
            initappLinkIntent(new Bundle(), splashBean);
        }
        Scene scene = this.mobScene;
        if (scene != null) {
            mobLinkJumpArticle(scene, null);
        }
        // The update check runs 100 ms later; any exception is logged and swallowed so it cannot
        // crash startup.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    HomeActivity.this.checkUpdate(false);
                } catch (Exception e) {
                    Logger.d(BaseAppCompatActivity.TAG,
                            BaseAppCompatActivity.TAG + "-checkUpdate-" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }, 100L);
    }

}
