// Stand-in for the "Mana" stream SDK (com.dm.mdstream.bridge.model.ShareInfo): what a stream page shares;
// sChannel is "sinaWeibo", "wechatFriend", "QQ" or null (any channel).
package com.dm.mdstream.bridge.model;

public class ShareInfo {
    public String sChannel;
    public String shareTitle;
    public String shareImageUrl;
    public String shareWebUrl;
}
