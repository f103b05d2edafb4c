/*
 * Lays out a horizontal row of three equal SelfadaptionImageView children. Their pixel size is
 * computed once from the screen width that ReaderApplication caches and from the configured
 * three-image ratio. The two-argument constructor, which XML inflation uses, runs initLayout to
 * read both values, derive the item size and add the three children with fixed LayoutParams.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.view.SelfadaptionImageView;
import com.founder.common.theme.Logger;

public class ThreeImageLinearLayout extends LinearLayout {
    private Context context;

    private int itemWidth;
    private int itemHeight;

    private float ratio = 1.0f; // 宽高比，默认为1
    private SelfadaptionImageView firstImage,
            secondImage,
            thirdImage;

    private int sideMarginDp = 35;

    private int displayWidth;//内容屏幕宽度
    private float imageRatio;//图片比例


    /**
     * Only stores the context and does not call initLayout, so a view built this way has no image
     * children.
     */
    public ThreeImageLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public ThreeImageLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout(context, attrs);
    }

    private void initLayout(Context contex, @Nullable AttributeSet attrs) {

        this.setOrientation(LinearLayout.HORIZONTAL);
        // The cached value must be a numeric string, otherwise Integer.valueOf throws
        // NumberFormatException and construction fails.
        displayWidth = Integer.valueOf(ReaderApplication.getInstace().mCache.getAsString("phoneDisplayWith"));
        imageRatio = Float.valueOf(ReaderApplication.getInstace().configBean.NewsListSetting.listThreeArticalImageShowNormalRatio);//宽高比
        // Subtracts 35dp of horizontal space and splits the rest in three using integer division;
        // e.g. 1080px at density 3 gives (1080 - 105) / 3 = 325px.
        itemWidth = (displayWidth - DensityUtils.dp2px(contex, sideMarginDp)) / 3;
        // The ratio is width over height, so 325px at ratio 1.5 gives 216px, with the fraction
        // dropped by the cast.
        itemHeight = (int) (itemWidth / imageRatio);
        Logger.d("ThreeImageLinearLayout", "ThreeImageLinearLayout-displayWith-" + itemWidth + "，listThreeImageHeightPx：" + itemHeight);
        Logger.d("ThreeImageLinearLayout", "listThreeArticalImageShowNormalRatio-" + imageRatio);

        firstImage = new SelfadaptionImageView(contex, attrs, imageRatio);
        secondImage = new SelfadaptionImageView(contex, attrs, imageRatio);
        thirdImage = new SelfadaptionImageView(contex, attrs, imageRatio);
        firstImage.setRatio(imageRatio);
        secondImage.setRatio(imageRatio);
        thirdImage.setRatio(imageRatio);
        LinearLayout.LayoutParams margin1 = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        // The first two children share margin1, so each gets a 6dp gap on its right; the last uses
        // noMargin, so no gap follows it.
        margin1.rightMargin = DensityUtils.dp2px(contex, 6.0F);
        LinearLayout.LayoutParams noMargin = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        addView(firstImage, 0, margin1);
        addView(secondImage, 1, margin1);
        addView(thirdImage, 2, noMargin);


    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * 设置宽高比
     *
     * @param ratio 宽高比
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;

    }


}
