// Stand-in for the "Mana" stream SDK (com.dm.mdstream.bridge.model.ShareChannel).
package com.dm.mdstream.bridge.model;

public enum ShareChannel {
    QQ, SINA_WEIBO, WECHAT_FRIEND
}
