/*
 * Lays a page out on a fixed-aspect canvas. onMeasure and onLayout share one scale: the smaller of
 * view width over page.width and view height over page.height. The picture, child 0, fits and is
 * centred. Each area view, from child 1 on and tagged with its Area, is sized and placed at its
 * rectangle times that scale. Children must be added in this order, because both loops treat index
 * 0 as the picture.
 */
package com.raltetix.news.qinghairb.digital.epaper.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.digital.epaper.bean.EPaperLayoutResponse;

/**
 * One e-paper page: its picture, scaled to fit and centred, with a tappable view over each article's hot area
 * (the areas' rectangles are in the picture's pixels, page.width x page.height).
 */
public class PaperPageView extends ViewGroup {

    public interface OnAreaClickListener {
        void onAreaClick(EPaperLayoutResponse.Layout page, EPaperLayoutResponse.Area area);
    }

    private final ImageView picture;
    private final EPaperLayoutResponse.Layout page;

    public PaperPageView(Context context, final EPaperLayoutResponse.Layout page, final OnAreaClickListener listener) {
        super(context);
        this.page = page;
        picture = new ImageView(context);
        // FIT_XY does not distort the picture, since onMeasure sizes it to the page's own aspect.
        picture.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(picture);
        Glide.with(context).load(page.picUrl).into(picture);
        if (page.areas != null) {
            for (final EPaperLayoutResponse.Area area : page.areas) {
                View view = new View(context);
                view.setBackgroundResource(R.drawable.epaper_area);
                view.setContentDescription(area.title);
                // The tag carries the area, so that measuring and layout can read its rectangle.
                view.setTag(area);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAreaClick(page, area);
                    }
                });
                addView(view);
            }
        }
    }

    /** Picture pixels to view pixels. */
    private float scale() {
        // A 1000x2000 picture in a 500x800 view gives min(0.5, 0.4) = 0.4, so the picture is drawn
        // at 400x800.
        return Math.min(getMeasuredWidth() / (float) page.width, getMeasuredHeight() / (float) page.height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes the size its parent offers; scale() needs this measured size to be set
        // first.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        float scale = scale();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // rect holds left, top, right and bottom in picture pixels; the picture covers the
            // whole page.
            int[] rect = i == 0 ? new int[]{0, 0, page.width, page.height} : ((EPaperLayoutResponse.Area) child.getTag()).rect;
            // At scale 0.4, an area spanning 100 to 300 across becomes 80 view pixels wide.
            child.measure(MeasureSpec.makeMeasureSpec(Math.round((rect[2] - rect[0]) * scale), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.round((rect[3] - rect[1]) * scale), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float scale = scale();
        // Centring offset: in the example above, 400 wide in 500 gives left 50, and top is 0.
        int left = Math.round((getMeasuredWidth() - page.width * scale) / 2);
        int top = Math.round((getMeasuredHeight() - page.height * scale) / 2);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Areas are offset from the picture's corner by their scaled left and top edges.
            int x = i == 0 ? 0 : Math.round(((EPaperLayoutResponse.Area) child.getTag()).rect[0] * scale);
            int y = i == 0 ? 0 : Math.round(((EPaperLayoutResponse.Area) child.getTag()).rect[1] * scale);
            child.layout(left + x, top + y, left + x + child.getMeasuredWidth(), top + y + child.getMeasuredHeight());
        }
    }
}
