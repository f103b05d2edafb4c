/*
 * Loads article content for the detail screen by combining a key-value cache and files in the
 * app's private "files" directory with network fetches through ArticleApi. loadArticle and
 * loadArticleCached give cached text to the callback at once, then refresh the cache, and pass
 * network results on only when nothing came from cache. downloadArticle and getNewsJsonFromServer
 * save a script file per article and report its absolute path; getNewsJsonFromServer falls back to
 * downloadArticle with the OSS URL when its own download fails. Article statistics requests go
 * through ArticleStatCallback, which reads and writes the firstAttempt, apiService and call
 * fields.
 */
package com.raltetix.news.qinghairb.newsdetail.model;

import android.content.Context;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.founder.common.theme.Logger;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文章
 */
public class NewsDetailModel2 {
	public CacheManager cacheManager;
	private static volatile NewsDetailModel2 instance = null;
	/**
	 * Holds the most recent statistics request, set by ArticleStatCallback.
	 */
	Call call;

	private NewsDetailModel2() {
		cacheManager = CacheManager.getInstance(ReaderApplication.applicationContext);
	}

	public static NewsDetailModel2 getInstance() {
		if (instance == null) {
			synchronized (NewsDetailModel2.class) {
				if (instance == null) {
					instance = new NewsDetailModel2();
				}
			}
		}
		return instance;
	}

	/**
	 * For aid 42 this yields the getArticle URL ending in sid=YOUR_SID&aid=42.
	 */
	public static String buildArticleUrl(int aid) {
		String url = "https://h5.media-platform.example/api/getArticle?sid=YOUR_SID";
		StringBuffer sb = new StringBuffer(url);
		sb.append("&aid=").append(aid);
		return sb.toString();
	}

	/**
	 * Same shape as buildArticleUrl but on the getOSSArticle path; used as the fallback download
	 * source.
	 */
	public static String buildOssArticleUrl(int aid) {
		String url = "https://h5.media-platform.example/api/getOSSArticle?sid=YOUR_SID";
		StringBuffer sb = new StringBuffer(url);
		sb.append("&aid=").append(aid);
		return sb.toString();
	}

	public Call loadArticle(final int columnId, final int articleId,
							final ResultCallback callback) {
		// 缓存直接返回结果集
		if (callback != null) {
			callback.onStart();
		}

		boolean hasCache = false;

		// The cache key is news_detail_<columnId>_<articleId>, so column 5 and article 100 give
		// news_detail_5_100.
		String cache = cacheManager.getAsString("news_detail_" + columnId + "_" + articleId);

		// Empty text and the literal "null" count as a miss; hasCache is set only when a callback
		// actually received the cached text.
		if (cache != null && !("".equals(cache))
				&& !"null".equalsIgnoreCase(cache)) {
			if (callback != null) {
				callback.onSuccess(cache);
				hasCache = true;
			}
		}

		Call call = ArticleApi.getInstance().fetchArticle(
				buildArticleUrl(articleId));

		final boolean finalHasCache = hasCache;
		call.enqueue(new Callback() {

			@Override
			public void onResponse(Call call, Response response) {
				if (response == null || !response.isSuccessful()) {
					if (callback != null && !finalHasCache) {
						callback.onError("");
					}
					return;
				}

				if ((response.body()) != null && response.body().toString() != null) {
					Object article = response.body().toString();
					// The cache is refreshed even when cached text was already delivered, so the
					// next load sees the new copy; the caller is notified only if nothing was
					// delivered earlier.
					cacheManager
							.put("news_detail_" + columnId + "_"
											+ articleId, article.toString(),
									604800);

					if (callback != null && !finalHasCache) {
						callback.onSuccess(article);
					}
				} else {
					if (callback != null && !finalHasCache) {
						callback.onError("");
					}
				}
			}

			@Override
			public void onFailure(Call call, Throwable t) {
				// On a network failure the cache is read again and used only if the callback got
				// nothing from the first read.
				String cache = cacheManager.getAsString("news_detail_"
						+ columnId + "_" + articleId);
				// ==发生异常时，如果有出错或者缓存未命中==
				if (callback != null
						&& (cache != null && cache.length() > 0)
						&& !finalHasCache) {
					callback.onSuccess(cache);
				} else {
					if (callback != null && !finalHasCache) {
						callback.onError("");
					}
				}

			}
		});
		return call;
	}

