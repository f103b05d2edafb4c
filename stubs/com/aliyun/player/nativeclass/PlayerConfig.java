// Stand-in for the Aliyun player SDK (com.aliyun.player.nativeclass.PlayerConfig): network settings of
// the player. The stand-in sends mUserAgent with its requests; MediaPlayer keeps its own timeout and
// retries.
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public int mNetworkTimeout = 15000;
    public int mNetworkRetryCount = 2;
    public String mUserAgent = "";
}
