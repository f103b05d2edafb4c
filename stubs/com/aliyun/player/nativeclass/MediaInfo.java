// Stand-in for the Aliyun player SDK (com.aliyun.player.nativeclass.MediaInfo): the loaded media.
package com.aliyun.player.nativeclass;

public class MediaInfo {

    /**
     * Only the duration exists here; the SDK's MediaInfo also gives tracks and a title.
     */
    private final int duration;

    public MediaInfo(int duration) {
        this.duration = duration;
    }

    /** In milliseconds. */
    public int getDuration() {
        return duration;
    }
}
