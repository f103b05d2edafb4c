/*
 * Adds pull-down refresh and a bottom-load trigger to a ListView, driven by a small state machine
 * in onTouchEvent and by onScroll. The header is a row hidden by a negative top padding. Dragging
 * down from the top lowers that padding by half the finger's travel, and releasing past the header
 * height starts a refresh. The list registers itself as its own scroll listener and forwards every
 * event to an outside listener. bottomPending blocks repeated bottom calls until onLoadComplete,
 * which also runs whenever the adapter reports a change.
 */
package com.raltetix.news.qinghairb.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A news ListView with pull-to-refresh and load-more at the bottom.
 * <p>
 * Its first row is the refresh header (so adapter positions are item-click positions minus 1).
 * Pulling the list down from the top past the header's height and letting go calls
 * {@link OnRefreshListener#onRefresh()}; the header stays until {@link #onRefreshComplete()}.
 * Scrolling to the last row calls {@link OnBottomListener#onGetBottom()} once, showing a
 * "loading" footer if the list has no footer of its own; it may be called again after the data
 * changed or {@link #onLoadComplete()}. {@link #hideFooter()} turns that loading footer off.
 */
public class ListViewOfNews extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnBottomListener {
        void onGetBottom();
    }

    /**
     * DONE means the header is hidden; PULL means it shows but not far enough; RELEASE means
     * lifting the finger will refresh; REFRESHING means the header stays fully shown until
     * onRefreshComplete.
     */
    private static final int STATE_DONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private final LinearLayout header;
    private final ProgressBar headerProgress;
    private final TextView headerText;
    private final FooterView loadingFooter;
    private int headerHeight;
    private int state = STATE_DONE;
    /**
     * Y where the current pull started. -1 means no pull is being tracked, for example when the
     * touch began away from the top.
     */
    private float startY = -1;

    private OnRefreshListener refreshListener;
    private OnBottomListener bottomListener;
    private OnScrollListener externalScrollListener;
    /**
     * True from a bottom call until onLoadComplete, so lingering at the bottom does not fire
     * again.
     */
    private boolean bottomPending;
    private boolean footerEnabled = true;
    /**
     * Kept apart from getAdapter, which returns the header and footer wrapper, so the observer and
     * the item count use the caller's own adapter.
     */
    private ListAdapter observedAdapter;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any data change ends a pending bottom load, so new rows make the bottom reachable
            // again.
            onLoadComplete();
        }

        @Override
        public void onInvalidated() {
            onLoadComplete();
        }
    };

    public ListViewOfNews(Context context) {
        this(context, null);
    }

    public ListViewOfNews(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ListViewOfNews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context);
        headerProgress.setIndeterminate(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(20), dp(20));
        lp.rightMargin = dp(8);
        header.addView(headerProgress, lp);
        headerText = new TextView(context);
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        headerText.setTextColor(0xff999999);
        // 50 dp; this is both the header's height and the pull distance that arms a refresh.
        headerHeight = dp(50);
        headerText.setGravity(Gravity.CENTER_VERTICAL);
        header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, headerHeight));
        // A top padding equal to minus the height hides the header; pulling moves the padding
        // towards 0.
        header.setPadding(0, -headerHeight, 0, 0);
        // Not selectable, so a tap on it is no item click. Because it is the first row, item
        // positions shift by one.
        addHeaderView(header, null, false);
        loadingFooter = new FooterView(context);
        loadingFooter.setTextView("正在加载...");
        // The overridden setOnScrollListener only stores an outside listener, so this super call
        // is the only way the list attaches itself.
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnGetBottomListener(OnBottomListener listener) {
        this.bottomListener = listener;
    }

    /** Colour of the refresh and loading spinners. */
    public void setLoadingColor(int color) {
        headerProgress.setIndeterminateTintList(ColorStateList.valueOf(color));
        loadingFooter.setThemeColor(color, false);
    }

    /** Hides the refresh header after a refresh finished. */
    public void onRefreshComplete() {
        state = STATE_DONE;
        // Also clears a pending bottom load, so the refreshed list can load more again.
        header.setPadding(0, -headerHeight, 0, 0);
        onLoadComplete();
    }

    /** A bottom load finished: the loading footer goes and the next bottom can load again. */
    public void onLoadComplete() {
        bottomPending = false;
        // Nothing happens if the footer is not attached.
        removeFooterView(loadingFooter);
    }

    /** No loading footer is shown any more (the list shows its own footer or none). */
    public void hideFooter() {
        footerEnabled = false;
        removeFooterView(loadingFooter);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // The old adapter's observer is removed, so its changes no longer end loads here.
        super.setAdapter(adapter);
    }

    /** A scroll listener set from outside still gets every scroll event. */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.externalScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Counts only the caller's items. Header and footer rows are in totalItemCount but not in
        // this count.
        int dataCount = observedAdapter != null ? observedAdapter.getCount() : 0;
        // No bottom call while one is pending, while refreshing, or when the list is empty.
        if (bottomListener == null || bottomPending || dataCount == 0 || state == STATE_REFRESHING) {
            return;
        }
        // Fires when the last row is on screen and the list is longer than the screen. With 10
        // items plus the header, first visible 3 and 8 visible, 11 >= 11 and 8 < 11. A list that
        // fits on screen never fires, since visibleItemCount then equals totalItemCount.
        if (firstVisibleItem + visibleItemCount >= totalItemCount && visibleItemCount < totalItemCount) {
            bottomPending = true;
            // The loading footer is added only when there is no other footer, so a caller's own
            // footer takes its place.
            if (footerEnabled && getFooterViewsCount() == 0) {
                addFooterView(loadingFooter, null, false);
            }
            bottomListener.onGetBottom();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull may only start with the list at its very top. Otherwise -1 waits until
                // the list reaches the top during the move.
                startY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // No pull without a refresh listener, and none during a refresh.
                if (state == STATE_REFRESHING || refreshListener == null) {
                    break;
                }
                if (startY < 0) {
                    // The list reached the top during the drag, so the pull is measured from here.
                    startY = atTop() ? ev.getY() : -1;
                    break;
                }
                // Half the finger's travel, so the header moves slower than the finger. At a 150
                // px header, 140 px of travel gives 70, padding -80, and state PULL.
                float pull = (ev.getY() - startY) / 2f;
                if (pull > 0 && atTop()) {
                    header.setPadding(0, (int) (pull - headerHeight), 0, 0);
                    state = pull >= headerHeight ? STATE_RELEASE : STATE_PULL;
                    headerText.setText(state == STATE_RELEASE ? "松开刷新" : "下拉刷新");
                    // Keeps the header row at the top and consumes the move, so the list itself
                    // does not scroll.
                    setSelection(0);
                    return true;
                } else if (state != STATE_DONE) {
                    state = STATE_DONE;
                    header.setPadding(0, -headerHeight, 0, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pulls are tracked per gesture. Releasing past the threshold shows the whole
                // header and calls onRefresh; a shorter pull just hides it.
                startY = -1;
                if (state == STATE_RELEASE) {
                    state = STATE_REFRESHING;
                    header.setPadding(0, 0, 0, 0);
                    headerText.setText("正在刷新...");
                    // State stays REFRESHING, which also blocks new pulls and bottom loads, until
                    // onRefreshComplete.
                    refreshListener.onRefresh();
                } else if (state == STATE_PULL) {
                    state = STATE_DONE;
                    header.setPadding(0, -headerHeight, 0, 0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean atTop() {
        View first = getChildAt(0);
        // At the top means the header row is the first shown and is not scrolled under the top
        // padding. An empty list counts as at the top.
        return getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= getPaddingTop());
    }

    private int dp(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }
}
