/*
 * Loads the column's channels through TvCastPresenter, fills a ViewPager with one card per
 * channel, and swaps a child TvCastDetailsFragment into the programmes container whenever a card
 * is selected. The first card's programmes are shown as soon as the list arrives. On failure or an
 * empty list a message shows instead, and tapping it loads again.
 */
package com.raltetix.news.qinghairb.tvcast.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.audio.callback.SuccessCallback;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.tvcast.bean.TvcastProgrammeBean;
import com.raltetix.news.qinghairb.tvcast.presenter.TvCastPresenter;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.ArrayList;

/**
 * The TV / radio page of a column shown as a banner (columnShowStyle 3): the channels as cards that
 * zoom as they slide, and the programme list ({@link TvCastDetailsFragment}) of the card in front.
 */
public class TvCastBannerFragment extends BaseFragment {

    /** The column shown (argument "column", a Column or a NewColumn). */
    public Column column;

    /**
     * Read by the pager adapter and by showProgrammes; it is refilled in place on each successful
     * load.
     */
    private final ArrayList<TvcastProgrammeBean> channels = new ArrayList<>();
    private TvCastPresenter presenter;
    private ViewPager pager;
    private TextView message;

    public TvCastBannerFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tvcast_banner_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // columnOf turns either argument type into a Column; if it gives null, initData loads
        // nothing.
        column = ExchangeColumnBean.columnOf(arguments.getSerializable("column"));
    }

    @Override
    protected void initViews() {
        View root = getView();
        pager = root.findViewById(R.id.tvcast_banner_pager);
        message = root.findViewById(R.id.tvcast_banner_message);
        // Retry: a tap on the failure or empty message runs the load again with the same
        // presenter.
        message.setOnClickListener(v -> initData());
        pager.setPageTransformer(false, new ZoomPageTransformer());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showProgrammes(position);
            }
        });
    }

    @Override
    protected void initData() {
        if (column == null) {
            return;
        }
        // Created once per view and reused across retries; onDestroyView detaches and drops it, so
        // a later view gets a fresh one.
        if (presenter == null) {
            presenter = new TvCastPresenter(new SuccessCallback<ArrayList<TvcastProgrammeBean>>() {
                @Override
                public void onSuccess(ArrayList<TvcastProgrammeBean> result) {
                    showChannels(result);
                }
            });
        }
        presenter.loadChannels(String.valueOf(column.columnId));
    }

    @Override
    public void onDestroyView() {
        // Detaching first keeps a reply that lands after the view is gone from reaching
        // showChannels.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
        super.onDestroyView();
    }

    private void showChannels(ArrayList<TvcastProgrammeBean> result) {
        // message and pager belong to the view, so nothing is done once it is gone.
        if (getView() == null) {
            return;
        }
        if (result == null || result.isEmpty()) {
            // null means the load failed and an empty list means the column has no channels, so
            // each gets its own text; the pager keeps whatever it showed before.
            message.setText(result == null ? R.string.tvcast_load_fail : R.string.tvcast_no_channel);
            message.setVisibility(View.VISIBLE);
            return;
        }
        message.setVisibility(View.GONE);
        channels.clear();
        channels.addAll(result);
        // A new adapter is set on every load, so the pager rebuilds all cards from channels.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return channels.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the card view itself as the page key, so an identity
                // check is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                TvcastProgrammeBean channel = channels.get(position);
                View card = LayoutInflater.from(container.getContext()).inflate(R.layout.tvcast_banner_item, container, false);
                ((TextView) card.findViewById(R.id.tvcast_banner_name)).setText(channel.columnName);
                ImageView img = card.findViewById(R.id.tvcast_banner_img);
                // Without a logo no image is loaded; while one loads, Glide shows holder_11.
                if (!StringUtils.isEmpty(channel.pic)) {
                    Glide.with(img).load(channel.pic).placeholder(R.drawable.holder_11).into(img);
                }
                container.addView(card);
                return card;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Called directly because setting an adapter puts page 0 in front without firing
        // onPageSelected; channels is non-empty here, so index 0 exists.
        showProgrammes(0);
    }

    private void showProgrammes(int position) {
        // replace drops the previous details fragment; commitAllowingStateLoss lets this run even
        // after the state is saved, at the cost of the change being lost if the activity is
        // restored.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.tvcast_banner_programmes, TvCastDetailsFragment.newInstance(channels.get(position)))
                .commitAllowingStateLoss();
    }
}
