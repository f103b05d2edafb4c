/*
 * Handles a tap on the like entry of a row's more menu, using a snapshot of the row's stored
 * praise value. A prior like only shows a notice. Otherwise the count rises and is saved locally
 * at once, before the like goes to the server. Creations send an article event answered by
 * ArticlePraiseCallback; other entries send a discussion praise answered by PraiseResultCallback.
 * Both callbacks read this listener's fields.
 */
package com.raltetix.news.qinghairb.topicPlus.adapter;

import android.view.View;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.newsdetail.model.EventReporter;
import com.raltetix.news.qinghairb.topic.presenter.TopicDiscussApi;
import com.raltetix.news.qinghairb.topicPlus.bean.TopicDetailDiscussListResponse;
import com.hjq.toast.ToastUtils;

class LikeClickListener implements View.OnClickListener {
    /**
     * Read from PraiseStore when the menu opened; a value above zero means the entry was already
     * liked.
     */
    final int praiseState;
    final TopicColumnDetailRvAdapter.ViewHolder holder;
    final TopicDetailDiscussListResponse.ListEntity entity;
    final boolean isCreation;
    final int position;
    final TopicColumnDetailRvAdapter adapter;

    LikeClickListener(TopicColumnDetailRvAdapter adapter,int praiseState, TopicColumnDetailRvAdapter.ViewHolder holder,TopicDetailDiscussListResponse.ListEntity entity,boolean isCreation,int position) {
        this.adapter = adapter;
        this.praiseState = praiseState;
        this.holder = holder;
        this.entity = entity;
        this.isCreation = isCreation;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if(praiseState>0){
            String string=adapter.context.getString(R.string.comment_dianzan_des);
            ToastUtils.show(string);
            holder.more_dialog_layout.setVisibility(View.GONE);
            return;
        }
        holder.like_tv.setTextColor(ReaderApplication.getInstace().dialogColor);
        // The count rises before any server reply: 7 becomes 8, which is shown and saved for the
        // discussion id, so the next menu opened for this row refuses another like.
        entity.setPraiseCount(entity.getPraiseCount() + 1);
        holder.like_tv.setText(entity.getPraiseCount() + "赞");

        adapter.praiseStore.savePraise(entity.getDiscussID(), entity.getPraiseCount());
        if (isCreation) {
            EventReporter.getInstance().reportEvent(entity.getAid() + "", "0", "2", "0", new ArticlePraiseCallback(this));
        } else {
            new TopicDiscussApi(null).praise(entity.getDiscussID(), new PraiseResultCallback(this));
        }
    }
}
