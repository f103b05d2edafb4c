// Stand-in for ShareSDK (cn.sharesdk.system.text.ShortMessage): the ShortMessage platform.
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {
    public static final String NAME = "ShortMessage";

    @Override
    public String getName() {
        return NAME;
    }
}
