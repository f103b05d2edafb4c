/*
 * Lets the user pick a country and its dial code from a list fetched as JSON over the network.
 * readArguments stores the code to mark as current, initView prepares the pinyin helper and
 * comparator, and initData starts the request. Both the success and error callbacks of that
 * request call bindCountryList. bindCountryList first runs buildSortedList, which copies each
 * entry, sets its flag and first-letter index and sorts the copies. It then attaches the adapter,
 * sticky letter headers, dividers and the side bar. Tapping a row posts the chosen country and
 * code on EventBus and closes the screen.
 */
package com.raltetix.news.qinghairb.memberCenter.ui;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.common.sort.CountryCodeComparator;
import com.raltetix.news.qinghairb.common.sort.PinyinHelper;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.memberCenter.adapter.CountryCodeAdapter;
import com.raltetix.news.qinghairb.memberCenter.beans.CountryCodeMobel;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.ZSideBar;
import com.raltetix.news.qinghairb.widget.decoration.DividerDecoration;
import com.raltetix.news.qinghairb.widget.decoration.StickyHeaderDecoration;
import com.founder.common.theme.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryCodeChoiceActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_country_code)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_current_country_code)
    TextView tvCurrentCountryCode;
    @BindView(R.id.zsidebar_country_code)
    ZSideBar mZSideBar;

    //已经进行排序并加入首字母
    private List<CountryCodeMobel> sortedCountries = new ArrayList<>();

    //读取到的国家码和区号加入列表
    private List<CountryCodeMobel> countryCodes = new ArrayList<>();

    private CountryCodeAdapter countryAdapter;

    //设置显示的当前国家区号，默认为0
    private String currentCode = "0";

    //设置当前选中的条目的位置，默认为第一条
    private int currentPosition = 0;

    private CountryCodeComparator pinyinComparator;
    private PinyinHelper pinyinHelper;

    //主题数据
    private ThemeData themeSettings = (ThemeData) ReaderApplication.applicationContext;


    /**
     * 为中文转换为拼音，并加入首字母大写，排序
     */
    private void buildSortedList() {

        // A null or empty source list leaves sortedCountries untouched, so the adapter is built
        // over an empty list, e.g. after a failed request.
        if (countryCodes == null || countryCodes.size() <= 0) {
            return;
        }

        for (int i = 0; i < countryCodes.size(); i++) {

            // New objects are built rather than reusing the parsed ones, so the flag and sort
            // letter are set only on the copies in sortedCountries.
            CountryCodeMobel countryCodeMobel = new CountryCodeMobel();

            countryCodeMobel.setCountry(countryCodes.get(i).getCountry());
            countryCodeMobel.setCode(countryCodes.get(i).getCode());

            //区号与当前区号相等，则设置CurrentFlag为true，即为当前选中国家
            if (countryCodes.get(i).getCode().equals(currentCode)) {

                // i indexes countryCodes in its order before sorting; if several entries share
                // currentCode, the last one sets currentPosition. getCode() must be non-null for
                // the equals call above.
                currentPosition = i;
                countryCodeMobel.setCurrentFlag(true);
            } else {
                countryCodeMobel.setCurrentFlag(false);
            }

            String pinyin = pinyinHelper.getPinyin(countryCodes.get(i).getCountry());
            // substring(0, 1) needs a non-empty pinyin; e.g. a pinyin starting with "a" gives "A",
            // while a leading digit or symbol falls to the "#" group below.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]")) {
                countryCodeMobel.setSortLetters(sortString.toUpperCase());
            } else {
                countryCodeMobel.setSortLetters("#");
            }

            sortedCountries.add(countryCodeMobel);

        }
        // Sorting happens once, after all entries are added; the comparator decides where the "#"
        // group lands relative to the letters.
        Collections.sort(sortedCountries, pinyinComparator);


    }


    private void bindCountryList() {
        buildSortedList();

        final StickyHeaderDecoration tvAnotherDecoration;

        // The adapter and decorations are created only on the first call; later calls just notify
        // the existing adapter.
        if (countryAdapter == null) {

            countryAdapter = new CountryCodeAdapter(this, sortedCountries, currentCode);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            mRecyclerView.setLayoutManager(layoutManager);

            mRecyclerView.setAdapter(countryAdapter);
            tvAnotherDecoration = new StickyHeaderDecoration(countryAdapter);
            mRecyclerView.addItemDecoration(tvAnotherDecoration);
            mRecyclerView.addItemDecoration(new DividerDecoration(this));

            // Each full data change invalidates the sticky headers so they are rebuilt from the
            // current letters.
            countryAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    tvAnotherDecoration.invalidateHeaders();
                }
            });

        } else {
            countryAdapter.notifyDataSetChanged();
        }

        // Scrolls so the current entry sits about eight rows below the top: e.g. currentPosition
        // 20 scrolls to row 12, while any position under 8 gives a negative target and no scroll.
        if (currentPosition-8 <= countryCodes.size() && currentPosition-8>=0){
        mRecyclerView.scrollToPosition(currentPosition-8);
        }

        countryAdapter.setOnItemClickListener(new CountryCodeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                EventBus.getDefault().post(new EventMessages.
                        PairTextEvent(sortedCountries.get(position).getCountry(), sortedCountries.get(position).getCode()));
                finish();
            }
        });

        if (themeSettings.themeGray == 1) {
            mZSideBar.setSelectColor(getResources().getColor(R.color.one_key_grey));
        } else {
            mZSideBar.setSelectColor(dialogColor);
        }

        mZSideBar.setupWithRecycler(mRecyclerView);

    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.choice_country_area);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_country_code_choice;
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // Reads from savedInstanceState, replacing the "0" default with whatever the bundle holds
        // under currentCode.
        currentCode = savedInstanceState.getString("currentCode");
    }

    @Override
    protected void initView() {
        if (DeviceUtils.isAtLeastLollipop()) {
            //透明状态栏
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //取消透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        setupToolbar();

        //拼音转换工具
        pinyinHelper = PinyinHelper.getInstance();

        //根据首字母排序
        pinyinComparator = new CountryCodeComparator();

    }


    public void getCountryCodeFromNet() {


        // Fetches the country list from a fixed remote JSON file; both outcomes end in
        // bindCountryList, so the screen is set up even when the request fails.
        RequestManager.getInstance().simpleGet("https://oss.cloudhost.example//global/config/country-code.json", new ResultCallback<String>() {
            @Override
            public void onError(String str) {
                bindCountryList();
            }

            @Override
            public void onStart() {


            }

            @Override
            public void onSuccess(String result) {
                // An empty body keeps the previous countryCodes, which starts as an empty list;
                // Gson errors from malformed JSON are not caught here.
                if (!StringUtils.isEmpty(result)) {
                    countryCodes = CountryCodeMobel.arraycountryCodeMobelFromData(result);
                }
                bindCountryList();
            }
        });


    }

    @Override
    protected void initData() {
        getCountryCodeFromNet();
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeDark;
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }

    @Override
    protected int getTransitionMode() {
        return 0;
    }

}
