/*
 * Shares a single static timer. create cancels whatever is counting, reuses the object when the
 * length matches and otherwise builds a new one, and the caller then starts it. When the count
 * runs out, the event goes out on EventBus's default bus unless isStopped is set, a flag this
 * class only reads.
 */
package com.raltetix.news.qinghairb.widget.countdown;

import android.os.CountDownTimer;

import com.raltetix.news.qinghairb.common.EventMessages;

import org.greenrobot.eventbus.EventBus;

/**
 * 无操作返回首页的计时：离开首页看内容时开始计时，计满后发出 TextCountEvent("refresh")，
 * 首页收到后回到第一个栏目。同一时间只有一个计时器，重新开始即从头计。
 */
public class CountDownHelper extends CountDownTimer {

    /** The timer was stopped: when it runs out no return-home event is sent. */
    public static boolean isStopped;

    private static CountDownHelper timer;
    private final long millisInFuture;

    private CountDownHelper(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.millisInFuture = millisInFuture;
    }

    /**
     * The one timer, for this length (in milliseconds) and tick interval, not counting: a count
     * already running is cancelled, so start() counts from the beginning.
     */
    public static synchronized CountDownHelper create(long millisInFuture, long countDownInterval) {
        if (timer != null) {
            timer.cancel();
        }
        // A cancelled CountDownTimer can be started again, so the same object is kept when the
        // length is unchanged.
        if (timer == null || timer.millisInFuture != millisInFuture) {
            timer = new CountDownHelper(millisInFuture, countDownInterval);
        }
        return timer;
    }

    public void stop() {
        cancel();
    }

    public static synchronized void cancelAll() {
        if (timer != null) {
            timer.cancel();
            // Nulled so the next create builds a fresh timer.
            timer = null;
        }
    }

    /**
     * Ticks are ignored; only the end of the count matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (!isStopped) {
            EventBus.getDefault().post(new EventMessages.TextCountEvent("refresh", 0));
        }
    }
}
