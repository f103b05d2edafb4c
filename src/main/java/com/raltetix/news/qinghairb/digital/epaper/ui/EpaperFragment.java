/*
 * Drives the e-paper tab in two stages. First the presenter loads the list of papers and answers
 * through showEpaperData or setView, whose papers become tabs. Then loadIssue asks
 * EPaperRepository for the chosen paper's pages, which become a ViewPager of PaperPageView pages
 * plus a page-name list. loadState records progress so the host can retry through setAutoLoad or
 * refreshData. paperId and date pick the issue, and each repository answer is dropped unless they
 * still match, so a late answer cannot replace a newer choice. Subclasses swap the layout, the
 * load and the page display.
 */
package com.raltetix.news.qinghairb.digital.epaper.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.digital.EmptyStateFragment;
import com.raltetix.news.qinghairb.digital.callback.EPaperRepository;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.digital.epaper.bean.EPaperLayoutResponse;
import com.raltetix.news.qinghairb.digital.epaper.presenter2.EPaperPresenter;
import com.raltetix.news.qinghairb.digital.epaper.view.EPaperView;
import com.raltetix.news.qinghairb.digital.epaperhistory.bean.EPaperResponse;
import com.raltetix.news.qinghairb.newsdetail.NewsDetailService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The e-paper tab (读报, epaper_style 0), also the body of EpapaerActivity: the site's papers as tabs, the chosen
 * paper's issue of today (or of the date picked among its past issues) page by page, each page's articles as
 * hot areas that open the article, and a page list to jump to a page.
 */
public class EpaperFragment extends EmptyStateFragment implements EPaperView<EPaperResponse> {
    /** 0: nothing loaded (not yet, or the load failed), 1: loading, 2: loaded. */
    protected int loadState = 0;
    /**
     * Parsed from the columnId argument string; a missing or non-numeric value gives 0. Passed on
     * to every article opened from here.
     */
    protected int columnId;
    /**
     * The papers last shown as tabs, in the order received; replaced whole on every showPapers.
     */
    protected final ArrayList<EPaperResponse.Paper> papers = new ArrayList<>();
    /** The paper shown (its cid) and its issue's date, "" for today's issue. */
    protected long paperId;
    protected String date = "";

    private LinearLayout paperTabs;
    private TextView dateView;
    private View loadingView;
    private ViewPager pager;
    private ListView pageList;
    private TextView pageName;
    /**
     * Created with the fragment, attached on each load and detached in onDestroyView.
     */
    private final EPaperPresenter presenter = new EPaperPresenter();

    /** The home's bars, handed over when the tab is the first of a scrolling home (FenceSetting.isScroll). */
    protected Toolbar hostToolbar;
    protected LinearLayout hostTopLayout;
    protected View hostTopLine;
    protected LinearLayout hostBottomLayout;
    protected View hostBottomLine;
    protected int tabPosition;
    protected View hostTitle;

    /**
     * Empty constructor for the framework to recreate the fragment; the host bar fields then stay
     * null.
     */
    public EpaperFragment() {
    }

    public EpaperFragment(Toolbar toolbar, LinearLayout topLayout, View topLine, LinearLayout bottomLayout, View bottomLine,
                          int position, View title) {
        hostToolbar = toolbar;
        hostTopLayout = topLayout;
        hostTopLine = topLine;
        hostBottomLayout = bottomLayout;
        hostBottomLine = bottomLine;
        tabPosition = position;
        hostTitle = title;
    }

