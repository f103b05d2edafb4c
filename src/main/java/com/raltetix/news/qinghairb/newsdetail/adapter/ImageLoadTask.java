/*
 * Sizes and fills the one-picture row of a live timeline once that row has been laid out. It reads
 * the picture view's measured width and stores it on the shared adapter. It then scales the view's
 * height to the post's picture ratio and lets Glide fill it. It must run after layout: before then
 * getWidth returns 0 and the sizing step is skipped.
 */
package com.raltetix.news.qinghairb.newsdetail.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.raltetix.news.qinghairb.newsdetail.bean.LivingResponse;
import com.raltetix.news.qinghairb.util.StringUtils;

/**
 * Loads the single picture of a live post once its row is laid out: the row's picture width becomes the
 * adapter's itemWidth, the picture is shown at that width with its own height (pic1width/pic1height), and
 * the link bar shows when the picture has a link.
 */
class ImageLoadTask implements Runnable {
    private final DetailLivingListAdapter adapter;
    private final RecyclerView.ViewHolder holder;
    private final String pic;
    private final LivingResponse.MainEntity entity;
    private final String picLink;

    ImageLoadTask(DetailLivingListAdapter adapter, RecyclerView.ViewHolder holder, String pic, LivingResponse.MainEntity entity, String picLink) {
        this.adapter = adapter;
        this.holder = holder;
        this.pic = pic;
        this.entity = entity;
        this.picLink = picLink;
    }

    @Override
    public void run() {
        // The holder must be a ViewOnePicHolder; any other holder makes this cast throw
        // ClassCastException.
        DetailLivingListAdapter.ViewOnePicHolder row = (DetailLivingListAdapter.ViewOnePicHolder) holder;
        // itemWidth lives on the adapter and is shared by all rows, so a 0 read before layout
        // overwrites it too.
        adapter.itemWidth = row.livingListItemPic1.getWidth();
        LivingResponse.MainEntity.AttachmentsEntity attachments = entity.getAttachments();
        // Needs a known width and a known picture size; a 0 pic1width would otherwise divide by
        // zero, so the view keeps its layout size.
        if (adapter.itemWidth > 0 && attachments.getPic1width() > 0 && attachments.getPic1height() > 0) {
            ViewGroup.LayoutParams params = row.livingListItemPic1.getLayoutParams();
            params.width = adapter.itemWidth;
            // Multiplying before dividing keeps precision under integer division: width 1080 and a
            // 800x600 picture give 1080 * 600 / 800 = 810.
            params.height = adapter.itemWidth * attachments.getPic1height() / attachments.getPic1width();
            row.livingListItemPic1.setLayoutParams(params);
        }
        row.bottom_link_layout.setVisibility(StringUtils.isBlank(picLink) ? View.GONE : View.VISIBLE);
        // AUTOMATIC lets Glide choose what to keep on disk for each source; the load targets the
        // view just resized.
        Glide.with(row.livingListItemPic1.getContext()).load(pic).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(row.livingListItemPic1);
    }
}
