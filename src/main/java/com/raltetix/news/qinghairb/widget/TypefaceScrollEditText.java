/*
 * An edit field with the app typeface that scrolls its own content once its text has more lines
 * than maxLines. While the content is away from its top and bottom, it keeps the parent from
 * intercepting the drag. onMeasure decides whether scrolling applies and how far it can go, and
 * onScrollChanged flags reaching an edge. onTouchEvent combines both to set the parent's intercept
 * permission.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.raltetix.news.qinghairb.ReaderApplication;

public class TypefaceScrollEditText extends AppCompatEditText {
    /**
     * The largest vertical scroll offset: laid-out text height plus total padding minus view
     * height, e.g. 600 + 20 + 20 - 300 = 340. It is only updated while the text is scrollable.
     */
    private int overflowHeight;

    private boolean scrollable;

    private boolean atEdge = false;

    public TypefaceScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(ReaderApplication.getInstace().getTypeface());
            //去除字体上下的padding
            setIncludeFontPadding(false);
        }
    }

    public TypefaceScrollEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            setTypeface(ReaderApplication.getInstace().getTypeface());
            //去除字体上下的padding
            setIncludeFontPadding(false);
        }
    }

    private boolean updateScrollable() {
        scrollable = getLineCount() > getMaxLines();
        return scrollable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each new gesture starts as not at the edge, so the view claims the drag again even
            // if the previous gesture ended at the top or bottom.
            atEdge = false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (updateScrollable()) {
            overflowHeight = getLayout().getHeight() + getTotalPaddingTop() + getTotalPaddingBottom() - getHeight();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        //内容滑动到顶部或者底部的时候，允许父view拦截事件
        if (t == overflowHeight || t == 0) {
            atEdge = true;
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(scrollable) {
            if (!atEdge) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else {
            // When all lines fit there is nothing to scroll, so the parent is always allowed to
            // take the gesture.
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(event);
    }
}
