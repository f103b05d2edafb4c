// Stand-in for the QQ open SDK (com.tencent.connect.share.QQShare): sharing to QQ (not reachable here).
package com.tencent.connect.share;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class QQShare {

    public QQShare(Context context, QQToken token) {
    }
}
