/*
 * Bottom-anchored, full-width dialog that slides its content layout up from below when shown and
 * down before it closes, hiding the soft keyboard on dismissal. The constructor configures the
 * window once. Callers go through DialogController: showDialog shows the dialog and replays the
 * slide-in, and dismissDialog runs the overridden dismiss. Both animations move the contentLayout
 * passed at construction, so it must be a non-null view inside the content view.
 */
package com.raltetix.news.qinghairb.comment.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;

public class CommentInputDialog extends Dialog {
    /**
     * The view both slide animations run on. It is assigned in setupWindow, so it is set before
     * any show or dismiss.
     */
    LinearLayout contentLayout;
    public CommentInputDialog(Context context, View view, LinearLayout contentLayout) {
        super(context,R.style.MyDialogStyle);
        this.setupWindow(view, contentLayout);
    }
    /**
     * 设置Dialog显示的位置及其他属性
     */
    private void setupWindow(View view, LinearLayout contentLayout) {
        Window window = this.getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);//requestWindowFeature这个方法必须在setContentView之前，否则会报错
        setContentView(view);//只用过dialog都知道，用dialog的步骤是new 一个dialog出来，然后调用dialog.setContentView(xml).
        setCanceledOnTouchOutside(true);// 点击外部可dismiss

        window.setGravity(Gravity.BOTTOM);//从底部弹出
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        /**
         * 背景透明
         */
        window.setBackgroundDrawableResource(android.R.color.transparent);
        /**
         * 宽度铺满屏幕，高度自适应
         */
        this.contentLayout = contentLayout;
        // Width, height and gravity are set again on the attributes object, and they only take
        // effect through setAttributes at the end.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//软键盘不挡住
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    /**
     * 执行底部dialog动画
     */
    private void animateIn() {
        // The Y delta goes from 1.0 to 0 of the layout's own height, so a 400 px layout starts 400
        // px below its place and rises to it over 300 ms.
        TranslateAnimation rootAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        rootAnim.setDuration(300);
        contentLayout.startAnimation(rootAnim);
    }

    /**
     * 执行底部dialog动画
     */
    private void animateOut() {
        // The reverse of animateIn: the layout moves from its place down by its full height, and
        // the dialog closes only when this animation ends.
        TranslateAnimation rootAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        rootAnim.setDuration(300);
        rootAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // This calls Dialog.dismiss directly. Calling the overridden dismiss here would
                // hide the keyboard again and start another slide-out.
                CommentInputDialog.super.dismiss();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentLayout.startAnimation(rootAnim);
    }

    /**
     * Holds one dialog for its whole life, so every show or dismiss through it acts on that same
     * instance.
     */
    public static class DialogController {
        @SuppressWarnings("WeakerAccess")
        private CommentInputDialog dialog;
        @SuppressWarnings("unused")
        public DialogController(Context context, View view, LinearLayout contentLayout) {
            dialog = new CommentInputDialog(context, view, contentLayout);
        }
        /**
         * 展示全局dialog
         */
        public CommentInputDialog showDialog() {
            // show is skipped when the dialog is already visible, but animateIn still runs, so a
            // second call replays the slide-in on the open dialog.
            if(!dialog.isShowing()){
                dialog.show();
            }
            dialog.animateIn();
            return dialog;
        }
        /**
         * 取消dialog展示dialog
         */
        public CommentInputDialog dismissDialog() {
            // Goes through the overridden dismiss, so the keyboard is hidden and the slide-out
            // runs.
            dialog.dismiss();
            return dialog;
        }
        public boolean isDialogShowing(){
            if(dialog != null){
                return dialog.isShowing();
            }
            return false;
        }
    }

    public void toggleKeyboard() {
        // Reaches the input method service through the application-wide context, so no Activity
        // reference is needed.
        InputMethodManager imm = (InputMethodManager)
                ReaderApplication.getInstace().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for this dialog's window; it stays hidden if it is already closed.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void dismiss() {
        // super.dismiss runs before animateOut starts; animateOut calls super.dismiss a second
        // time when it finishes.
        toggleKeyboard();
        super.dismiss();
        animateOut();
    }
}
