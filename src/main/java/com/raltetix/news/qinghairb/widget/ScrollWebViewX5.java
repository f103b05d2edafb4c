/*
 * Extends the X5 WebView to forward every scroll change to one optional listener, passing itself
 * with the new and old offsets. Its pageGoBack steps back in the page history and returns false
 * when there is nowhere to go, so a back-key handler can then close the screen instead.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * An X5 WebView that reports its scroll position, so a pull-to-refresh around it can be enabled
 * only while the page is at the top.
 */
public class ScrollWebViewX5 extends WebView {

    public interface ScrollViewListener {
        void onScrollChanged(WebView x5WebView, int l, int t, int oldL, int oldT);
    }

    /**
     * One listener at a time; setting another replaces it, and null stops the reports.
     */
    private ScrollViewListener scrollViewListener;

    public ScrollWebViewX5(Context context) {
        super(context);
    }

    public ScrollWebViewX5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebViewX5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Goes back one page when the page has a history; whether it did. */
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base call runs first so the web view's own handling is done before the listener sees
        // the offsets; a t of 0 means the page is at its top.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
