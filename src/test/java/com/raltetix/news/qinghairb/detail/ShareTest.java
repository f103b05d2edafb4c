/*
 * Tests the share sheet that the share button of an article page opens. The tests check that the
 * sheet lists its share and action targets, and that sharing to a platform that is not installed
 * ends in a failure toast. They also check that the poster target replaces the sheet with a second
 * dialog whose image loads, that the report target opens ReportActivity for this article, and that
 * a like from the sheet reaches the page's own like button. Every test starts with openSheet,
 * which keeps the opened page in the page field for later checks. target and find locate a sheet
 * item by walking the dialog's view tree.
 */
package com.raltetix.news.qinghairb.detail;

import static com.raltetix.news.qinghairb.detail.DetailScreens.await;
import static com.raltetix.news.qinghairb.detail.DetailScreens.awaitToast;
import static com.raltetix.news.qinghairb.detail.DetailScreens.next;
import static com.raltetix.news.qinghairb.detail.DetailScreens.openRow;
import static com.raltetix.news.qinghairb.detail.DetailScreens.row;
import static com.raltetix.news.qinghairb.detail.DetailScreens.tap;
import static com.raltetix.news.qinghairb.detail.DetailScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.home.ui.ReportActivity;
import com.raltetix.news.qinghairb.newsdetail.NewsDetailService.NewsDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing an article: the share sheet's targets, a platform that is not on the phone, the poster, its like. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Runs before every test and before openSheet builds the page, so the page sees both
     * application flags already set.
     */
    @Before
    public void consentGiven() {
        // the reader agreed to the privacy terms at the start, so the share SDK is set up
        ReaderApplication.getInstace().isAgreePrivacy = true;
        ReaderApplication.getInstace().isInitedSDK = true;
    }

    /**
     * The detail page opened by the latest openSheet call. It is null until then, so the report
     * and like tests must call openSheet before they read it.
     */
    private NewsDetailActivity page;

    /**
     * Opens row 1001 ("正文稿件", type "0") from the back end's url as a NewsDetailActivity, taps the
     * toolbar's share button and takes the newest dialog. The sheet must be showing, so the target
     * lookups run against a live sheet.
     */
    private Dialog openSheet() throws InterruptedException {
        page = openRow(row(server.backend.url, 1001, "正文稿件", "0"), NewsDetailActivity.class);
        tap(page.findViewById(R.id.news_detail_share));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    /** The share target whose name is that text. */
    private static View target(Dialog sheet, String name) {
        // The search starts at the dialog window's decor view, so an item anywhere in the sheet's
        // layout can be found; the result is null when no item has that name.
        return find(sheet.getWindow().getDecorView(), name);
    }

    /**
     * Depth-first search that returns the first view with id share_col_item_lay whose subtree
     * texts(...) finds name in. A matching item is returned without looking inside it, and
     * children are tried in layout order, so with two items of the same name the earlier one wins.
     */
    private static View find(View view, String name) {
        if (view.getId() == R.id.share_col_item_lay && !texts(view, name).isEmpty()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theSheetOffersThePlatformsAndSharingToAnAbsentOneFails() throws Exception {
        Dialog sheet = openSheet();
        // The seven share targets. Each assertion's message is the target's name, so a failure
        // says which one is missing.
        for (String name : new String[]{"微信好友", "微信朋友圈", "QQ", "QQ空间", "新浪微博", "复制链接", "生成海报"}) {
            assertTrue(name, target(sheet, name) != null);
        }
        // no WeChat on this phone: the share says it failed
        tap(target(sheet, "微信好友"));
        awaitToast("分享失败");
    }

    @Test
    public void aPosterOfTheArticleIsMade() throws Exception {
        Dialog sheet = openSheet();
        tap(target(sheet, "生成海报"));
        // Tapping the poster target closes the sheet, and a different dialog (assertNotSame)
        // becomes the latest one and is showing.
        assertFalse(sheet.isShowing());
        Dialog poster = ShadowDialog.getLatestDialog();
        assertNotSame(sheet, poster);
        assertTrue(poster.isShowing());
        // the poster is downloaded and shown
        await(() -> poster.findViewById(R.id.shareImg).getVisibility() == View.VISIBLE
                && poster.findViewById(R.id.loadingView).getVisibility() == View.GONE);
    }

    @Test
    public void theSheetsReportActionOpensTheReportOfTheArticle() throws Exception {
        Dialog sheet = openSheet();
        // Besides the share targets, the sheet carries the page's actions; they are checked by
        // name before 举报 is tapped.
        for (String name : new String[]{"点赞", "收藏", "评论"}) {
            assertTrue(name, target(sheet, name) != null);
        }
        tap(target(sheet, "举报"));
        assertFalse(sheet.isShowing());
        // next(page, ...) gives the ReportActivity started from the page. Its target title must
        // equal the title of row 1001.
        ReportActivity report = next(page, ReportActivity.class);
        assertEquals("正文稿件", ((TextView) report.findViewById(R.id.report_target_title)).getText().toString());
    }

    @Test
    public void aLikeInTheSheetShowsOnThePagesLikeButton() throws Exception {
        // the reader let the app write to storage, which the sheet's like needs
        shadowOf(ReaderApplication.getInstace()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog sheet = openSheet();
        // Waits until some view on the page holds 阅读 (the read count, as in "11阅读" in EpaperTest)
        // before the like is tapped.
        await(() -> !texts(page.getWindow().getDecorView(), "阅读").isEmpty());
        tap(target(sheet, "点赞"));
        awaitToast("点赞成功");
        // One like from the sheet moves the page's count to "1" and selects its like button, so
        // the sheet and the page share the like state.
        assertEquals("1", ((TextView) page.findViewById(R.id.news_detail_like_count)).getText().toString());
        assertTrue(page.findViewById(R.id.news_detail_like).isSelected());
        // A second like from the page's own button is refused with a toast instead of being
        // counted again.
        tap(page.findViewById(R.id.news_detail_like));
        assertTrue(ShadowToast.showedToast("您已经点过赞了"));
    }
}
