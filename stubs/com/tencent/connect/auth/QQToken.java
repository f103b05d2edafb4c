// Stand-in for the QQ open SDK (com.tencent.connect.auth.QQToken): the sign-in of an app id (no one signs
// in here).
package com.tencent.connect.auth;

public class QQToken {

    /**
     * The stub drops the app id, unlike the SDK's QQToken, which keeps it.
     */
    public QQToken(String appId) {
    }
}
