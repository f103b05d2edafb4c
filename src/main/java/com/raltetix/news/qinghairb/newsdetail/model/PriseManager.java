/*
 * Records and checks which news items the user has liked. With no network or no context, a like is
 * kept in the cache as "true" under prise_save_news_<newsId>. Otherwise it is inserted into the
 * PriseProvider content provider in the PRISED_NEWSID column. isPrised reads whichever store
 * matches the network state at the moment it is called.
 */
package com.raltetix.news.qinghairb.newsdetail.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.provider.PriseProvider;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;

/**
 * 点赞的时候，存到contentProvider中
 */
public class PriseManager {
	public CacheManager cacheManager;

	private static volatile PriseManager instance = null;

	private PriseManager() {
		cacheManager = CacheManager
				.getInstance(ReaderApplication.applicationContext);
	}

	public static PriseManager getInstance() {
		if (instance == null) {
			synchronized (PriseManager.class) {
				if (instance == null) {
					instance = new PriseManager();
				}
			}
		}
		return instance;
	}

	public boolean savePrise(Context context, String newsId) {
		// 没有网的情况，保存到缓存里面
		if (context == null || !NetworkUtils.isNetworkAvailable(context)) {
			cacheManager.put("prise_save_news_" + newsId, "true");
			return true;
		}

		boolean result = false;
		// 1 准备要插入的内容
		ContentValues contentValue = new ContentValues();
		contentValue.put("PRISED_NEWSID", newsId);
		// 2 插入操作
		Uri contentUri = PriseProvider.CONTENT_URI;
		ContentResolver contentResolver = ReaderApplication.getInstace()
				.getContentResolver();
		contentResolver.insert(contentUri,
				contentValue);
		// result reflects only that CONTENT_URI is non-null, not what insert returned.
		if (contentUri != null) {
			result = true;
		}

		return result;
	}

	public boolean isPrised(String newsId) {
		boolean result = false;
		try {
			// With no application or no network the answer comes from the cache: an empty value
			// gives false, and otherwise only the exact text "true" gives true.
			if (ReaderApplication.getInstace() == null
					|| !NetworkUtils
					.isNetworkAvailable(ReaderApplication.getInstace())) {
				String cache = cacheManager.getAsString("prise_save_news_"
						+ newsId);
				if (StringUtils.isEmpty(cache)) {
					return false;
				} else {
					return cache != null && cache.equals("true");
				}
			}

			ContentResolver resolver = ReaderApplication.getInstace()
					.getContentResolver();
			// 1 准备要查询的字段
			String[] projection = {"PRISED_NEWSID"};
			// 2 准备where语句
			String where = "PRISED_NEWSID = ?";
			// 3 执行查询语句
			Cursor cursor = resolver.query(PriseProvider.CONTENT_URI,
					projection, where, new String[]{newsId}, null);
			// Any row matching newsId counts as liked; a null cursor throws and the catch returns
			// false.
			if (cursor.getCount() > 0) {
				result = true;
			}
			if (!cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
			// Any exception, including a failed query, yields false.
			return result;
		}

		return result;
	}
}
