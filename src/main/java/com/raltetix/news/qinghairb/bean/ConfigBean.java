/*
 * A tree of the app's local settings mapped by Gson. Each nested static class mirrors one JSON
 * object, and each field is read from the key spelled exactly like it, case included. No
 * alternative names are declared, so renaming a field stops its key from being read. The only code
 * is getGlobalBannerRatio, which reads through the application's single ConfigBean. Every nested
 * class is Serializable too, because serializing ConfigBean serializes every object it holds, and
 * a member that is not serializable would throw NotSerializableException.
 */
package com.raltetix.news.qinghairb.bean;

import com.raltetix.news.qinghairb.ReaderApplication;

import java.io.Serializable;

/**
 * The app's local configuration, read by ReaderApplication at start from assets/config.json (Gson).
 * Field names are the JSON keys.
 */
public class ConfigBean implements Serializable {

    /**
     * A section missing from the JSON leaves its field null, so a chain such as
     * OverallSetting.ArSDK throws NullPointerException unless that section exists.
     */
    public OverallSettingBean OverallSetting;
    public FenceSettingBean FenceSetting;
    public TopOldSettingBean TopOldSetting;
    public TopNewSettingBean TopNewSetting;
    public UserCenterSettingBean UserCenterSetting;
    public BannerSettingBean BannerSetting;
    public NewsListSettingBean NewsListSetting;
    public ListFunctionSettingBean ListFunctionSetting;
    public DetailsSettingBean DetailsSetting;
    public EpaperSettingBean EpaperSetting;
    public EngineerSettingBean EngineerSetting;
    public ShareSettingBean ShareSetting;

    /** Width-to-height ratio of the list banners (e.g. 1.3333 for 4:3). */
    public static double getGlobalBannerRatio() {
        // Needs ReaderApplication's configBean loaded with a BannerSetting section; a missing
        // banner_ratio key gives 0.0 rather than an error.
        return ReaderApplication.getInstace().configBean.BannerSetting.banner_ratio;
    }

    /**
     * Plain flags and strings sit beside four nested SDK sections, each its own JSON object inside
     * this one.
     */
    public static class OverallSettingBean implements Serializable {
        public String theme_color;
        public String theme_color_dark;
        public String font_name;
        public String font_name_title;
        public String scoreMallUnit;
        /**
         * Primitive booleans default to false, so an absent key and an explicit false read the
         * same.
         */
        public boolean isAuthorityDenied;
        public boolean isLocal;
        public boolean istest;
        public boolean open_location_permission;
        public ArSDKBean ArSDK;
        public MaidianSDKBean MaidianSDK;
        public ManaSDKBean ManaSDK;
        public OthersSDKBean OthersSDK;
    }

    /**
     * A one-flag section; an absent ArSDK object leaves the whole field null rather than use_ar
     * false.
     */
    public static class ArSDKBean implements Serializable {
        public boolean use_ar;
    }

    /**
     * The organization id is kept exactly as given; nothing here checks it.
     */
    public static class MaidianSDKBean implements Serializable {
        public boolean isOpenForce;
        public boolean use_news_analytics;
        public String news_analytics_organization_id;
    }

    /**
     * Key values are plain strings; nothing here checks that they are present or non-empty.
     */
    public static class ManaSDKBean implements Serializable {
        public boolean mana_init_switch_flag;
        public String mana_appkey;
        public String mana_recommend_key;
    }

    public static class OthersSDKBean implements Serializable {
        public boolean youzan_sdk_init_switch;
    }

    /**
     * Flags, one string and two ints sit next to the nested jrnshSetting object; the ints read 0
     * when absent.
     */
    public static class FenceSettingBean implements Serializable {
        /**
         * Starts with a capital letter, so the JSON key must too, because Gson matches field names
         * case-sensitively.
         */
        public int MonitorReturnHomePageTime;
        public boolean isOpeanMonitorReturnHome;
        public boolean auto_select_index0_page;
        public boolean creation_new_style;
        public boolean fendou_video_custom_flag;
        public boolean isOpen3DFanzhuan;
        public boolean isOpenVideoStatistics;
        public boolean isScroll;
        public boolean open_pingxiang_h5_wx_authorize;
        public boolean open_remuneration;
        public boolean open_single_phone;
        public boolean open_xiaoetong_sdk;
        public String video_editor_start_str;
        public int video_icon_position;
        public JrnshSettingBean jrnshSetting;
    }

