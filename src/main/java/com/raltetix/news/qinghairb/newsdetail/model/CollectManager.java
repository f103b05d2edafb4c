/*
 * Keeps one collected flag per article in the app's CacheManager, under a key made of a fixed
 * prefix and the newsId. A key holding "true" means collected. Uncollecting removes the key rather
 * than storing false. The single instance is created lazily under double-checked locking.
 */
package com.raltetix.news.qinghairb.newsdetail.model;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.core.cache.CacheManager;

/**
 * The articles collected on this device, kept for when no account is signed in (the server's
 * flag answers for a signed-in user).
 */
public class CollectManager {
    private static volatile CollectManager instance;
    private final CacheManager cacheManager;

    private CollectManager() {
        cacheManager = CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    public static CollectManager getInstance() {
        if (instance == null) {
            synchronized (CollectManager.class) {
                if (instance == null) {
                    instance = new CollectManager();
                }
            }
        }
        return instance;
    }

    public void setCollected(String newsId, boolean collected) {
        if (collected) {
            cacheManager.put("collect_save_news_" + newsId, "true");
        } else {
            cacheManager.remove("collect_save_news_" + newsId);
        }
    }

    public boolean isCollected(String newsId) {
        // A missing key or any other value reads as not collected. The literal is compared first,
        // so a null value gives false.
        return "true".equals(cacheManager.getAsString("collect_save_news_" + newsId));
    }
}
