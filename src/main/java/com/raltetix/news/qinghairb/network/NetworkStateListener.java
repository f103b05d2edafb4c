package com.raltetix.news.qinghairb.network;

import com.raltetix.news.qinghairb.util.NetworkUtils;

/**
 * 网络状态改变的监听器
 */
public interface NetworkStateListener {
	/** 当网络连接上的时候回调这个方法 */
	void onConnected(NetworkUtils.NetType type);
	/** 当网络断开的时候回调这个方法 */
	void onDisconnected();
}
