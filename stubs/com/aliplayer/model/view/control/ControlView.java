// Stand-in for the Aliyun player demo UI (com.aliplayer.model.view.control.ControlView): the controls over
// the picture: a top bar (back button, title, mute mark, picture-in-picture button) and a play/pause
// button. A tap on the player shows or hides them.
package com.aliplayer.model.view.control;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliplayer.model.interfaces.ViewAction;
import com.aliplayer.model.widget.AliyunScreenMode;

/**
 * This stub shows no progress bar, seek bar or position and duration times, unlike the Aliyun
 * player demo's ControlView, which has all of them in its bottom bar.
 */
public class ControlView extends FrameLayout {

    public interface OnBackClickListener {
        void onClick();
    }

    /** shown: the controls have just been shown (true) or hidden (false). */
    public interface OnControlHideShowListener {
        void onShowChange(boolean shown);
    }

    public interface OnPIPClickListener {
        void onPIPClick();
    }

    /** What the play/pause button asks the player to do. */
    public interface PlayToggle {
        void toggle();
    }

    private final TextView back;
    private final TextView title;
    private final TextView mute;
    private final TextView pip;
    private final TextView play;
    private OnBackClickListener backListener;
    private OnControlHideShowListener hideShowListener;
    private OnPIPClickListener pipListener;
    private PlayToggle playToggle;
    private boolean backShown = true;

    public ControlView(Context context, int color) {
        super(context);
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setBackgroundColor(0x66000000);
        back = label(context, "\u2039");
        title = label(context, "");
        mute = label(context, "\ud83d\udd07");
        pip = label(context, "\u29c9");
        top.addView(back);
        top.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        top.addView(mute);
        top.addView(pip);
        mute.setVisibility(GONE);
        pip.setVisibility(GONE);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        play = label(context, "\u25b6");
        play.setBackgroundColor(color);
        addView(play, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onClick();
                }
            }
        });
        pip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pipListener != null) {
                    pipListener.onPIPClick();
                }
            }
        });
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playToggle != null) {
                    playToggle.toggle();
                }
            }
        });
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        backListener = listener;
    }

    public void setOnControlHideShowListener(OnControlHideShowListener listener) {
        hideShowListener = listener;
    }

    public void setOnPIPClickListener(OnPIPClickListener listener) {
        pipListener = listener;
    }

    public void setPlayToggle(PlayToggle toggle) {
        playToggle = toggle;
    }

    public void setTitleTxt(String text) {
        title.setText(text);
    }

    public void setBackButtonShown(boolean shown) {
        backShown = shown;
        back.setVisibility(shown ? VISIBLE : GONE);
    }

    /** The play/pause button in the middle of the picture (true) or at its bottom left. */
    public void setPlayIconCentered(boolean centered) {
        LayoutParams params = (LayoutParams) play.getLayoutParams();
        params.gravity = centered ? Gravity.CENTER : Gravity.BOTTOM | Gravity.START;
        play.setLayoutParams(params);
    }

    public void setMuteState(boolean muted) {
        mute.setVisibility(muted ? VISIBLE : GONE);
    }

    public void setPipButtonShown(boolean shown) {
        pip.setVisibility(shown ? VISIBLE : GONE);
    }

    /** In full screen the back button always shows (it leaves full screen). */
    public void setScreenModeStatus(AliyunScreenMode mode) {
        back.setVisibility(mode == AliyunScreenMode.Full || backShown ? VISIBLE : GONE);
    }

    public void setPlaying(boolean playing) {
        play.setText(playing ? "\u275a\u275a" : "\u25b6");
    }

    public void show() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            if (hideShowListener != null) {
                hideShowListener.onShowChange(true);
            }
        }
    }

    public void hide(ViewAction.HideType type) {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (hideShowListener != null) {
                hideShowListener.onShowChange(false);
            }
        }
    }
}
