// Stand-in for the Aliyun player SDK (com.aliyun.player.IPlayer): the player's size, its scale mode and
// its listeners.
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;

public interface IPlayer {

    /**
     * Only aspect fit exists here; the SDK also has SCALE_ASPECT_FILL and SCALE_TO_FILL.
     */
    enum ScaleMode {
        /** The whole picture fits in the view, keeping its aspect ratio. */
        SCALE_ASPECT_FIT
    }

    int getVideoWidth();

    int getVideoHeight();

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnRenderingStartListener {
        void onRenderingStart();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }
}