	/**
	 * Same flow and cache key as loadArticle; the fetched text is held as a String rather than an
	 * Object.
	 */
	public Call loadArticleCached(final int columnId, final int articleId,
								  final ResultCallback callback) {
		// 缓存直接返回结果集
		if (callback != null) {
			callback.onStart();
		}

		boolean hasCache = false;

		String cache = cacheManager.getAsString("news_detail_" + columnId + "_" + articleId);

		if (cache != null && !("".equals(cache))
				&& !"null".equalsIgnoreCase(cache)) {
			if (callback != null) {
				callback.onSuccess(cache);
				hasCache = true;
			}
		}

		Call call = ArticleApi.getInstance().fetchArticle(
				buildArticleUrl(articleId));

		final boolean finalHasCache = hasCache;
		call.enqueue(new Callback() {

			@Override
			public void onResponse(Call call, Response response) {
				if (response == null || !response.isSuccessful()) {
					if (callback != null && !finalHasCache) {
						callback.onError("");
					}
					return;
				}
				if (response.body() != null && response.body().toString() != null) {
					String article = response.body().toString();
					cacheManager
							.put("news_detail_" + columnId + "_"
											+ articleId, article.toString(),
									604800);

					if (callback != null && !finalHasCache) {
						callback.onSuccess(article);
					}
				} else {
					if (callback != null && !finalHasCache) {
						callback.onError("");
					}
				}
			}

			@Override
			public void onFailure(Call call, Throwable t) {
				String cache = cacheManager.getAsString("news_detail_"
						+ columnId + "_" + articleId);
				// ==发生异常时，如果有出错或者缓存未命中==
				if (callback != null
						&& (cache != null && cache.length() > 0)
						&& !finalHasCache) {
					callback.onSuccess(cache);
				} else {
					if (callback != null && !finalHasCache) {
						callback.onError("");
					}
				}

			}
		});
		return call;
	}

	public void downloadArticle(final String oss, final int columnId, final int articleId, final String recCode, final ResultCallback callback) {
		if (callback != null) {
			callback.onStart();
		}

		boolean hasFileCache = false;
		// The cached file path is <files dir>/<columnId>/<articleId>_article.js, for example
		// .../5/100_article.js.
		String fileDir = new StringBuffer().append(ReaderApplication.getInstace().getDir("files", Context.MODE_PRIVATE).getPath()).append("/").append(columnId).append("/").append(articleId).append("_article.js").toString();
		File cacheFile = new File(fileDir);
		// An existing file is served immediately, before any network check.
		if (cacheFile.exists() && callback != null) {
			callback.onSuccess(cacheFile.getAbsolutePath());
			hasFileCache = true;
		}

		// The download marker key appends recCode, for example news_detail_5_100_v2; the network
		// is skipped only when a file was served and this marker is "true".
		String recCache = cacheManager.getAsString("news_detail_" + columnId + "_" + articleId + "_" + recCode);
		if (hasFileCache && "true".equalsIgnoreCase(recCache)) {
			return;
		}

		final boolean finalHasCache = hasFileCache;
		ArticleApi.getInstance().fetchOssArticle(oss).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				// A failed HTTP status goes to onFailure, which stays silent when the cached
				// file was already served.
				if (response == null || !response.isSuccessful()) {
					onFailure(call, null);
					return;
				}

				String fileDir = ReaderApplication.getInstace().getDir("files", Context.MODE_PRIVATE).getPath() + "/" + columnId + "/";
				String fileName = articleId + "_article.js";
				File file = AppDirectory.saveFile(fileDir, fileName, response.body().byteStream());
				// The file is read back only for logging; the callback receives the path, not the
				// content.
				String articalString = AppDirectory.readFile(new File(fileDir + articleId + "_article.js"));
				Logger.d("AAA-article.json", "AAAA-AAAA-0:"+fileDir + articleId + "_article.js");

				Logger.d("AAA-article.json", "AAAA-AAAA-articalString:"+articalString);


				// When a cached file was already served, this branch falls to onFailure, which
				// stays silent, so the new file replaces the old one but the marker is not
				// written.
				if (file.exists() && callback != null && !finalHasCache) {
					cacheManager.put("news_detail_" + columnId + "_" + articleId + "_" + recCode, "true", 604800);
					callback.onSuccess(file.getAbsolutePath());
				} else {
					onFailure(call, null);
				}
			}

