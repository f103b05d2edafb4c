// Stand-in for the Aliyun player demo UI (com.aliplayer.model.widget.AliyunScreenMode).
package com.aliplayer.model.widget;

public enum AliyunScreenMode {
    Small, Full
}
