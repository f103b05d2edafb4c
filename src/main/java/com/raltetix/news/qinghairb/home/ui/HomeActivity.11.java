package com.raltetix.news.qinghairb.home.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.ConfigBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.core.listener.ColumnActionListener;
import com.raltetix.news.qinghairb.core.listener.ColumnEventListener;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.DrawableUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.view.DragGridView;
import com.raltetix.news.qinghairb.welcome.beans.ConfigResponse;
import com.raltetix.news.qinghairb.widget.ScrollWebViewX5;
import com.raltetix.news.qinghairb.widget.TypefaceTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;
import com.founder.common.theme.ThemeUtils;
import com.mob.moblink.SceneRestorable;

@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener, NavigationDrawerFragment.NavigationDrawerCallbacks
        , DragGridView.ColumnDragListener, ColumnActionListener, ColumnEventListener, SceneRestorable {
    ImageView imgNavLeft;
    private RelativeLayout customColumnBackLayout;
    private LinearLayout bottomNavContainer;
    ImageView customColumnButton;
    ImageView homeSearchIcon;
    ImageView columnEditIcon;
    ImageView imgNavTab4;
    ImageView imgNavTab5;
    ImageView imgNavTab7;
    ImageView leftLogoIcon;
    FrameLayout centerLogoLayout;
    int pendingTabIndex;
    LinearLayout leftLogoLayout;
    LinearLayout leftSearchLayout;
    TypefaceTextView searchHintText;
    RelativeLayout logoRightLayout;
    ImageView imgNavTab9;
    ImageView imgNavTab10;
    View toolbarBottomView;
    private ImageView drawerRedDot;
    TextView columnEditorTitle;
    RelativeLayout menuLayout;
    private ImageView imgCustomHead2;
    private ImageView imgCustomHead3;
    private ImageView imgCustomHead4;
    ImageView imgCustomHead5;
    private ConfigBean.TopOldSettingBean topOldSetting;
    private NewColumn currentColumn;
    @BindView(2131297501)
    ImageView back_btn;
    public View home_toorbar_customize_layout;
    @BindView(R.id.home_webview)
    ScrollWebViewX5 home_webview;
    FrameLayout tabContainer;
    public ImageView imgNewsSubcribe;
    @BindView(R.id.img_left_close)
    ImageView img_left_close;
    public View includeHomeToorbarCustomizeHead;
    FrameLayout columnManagerLayout;
    FrameLayout frameTabContainer5;
    ImageView homeIconView;
    @BindView(R.id.layout_toolbar_container)
    LinearLayout layout_toolbar_container;
    ImageView imgNavTab12;
    View innerLine;
    View bottomLine;
    View bottomDividerView;
    TextView titleText;
    ImageView bottomImageView;
    boolean hasAdArticalContent;
    ImageView flipIcon2;
    public View tabslide_parent_layout;
    @BindView(R.id.toolbar_top_v0)
    View toolbar_top_v0;
    @BindView(R.id.toolbar_top_v2)
    View toolbar_top_v2;
    RelativeLayout leftLayout;
    @BindView(R.id.my_category_v)
    public View vCateGory;
    @BindView(R.id.more_category_v)
    public View vCateGoryMore;
    RelativeLayout rlTabBottom4;
    ImageView defaultBackIcon;
    ImageView backIcon;
    ImageView extraIcon;
    private final int navColumnLimit;
    private ImageView imgNavTabSelected;
    public int currentIndex;
    private int savedPosition;
    private boolean stateFlag;
    private String bottomNavigationMode;
    private String naviMenuPosition;
    private String statusBarTabIndex;
    private ConfigResponse configResponse;
    GradientDrawable searchBoxBackground;
    GradientDrawable iconPressDrawable;
    int statusBarHeight;
    boolean hasTopBgImage;
    private boolean isRefreshing;
    private boolean isSearchLayoutOpen;
    private Drawable tabIconNormal;
    private Bitmap tabIconBitmap;
    private boolean hasMessageTip;

	/**
	 * Rebuilds the home toolbar for the given header type ("1" inflates the header layout,
	 * anything else the plain toolbar), then sets the status bar, icons, tints and click targets
	 * to match the current tab and config. Every call replaces the inflated toolbar, so all view
	 * fields taken from mToolbar are re-read here and any earlier references point at detached
	 * views.
	 */
	public void initHeaderUI(String type, int position) {
	    // Image-header styling applies only when type is "1" and there is something to draw behind
	    // it: a top background image, a non-empty theme top background, or an image already
	    // loaded. With none of these it is always false, whatever the type.
	    boolean isShowToolsBarHeaderStyle=!hasTopBgImage&& StringUtils.isEmpty(themeData.themTopBg) && !isRefreshing? false: "1".equalsIgnoreCase(type);
        if (isShowToolsBarHeaderStyle) {
            searchBoxBackground.setColor(Color.TRANSPARENT);
        } else {
            if(ReaderApplication.getInstace().isThemeColor(readApp.configBean.TopOldSetting.toolbar_bg)){
                searchBoxBackground.setColor(dialogColor);
            }else {
                searchBoxBackground.setColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
                if (themeData.themeGray==1) {
                    searchBoxBackground.setColor(dialogColor);
                }
            }
        }
        iconPressDrawable.setColor(getResources().getColor(R.color.icon_selector_press));
        if (readApp.isThemeColor(readApp.configBean.TopNewSetting.toolbar_icon_bg)) {
            // pendingTabIndex holds a color int here, not a tab index: the toolbar icon color, or
            // dialogColor when the config names the theme color. Gray theme forces white.
            pendingTabIndex = dialogColor;
        } else {
            pendingTabIndex = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_icon_bg);
        }

        if (themeData.themeGray==1) {
            pendingTabIndex = getResources().getColor(R.color.white);
        }

        // iconColor is only replaced on the first tab, so other tabs keep whatever icon color they
        // already had.
        if (currentIndex < 1) {
            iconColor = pendingTabIndex;
        }
        DensityUtils.setViewHeight(toolbar_top_v2, statusBarHeight);
        toolbar_top_v2.setBackgroundColor(dialogColor);
        // The outer spacer is the status bar height plus half a dp, e.g. 72 px plus about 2 px at
        // density 3, leaving a thin strip below the status bar.
        DensityUtils.setViewHeight(toolbar_top_v0, (statusBarHeight + DensityUtils.dp2px(mContext, 0.5f)));

		if ("1".equalsIgnoreCase(type)) {
			layout_toolbar_container.removeAllViews();
			mToolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toorbar_header, layout_toolbar_container, false);
			toolbarBottomView = mToolbar.findViewById(R.id.toolbar_top_v1);
            bottomImageView = mToolbar.findViewById(R.id.rl_left_home_fanzhuan);
            flipIcon2 = mToolbar.findViewById(R.id.rl_left_home_fanzhuan2);
			rlTabBottom4 = (RelativeLayout) mToolbar.findViewById(R.id.rl_left_search_navagation_rly);
			imgNavLeft = (ImageView) mToolbar.findViewById(R.id.rl_left_search_navagation_menu);
			rlTabBottom4.setOnClickListener(this);
			columnManagerLayout = (FrameLayout) mToolbar.findViewById(R.id.layout_right_column_manager);
			columnManagerLayout.setVisibility(View.GONE);
            frameTabContainer5 = mToolbar.findViewById(R.id.toolbar_lay);
			homeIconView = mToolbar.findViewById(R.id.top_red_img);
            imgNavTab12 = mToolbar.findViewById(R.id.top_red_img2);
            bottomDividerView = mToolbar.findViewById(R.id.toolbar_top_v);
            // Hides the status-bar spacer when bottom navigation mode is "1", or mode "0" with the
            // toolbar header enabled. "1".equals comes first and the null check guards the "0"
            // test, so a null mode leaves it visible.
            bottomDividerView.setVisibility(("1".equals(bottomNavigationMode) || ((null != bottomNavigationMode) && bottomNavigationMode.equals("0")&&topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")))?View.GONE: View.VISIBLE);
            toolbar_top_v2.setVisibility(View.GONE);
			DensityUtils.setViewHeight(bottomDividerView, statusBarHeight);
			innerLine = mToolbar.findViewById(R.id.view_toolbar_inner_line);
			bottomLine = mToolbar.findViewById(R.id.view_toolbar_bottom_line);
			centerLogoLayout = (FrameLayout) mToolbar.findViewById(R.id.logo_center_lay);
			centerLogoLayout.setVisibility(View.VISIBLE);

			layout_toolbar_container.addView(mToolbar);
			columnEditIcon = (ImageView) mToolbar.findViewById(R.id.img_news_subcribe_nice_search);
			columnEditIcon.setOnClickListener(this);
			homeSearchIcon = (ImageView) mToolbar.findViewById(R.id.img_news_home_search);
			homeSearchIcon.setOnClickListener(this);
			customColumnButton = (ImageView) mToolbar.findViewById(R.id.img_news_subcribe_nice_tab);
			imgCustomHead2 = mToolbar.findViewById(R.id.tab_shadow);
			customColumnButton.setOnClickListener(this);
			includeHomeToorbarCustomizeHead = mToolbar.findViewById(R.id.include_home_toorbar_customize_head);

			// keep the tab strip hidden if it was hidden before the toolbar was rebuilt
			boolean isHide = false;
			if (tabslide_parent_layout != null && tabslide_parent_layout.getVisibility() == View.GONE) {
				isHide = true;
			}
			tabslide_parent_layout = mToolbar.findViewById(R.id.tabslide_parent_layout);

			if (isHide) {
				tabslide_parent_layout.setVisibility(View.GONE);
			}

			leftLogoLayout = (LinearLayout) mToolbar.findViewById(R.id.logo_left_lay);
			leftLogoLayout.setVisibility(View.GONE);

			imgNavTab7 = (ImageView) mToolbar.findViewById(R.id.iv_toolbar_middle);
			logoRightLayout = (RelativeLayout) mToolbar.findViewById(R.id.logo_right_btn_layout);
			logoRightLayout.setOnClickListener(this);
			loadTopLogo(imgNavTab7);
			imgNavTab7.setOnClickListener(this);
			if (themeData.themeGray == 1) {
				ThemeUtils.applyGray(imgNavTab7);
			}

			includeHomeToorbarCustomizeHead.setBackgroundColor(0);
			if ("2".equalsIgnoreCase(topOldSetting.TopOldSettingList.home_nomal_toolbar_search)) {
				customColumnBackLayout = (RelativeLayout) mToolbar.findViewById(R.id.logo_search_custom_column_back_layout);
				bottomNavContainer = (LinearLayout) mToolbar.findViewById(R.id.logo_search_custom_column_layout);
				ImageView leftBackIcon = (ImageView) mToolbar.findViewById(R.id.logo_search_left_back);
				TextView customColumnTitle = (TextView) mToolbar.findViewById(R.id.custom_column_title);
				boolean isWhiteStatusBar = false;
				// A white status bar is assumed only when the configured color is exactly white
				// and the device supports dark status bar icons; Color.parseColor throws
				// IllegalArgumentException on a malformed color string.
				isWhiteStatusBar = (getResources().getColor(R.color.white) == Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color)) && DeviceUtils.isAtLeastM();
				if (isWhiteStatusBar) {
                    if(readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
                        leftBackIcon.setColorFilter(currentIndex == 0 ? Color.WHITE : iconColor);
                        customColumnTitle.setTextColor(currentIndex == 0 ? Color.WHITE : iconColor);
                    }else {
                        leftBackIcon.setColorFilter(iconColor);
                        customColumnTitle.setTextColor(iconColor);
                    }

				}
				if (customColumnBackLayout != null) {
				    if (readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
                        // With that flag on, the first tab keeps dialogColor even under a white
                        // status bar; other tabs turn white.
                        customColumnBackLayout.setBackgroundColor((currentIndex == 0 || !isWhiteStatusBar) ? dialogColor : Color.WHITE);
                    }else {
                        customColumnBackLayout.setBackgroundColor(!isWhiteStatusBar ? dialogColor : Color.WHITE);
                    }
				}
				leftBackIcon.setOnClickListener(this);
				if ("0".equalsIgnoreCase(bottomNavigationMode)) {
				    if(naviMenuPosition.equalsIgnoreCase("1")){
                        menuLayout = (RelativeLayout) mToolbar.findViewById(R.id.logo_right_navagation_menu_layout);
                        imgCustomHead5 = (ImageView) mToolbar.findViewById(R.id.logo_right_navagation_menu);
                        imgCustomHead4 = (ImageView) mToolbar.findViewById(R.id.logo_right_navagation_menu_red_dot);
                    }else {
                        menuLayout = (RelativeLayout) mToolbar.findViewById(R.id.logo_left_navagation_menu_layout);
                        imgCustomHead5 = (ImageView) mToolbar.findViewById(R.id.logo_left_navagation_menu);
                        imgCustomHead4 = (ImageView) mToolbar.findViewById(R.id.logo_left_navagation_menu_red_dot);
                    }
                    imgCustomHead5.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(readApp.configBean.TopNewSetting.news_head_icon_style==1?R.drawable.icon_lefthead_menu_new: R.drawable.icon_lefthead_menu), ColorStateList.valueOf(iconColor)));
                    // A white toolbar background, or an icon color equal to the header theme
                    // color, would make the menu icon vanish, so it is tinted with dialogColor
                    // instead.
                    if (Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == Color.WHITE) {
                        imgCustomHead5.setColorFilter(dialogColor);
                    } else {
                        if (Color.parseColor(readApp.configBean.TopOldSetting.toolsbar_header_theme_color) == iconColor) {
                            imgCustomHead5.setColorFilter(dialogColor);
                        } else {
                            imgCustomHead5.setColorFilter(iconColor);
                        }
                    }

                    menuLayout.setVisibility(View.VISIBLE);
                    imgCustomHead5.setOnClickListener(this);
                    if (hasMessageTip) {
                        imgCustomHead4.setVisibility(View.VISIBLE);
                        if (themeData.themeGray == 1) {
                            ThemeUtils.applyGray(imgCustomHead4);
                        }
                    } else {
                        imgCustomHead4.setVisibility(View.GONE);
                    }

				}

				leftLogoLayout.setVisibility(View.VISIBLE);
				centerLogoLayout.setVisibility(View.GONE);

				leftSearchLayout = (LinearLayout) mToolbar.findViewById(R.id.logo_left_search_lay);
				leftSearchLayout.setOnClickListener(this);
				GradientDrawable background = DrawableUtils.createRoundDrawable(DensityUtils.dp2px(this.mContext, readApp.configBean.TopNewSetting.TopNewSearchViewSetting.top_search_radius_size), Color.parseColor(readApp.configBean.TopNewSetting.TopNewSearchViewSetting.top_search_bg_color), true, 0);
				leftSearchLayout.setBackground(background);
				// search_lr of 1 uses the right-hand search icon; any other value the left one.
				if(readApp.configBean.TopNewSetting.TopNewSearchViewSetting.search_lr==1){
                    imgNavTab5 = (ImageView) mToolbar.findViewById(R.id.logo_right_search_ser_iv);
                }else {
                    imgNavTab5 = (ImageView) mToolbar.findViewById(R.id.logo_left_search_ser_iv);
                }

				imgNavTab5.setColorFilter(Color.WHITE);
				imgNavTab5.setVisibility(View.VISIBLE);
				imgNavTab5.setOnClickListener(this);
				searchHintText = (TypefaceTextView) mToolbar.findViewById(R.id.logo_left_search_tv);
				// A blank hint is hidden with INVISIBLE, not GONE, so the search box keeps its
				// width.
				if (!StringUtils.isBlank(readApp.configBean.TopNewSetting.TopNewSearchViewSetting.top_search_hint)) {
					searchHintText.setVisibility(View.VISIBLE);
					searchHintText.setText(readApp.configBean.TopNewSetting.TopNewSearchViewSetting.top_search_hint);
					searchHintText.setTextColor(Color.parseColor(readApp.configBean.TopNewSetting.TopNewSearchViewSetting.top_search_hint_color));
				} else {
					searchHintText.setVisibility(View.INVISIBLE);
				}
				searchHintText.setOnClickListener(this);
				leftLogoIcon = (ImageView) mToolbar.findViewById(R.id.logo_left_iv);
				leftLogoIcon.setVisibility(View.VISIBLE);
				loadTopLogo(leftLogoIcon);
				leftLogoIcon.setOnClickListener(this);
				if (themeData.themeGray == 1) {
					ThemeUtils.applyGray(leftLogoIcon);
				}

			}
            if(readApp.isThemeColor(readApp.configBean.TopNewSetting.toolbar_home_news_bottom_line_color)){
                innerLine.setBackgroundColor(dialogColor);
                bottomLine.setBackgroundColor(dialogColor);
            }else {
                innerLine.setBackgroundColor(Color.parseColor(readApp.configBean.TopNewSetting.toolbar_home_news_bottom_line_color));
                bottomLine.setBackgroundColor(Color.parseColor(readApp.configBean.TopNewSetting.toolbar_home_news_bottom_line_color));
            }

            if (themeData.themeGray==1) {
                innerLine.setBackgroundColor(dialogColor);
                bottomLine.setBackgroundColor(dialogColor);
            }

            bottomDividerView.setBackgroundColor(getResources().getColor(R.color.transparent));
            leftLogoLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
		} else {
			layout_toolbar_container.removeAllViews();
			mToolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toorbar, layout_toolbar_container, false);
			LinearLayout colorToolbarBg = (LinearLayout) mToolbar.findViewById(R.id.color_toolbar_bg);
            columnManagerLayout = mToolbar.findViewById(R.id.layout_right_column_manager);
            columnManagerLayout.setVisibility(View.VISIBLE);
			layout_toolbar_container.addView(mToolbar);
			columnEditIcon = mToolbar.findViewById(R.id.rl_left_navagation_search);
			home_toorbar_customize_layout=mToolbar.findViewById(R.id.home_toorbar_customize_layout);
			columnEditIcon.setOnClickListener(this);
			homeSearchIcon = mToolbar.findViewById(R.id.img_news_home_search);
			imgNavTab9 = mToolbar.findViewById(R.id.left_blank_view);
			homeSearchIcon.setOnClickListener(this);
			bottomDividerView = mToolbar.findViewById(R.id.toolbar_top_v);
	        bottomDividerView.setVisibility(("1".equals(bottomNavigationMode) || ((null != bottomNavigationMode) && bottomNavigationMode.equals("0")&&topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")))?View.GONE: View.VISIBLE);
			DensityUtils.setViewHeight(bottomDividerView, statusBarHeight);
			bottomLine = mToolbar.findViewById(R.id.view_toolbar_bottom_line);
			if(readApp.configBean.OverallSetting.isLocal) {
				bottomDividerView.setVisibility(View.GONE);
			}
			mToolbar.setBackgroundDrawable(searchBoxBackground);
			colorToolbarBg.setBackgroundDrawable(searchBoxBackground);
			boolean isWhiteStatusBar = false;
			isWhiteStatusBar = (getResources().getColor(R.color.white) == Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color)) && DeviceUtils.isAtLeastM();
			if (isWhiteStatusBar) {
				columnEditorTitle = (TextView) findViewById(R.id.column_editor_top_title);
				if (columnEditorTitle != null) {
					columnEditorTitle.setTextColor(iconColor);
				}
			}
            if(readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
                if ((currentIndex == 0 || readApp.isThemeColor(readApp.configBean.TopNewSetting.toolbar_status_color))) {
                    bottomDividerView.setBackgroundColor(dialogColor);
                } else {
                    bottomDividerView.setBackgroundColor(Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color));
                }
            }else {
                if (readApp.isThemeColor(readApp.configBean.TopNewSetting.toolbar_status_color)) {
                    bottomDividerView.setBackgroundColor(dialogColor);
                } else {
                    bottomDividerView.setBackgroundColor(Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color));
                }
            }

			toolbar_top_v2.setVisibility(View.VISIBLE);
            // A non-numeric statusBarTabIndex counts as "no match", and parseInt is only reached
            // when the value is numeric. When the current tab equals that index, the else branch
            // draws behind the status bar and colors it with dialogColor instead.
            if ((!StringUtils.isNumeric(statusBarTabIndex) || currentIndex != Integer.parseInt(statusBarTabIndex))) {
			   // Same condition as the divider visibility: bottom nav mode "1", or mode "0" with
			   // the toolbar header on. Outside that case the plain status bar color is always
			   // applied.
			   if (!(("1".equals(bottomNavigationMode))||((null != bottomNavigationMode) && bottomNavigationMode.equals("0")&&topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")))){
                   initStatusBar();
                }else if(position == 0 && !topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
                    initStatusBar();
                }
				else if(position != 0&& !topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
                   if(position != 0) {
                       bottomDividerView.setVisibility(View.VISIBLE);
                   }
                    initStatusBar();
                }else {
                   if(position==0&&bottomDividerView.getVisibility() != View.VISIBLE){
                       bottomDividerView.setVisibility(View.VISIBLE);
                   }
					updateStatusBarColor();
				}
            } else {
                if (DeviceUtils.isAtLeastLollipop()) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    getWindow().setStatusBarColor(dialogColor);
                }
            }
			if (ReaderApplication.getInstace().isThemeColor(ReaderApplication.getInstace().configBean.TopNewSetting.toolbar_bottom_line_color)) {
                bottomLine.setBackgroundColor(dialogColor);
            } else {
                bottomLine.setBackgroundColor(Color.parseColor(readApp.configBean.TopNewSetting.toolbar_bottom_line_color));
            }

			if (themeData.themeGray == 1) {
				bottomLine.setBackgroundColor(dialogColor);
			}
			// The top background image is loaded only when the first tab is both the requested
			// position and the current one.
			if ((position == 0) && (position == currentIndex)) {
				imgNavTabSelected = (ImageView) findViewById(R.id.normal_style_top_bg);
				ViewGroup.LayoutParams params = imgNavTabSelected.getLayoutParams();
				params.height = statusBarHeight + DensityUtils.dp2px(HomeActivity.this, 46);
				imgNavTabSelected.setLayoutParams(params);
				if (!isRefreshing) {
					if (!isSearchLayoutOpen) {
						// Both listener methods return false, so Glide still delivers the result
						// or error to the target below, which does the actual styling.
						Glide.with(HomeActivity.this).load(themeData.themTopBg).diskCacheStrategy(DiskCacheStrategy.d).priority(Priority.HIGH).E0(new RequestListener<Drawable>() {
							@Override
							public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
								Logger.e("topbg", "顶部logo加载失败 ex:" + exception.getMessage());
								toolbar_top_v2.setVisibility(View.GONE);
								return false;
							}
							@Override
							public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
								return false;
							}
						}).into(new SimpleTarget<Drawable>() {

							@Override
							public void i(Drawable errorDrawable) {
								super.i(errorDrawable);
								applyHeaderImageState(false, imgNavTabSelected, errorDrawable, colorToolbarBg);
							}

							@Override
							public void onResourceReady(Drawable arg0, Transition<? super Drawable> arg1) {
								tabIconNormal = arg0;
								tabIconBitmap = BitmapUtils.drawableToBitmap(tabIconNormal);
								applyHeaderImageState(true, imgNavTabSelected, tabIconNormal, colorToolbarBg);
							}


						});
					} else {
						applyHeaderImageState(false, imgNavTabSelected, null, colorToolbarBg);
					}
					// Set after the first request so later rebuilds reuse tabIconNormal instead of
					// starting another Glide load; the else branch above then runs with no image.
					isSearchLayoutOpen = true;
				} else {
					// Refreshing reuses the already loaded drawable, which may still be null if no
					// load has succeeded.
					applyHeaderImageState(true, imgNavTabSelected, tabIconNormal, colorToolbarBg);
				}
			}
		}
        // The flip buttons appear only on the header layout with a left logo, a non-empty
        // community URL and the 3D flip switch on; otherwise they keep their layout visibility.
        if (leftLogoIcon != null && !StringUtils.isEmpty(configResponse.shequHomeUrl)&&readApp.configBean.FenceSetting.isOpen3DFanzhuan) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)leftLogoIcon.getLayoutParams();
            params.leftMargin=0;
            leftLogoIcon.setLayoutParams(params);
            bottomImageView.setVisibility(View.VISIBLE);
            flipIcon2.setVisibility(View.VISIBLE);
        }
        if (bottomImageView != null) {
            bottomImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isDoubleClick filters repeated taps so toggleShequMode does not run twice
                    // for one gesture.
                    if (!isDoubleClick()) {
                        toggleShequMode();
                    }
                }
            });
        }
        if (flipIcon2 != null) {
            flipIcon2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDoubleClick()) {
                        toggleShequMode();
                    }
                }
            });
        }
        img_left_close.setImageDrawable(BitmapUtils.tintDrawable(this.mContext.getResources().getDrawable(R.drawable.icon_close), this.mContext.getResources().getColor(R.color.black)));
        img_left_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDoubleClick()) {
                    toggleShequMode();
                }
            }
        });

        back_btn.setImageDrawable(BitmapUtils.tintDrawable(this.mContext.getResources().getDrawable(R.drawable.new_title_imagebtn_back), this.mContext.getResources().getColor(R.color.black)));
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button walks the web view history first and only leaves community mode
                // when there is nothing to go back to.
                if (home_webview.canGoBack()) {
                    home_webview.goBack();
                } else {
                    if (!isDoubleClick()) {
                        toggleShequMode();
                    }
                }
            }
        });

        // Cleared to transparent before the branches below, which set the real background for
        // local, header and default modes.
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        if (readApp.configBean.OverallSetting.isLocal) {
            if (DeviceUtils.isAtLeastLollipop()) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                int toolbarBgColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                // A status color equal to the theme color is swapped for dialogColor so the themed
                // color is used.
                if (toolbarBgColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                    toolbarBgColor = dialogColor;
                }
                if (themeData.themeGray==1) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    toolbarBgColor = dialogColor;
                }
                // With a top image the effective color is transparent, which never equals white,
                // so dark status bar icons are requested only for a plain white toolbar.
                if (((hasTopBgImage||!StringUtils.isEmpty(themeData.themTopBg))?getResources().getColor(R.color.transparent):toolbarBgColor) == getResources().getColor(R.color.white) && DeviceUtils.isAtLeastM()) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
            if (mToolbar != null) {
                initStatusBar();
                toolbar_top_v2.setVisibility(View.GONE);
                bottomDividerView.setVisibility(View.GONE);
                updateToolbarPadding();
                if ((DeviceUtils.isAtLeastLollipop())) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // The status bar gets dialogColor only without an image header; otherwise it
                    // stays transparent so the image shows through.
                    if (!isShowToolsBarHeaderStyle && !isRefreshing) {
                        getWindow().setStatusBarColor(dialogColor);
                    } else {
                        getWindow().setStatusBarColor(Color.TRANSPARENT);
                    }
                }
                if (isShowToolsBarHeaderStyle) {
                    if (!isRefreshing) {
                        if (!isSearchLayoutOpen) {
                            Glide.with(HomeActivity.this).load(themeData.themTopBg).diskCacheStrategy(DiskCacheStrategy.d).priority(Priority.HIGH).E0(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    Logger.e("topbg", "顶部logo加载失败 ex:" + exception.getMessage());
                                    int toolbarBgColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                                    mToolbar.setBackgroundColor(toolbarBgColor);

                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            }).into(new SimpleTarget<Drawable>() {

                                @Override
                                public void i(Drawable errorDrawable) {
                                    super.i(errorDrawable);
                                    // The failure path also sets isRefreshing, so later calls take
                                    // the non-loading branches and never retry the image; they
                                    // fall back to tabIconNormal or the status color.
                                    isRefreshing = true;
                                    int toolbarBgColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                                    mToolbar.setBackgroundColor(toolbarBgColor);
                                }

                                @Override
                                public void onResourceReady(Drawable arg0, Transition<? super Drawable> arg1) {
                                    tabIconNormal = arg0;
                                    tabIconBitmap = BitmapUtils.drawableToBitmap(tabIconNormal);
                                    applyToolbarImage();
                                    isRefreshing = true;
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
                                    // Glide calls onStart before the load finishes; with no
                                    // earlier image the toolbar shows the status color meanwhile,
                                    // otherwise the previous image stays.
                                    if(tabIconNormal == null) {
                                        int toolbarBgColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                                        if (toolbarBgColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                                            toolbarBgColor = dialogColor;
                                        }
                                        mToolbar.setBackgroundColor(toolbarBgColor);
                                    }else {
                                        applyToolbarImage();
                                    }
                                }
                            });
                        } else{
                            if(tabIconNormal == null) {
                                int toolbarBgColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                                if (toolbarBgColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                                    toolbarBgColor = dialogColor;
                                }
                                mToolbar.setBackgroundColor(toolbarBgColor);
                            }else {
                                applyToolbarImage();
                            }
                        }
                        isSearchLayoutOpen = true;
                    } else{
                        if(tabIconNormal == null) {
                            int toolbarBgColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                            if (toolbarBgColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                                toolbarBgColor = dialogColor;
                            }
                            mToolbar.setBackgroundColor(toolbarBgColor);
                        }else {
                            applyToolbarImage();
                        }
                    }
                    innerLine.setVisibility(View.GONE);
                } else {
                    mToolbar.setBackgroundColor(dialogColor);
                }
                updateToolbarPadding();
            }
        } else if (topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1") && mToolbar != null) {
                    // With the color switch off the first tab uses the plain status bar color and
                    // other tabs the updated one; with it on, always the plain one.
                    if (!readApp.configBean.TopNewSetting.toolbar_status_color_switch) {
                        if(currentIndex==0){
                            initStatusBar();
                        }else {
                            updateStatusBarColor();
                        }

                    } else {
                        initStatusBar();
                    }
                    if (isShowToolsBarHeaderStyle) {
                        if (!isRefreshing) {
                            if (!isSearchLayoutOpen) {
                                Glide.with(HomeActivity.this).load(themeData.themTopBg).diskCacheStrategy(DiskCacheStrategy.d).priority(Priority.HIGH).E0(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        Logger.e("topbg", "顶部logo加载失败 ex:" + exception.getMessage());
                                        mToolbar.setBackgroundColor(dialogColor);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                }).into(new SimpleTarget<Drawable>() {

                                    @Override
                                    public void i(Drawable errorDrawable) {
                                        super.i(errorDrawable);
                                        mToolbar.setBackgroundColor(dialogColor);
                                    }

                                    @Override
                                    public void onResourceReady(Drawable arg0, Transition<? super Drawable> arg1) {
                                        tabIconNormal = arg0;
                                        tabIconBitmap = BitmapUtils.drawableToBitmap(tabIconNormal);
                                        applyToolbarImage();
                                        isRefreshing = true;
                                    }

                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        if(tabIconNormal == null) {
                                            int toolbarBgColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                                            if (toolbarBgColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                                                toolbarBgColor = dialogColor;
                                            }
                                            mToolbar.setBackgroundColor(toolbarBgColor);
                                        }else {
                                            applyToolbarImage();
                                        }
                                    }
                                });
                            } else{
                                if(tabIconNormal == null) {
                                    int toolbarBgColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                                    if (toolbarBgColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                                        toolbarBgColor = dialogColor;
                                    }
                                    mToolbar.setBackgroundColor(toolbarBgColor);
                                }else {
                                    applyToolbarImage();
                                }
                            }
                            isSearchLayoutOpen = true;
                        } else{
                            applyToolbarImage();
                        }
                        innerLine.setVisibility(View.GONE);
                    } else {
				    	if(readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {

                            // With that flag on, the first tab always gets dialogColor and a
                            // stable layout; other tabs get the configured color with dark status
                            // bar icons.
                            if (!readApp.configBean.TopNewSetting.toolbar_status_color_switch && currentIndex!=0) {
                                mToolbar.setBackgroundColor(Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color));
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            } else {
                                mToolbar.setBackgroundColor(dialogColor);
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            }
                        }else {
                            if (!readApp.configBean.TopNewSetting.toolbar_status_color_switch) {
                                mToolbar.setBackgroundColor(Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color));
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            } else {
                                mToolbar.setBackgroundColor(dialogColor);
                            }
                        }

                    }

                    updateToolbarPadding();
        } else {
                // Neither local nor header mode: the same mode test as the divider decides which
                // status bar update runs.
                if ("1".equals(bottomNavigationMode)||((null != bottomNavigationMode) && bottomNavigationMode.equals("0")&&topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1"))) {
					updateStatusBarColor();
                } else{
                    initStatusBar();
                }
        }
		 // Looked up after the toolbar was replaced so they belong to the layout just inflated.
		 tabContainer = (FrameLayout) mToolbar.findViewById(R.id.tab_lay);
		 titleText = (TextView) mToolbar.findViewById(R.id.tv_home_title);
		// Looked up on the whole window; the current column name is written only when both the
		// view and the column exist.
		TextView titleText2 = (TextView) findViewById(R.id.tv_home_title);
		if (titleText2 != null) {
			if (currentColumn != null) {
				titleText2.setText(currentColumn.columnName);
			}

		}
        if (readApp.isThemeColor(readApp.configBean.TopOldSetting.toolbar_font_bg)) {
            titleText.setTextColor(dialogColor);
        } else {
            titleText.setTextColor(Color.parseColor(readApp.configBean.TopOldSetting.toolbar_font_bg));
        }

		if (themeData.themeGray==1) {
        	titleText.setTextColor(getResources().getColor(R.color.white));
		}

        defaultBackIcon = (ImageView) mToolbar.findViewById(R.id.rl_left_navagation_menu);
        drawerRedDot = (ImageView) mToolbar.findViewById(R.id.left_drawer_red_dot);
        defaultBackIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(readApp.configBean.TopNewSetting.news_head_icon_style==1?R.drawable.icon_lefthead_menu_new: R.drawable.icon_lefthead_menu), ColorStateList.valueOf(iconColor)));
        backIcon = (ImageView) mToolbar.findViewById(R.id.rl_left_youzan_back_menu);
		extraIcon = mToolbar.findViewById(R.id.rl_left_navagation_menu_gone);
		defaultBackIcon.setOnClickListener(this);
		backIcon.setOnClickListener(this);

		imgNewsSubcribe = (ImageView) mToolbar.findViewById(R.id.img_news_subcribe);
		imgCustomHead3 = mToolbar.findViewById(R.id.tab_shadow2);
        // Dark mode tints this icon with the dark title color instead of iconColor and clears its
        // background.
        imgNewsSubcribe.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.custom_column), ColorStateList.valueOf( readApp.isDarkMode ? getResources().getColor(R.color.title_text_color_dark):iconColor)));
		imgNewsSubcribe.setOnClickListener(this);
        if (readApp.isDarkMode) {
            imgNewsSubcribe.setBackgroundColor(0);

        }
        backIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.new_title_imagebtn_back), ColorStateList.valueOf(iconColor)));

        // Logo-right function 1 shows the e-paper icon; otherwise search_to_scan_state picks
        // search (0) or scan.
        Drawable drawable=topOldSetting.logo_right_icon_switch_to_function ==1?getResources().getDrawable(R.drawable.icon_logo_right_epaper): getResources().getDrawable(topOldSetting.search_to_scan_state==0?R.drawable.ic_news_home_search:R.drawable.icon_left_qrc_scan);
		
		homeSearchIcon.setImageDrawable(BitmapUtils.tintDrawable(drawable, ColorStateList.valueOf(iconColor)));
		// 初始化sc积分商城
		imgNavTab4 = (ImageView) mToolbar.findViewById(R.id.img_scoremall);
		imgNavTab4.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.ic_scoremall_help), ColorStateList.valueOf(iconColor)));
		imgNavTab4.setOnClickListener(this);
		// 我的积分排行
		imgNavTab10 = (ImageView) mToolbar.findViewById(R.id.img_score_rank);
		imgNavTab10.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.icon_jfscore_number), ColorStateList.valueOf(iconColor)));
		imgNavTab10.setOnClickListener(this);


		// Bottom navigation mode "1" with the plain toolbar hides all right-side action icons.
		if ("1".equalsIgnoreCase(bottomNavigationMode) && (!"1".equalsIgnoreCase(type))) {
			imgNewsSubcribe.setVisibility(View.GONE);
			imgCustomHead3.setVisibility(View.GONE);
			homeSearchIcon.setVisibility(View.GONE);
			imgNavTab10.setVisibility(View.GONE);
			imgNavTab4.setVisibility(View.GONE);
		}
		if (hasMessageTip && bottomNavigationMode.equals("0") && AppConfig.redDotEnabled) {
			drawerRedDot.setVisibility(View.VISIBLE);
			if (themeData.themeGray == 1) {
				ThemeUtils.applyGray(drawerRedDot);
			}
		} else {
			drawerRedDot.setVisibility(View.GONE);
		}

		// Selectors are applied here only for the plain toolbar when no image is loaded.
		if ("1".equalsIgnoreCase(type) || (isRefreshing))
			;
		else {
			homeSearchIcon.setBackgroundDrawable(BitmapUtils.createSelector((Context) this, searchBoxBackground, iconPressDrawable, iconPressDrawable, iconPressDrawable));
			columnEditIcon.setBackgroundDrawable(BitmapUtils.createSelector((Context) this, searchBoxBackground, iconPressDrawable, iconPressDrawable, iconPressDrawable));
			imgNavTab4.setBackgroundDrawable(BitmapUtils.createSelector((Context) this, searchBoxBackground, iconPressDrawable, iconPressDrawable, iconPressDrawable));
			imgNavTab10.setBackgroundDrawable(BitmapUtils.createSelector((Context) this, searchBoxBackground, iconPressDrawable, iconPressDrawable, iconPressDrawable));
		}

        vCateGory.setBackgroundColor(dialogColor);
        vCateGoryMore.setBackgroundColor(dialogColor);
		String isShowSearchIcon = topOldSetting.TopOldSettingList.isShowSearchIcon;
		if ("1".equalsIgnoreCase(isShowSearchIcon)) {
			if (homeSearchIcon != null) {
				// Search icon setting "1" shows search only on the first tab.
				homeSearchIcon.setVisibility(currentIndex == 0 ? View.VISIBLE : View.GONE);
			}
			imgNewsSubcribe.setVisibility(View.GONE);
			imgCustomHead3.setVisibility(View.GONE);
            if (!"1".equalsIgnoreCase(type) && imgNavTab9 != null) {
            	if ("1".equalsIgnoreCase(bottomNavigationMode) && homeSearchIcon.getVisibility() == View.VISIBLE) {
					// INVISIBLE keeps the blank view's space while the search icon shows in bottom
					// mode "1"; otherwise it collapses.
					imgNavTab9.setVisibility(View.INVISIBLE);
				} else {
					imgNavTab9.setVisibility(View.GONE);
				}
			}

		} else if (("2").equals(isShowSearchIcon)) {
			imgNewsSubcribe.setVisibility(View.GONE);
			imgCustomHead3.setVisibility(View.GONE);
		} else {
		    if (homeSearchIcon != null) {
                homeSearchIcon.setVisibility(View.GONE);
            }
			if (customColumnButton != null) {
				customColumnButton.setVisibility(View.GONE);
			}
            if (imgCustomHead2 != null) {
                imgCustomHead2.setVisibility(View.GONE);
            }

		}
		// 顶部左按钮区
		leftLayout = (RelativeLayout) mToolbar.findViewById(R.id.rl_left_user_navagation_rly);
		if ("1".equals(bottomNavigationMode)) {
			leftLayout.setVisibility(View.GONE);
		} else {
			leftLayout.setVisibility(View.VISIBLE);

		}

		if (rlTabBottom4 != null&&imgNavLeft!=null) {
				if (("1".equals(type)) && (topOldSetting.logo_left_search)) {
					if(isRefreshing){
                        rlTabBottom4.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }else {
                        rlTabBottom4.setBackgroundDrawable(searchBoxBackground);
                    }
					imgNavLeft.setColorFilter(iconColor);
					rlTabBottom4.setVisibility(View.VISIBLE);
					// hasAdArticalContent records whether the left search block is shown: only
					// header type "1" with logo_left_search on.
					hasAdArticalContent = true;
				} else {
					rlTabBottom4.setVisibility(View.GONE);
					hasAdArticalContent = false;
				}
		}else {
			hasAdArticalContent=false;
		}
		setSwipeBackEnable(false);
		// While an image is shown the pressed selectors get a null last state instead of the press
		// drawable.
		if (isRefreshing) {
            if (!topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                mToolbar.setBackgroundColor(Color.TRANSPARENT);
            }
			homeSearchIcon.setBackgroundDrawable(BitmapUtils.createSelector(HomeActivity.this.mContext, getResources().getDrawable(R.color.transparent), iconPressDrawable, iconPressDrawable, null));
			columnEditIcon.setBackgroundDrawable(BitmapUtils.createSelector(HomeActivity.this.mContext, getResources().getDrawable(R.color.transparent), iconPressDrawable, iconPressDrawable, null));
			imgNavTab4.setBackgroundDrawable(BitmapUtils.createSelector(HomeActivity.this.mContext, getResources().getDrawable(R.color.transparent), iconPressDrawable, iconPressDrawable, null));
			imgNavTab10.setBackgroundDrawable(BitmapUtils.createSelector(HomeActivity.this.mContext, getResources().getDrawable(R.color.transparent), iconPressDrawable, iconPressDrawable, null));
		} else {
			homeSearchIcon.setBackgroundDrawable(BitmapUtils.createSelector(HomeActivity.this.mContext, getResources().getDrawable(R.color.transparent), iconPressDrawable, iconPressDrawable, iconPressDrawable));
			columnEditIcon.setBackgroundDrawable(BitmapUtils.createSelector(HomeActivity.this.mContext, getResources().getDrawable(R.color.transparent), iconPressDrawable, iconPressDrawable, iconPressDrawable));
			imgNavTab4.setBackgroundDrawable(BitmapUtils.createSelector(HomeActivity.this.mContext, getResources().getDrawable(R.color.transparent), iconPressDrawable, iconPressDrawable, iconPressDrawable));
			imgNavTab10.setBackgroundDrawable(BitmapUtils.createSelector(HomeActivity.this.mContext, getResources().getDrawable(R.color.transparent), iconPressDrawable, iconPressDrawable, iconPressDrawable));
		}
        // Local mode always hides the status spacer and divider, overriding the visibility set
        // above.
        if(readApp.configBean.OverallSetting.isLocal) {
            toolbar_top_v2.setVisibility(View.GONE);
            bottomDividerView.setVisibility(View.GONE);
        }
		// The personal-center column style gets dialogColor on the status bar; setStatusBarColor
		// needs API 21.
		if(currentColumn!=null&&"个人中心".equalsIgnoreCase(currentColumn.columnStyle)&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().getDecorView();
			getWindow().setStatusBarColor(dialogColor);
		}
		// Reapplies the older-version display mode after the rebuild, since the new views do not
		// have it yet.
		if(readApp.olderVersion) olderVersionSwitch(new EventMessages.EnabledChangeEvent(readApp.olderVersion));
	}
}