			@Override
			public void onFailure(Call call, Throwable throwable) {
				if (callback != null && !finalHasCache) {
					callback.onError("");
				}
			}
		});
	}

	public void getNewsJsonFromServer(final String url, final int columnId, final int articleId, final String version, final ResultCallback callback) {
		if (callback != null) {
			callback.onStart();
		}

		// The marker key has the same form as in downloadArticle, with version in place of
		// recCode; a null version discards the marker and forces a download.
		String hasDownThisVersion = cacheManager.getAsString("news_detail_" + columnId + "_" + articleId + "_" + version);
		if (version == null) {
			hasDownThisVersion = null;
		}
		Logger.i("=======getNewsJsonFromServer=hasDownThisVersion=", "" + hasDownThisVersion);
		// This method uses article_<articleId>.js, a different file from downloadArticle's
		// <articleId>_article.js in the same column folder.
		String fileDir = ReaderApplication.getInstace().getDir("files", Context.MODE_PRIVATE).getPath() + "/" + columnId + "/article_" + articleId + ".js";
		Logger.i("=======getNewsJsonFromServer=fileDir=", fileDir);
		File cacheFile = new File(fileDir);
		boolean fileExists = cacheFile.exists();
		// The cached path is returned only when this version was marked as downloaded and the file
		// still exists.
		if ("true".equalsIgnoreCase(hasDownThisVersion) && fileExists) {
			if (callback != null) {
				Logger.i("=======getNewsJsonFromServer=fileCache=", cacheFile.getAbsolutePath());
				callback.onSuccess(cacheFile.getAbsolutePath());
			}
		} else {
			ArticleApi.getInstance().fetchOssArticle(url).enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					if (response == null || !response.isSuccessful()) {
						onFailure(call, null);
						return;
					}

					String fileFolder = ReaderApplication.getInstace().getDir("files", Context.MODE_PRIVATE).getPath() + "/" + columnId + "/";
					Logger.i("=======getNewsJsonFromServer=fileFouder=", "" + fileFolder);
					File file = AppDirectory.saveFile(fileFolder, "article_" + articleId + ".js", response.body().byteStream());
					// The version marker is written only when a callback is present.
					if (file.exists() && callback != null) {
						cacheManager.put("news_detail_" + columnId + "_" + articleId + "_" + version, "true", 604800);
						Logger.i("=======getNewsJsonFromServer=file.getAbsolutePath()=", file.getAbsolutePath());
						callback.onSuccess(file.getAbsolutePath());
					} else {
						onFailure(call, null);
					}
				}

				@Override
				public void onFailure(Call call, Throwable throwable) {
					// With no callback the fallback is skipped; otherwise downloadArticle runs
					// with version as its recCode and calls onStart on the callback a second time.
					if (callback != null) {
						Logger.i("=======getNewsJsonFromServer=onFailure=", "onFailure");
						// 失败时改用OSS地址下载
						downloadArticle(buildOssArticleUrl(articleId), columnId, articleId, version, callback);
					}
				}
			});
		}
	}

	/**
	 * Shared by every statistics request on this singleton; ArticleStatCallback clears it after
	 * its one retry.
	 */
	boolean firstAttempt = true;

	/**
	 * 文章统计
	 */
	public void fetchArticleStat(final String nonce, final String articleId,
								 final ResultCallback callback) {
		// The argument named nonce is stored as ArticleStatCallback's token and sent in the
		// request body.
		RequestManager.getInstance().fetchAppToken(new ArticleStatCallback(this, callback, articleId, nonce));
	}

	/**
	 * Replaced with a new service each time a statistics request is signed.
	 */
	ApiService apiService;
}
