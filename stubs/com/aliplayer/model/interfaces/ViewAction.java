// Stand-in for the Aliyun player demo UI (com.aliplayer.model.interfaces.ViewAction): why a view hides.
package com.aliplayer.model.interfaces;

public interface ViewAction {

    enum HideType {
        Normal
    }
}
