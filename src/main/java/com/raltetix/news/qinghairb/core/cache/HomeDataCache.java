/*
 * Resets the column list shared through SportCheckInManager and marks it as not loaded, so the
 * next load fetches the columns again.
 */
package com.raltetix.news.qinghairb.core.cache;

import com.raltetix.news.qinghairb.common.SportCheckInManager;

/**
 * 类描述:首页在内存里共享的数据(已加载的栏目)，首页销毁时清掉，下次进首页重新加载。
 */
public class HomeDataCache {

    public static void clear() {
        SportCheckInManager manager = SportCheckInManager.getInstance();
        manager.columns.clear();
        manager.columnsLoaded = false;
    }
}
