/*
 * Tracks network connectivity by receiving the system connectivity broadcast and an app-defined
 * action, storing the connected flag and network type in static fields, and passing each event to
 * a static list of NetworkStateListener objects. register() puts one shared receiver on the
 * application context, and addListener and removeListener edit the list. On each broadcast,
 * onReceive updates the state and then calls notifyListeners. Before each round of callbacks,
 * notifyListeners also recomputes the app-wide wifi flag from the cached "net_cache_" setting.
 */
package com.raltetix.news.qinghairb.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.ArrayList;

/**
 * 监听网络变化的广播接收者
 */
public class NetStateReceiver extends BroadcastReceiver {
	/**
	 * Shared by every caller and edited without locking; duplicate and null entries are both
	 * accepted.
	 */
	private static ArrayList<NetworkStateListener> listeners=new ArrayList<>();// 网络观察者集合
	/**
	 * Created lazily by getReceiver and overwritten by onReceive, so unregister acts on whichever
	 * instance last received a matching broadcast.
	 */
	private static BroadcastReceiver receiver;
	/** 当前的网络的连接状态 */
	private static boolean isNetworkConnected;
	/** 记录具体的网络类型 */
	private static NetworkUtils.NetType netType;

	/** 返回单例的广播接收者 */
	private static BroadcastReceiver getReceiver() {
		// Double-checked creation under the class lock, so concurrent register calls share one
		// instance.
		if (receiver == null) {
			synchronized (NetStateReceiver.class) {
				if (receiver == null) {
					receiver = new NetStateReceiver();
				}
			}
		}
		return receiver;
	}

	/**
	 * 判断当前网络是否是连接状态，提供给外界判断
	 */
	public static boolean isConnected() {
		// Stays false until the first matching broadcast arrives.
		return isNetworkConnected;
	}

	/** 当网络断开，或者连接上的时候就会回调这个方法 */
	private void notifyListeners() {
		// With no listeners the method does nothing, so the wifi flags below are not refreshed
		// either.
		if (!listeners.isEmpty()) {
			try {
				ThemeData themeData = ((ThemeData)(ReaderApplication.applicationContext));
				String netS= CacheManager.getInstance(ReaderApplication.applicationContext).getAsString("net_cache_");
				// Connected with "net_cache_" equal to "true" gives true only on WIFI, so that
				// cache value on mobile data gives false; connected with any other or absent value
				// gives true; disconnected gives false.
				if (isConnected()) {
					if (!StringUtils.isEmpty(netS) && "true".equals(netS)) {
						NetworkUtils.NetType type = NetworkUtils.getNetworkType(ReaderApplication.applicationContext);
						if (type != null && NetworkUtils.NetType.WIFI == type) {
							themeData.isWiFi = true;
						} else {
							themeData.isWiFi = false;
						}
					} else {
						themeData.isWiFi = true;
					}
				} else {
					themeData.isWiFi = false;
				}
				ReaderApplication.getInstace().isAgreeWifiLoadPic = themeData.isWiFi;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The size is read once before the loop and null entries are skipped; onConnected
			// receives the type recorded in onReceive.
			for (int i = 0, size = listeners.size(); i < size; i++) {
				NetworkStateListener listener = listeners.get(i);
				if (listener != null) {
					if (isConnected()) {
						// 如果网络的连接的，回调通知界面
						listener.onConnected(netType);
					} else {// 网络断开的时候，回调通知界面
						listener.onDisconnected();
					}
				}
			}
		}
	}

	/**
	 * 当网络变化的时候就是调这个方法,在这个方法中去通知刷新网络的界面UI 广播接收者接收到消息的时候默认调用的就是onReceive()
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// The instance Android delivers to becomes the stored receiver that unregister will
		// remove.
		receiver = this;
		// Actions are compared case-insensitively, so either spelling of the two accepted actions
		// passes.
		if (intent == null || intent.getAction() == null
				|| !(intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION) || intent.getAction().equalsIgnoreCase("com.raltetix.news.qinghairb.netstatus.CONNECTIVITY_CHANGE"))) {// 只处理网络变化的广播
			return;
		}
		// netType is only written while connected, so after a disconnect it still holds the last
		// connected type.
		if (!NetworkUtils.isNetworkAvailable(context)) {// 判断当前是否是网络连接断开状态，断开进去
			isNetworkConnected = false;
		} else {// 网络是连接状态
			isNetworkConnected = true;
			// 记录当前的网络的连接类型
			netType = NetworkUtils.getNetworkType(context);
		}
		notifyListeners();// 不管网络状态变没变化，都需要通知当前界面变化
	}

	/**
	 * 注册网络状态的监听广播
	 * 
	 * @param context
	 *            ：上下文对象
	 */
	public static void register(Context context) {
        ReaderApplication.getInstace().isRegisterNetworkFlag=true;
		// Both actions share one filter, so sending the custom action runs the same path as the
		// system broadcast; the application context keeps the registration from being bound to the
		// calling activity.
		IntentFilter filter = new IntentFilter();
		//自定义一个action
		filter.addAction("com.raltetix.news.qinghairb.netstatus.CONNECTIVITY_CHANGE");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 字符串的定义是：static final String CONNECTIVITY_ACTION
												// ="android.net.conn.CONNECTIVITY_CHANGE";
		context.getApplicationContext().registerReceiver(getReceiver(),filter);
	}

	/**
	 * 添加网络状态监听的回调观察者
	 * 
	 * @param listener
	 *            :当前界面的监听者实现类
	 */
	public static void addListener(NetworkStateListener listener) {
		if (listeners == null) {// 创建一个集合
			listeners = new ArrayList<NetworkStateListener>();
		}
		// Duplicates are allowed, and a listener added twice is called twice for each event.
		listeners.add(listener);
	}

	/**
	 * 移除网络状态监听的回调观察者
	 * 
	 * @param listener
	 *            当前Activity的实例对象
	 */
	public static void removeListener(NetworkStateListener listener) {
		if (listeners != null) {
			// ArrayList.remove(Object) drops only the first match, so a listener added twice stays
			// registered once.
			if (listeners.contains(listener)) {
				listeners.remove(listener);
			}
		}
	}

	/**
	 * 取消网络状态的监听
	 * 
	 * @param context
	 *            ：上下文对象
	 */
	public static void unregister(Context context) {
		try {
			if (receiver != null && context != null) {
				// The receiver is unregistered only while at least one listener remains, and the
				// flag is cleared only after that succeeds; an exception such as unregistering a
				// receiver that is not registered is printed, and the receiver field is kept.
				if (listeners != null && listeners.size() > 0) {
					context.getApplicationContext().unregisterReceiver(receiver);
                    ReaderApplication.getInstace().isRegisterNetworkFlag=false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
