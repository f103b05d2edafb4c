/*
 * Opens seeded photo-set article 1002 through ArticleJumper.openImageArticle from a bare host and
 * checks ImageViewActivity, whose index, caption and title follow the pager page by page. Tapping
 * a page's picture starts ImageGalleryActivity at that picture, and its header and pager track the
 * same set. Its download button saves the shown picture once external storage is mounted. With the
 * backend stopped, the photo page shows its error view instead.
 */
package com.raltetix.news.qinghairb.detail;

import static com.raltetix.news.qinghairb.detail.DetailScreens.await;
import static com.raltetix.news.qinghairb.detail.DetailScreens.awaitToast;
import static com.raltetix.news.qinghairb.detail.DetailScreens.listHost;
import static com.raltetix.news.qinghairb.detail.DetailScreens.next;
import static com.raltetix.news.qinghairb.detail.DetailScreens.row;
import static com.raltetix.news.qinghairb.detail.DetailScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.newsdetail.ImageGalleryActivity;
import com.raltetix.news.qinghairb.newsdetail.ImageViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** A photo-set article: its pictures page by page with captions, one opened in the gallery, swiped and saved. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Returns the text of the TextView with that id; it is used inside await because the labels
     * are filled only after the set arrives.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aPhotoSetOpensItsPicturesInTheGallery() throws Exception {
        Activity list = listHost();
        ArticleJumper.openImageArticle(list, row(server.backend.url, 1002, "组图稿件", "1"), 0, null);
        ImageViewActivity photos = next(list, ImageViewActivity.class);
        // The index reads current/total counted from 1, so the first of two pictures shows 1/2.
        await(() -> "1/2".equals(text(photos, R.id.image_view_index)));
        assertEquals("图一", text(photos, R.id.image_view_summary));
        assertEquals("组图稿件", text(photos, R.id.image_view_title));

        ViewPager pager = photos.findViewById(R.id.image_view_pager);
        // Changing the page updates the index and caption through the pager's callbacks, hence the
        // wait before checking the caption.
        pager.setCurrentItem(1);
        await(() -> "2/2".equals(text(photos, R.id.image_view_index)));
        assertEquals("图二", text(photos, R.id.image_view_summary));

        // Finds the second page's view among the pager's children by its content description,
        // which carries the caption; with only two pages both are kept as children.
        View second = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if ("图二".contentEquals(pager.getChildAt(i).getContentDescription())) {
                second = pager.getChildAt(i);
            }
        }
        // Tapping that picture opens the gallery at it, so its header starts at 2/2 and its pager
        // holds both pictures.
        tap(second);
        ImageGalleryActivity gallery = next(photos, ImageGalleryActivity.class);
        assertEquals("2/2", text(gallery, R.id.tv_page_header));
        ViewPager galleryPager = gallery.findViewById(R.id.see_image_gallery_viewpager);
        assertEquals(2, galleryPager.getAdapter().getCount());

        // Moving back to page 0 makes the first picture the current one, and the header must
        // follow to 1/2.
        galleryPager.setCurrentItem(0);
        await(() -> "1/2".equals(text(gallery, R.id.tv_page_header)));

        // the picture shown is saved (the phone has its storage): the first picture of the set
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(gallery.findViewById(R.id.img_btn_detail_photo_download_news));
        awaitToast("图片已保存到相册");
    }

    @Test
    public void aPhotoSetThatCannotBeFetchedShowsTheError() throws Exception {
        // Stopping the backend before opening makes the set's fetch fail.
        server.backend.stop();
        Activity list = listHost();
        ArticleJumper.openImageArticle(list, row(server.backend.url, 1002, "组图稿件", "1"), 0, null);
        ImageViewActivity photos = next(list, ImageViewActivity.class);
        await(() -> photos.findViewById(R.id.image_view_error).isShown());
    }
}
