// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): a sign-in/share platform. No service is reachable
// here, so no account is ever authorized and nothing is shared: authorize(), showUser() and share() report an
// error to the listener.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    /** The action a share reports to the listener. */
    public static final int ACTION_SHARE = 9;

    /** What to share: kind, title, text, links and picture. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String titleUrl;
        private String url;
        private String imageUrl;
        private String imagePath;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Always false in this stub, unlike ShareSDK, where it is true once an account has signed in
     * and its token is still good.
     */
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

    /**
     * The body is empty, so the argument has no effect here, unlike ShareSDK, where true turns
     * single sign-on off.
     */
    public void SSOSetting(boolean disable) {
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void authorize() {
        fail(1);
    }

    /**
     * The account argument is ignored; action 8 is ShareSDK's ACTION_USER_INFOR.
     */
    public void showUser(String account) {
        fail(8);
    }

    /** No platform's app is here to take the share: the listener hears an error. */
    public void share(ShareParams params) {
        fail(ACTION_SHARE);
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
