/*
 * Shows one article's comment list in a dialog at the bottom of the screen. onCreateView fills in
 * the title and close button, onViewCreated adds a CommentListFragment with the stored values as
 * arguments, and onStart sizes the window. The setters must run before the view is created,
 * because those methods read the fields at that point.
 */
package com.raltetix.news.qinghairb.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.comment.ui.CommentListFragment;

/**
 * The comments of an article in a sheet over the lower part of the screen (the short-video feed's
 * comment button): the article's CommentListFragment under its title.
 */
public class CommentDialogFragment extends DialogFragment {

    private int fileId;
    private String title = "";
    private Column column;

    public static CommentDialogFragment newInstance() {
        return new CommentDialogFragment();
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public void setTitle(String title) {
        // Null becomes an empty string, so the header TextView and the topic argument never get
        // null.
        this.title = title == null ? "" : title;
    }

    public void setColumn(Column column) {
        this.column = column;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_comment_fragment, container, false);
        ((TextView) view.findViewById(R.id.comment_dialog_title)).setText(title);
        view.findViewById(R.id.comment_dialog_close).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager restores the list after recreation, so a new one is added
        // only into an empty container.
        if (getChildFragmentManager().findFragmentById(R.id.comment_dialog_container) == null) {
            CommentListFragment comments = new CommentListFragment();
            Bundle args = new Bundle();
            // newsid carries the article id and topic the title. sourceType is fixed at 0, and
            // columnFullName holds the column's name, or empty when no column was set.
            args.putInt("newsid", fileId);
            args.putString("topic", title);
            args.putInt("sourceType", 0);
            args.putString("columnFullName", column != null ? column.getColumnName() : "");
            comments.setArguments(args);
            getChildFragmentManager().beginTransaction().replace(R.id.comment_dialog_container, comments).commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Done in onStart because the dialog's window is only ready by then. The window takes
            // full width and 70% of the screen height, for example 1400 px on a display 2000 px
            // tall.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (getResources().getDisplayMetrics().heightPixels * 0.7f));
        }
    }
}
