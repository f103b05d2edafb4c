// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): a sign-in/share platform. No service is reachable
// here, so no account is ever authorized: authorize() and showUser() report an error to the listener.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return false;
    }

    /** The platform's app is never installed here. */
    public void isClientValid(ShareSDKCallback<Boolean> callback) {
        callback.onCallback(false);
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void authorize() {
        fail(1);
    }

    public void showUser(String account) {
        fail(8);
    }

    private void fail(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action, new IllegalStateException(getName() + " is not available"));
            }
        });
    }
}