    /**
     * Nested under FenceSetting as jrnshSetting, with a lower-case first letter unlike the other
     * section keys.
     */
    public static class JrnshSettingBean implements Serializable {
        public boolean open_jrnsh_config;
    }

    /**
     * Appearance values are Strings read as given, switches are booleans and styles are ints;
     * TopOldSettingList is one more JSON object inside this section.
     */
    public static class TopOldSettingBean implements Serializable {
        public String toolbar_bg;
        public String toolbar_font_bg;
        public String toolbar_news_bg;
        public String toolbar_news_bg2;
        public String toolbar_news_nomal_font_bg1;
        public String toolbar_news_nomal_font_bg2;
        public String toolbar_news_selected_font_bg1;
        public String toolbar_news_selected_font_bg2;
        public String toolsbar_header_theme_color;
        public boolean isShowLogoThemeColor;
        public boolean logo_left_search;
        public boolean logo_right_btn;
        public String logo_right_btn_color;
        public int logo_right_btn_type;
        public int logo_right_icon_switch_to_function;
        public int search_to_scan_state;
        public boolean tab_search_left;
        public TopOldSettingListBean TopOldSettingList;

        public static class TopOldSettingListBean implements Serializable {
            public String home_nomal_toolbar_search;
            /**
             * Though named like flags these are Strings, so an absent key gives null rather than
             * false, and they compare as text.
             */
            public String isShowSearchIcon;
            public String isShowToolsBarHeader;
        }
    }

    /**
     * Holds the search bar section alongside many int style values, each 0 when its key is absent.
     */
    public static class TopNewSettingBean implements Serializable {
        public TopNewSearchViewSettingBean TopNewSearchViewSetting;
        public int UserOrTab;
        public int bottom_icon_width_height;
        public int bottom_icon_width_height2;
        public int bottom_scale_size;
        public int bottom_user_center_style;
        public boolean follow_banner_change;
        public String logo_right_btn_type2_url;
        public String logo_toolbar_home_news_one_column_ishow;
        public int news_head_icon_style;
        public int news_tab_style;
        public int right_icon_padding;
        public int tl_indicator_style;
        public String toolbar_bottom_line_color;
        public String toolbar_home_news_bottom_line_color;
        public String toolbar_icon_bg;
        public String toolbar_news_indicator_bg;
        public String toolbar_status_color;
        public boolean toolbar_status_color_switch;
        public String top_reg_img_bg_color;
        public int top_style_type;

        /**
         * Its own JSON object inside TopNewSetting, under the key TopNewSearchViewSetting.
         */
        public static class TopNewSearchViewSettingBean implements Serializable {
            public int search_lr;
            public String top_search_bg_color;
            public String top_search_hint;
            public String top_search_hint_color;
            public int top_search_radius_size;
        }
    }

    /**
     * Login switches are booleans; the nested UserLeftSetting object holds the per-entry strings.
     */
    public static class UserCenterSettingBean implements Serializable {
        public UserLeftSettingBean UserLeftSetting;
        public String custom_jifen_link_url;
        public boolean isMustBingPhone;
        public boolean isShowFacebook;
        public boolean isShowQQLogin;
        public boolean isShowWeiBoLogin;
        public boolean isShowWeiXinLogin;
        public boolean isSingleLogin;
        public boolean close_my_integral;
        public String leftUIBg;
        public String leftUITextColor;
        public int user_center_list_icon_size;

        /**
         * All String fields plus the nested home_left_name object, whose key is lower-case with
         * underscores unlike the class name.
         */
        public static class UserLeftSettingBean implements Serializable {
            public HomeLeftNameBean home_left_name;
            public String interaction_my_msg;
            public String interaction_my_pay;
            public String interaction_my_soical;
            public String interaction_my_topic_plus;
            public String navigation_left_about;
            public String navigation_left_active;
            public String navigation_left_baoliao;
            public String navigation_left_block;
            public String navigation_left_collect;
            public String navigation_left_comment;
            public String navigation_left_jifen;
            public String navigation_left_jubao;
            public String navigation_left_pager;
            public String navigation_left_qrc_scan;
            public String navigation_left_search;
            public String navigation_left_setting;
            public String navigation_left_wodejifen;
            public String navigation_left_yaoqing;
            public String navigation_left_zhanneixin;
            public String youZanLeftName;

