/*
 * Shows the list of issue dates for one e-paper and reports the tapped date to the host activity.
 * onCreateView reads the paper id and code from the arguments, tints the progress bar from the
 * theme and reads the list-length settings. It then calls loadDates, which fetches dates from
 * EPaperRepository and refills the epaperDates list shared with the inner adapter. Tapping a row
 * sends "id:date" to the SelectDateListener captured in onAttach. loadDates uses progressBar and
 * adapter, so it needs onCreateView to have run first.
 */
package com.raltetix.news.qinghairb.digital.epaperhistory.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.bean.ConfigBean;
import com.raltetix.news.qinghairb.digital.BaseFragment;
import com.raltetix.news.qinghairb.digital.callback.EPaperRepository;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.digital.epaperhistory.bean.PerEpaperResponse;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class PerEpaperFragment extends BaseFragment {

    private ListView listView;
    PerEpaperAdapter adapter;
    /**
     * Backing list shared by reference with the adapter; loadDates changes it in place and then
     * notifies the adapter.
     */
    private ArrayList<PerEpaperResponse.EpaperData> epaperDates = new ArrayList<>();
    private ProgressDialog progressDialog;
    private MaterialProgressBar progressBar;

    private long epaperId;

    /**
     * Host activity, cast in onAttach; it receives the selected date.
     */
    private SelectDateListener dateCallback;
    private SparseBooleanArray selectedItems;
    private String epaperCode = "";
    private ThemeData themeData;

    /**
     * The application object is cast to ThemeData, so the application class must implement it.
     */
    public PerEpaperFragment() {
        themeData = (ThemeData) ReaderApplication.applicationContext;
    }

    /**
     * Cancels the progress dialog when one is set; onDetach calls this.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    public void loadDates(long id) {
        // onStart shows the spinner, onError hides it and keeps the previous dates, and onSuccess
        // replaces them.
        EPaperRepository.getInstance().loadPerEpaper("" + id, new ResultCallback<PerEpaperResponse>() {
            @Override
            public void onError(PerEpaperResponse error) {
                progressBar.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(PerEpaperResponse data) {
                progressBar.setVisibility(View.GONE);
                epaperDates.clear();
                if (data != null && data.dates != null) {
                    // With the limit on, only the first listLimit dates are kept: a limit of 5
                    // keeps 5 of 8 dates and all 3 of 3, and a limit of 0 leaves the list empty.
                    if (limitListEnabled) {
                        if (data.dates.size() > 0 && data.dates.size() > listLimit) {
                            List<PerEpaperResponse.EpaperData> subs = data.dates.subList(0, listLimit);
                            epaperDates.addAll(subs);
                        } else {
                            epaperDates.addAll(data.dates);
                        }
                    } else {
                        epaperDates.addAll(data.dates);
                    }
                }
                // The refresh also runs when data or its dates are null, which shows the list
                // emptied by clear.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement SelectDateListener; otherwise attaching fails with a
            // ClassCastException naming the context.
            dateCallback = (SelectDateListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement SelectDateCallBackListener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_perepaper, null);
        listView = (ListView) view.findViewById(R.id.listview_perepaper);
        progressBar = (MaterialProgressBar) view.findViewById(R.id.progress_loading);
        // The adapter holds this same list object, so later refills need only
        // notifyDataSetChanged.
        adapter = new PerEpaperAdapter(getActivity(), epaperDates);
        listView.setAdapter(adapter);
        // Arguments must be present; the id is used by loadDates and by the text sent to the host
        // on a tap.
        epaperId = getArguments().getLong("PER_EPAPER_ID");
        epaperCode = getArguments().getString("PER_EPAPER_CODE");
        account2 = getAccount();
        if (account2 != null) {
            uid = "" + account2.getUid();
        }
        // The gray theme uses a fixed gray tint; otherwise themeColor is parsed, which throws for
        // a string that is not a valid color.
        if (themeData.themeGray == 1) {
            progressBar.setSupportIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(R.color.one_key_grey)));
        } else {
            progressBar.setSupportIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(themeData.themeColor)));
        }
        // The list-length settings must be set before loadDates runs, because its success callback
        // applies them.
        ConfigBean.EpaperSettingBean epaperSettingBean = app.configBean.EpaperSetting;
        limitListEnabled = epaperSettingBean.isOpenPaperListControl;
        listLimit = epaperSettingBean.paperControlSubListLength;
        loadDates(epaperId);
      
        return view;
    }


    private Account account2;
    private boolean limitListEnabled;
    private int listLimit;
    private String uid;

    @Override
    public void onDetach() {
        super.onDetach();
        dismissProgressDialog();
    }

    /**
     * Receives the id and date joined by a colon, for example "12:" followed by the date text when
     * epaperId is 12.
     */
    public interface SelectDateListener {
        public void onSelectDateListener(String date);
    }

    public class PerEpaperAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<PerEpaperResponse.EpaperData> dates;
        private PerEpaperResponse.EpaperData selectedDate;

        public class ViewHolder {
            private TextView textView;
            private ImageView readButton, bottomLine;
        }

        public PerEpaperAdapter(Context context, ArrayList<PerEpaperResponse.EpaperData> noticeList) {
            inflater = LayoutInflater.from(context);
            this.dates = noticeList;
            // Creates the fragment's selectedItems array, so each new adapter starts with an empty
            // selection.
            selectedItems = new SparseBooleanArray();
        }

        @Override
        public int getCount() {
            return dates == null ? 0 : dates.size();
        }

        @Override
        public Object getItem(int position) {
            return dates.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            View view;
            // Rows are inflated once and then recycled; the ViewHolder kept in the tag avoids
            // repeated findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.item_perepaper, null);
                viewHolder.textView = (TextView) view.findViewById(R.id.text);
                viewHolder.bottomLine = (ImageView) view.findViewById(R.id.iv_bottom_line);
                viewHolder.readButton = (ImageView) view.findViewById(R.id.btn_read);
                viewHolder.bottomLine.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            if (dates != null && dates.size() > 0) {
                // selectedDate is overwritten by every bind and every tap, so it holds the latest
                // one rather than a lasting selection.
                selectedDate = dates.get(position);
                viewHolder.textView.setText(selectedDate.date);
            }

            // A new listener per bind captures this position, so a recycled row acts for the item
            // it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that ClickGuard.isFastClick flags are dropped and a wait toast is
                    // shown.
                    if (ClickGuard.isFastClick()) {
                        ToastUtils.show(getString(R.string.epaper_jump_wait));
                        return;
                    }
                    selectedDate = dates.get(position);
                    // The host receives epaperId and the date joined by a colon; epaperCode is not
                    // included.
                    dateCallback.onSelectDateListener(epaperId + ":" + selectedDate.date);
                }
            });

            return view;
        }


    }


}
