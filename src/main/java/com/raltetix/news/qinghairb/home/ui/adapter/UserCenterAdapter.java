/*
 * Builds the user centre rows, one per HomeTabBean, styled from the app's UserCenterSetting
 * config: text and icon colour, icon size in dp, and the older or normal row layout.
 * setInteraction stores the unread counts and refreshes. getView then shows the red dot only on
 * the row whose name equals the config's navigation_left_active while hasUnread() is true. When
 * the app's themeGray is 1, the dot and icon are greyed.
 */
package com.raltetix.news.qinghairb.home.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.founder.common.theme.ThemeUtils;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.bean.ConfigBean;
import com.raltetix.news.qinghairb.home.ui.HomeTabBean;
import com.raltetix.news.qinghairb.memberCenter.beans.AccountBaseInfo;
import com.raltetix.news.qinghairb.util.DensityUtils;

import java.util.List;

/**
 * The rows of the user centre (UserCenterFragment, HomeUserCenterFragment): each entry's icon and title, and a
 * red dot on the interaction entry while the account has unread interactions (setInteraction).
 */
public class UserCenterAdapter extends BaseAdapter {
    private final List<HomeTabBean> tabs;
    private final Context context;
    /**
     * Null until setInteraction is called, and hasUnread() treats null as nothing unread.
     */
    private AccountBaseInfo.InteractionEntity interaction;

    /** syrbStyle: the rows of the syrb edition; this edition passes false and has the one style. */
    public UserCenterAdapter(List<HomeTabBean> tabs, Context context, boolean syrbStyle) {
        this.tabs = tabs;
        this.context = context;
    }

    /** The account's unread interactions (null: none); the interaction entry shows a dot while any is unread. */
    public void setInteraction(AccountBaseInfo.InteractionEntity interaction) {
        // Stored before notifying so that every row redrawn by the refresh reads the new counts.
        this.interaction = interaction;
        notifyDataSetChanged();
    }

    private boolean hasUnread() {
        // Any non-zero count counts as unread, except unRedMsgReply, which must be positive.
        // Example: all counts 0 with unRedMsgReply -1 gives false.
        return interaction != null && (interaction.getCommentReply() != 0 || interaction.getCouponReply() != 0
                || interaction.getActivityReply() != 0 || interaction.getTipoffReply() != 0
                || interaction.getPoliticsReply() != 0 || interaction.getUnRedMsgReply() > 0 || interaction.getAskPlusReply() != 0);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Object getItem(int position) {
        return tabs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReaderApplication app = ReaderApplication.getInstace();
        ConfigBean.UserCenterSettingBean setting = app.configBean.UserCenterSetting;
        // A fresh row is inflated on every call instead of reusing convertView, so the layout
        // always follows the current olderVersion flag.
        View view = LayoutInflater.from(context).inflate(app.olderVersion ? R.layout.drawer_left_list_item_older : R.layout.drawer_left_list_item, parent, false);
        HomeTabBean tab = tabs.get(position);
        TextView title = view.findViewById(R.id.left_item);
        ImageView icon = view.findViewById(R.id.left_my_comment_icon);
        ImageView dot = view.findViewById(R.id.left_show_data);
        title.setText(tab.getName());
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // leftUITextColor must be a valid colour such as "#333333".
        title.setTextColor(Color.parseColor(setting.leftUITextColor));
        // An icon resource of 0 leaves the layout's own image in place; the tint and size below
        // still apply.
        if (tab.getIconRes() != 0) {
            icon.setImageResource(tab.getIconRes());
        }
        icon.setColorFilter(Color.parseColor(setting.leftUITextColor));
        ViewGroup.LayoutParams lp = icon.getLayoutParams();
        // Width and height both come from the configured dp size, so the icon stays square. The
        // params are set back so the change takes effect.
        lp.height = lp.width = DensityUtils.dp2px(context, setting.user_center_list_icon_size);
        icon.setLayoutParams(lp);
        // INVISIBLE rather than GONE keeps the dot's space, so row text lines up whether or not a
        // dot shows.
        dot.setVisibility(hasUnread() && tab.getName().equals(setting.UserLeftSetting.navigation_left_active) ? View.VISIBLE : View.INVISIBLE);
        if (app.themeGray == 1) {
            ThemeUtils.applyGray(dot);
            ThemeUtils.applyGray(icon);
        }
        return view;
    }
}