            /** Each entry: "title,icon key,shown (1/0),order". */
            public static class HomeLeftNameBean implements Serializable {
                /**
                 * One key per entry; an entry absent from the JSON stays null.
                 */
                public String home_left_zhanneixin;
                public String home_left_jifenshangcheng;
                public String home_left_youzanshangcheng;
                public String home_left_active;
                public String home_left_zhuanjifen;
                public String home_left_comment;
                public String home_left_collect;
                public String home_left_search;
                public String home_left_paper;
                public String home_left_baoliao;
                public String home_left_setting;
                public String home_left_qrscan;
                public String home_left_about;
                public String home_left_yaoqing;
                public String home_left_jubao;
                public String home_left_block;
                public String home_left_creation;
            }
        }
    }

    /**
     * banner_ratio is a double, so fractional ratios keep their precision, and JSON integers also
     * parse into it.
     */
    public static class BannerSettingBean implements Serializable {
        public double banner_ratio;
        /**
         * Kept as a String, so its value is read as text, not as a number.
         */
        public String headerBottomBgAlpha;
        public int headerTagPosition;
        public int header_abel;
        public int header_bottom_dot_style;
        public boolean header_bottom_line_show;
        public int header_cardView_marin_size;
        public int header_gallery;
        public boolean header_gallery_new_style;
        public int header_indicator;
        public int header_left_right_magin;
        public int header_marin_size;
        public boolean header_no_padding_new_style;
        public int header_round_size;
        public int header_splite_line_margin_top_size;
        public int header_title_show;
        public boolean headrViewIsAutoScroll;
        public int headrViewIsAutoScrollTime;
        public String isHeadViewLiveShowReadCount;
        public String isHeadViewShowPublishTime;
        public String isHeadViewShowReadCount;
        public int list_banner_title_size_normal;
        public int list_banner_title_size_older;
        public int news_head_title_rows;
    }

    /**
     * The isShow keys are Strings, except the four video-detail switches, which are booleans; each
     * must be read the way it is declared.
     */
    public static class NewsListSettingBean implements Serializable {
        public String isShowLiveReadCount;
        public String isShowPublishTime;
        public String isShowPullSearchBar;
        public String isShowReadCount;
        public String isShowVideoAdv;
        public boolean isShowVideoDetailQQ;
        public boolean isShowVideoDetailSina;
        public boolean isShowVideoDetailWechat;
        public boolean isShowVideoDetailWechatmoments;
        public String isShowVideoPublishTime;
        public String isShowVideoReadCount;
        public boolean isUnifyPublishTimeFormat;
        public String unifyPatternFormat;
        public String leftImageShowNormalRatio;
        public String listThreeArticalImageShowNormalRatio;
        public String newListImageIsLeft;
        public int news_list_round_size;
        public int news_list_style;
        public String news_list_tag_color;
        public int news_list_tag_length;
        public boolean small_video_list_show_author_compile;
        public boolean video_list_show_author;
        public boolean video_list_show_title;
    }

    /**
     * The button name is free text; the other two are booleans, false when absent.
     */
    public static class ListFunctionSettingBean implements Serializable {
        public String HomeLocationButtonName;
        public boolean isAutoCheckLocationColumn;
        public boolean isOpenIntentActivity;
    }

    /**
     * The nested DetailTopSetting is its own JSON object; the other fields are flags and two ints.
     */
    public static class DetailsSettingBean implements Serializable {
        public DetailTopSettingBean DetailTopSetting;
        public int Subscribe_style;
        public boolean isOpenNotLoggedInCommitComment;
        public boolean isOpenSmallWindowsPlayer;
        public boolean isShowNewsPoster;
        public boolean isUseNewOriginalVideDetails;
        public boolean news_details_every_add_count;
        public int videodetails_tag_splite;

        public static class DetailTopSettingBean implements Serializable {
            public boolean detailToolbarTopping;
        }
    }

    /**
     * epaper_type and the isBottom and isSearch keys are Strings while isOpenPaperListControl is a
     * boolean, so an absent key reads as null for the first and false for the last.
     */
    public static class EpaperSettingBean implements Serializable {
        public int epaper_style;
        public String epaper_type;
        public String isBottomEpaperVerticalLoad;
        public String isSearchPaper;
        public boolean isOpenPaperListControl;
        public int paperControlSubListLength;
    }

    /**
     * Both values are free text; nothing here parses or compares them.
     */
    public static class EngineerSettingBean implements Serializable {
        public String version;
        public String appVersion;
    }

    /**
     * The share channel is text; the other field is a boolean flag, false when absent.
     */
    public static class ShareSettingBean implements Serializable {
        public String epaper_share_channel;
        public boolean isShowWxMinProgram;
    }
}