    protected int getLayoutId() {
        return R.layout.fragment_epaper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView, from EmptyStateFragment, is checked by the answers below before they touch any
        // view.
        rootView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        Bundle args = getArguments();
        if (args != null) {
            try {
                // The argument arrives as text: "12" gives 12, and "abc" gives 0.
                columnId = Integer.parseInt(args.getString("columnId", "0"));
            } catch (NumberFormatException e) {
                columnId = 0;
            }
            // Keeps the field's current value when no paperId argument is given, so a paper chosen
            // through selectIssue before the view existed is kept.
            paperId = args.getLong("paperId", paperId);
        }
        paperTabs = rootView.findViewById(R.id.epaper_papers);
        dateView = rootView.findViewById(R.id.epaper_date);
        loadingView = rootView.findViewById(R.id.epaper_loading);
        rootView.findViewById(R.id.epaper_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDates();
            }
        });
        rootView.findViewById(R.id.empty_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view retries: the papers as well if none came, otherwise only
                // the issue.
                refreshData(papers.isEmpty());
            }
        });
        // initPages must run before load, because the answers to load reach showPages, which uses
        // the views it finds.
        initPages(rootView);
        load();
        return rootView;
    }

    /** Finds the views the pages are shown in. */
    protected void initPages(View root) {
        pager = root.findViewById(R.id.epaper_pager);
        pageList = root.findViewById(R.id.epaper_page_list);
        pageName = root.findViewById(R.id.epaper_page_name);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageName(position);
            }
        });
        pageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Jumps without the scroll animation; onPageSelected still fires and updates the
                // page name.
                pager.setCurrentItem(position, false);
                pageList.setVisibility(View.GONE);
            }
        });
        root.findViewById(R.id.epaper_pages).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button both opens and closes the page list.
                pageList.setVisibility(pageList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    /** Loads the papers, then the shown paper's issue. */
    protected void load() {
        // Marked as loading before the presenter starts, so setAutoLoad does not start a second
        // load meanwhile.
        loadState = 1;
        // Attached on every load, since load runs again after an error or a refresh.
        presenter.attachView(this);
        presenter.start();
    }

    @Override
    public void setView(EPaperResponse data) {
        showPapers(data.papers);
    }

    @Override
    public void showEpaperData(EPaperResponse data, int columnId) {
        // A null answer counts as a failed load.
        if (data == null) {
            showError(null);
        } else {
            showPapers(data.papers);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showError(Throwable error) {
        // Back to 0, so that setAutoLoad or a tap on the empty view can try again.
        loadState = 0;
        showEmptyView();
    }

    /** One tab per paper; the paper asked for (or else the first) is shown. */
    private void showPapers(List<EPaperResponse.Paper> list) {
        // The answer may come after the view is gone; then nothing is shown.
        if (rootView == null) {
            return;
        }
        papers.clear();
        papers.addAll(list);
        // A paperId that is not among the papers (0 by default, or a paper no longer listed) falls
        // back to the first paper.
        if (findPaper(paperId) == null) {
            paperId = papers.get(0).id;
        }
        paperTabs.removeAllViews();
        for (final EPaperResponse.Paper paper : papers) {
            TextView tab = new TextView(getActivity());
            tab.setText(paper.name);
            // The tag lets loadIssue find each tab's paper when it marks the chosen one.
            tab.setTag(paper);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(16);
            tab.setPadding(16, 0, 16, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tab always opens that paper's issue of today.
                    selectIssue(paper.id, "");
                }
            });
            paperTabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Every new paper list reloads the chosen paper's issue.
        loadIssue();
    }

    private EPaperResponse.Paper findPaper(long id) {
        for (EPaperResponse.Paper paper : papers) {
            if (paper.id == id) {
                return paper;
            }
        }
        return null;
    }

    /** Shows the issue of the paper cid of that date ("" for today's). */
    public void selectIssue(long cid, String date) {
        // Stored even without a view; onCreateView's load then reaches this paper and date through
        // showPapers and loadIssue.
        paperId = cid;
        this.date = date;
        if (rootView != null) {
            loadIssue();
        }
    }

    /** Loads the pages of the shown paper's issue; an issue without pages shows the empty view. */
    protected void loadIssue() {
        loadState = 1;
        // Marks the chosen tab in dialogColor and bold, and the others in dark grey.
        for (int i = 0; i < paperTabs.getChildCount(); i++) {
            TextView tab = (TextView) paperTabs.getChildAt(i);
            boolean selected = ((EPaperResponse.Paper) tab.getTag()).id == paperId;
            tab.setTextColor(selected ? dialogColor : Color.DKGRAY);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        // Until the answer comes, "" shows the device's current date as yyyy-MM-dd; onSuccess
        // replaces it with the issue's own date.
        dateView.setText("".equals(date) ? new SimpleDateFormat("yyyy-MM-dd").format(new Date()) : date);
        // The request's paper and date are captured so that each answer can check it still belongs
        // to the current choice.
        final long cid = paperId;
        final String issueDate = date;
        EPaperRepository.getInstance().loadLayouts(String.valueOf(cid), issueDate, new ResultCallback<EPaperLayoutResponse>() {
            @Override
            public void onStart() {
                setLoading(true);
            }

            @Override
            public void onSuccess(EPaperLayoutResponse data) {
                // Dropped when the view is gone or another paper or date has been chosen since.
                // For example, an answer for cid 3 that arrives after a switch to cid 5 is
                // ignored.
                if (rootView == null || cid != paperId || !issueDate.equals(date)) {
                    return;
                }
                setLoading(false);
                loadState = 2;
                hideEmptyView();
                // The shown date comes from the first page, so today's issue shows the date the
                // server used.
                dateView.setText(data.layouts.get(0).date);
                showPages(data.layouts);
            }

            @Override
            public void onError(EPaperLayoutResponse error) {
                if (rootView == null || cid != paperId || !issueDate.equals(date)) {
                    return;
                }
                setLoading(false);
                // The issue shown from the cache stays when its refresh fails.
                if (loadState == 2) {
                    return;
                }
                // null: the request failed; an empty response: the paper has no issue that day.
                loadState = error == null ? 0 : 2;
                // An empty adapter clears the previous issue's pages before the empty view shows.
                showPages(new ArrayList<EPaperLayoutResponse.Layout>());
                showEmptyView();
            }
        });
    }

    /** Shows the issue's pages, from the first. */
    protected void showPages(final List<EPaperLayoutResponse.Layout> pages) {
        // A new adapter for each issue. Pages are built when the pager asks for them and removed
        // when it drops them, so only the pages near the current one exist.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PaperPageView page = new PaperPageView(getActivity(), pages.get(position), new PaperPageView.OnAreaClickListener() {
                    @Override
                    public void onAreaClick(EPaperLayoutResponse.Layout page, EPaperLayoutResponse.Area area) {
                        openArticle(page, area);
                    }
                });
                // instantiateItem must add the view itself; the returned page is the key that
                // isViewFromObject compares.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        ArrayList<String> names = new ArrayList<>();
        for (EPaperLayoutResponse.Layout page : pages) {
            names.add(page.name);
        }
        pageList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        pageList.setVisibility(View.GONE);
        // showPageName reads names from the page list's adapter, so that adapter must be set
        // first.
        showPageName(0);
    }

    private void showPageName(int position) {
        // With no adapter or no pages the count is 0, and the label is empty.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        // epaper_page_index is filled with the page's name, its 1-based number and the page count;
        // for position 1 of 8 pages that is the name, 2 and 8.
        pageName.setText(position < count ? getString(R.string.epaper_page_index, pageList.getAdapter().getItem(position), position + 1, count) : "");
    }

    /** Opens the article of a page's area in the article screen, as an e-paper article. */
    protected void openArticle(EPaperLayoutResponse.Layout page, EPaperLayoutResponse.Area area) {
        Intent intent = new Intent(getActivity(), NewsDetailService.NewsDetailActivity.class);
        intent.putExtra("news_title", area.title);
        // Sent as an int, which is how EpaperArticleView reads news_id back.
        intent.putExtra("news_id", Integer.parseInt(area.articleID));
        intent.putExtra("column_id", columnId);
        intent.putExtra("isEpaper", true);
        // paper_id is sent as text, the form in which EpaperArticleView reads it.
        intent.putExtra("paper_id", String.valueOf(paperId));
        intent.putExtra("page_id", page.id);
        startActivity(intent);
    }

    /** The shown paper's past issues: in EpapaerActivity over this page, elsewhere in an EpapaerActivity of its own. */
    private void showDates() {
        // Nothing happens before the papers have loaded, or when the shown paper is not among
        // them.
        EPaperResponse.Paper paper = findPaper(paperId);
        if (paper == null) {
            return;
        }
        if (getActivity() instanceof EpapaerActivity) {
            ((EpapaerActivity) getActivity()).showDates(paper.id, paper.code);
        } else {
            Intent intent = new Intent(getActivity(), EpapaerActivity.class);
            intent.putExtra("PER_EPAPER_ID", paper.id);
            intent.putExtra("PER_EPAPER_CODE", paper.code);
            startActivity(intent);
        }
    }

    public int getLoadState() {
        return loadState;
    }

    /** With true, loads what has not been loaded yet (the host calls it when the tab shows). */
    public void setAutoLoad(boolean autoLoad) {
        // Only from state 0: a load in progress (1) or a finished one (2) is left alone, and
        // nothing runs before the view exists.
        if (autoLoad && loadState == 0 && rootView != null) {
            load();
        }
    }

    /** Loads the shown issue again; with reloadPapers the papers first (the account changed). */
    public void refreshData(boolean reloadPapers) {
        if (rootView == null) {
            return;
        }
        // An empty papers list forces the full load, whatever the flag.
        if (reloadPapers || papers.isEmpty()) {
            load();
        } else {
            loadIssue();
        }
    }

    @Override
    public void onDestroyView() {
        // Only the presenter is detached; the repository callbacks in loadIssue guard themselves
        // by checking rootView.
        presenter.detachView();
        super.onDestroyView();
    }
}
