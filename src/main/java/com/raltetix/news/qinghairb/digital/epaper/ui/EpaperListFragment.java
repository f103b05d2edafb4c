/*
 * Reuses EpaperFragment's paper tabs, issue loading and article opening, and replaces only the
 * layout, the load and the page display. The pages of an issue become ListView rows, each with the
 * page picture loaded by Glide and one tappable title per area. Its load goes through
 * EpaperListPresenter, which is attached with this fragment as its view.
 */
package com.raltetix.news.qinghairb.digital.epaper.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.digital.epaper.bean.EPaperLayoutResponse;
import com.raltetix.news.qinghairb.digital.epaper.presenter.EpaperListPresenter;

import java.util.List;

/**
 * The e-paper tab in list style (epaper_style 1): the same papers and issues as EpaperFragment, the issue shown as
 * a list of its pages, each with its picture and its articles' titles, a title opening its article.
 */
public class EpaperListFragment extends EpaperFragment {
    /**
     * Used in place of the parent's presenter; the parent's presenter is still detached by
     * super.onDestroyView.
     */
    private final EpaperListPresenter listPresenter = new EpaperListPresenter();
    private ListView list;

    public EpaperListFragment() {
    }

    public EpaperListFragment(Toolbar toolbar, LinearLayout topLayout, View topLine, LinearLayout bottomLayout, View bottomLine,
                              int position, View title) {
        super(toolbar, topLayout, topLine, bottomLayout, bottomLine, position, title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_epaper_list;
    }

    @Override
    protected void initPages(View root) {
        // Only the list is looked up. showPages is overridden as well, so the parent's pager and
        // page-name code is never reached from here.
        list = root.findViewById(R.id.epaper_list);
    }

    @Override
    protected void load() {
        // Loads by column and the current date, unlike the parent's presenter, whose start takes
        // no arguments.
        loadState = 1;
        listPresenter.attachView(this);
        listPresenter.loadEpaper(columnId, date);
    }

    @Override
    protected void showPages(final List<EPaperLayoutResponse.Layout> pages) {
        // A fresh adapter for each issue. Rows are recycled through convertView, so each row's
        // titles are cleared before being filled again.
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object getItem(int position) {
                return pages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return pages.get(position).id;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_epaper_list, parent, false);
                final EPaperLayoutResponse.Layout page = pages.get(position);
                ((TextView) row.findViewById(R.id.epaper_item_name)).setText(page.name);
                // Glide loads into the recycled ImageView, replacing any request the row had for
                // an earlier page.
                Glide.with(parent.getContext()).load(page.picUrl).into((ImageView) row.findViewById(R.id.epaper_item_picture));
                LinearLayout titles = row.findViewById(R.id.epaper_item_titles);
                titles.removeAllViews();
                // A page without areas shows only its name and picture.
                if (page.areas != null) {
                    for (final EPaperLayoutResponse.Area area : page.areas) {
                        TextView title = new TextView(parent.getContext());
                        title.setText(area.title);
                        title.setTextSize(15);
                        title.setPadding(0, 12, 0, 12);
                        title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openArticle(page, area);
                            }
                        });
                        titles.addView(title);
                    }
                }
                return row;
            }
        });
    }

    @Override
    public void onDestroyView() {
        listPresenter.detachView();
        super.onDestroyView();
    }
}
