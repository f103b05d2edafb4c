/*
 * Lists a video article's attachments, taken from NewsDetailResponse widget entries. Each row
 * shows a name and size. A click either shows a toast when downloads are forbidden, or opens the
 * file's url as a web page through ArticleJumper with sharing switched off.
 */
package com.raltetix.news.qinghairb.videoPlayer.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.newsdetail.bean.NewsDetailResponse;

import java.util.List;

/**
 * The files attached to a video article: each row its name and size; a tap opens the file, unless the
 * article forbids downloading its attachments.
 */
public class VideoAttachmentAdapter extends BaseAdapter {

    private final Context context;
    private final List<NewsDetailResponse.WidgetsBean.ArrayBean> files;
    /**
     * Fixed at construction; a change to the article's setting needs a new adapter.
     */
    private final boolean forbidDownload;

    public VideoAttachmentAdapter(Context context, List<NewsDetailResponse.WidgetsBean.ArrayBean> files, boolean forbidDownload) {
        this.context = context;
        this.files = files;
        this.forbidDownload = forbidDownload;
    }

    @Override
    public int getCount() {
        // A null list means no rows, but getItem and getView index the list without that check.
        return files == null ? 0 : files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.video_attachment_item, parent, false);
        final NewsDetailResponse.WidgetsBean.ArrayBean file = files.get(position);
        ((TextView) view.findViewById(R.id.video_attachment_name)).setText(file.name);
        ((TextView) view.findViewById(R.id.video_attachment_size)).setText(file.size);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on each click rather than at bind time, but the flag never changes, so
                // every row behaves the same.
                if (forbidDownload) {
                    ToastUtils.show(context.getString(R.string.video_attachment_forbidden));
                    return;
                }
                // The file's url and name go under the keys url and columnName, and isShowShare is
                // set to false, for ArticleJumper.openWebPage to read.
                Bundle bundle = new Bundle();
                bundle.putString("url", file.url);
                bundle.putString("columnName", file.name);
                bundle.putBoolean("isShowShare", false);
                ArticleJumper.openWebPage(context, bundle);
            }
        });
        return view;
    }
}
