// Stand-in for iFlytek MSC (com.iflytek.cloud.InitListener): the engine is ready (code 0) or failed.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
