/*
 * Assigns FeedBackActivity's annotated fields from views found under the given layout root, and
 * routes clicks on the back icon and commit button to its onClick. The constructor fails if any
 * required view is missing or has the wrong type. The two clickable views are kept in fields so
 * that unbind can detach their listeners. unbind also nulls the target's view fields and can run
 * only once; a second call throws IllegalStateException.
 */
package com.raltetix.news.qinghairb.memberCenter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.widget.TypefaceEditText;
import com.raltetix.news.qinghairb.widget.TypefaceTextView;

public class FeedBackActivity_ViewBinding implements Unbinder {
    private FeedBackActivity target;

    /**
     * Kept only so that unbind can remove the click listeners set in the constructor.
     */
    private View backView;
    private View commitView;

    public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.img_leftNavagation_back, "field 'imgLeftNavagationBack' and method 'onClick'");
        target.imgLeftNavagationBack = Utils.castView(view, R.id.img_leftNavagation_back, "field 'imgLeftNavagationBack'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener drops clicks that follow too closely on an earlier one, adding
        // to the submitting flag's guard against double sends.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.edtFeedbackContent = Utils.findRequiredViewAsType(source, R.id.edt_feedback_content, "field 'edtFeedbackContent'", TypefaceEditText.class);
        target.tvFeedbackWordnum = Utils.findRequiredViewAsType(source, R.id.tv_feedback_wordnum, "field 'tvFeedbackWordnum'", TypefaceTextView.class);
        view = Utils.findRequiredView(source, R.id.btn_feedback_commit, "field 'btnFeedbackCommit' and method 'onClick'");
        target.btnFeedbackCommit = Utils.castView(view, R.id.btn_feedback_commit, "field 'btnFeedbackCommit'", Button.class);
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mTitleTb = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTitleTb'", Toolbar.class);
    }

    @Override
    public void unbind() {
        FeedBackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgLeftNavagationBack = null;
        target.edtFeedbackContent = null;
        target.tvFeedbackWordnum = null;
        target.btnFeedbackCommit = null;
        target.mTitleTb = null;

        // Listeners are cleared so the views no longer point back into the released activity.
        backView.setOnClickListener(null);
        backView = null;
        commitView.setOnClickListener(null);
        commitView = null;
    }
}
