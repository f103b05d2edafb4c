/*
 * Turns a list of ClassTagBean tags into tappable chips, drawing selected ones with a rounded,
 * stroked background in the app's dialog color and unselected ones with a plain border. Selection
 * state lives only in each bean's isSelect flag inside the shared tags list. Tapping a chip flips
 * that flag, reports it to the registered listener and redraws the list. updateSelection must
 * assign tags before the adapter is shown, because getCount, getItem and getView all read that
 * list.
 */
package com.raltetix.news.qinghairb.channel.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.classTag.bean.ClassTagBean;
import com.raltetix.news.qinghairb.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomUnderColumnAdapter extends BaseAdapter {
	private String logTag = "CustomUnderColumnAdapter2";
	/**
	 * Stays null until updateSelection assigns it, so the adapter must not be counted or drawn
	 * before then.
	 */
	public ArrayList<ClassTagBean> tags;
	public com.raltetix.news.qinghairb.core.cache.CacheManager cache;
	private OnTagSelectListener listener;

	public interface OnTagSelectListener {
		void onItemSelected(ClassTagBean bean, boolean isSelect);
	}

	public void setOnTagSelectListener(OnTagSelectListener listener) {
		this.listener = listener;
	}

	private Context context;
	private LayoutInflater inflater;
	private boolean darkMode = false;
	private class ViewHolder {
		private TextView textView;
		private RelativeLayout layout;
	}

	public CustomUnderColumnAdapter(Context _context) {
		cache = com.raltetix.news.qinghairb.core.cache.CacheManager.getInstance(ReaderApplication.applicationContext);
		this.context = _context;
		this.inflater = LayoutInflater.from(context);
		// Read once here, so a theme change made later is not seen by this adapter instance.
		this.darkMode = ReaderApplication.getInstace().isDarkMode;
	}

	@Override
	public ClassTagBean getItem(int position) {
		return tags.get(position);
	}

	/**
	 * 更新已选的状态
	 *
	 * @param tempTagList
	 */
	public void updateSelection(ArrayList<ClassTagBean> tempTagList, HashMap<Integer, String> arrayList) {
		// A tag is marked selected only when the map holds its id, as a string, under the same id
		// key: for id 7 the map must map 7 to "7". Flags are only ever set to true here, never
		// cleared, and the given list is adopted as the tags list itself.
		for (int i = 0; i < tempTagList.size(); i++) {
			ClassTagBean tag = tempTagList.get(i);
			String v = arrayList.get(tag.id);
			if (("" + tag.id).equals(v)) {
				tempTagList.get(i).isSelect = true;
			}
		}
		tags = tempTagList;
	}

	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.channel_item, parent, false);
			holder.textView = (TextView) convertView.findViewById(R.id.text_item);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.lay_channel_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ClassTagBean item = getItem(position);
		boolean olderVersionStyle = ReaderApplication.getInstace().olderVersion;
		holder.textView.setTextSize(olderVersionStyle ? 16 : 14);// 修改栏目字号
		holder.textView.setText(item.tagName);
		// Recycled rows keep earlier styling, so the layout background is reset and both branches
		// below set text color and background.
		holder.layout.setBackground(null);
		if (tags.get(position).isSelect) {
			holder.textView.setBackgroundResource(R.drawable.border_bg_textview_cornner2);
			GradientDrawable gradientDrawable = new GradientDrawable();
			if (darkMode) {
				gradientDrawable.setColor(context.getResources().getColor(R.color.transparent));
			} else {
				gradientDrawable.setColor(context.getResources().getColor(R.color.button_bg_color_light));
			}
			// The corner radius is configured in dp and converted to pixels; the stroke is 0.5dp
			// wide in the same dialog color as the text.
			gradientDrawable.setCornerRadius(DensityUtils.dp2px(context, ReaderApplication.getInstace().configBean.NewsListSetting.news_list_round_size));
			gradientDrawable.setStroke(DensityUtils.dp2px(context, 0.5f), ReaderApplication.getInstace().dialogColor);
			holder.textView.setBackground(gradientDrawable);
			holder.textView.setTextColor(ReaderApplication.getInstace().dialogColor);
		} else {
			holder.textView.setTextColor(context.getResources().getColor(darkMode ? R.color.title_text_color_dark : R.color.title_text_color_light));
			holder.textView.setBackground(context.getResources().getDrawable(R.drawable.border_bg_textview_cornner));
		}

		// Without a listener a tap does nothing, not even flipping the flag.
		holder.textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					boolean isSelect = tags.get(position).isSelect;
					tags.get(position).isSelect = !isSelect;
					listener.onItemSelected(tags.get(position), tags.get(position).isSelect);
					// Redraws so the chip style follows the flipped flag.
					notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}

}
