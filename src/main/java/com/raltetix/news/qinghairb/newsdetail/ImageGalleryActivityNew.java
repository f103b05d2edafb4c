/*
 * Shows a gallery whose pages come from a serialized list of LivingPicDetailsBean passed under
 * "urls": each page shows the bean's pic URL. A link button appears only when the current bean has
 * a non-blank picLinkUrl, and it opens that link as a web page. Paging keeps currentItem and the
 * "n/total" header matched to the visible page. Saving first requests storage write and read
 * permissions through showPermissionDialog, then downloads through RequestManager and publishes
 * the file to the device gallery by a method chosen by platform level, posting toasts to the UI
 * thread.
 */
package com.raltetix.news.qinghairb.newsdetail;

import android.Manifest;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.base.BaseAppCompatActivity;
import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.newsdetail.bean.LivingPicDetailsBean;
import com.raltetix.news.qinghairb.newsdetail.fragments.ImageGalleryFragment;
import com.raltetix.news.qinghairb.util.MediaUtils;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class ImageGalleryActivityNew extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Index-aligned with pager positions and read by the adapter, the header and the link button
     * logic.
     */
    private ArrayList<LivingPicDetailsBean> imageList;
    @BindView(R.id.tv_page_header)
    TextView tvPageHeader;
    @BindView(R.id.see_image_gallery_viewpager)
    ViewPager viewPager;
    @BindView(R.id.img_btn_detail_photo_download_news)
    ImageButton imgBtnDetailPhotoDownloadNews;
    @BindView(R.id.link_button)
    ImageButton link_button;

    /**
     * Starting index from the arguments; paging does not change it.
     */
    private int currentIndex;
    /**
     * Bean of the visible page: set in readArguments, initData and onPageSelected, and read by
     * saveImage and the link click.
     */
    private LivingPicDetailsBean currentItem;

    /**
     * 下载图片
     */
    private void saveImage() {
        final String url = currentItem.pic;
        // A null or empty pic does nothing and opens no dialog.
        if (url != null && !url.equals("")) {
            // When the config flag isAuthorityDenied is true the plain storage string is used;
            // otherwise the storage_denied template is formatted with a fixed string. The same
            // hint is reused for the settings prompt.
            String hint = readApp.configBean.OverallSetting.isAuthorityDenied ? mContext.getResources().getString(R.string.storage) : String.format(mContext.getResources().getString(R.string.storage_denied), "\u793a\u4f8b\u65b0\u95fb");
            final String finalHint = hint;
            // onSuccess means the permissions were granted and starts the download; onError sends
            // the user toward settings with the same hint.
            showPermissionDialog(hint, new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    ToastUtils.show(getResources().getString(R.string.setting_down));
                    String[] split = url.split("/");
                    // The last path segment becomes the file name, so "img/p1.jpg" gives "p1.jpg".
                    final String str = split[split.length - 1];
                    RequestManager.getInstance().downloadFile(false, url, str, true, new ResultCallback<String>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String result) {
                            Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-downloadImage-result:" + result);
                            // A null or empty result ends here with no toast.
                            if (result != null && !result.equals("")) {
                                try {
                                    File mFile = new File(result);
                                    // These steps run on whichever thread delivers the callback,
                                    // and only the toast is posted to the UI thread. On Q and
                                    // later the file is copied into a public directory through
                                    // AppDirectory. Earlier levels use
                                    // MediaStore.Images.Media.insertImage with the file name as
                                    // title and description, and its FileNotFoundException skips
                                    // the success toast.
                                    if (DeviceUtils.isAtLeastQ()) {
                                        AppDirectory.saveToPublicDirectory(mFile.getName(), mFile.getAbsolutePath(), mContext);
                                        MediaUtils.scanFile(mContext, mFile.getAbsolutePath());
                                    } else {
                                        MediaStore.Images.Media.insertImage(mContext.getContentResolver(), mFile.getAbsolutePath(), mFile.getName(), mFile.getName());
                                        MediaUtils.scanFile(mContext, mFile.getAbsolutePath());
                                    }
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            ToastUtils.show(getResources().getString(R.string.setting_down_success));
                                        }
                                    });

                                } catch (final FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(String error) {

                            runOnUiThread(new Runnable() {
                                public void run() {
                                    ToastUtils.show(getResources().getString(R.string.down_fail_2));
                                }
                            });
                        }
                    });

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onError(Boolean result) {
                    // Refused permissions lead to onPermissionsGoSetting with the hint chosen
                    // above.
                    onPermissionsGoSetting(finalHint);
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.see_image_gallery_new;
    }

    @Override
    protected int getTransitionMode() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // The cast is unchecked, so "urls" must hold an ArrayList of these beans; position
        // defaults to 0 and must be a valid index.
        imageList = (ArrayList<LivingPicDetailsBean>) savedInstanceState.getSerializable("urls");
        currentIndex = savedInstanceState.getInt("position", 0);
        currentItem = imageList.get(currentIndex);
    }

    @Override
    protected void initData() {
        // The adapter goes in before setCurrentItem, and the listener before the jump, as in
        // ImageGalleryActivity.
        viewPager.setAdapter(new NewImagePagerAdapter());
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(currentIndex);
        tvPageHeader.setText(String.valueOf(currentIndex + 1) + "/" + String.valueOf(imageList.size()));
        // The first page's link button is set here because the pager reports no selection for
        // position 0; INVISIBLE keeps the button's layout space, unlike GONE.
        currentItem = imageList.get(currentIndex);
        if (!StringUtils.isBlank(currentItem.picLinkUrl)) {
            link_button.setVisibility(View.VISIBLE);
        } else {
            link_button.setVisibility(View.INVISIBLE);
        }

    }

    @OnClick({R.id.link_button, R.id.img_btn_detail_photo_download_news})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.link_button:
                // A blank picLinkUrl falls back to an empty url; the page opens with an empty
                // column name and sharing turned off.
                if (null != currentItem) {
                    String url = "";
                    if (!StringUtils.isBlank(currentItem.picLinkUrl)) {
                        url = currentItem.picLinkUrl;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("columnName", "");
                    bundle.putBoolean("isShowShare", false);
                    ArticleJumper.openWebPage(mContext, bundle);
                }

                break;
            case R.id.img_btn_detail_photo_download_news://下载图片
                saveImage();
                break;


            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void rightMoveEvent() {
        // No back button is bound here, so a right move is the way this gallery closes.
        finish();
    }

    @Override
    public void leftMoveEvent() {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Selecting index 2 of 8 shows "3/8".
        tvPageHeader.setText(String.valueOf(arg0 + 1) + "/" + String.valueOf(imageList.size()));
        currentItem = imageList.get(arg0);
        // Link visibility follows each page, so a bean without a link hides the button.
        if (!StringUtils.isBlank(currentItem.picLinkUrl)) {
            link_button.setVisibility(View.VISIBLE);
        } else {
            link_button.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getThemeRes() {
        // The light and dark theme hooks return the same style.
        return R.style.ImageViewTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.ImageViewTheme;
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return false;
    }

    /**
     * The gallery does not react to network changes.
     */
    @Override
    public void onNetDisConnect() {

    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "Image Gallery New";
    }

    /**
     * Makes one ImageGalleryFragment per bean from its pic URL; the rules are the same as for
     * ImageGalleryActivity's adapter.
     */
    private class NewImagePagerAdapter extends FragmentStatePagerAdapter {

        public NewImagePagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            Fragment mFragment = new ImageGalleryFragment();
            Bundle args = new Bundle();
            String url = imageList.get(position).pic;
            args.putString("imgGalleryUrl", url);
            args.putInt("mImgGalleryPosition", currentIndex);
            mFragment.setArguments(args);
            return mFragment;

        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE for added fragments makes notifyDataSetChanged rebuild them; other
            // fragments use the default handling.
            if (((Fragment) object).isAdded()) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }

}
