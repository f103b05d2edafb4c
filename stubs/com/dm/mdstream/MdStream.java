// Stand-in for the "Mana" stream SDK (com.dm.mdstream.MdStream): the SDK's set-up. The SDK's content
// service is not reachable here, so the set-up is only kept.
package com.dm.mdstream;

import android.content.Context;

import com.dm.mdstream.bridge.model.ShareChannel;
import com.dm.mdstream.internal.ShareCallBack;

public class MdStream {

    final Builder config;

    private MdStream(Builder config) {
        this.config = config;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        Context context;
        String userId;
        boolean loggable;
        String appKey;
        ActionBarConfig actionBarConfig;
        Class<?> streamDetailsActivityClass;
        ShareChannel[] shareChannels;
        ShareCallBack shareCallBack;

        public Builder context(Context context) {
            this.context = context.getApplicationContext();
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder actionBarConfig(ActionBarConfig config) {
            this.actionBarConfig = config;
            return this;
        }

        public Builder streamDetailsActivityClass(Class<?> activityClass) {
            this.streamDetailsActivityClass = activityClass;
            return this;
        }

        public Builder supportShareChannels(ShareChannel[] channels) {
            this.shareChannels = channels;
            return this;
        }

        public Builder shareCallBack(ShareCallBack callBack) {
            this.shareCallBack = callBack;
            return this;
        }

        public MdStream build() {
            return new MdStream(this);
        }
    }
}
