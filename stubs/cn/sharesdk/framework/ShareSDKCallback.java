// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDKCallback).
package cn.sharesdk.framework;

public interface ShareSDKCallback<T> {
    void onCallback(T result);
}
