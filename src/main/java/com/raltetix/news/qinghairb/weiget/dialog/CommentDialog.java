/*
 * Builds the app's two bottom-sheet dialogs: a Builder collects a title and listeners, then one of
 * two create overloads inflates either the comment layout or the pay-way layout into a new
 * CommentDialog and wires its buttons. Every button first dismisses the dialog and only then calls
 * its listener, if one was set, so the listener always runs with the dialog already closing. Both
 * overloads end in placeAtBottom, which docks the window full width at the bottom and lets a touch
 * outside cancel it. A Builder can be reused, since each create reads the values set so far and
 * makes a fresh dialog.
 */
package com.raltetix.news.qinghairb.weiget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

/**
 * The bottom dialog of the older screens: writing a comment (title, text box, send), or choosing how to pay
 * an order (Alipay "ZFB", WeChat "WX", as the order's pay ways allow).
 */
public class CommentDialog extends Dialog {

    /** The comment typed, when send is tapped. */
    public interface CommentListener {
        void onComment(String content);
    }

    /** The pay way tapped. */
    public interface ActionListener {
        void onAliPay();

        void onWeChatPay();
    }

    /**
     * Private, so dialogs come only from Builder.create, always with the transparent frame style.
     */
    private CommentDialog(Context context) {
        super(context, R.style.transparentFrameWindowStyle);
    }

    public static class Builder {
        private final Context context;
        /**
         * Stays empty until setTitle runs, so a dialog built without a title shows a blank title
         * view.
         */
        private String title = "";
        private CommentListener commentListener;
        private ActionListener actionListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The string is resolved here from the builder's context, so an unknown id fails at this
         * call rather than at create.
         */
        public Builder setTitle(int titleRes) {
            title = context.getString(titleRes);
            return this;
        }

        public Builder setCommentListener(CommentListener listener) {
            commentListener = listener;
            return this;
        }

        public Builder setActionListener(ActionListener listener) {
            actionListener = listener;
            return this;
        }

        /** The comment dialog of owner. */
        public CommentDialog create(Activity owner) {
            CommentDialog dialog = new CommentDialog(owner);
            dialog.setContentView(R.layout.comment_dialog_layout);
            ((TextView) dialog.findViewById(R.id.comment_dialog_title)).setText(title);
            EditText input = dialog.findViewById(R.id.comment_dialog_input);
            // The listener gets trimmed text: for example, "  nice \n" arrives as "nice", and
            // input of only spaces arrives with nothing left.
            dialog.findViewById(R.id.comment_dialog_send).setOnClickListener(v -> {
                dialog.dismiss();
                if (commentListener != null) {
                    commentListener.onComment(input.getText().toString().trim());
                }
            });
            dialog.placeAtBottom();
            return dialog;
        }

        /** The pay-way dialog of an order: WeChat is offered only where WeChat is installed. */
        public CommentDialog create(Activity owner, IWXAPI wxApi, List<String> payWays, String orderId) {
            CommentDialog dialog = new CommentDialog(owner);
            dialog.setContentView(R.layout.pay_way_dialog_layout);
            ((TextView) dialog.findViewById(R.id.pay_way_order)).setText(owner.getString(R.string.pay_way_order, orderId));
            View aliPay = dialog.findViewById(R.id.pay_way_alipay);
            View weChat = dialog.findViewById(R.id.pay_way_wechat);
            // A null or empty payWays hides Alipay; the code must match exactly, so "zfb" would
            // not show it.
            aliPay.setVisibility(payWays != null && payWays.contains("ZFB") ? View.VISIBLE : View.GONE);
            // WeChat also needs a non-null wxApi that reports the app installed; without both, the
            // row is gone even when "WX" is listed.
            weChat.setVisibility(payWays != null && payWays.contains("WX") && wxApi != null && wxApi.isWXAppInstalled()
                    ? View.VISIBLE : View.GONE);
            aliPay.setOnClickListener(v -> {
                dialog.dismiss();
                if (actionListener != null) {
                    actionListener.onAliPay();
                }
            });
            // Neither pay callback receives orderId, so the listener has to know which order it
            // belongs to.
            weChat.setOnClickListener(v -> {
                dialog.dismiss();
                if (actionListener != null) {
                    actionListener.onWeChatPay();
                }
            });
            dialog.placeAtBottom();
            return dialog;
        }
    }

    /**
     * The window tweaks are skipped when there is no window, but cancel-on-outside-touch is always
     * turned on.
     */
    private void placeAtBottom() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.main_menu_animstyle);
        }
        setCanceledOnTouchOutside(true);
    }
}
