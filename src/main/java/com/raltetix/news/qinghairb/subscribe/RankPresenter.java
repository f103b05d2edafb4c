/*
 * Loads the ranking phase list and, for a chosen phase, the ranked article list, and hands each
 * result to a RankView. Each load first asks RequestManager for an app token through a loader
 * object. The loader's onSuccess signs the parameters, builds the request and enqueues it on the
 * presenter's phaseCall or rankCall field, which cancelRequests can later cancel. A nested
 * Retrofit callback decrypts the reply with that request's nonce and device ID, parses it as JSON
 * and calls the view. When the reply reports an invalid token, the cached token is dropped and one
 * fresh loader, marked as retried, repeats the whole sequence.
 */
package com.raltetix.news.qinghairb.subscribe;

import android.content.Context;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.bean.RecSubColumn.RecSubsArticlesBean;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.subscription.view.RankView;
import com.raltetix.news.qinghairb.subscribe.bean.RankPhaseResponse;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;
import com.founder.common.theme.Logger;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RankPresenter implements BasePresenter {
	private Context context;
	/**
	 * May be null; each callback below checks it before calling the view.
	 */
	RankView view;
	/**
	 * These fields hold the latest Retrofit calls; each new load or retry overwrites its field, so
	 * cancelRequests reaches only the most recent call of each kind.
	 */
	Call phaseCall;
	Call rankCall;

	public RankPresenter(Context context, RankView view) {
		this.context = context;
		this.view = view;

	}
	@Override
	public void start() {
		
	}

	/**
	 * With nothing pending this does nothing. A load still waiting for its token has no call
	 * stored yet, so its request is still sent once the token arrives.
	 */
	public void cancelRequests() {
		if (phaseCall != null) {
			phaseCall.cancel();
			phaseCall = null;
		}
		if (rankCall != null) {
			rankCall.cancel();
			rankCall = null;
		}
	}
	//加载list 榜单标题
	public void loadRankPhaseList(String cid) {
		RequestManager.getInstance().fetchAppToken(new RankPhaseLoader(this,cid));
	}

	/**
	 * phaseIds is passed through as the single phase id used in both the signature and the URL.
	 */
	public void loadRankList(String phaseIds,String cid) {
		RequestManager.getInstance().fetchAppToken(new RankListLoader(this,phaseIds,cid));

	}

	/**
	 * Token callback for the phase list; it keeps presenter and cid so a retry can be rebuilt, and
	 * retried marks the one repeat allowed after an expired-token reply.
	 */
	class RankPhaseLoader implements ResultCallback<String> {

		final RankPresenter presenter;
		String cid;
		boolean retried;

		RankPhaseLoader(RankPresenter p,String cid) {
			this.presenter = p;
			this.cid = cid;
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(String data) {
			HashMap<String, String> param = CommonUtils.getCommonParams();
			String tenant = param.get("tenant");
			String nonce = param.get("nonce");
			String deviceID = param.get("deviceID");
			String timeStamp = param.get("timeStamp");
			String version ,url, result;
			// The phase-list request always reports userSubscribe as "0", both in the signed text
			// and in the URL.
			String userSubscribe="0";
			final ApiService services = ApiFactory.create(ApiService.class);
			try {
				// The signed text is a concatenation with no separators in this fixed order; e.g.
				// tenant "t", nonce "n" and timeStamp "5" make it start "tn5", so any reordering
				// changes the sign. cid goes into the URL but not into this text.
				version = RequestSigner.sign(StringUtils.getSignKey(data, "/subscribe/getSubRankPhaseList"),
					tenant+ nonce + timeStamp + param.get("version") + param.get("appVersion")+ param.get("resVersion")+ param.get("uid")
							+userSubscribe+ param.get("deviceID")+ param.get("source"));
			} catch (GeneralSecurityException e) {
				e.printStackTrace();
				// On a signing error the request is still built and sent, with a null sign value.
				version = null;
			}

			result = CommonUtils.getRankPhaseListUrl(param.get("sid"),param.get("uid"),userSubscribe,cid,param.get("deviceID"),
					param.get("source"), version);
			// Both the getSign result and the unsigned URL go to getWithHeaders, along with the
			// string delivered by the token fetch.
			url = StringUtils.getSign(result, null);
			// Stored on the enclosing presenter so cancelRequests can cancel it.
			phaseCall = services.getWithHeaders(url, result, tenant, data, timeStamp, nonce, param.get("version"),param.get("UserAgent"));
			// The callback carries this request's nonce and deviceID, so the reply is decrypted
			// with the values this request was sent with rather than with values fetched later.
			phaseCall.enqueue(new RankPhaseCallback(this, nonce, deviceID));
		}

		class RankPhaseCallback implements Callback<String> {
			final RankPhaseLoader loader;
			final String nonce;
			final String deviceID;

			RankPhaseCallback(RankPhaseLoader loader, String nonce, String deviceID) {
				this.loader = loader;
				this.nonce = nonce;
				this.deviceID = deviceID;
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				// For the phase list a failure is only logged; the view is not called and keeps
				// whatever it already shows.
				Logger.d("ranking", "onFailure");
			}

			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				// A null or non-2xx response goes through onFailure, which here only logs.
				if (response == null || !response.isSuccessful()) {
					this.onFailure(null, null);
					return;
				}
				String body = response.body().toString();
				// An empty body ends the call silently, without going through onFailure.
				if(StringUtils.isEmpty(body)) return;
				try {
					String result = StringUtils.decrypt(nonce, deviceID, body);
					JSONObject baseObject = new JSONObject(result);
					// Both keys must be present before the flag is read; a reply lacking either is
					// treated as a failure.
					if (!baseObject.has("success") || !baseObject.has("msg")) {
						onFailure(null, null);
						return;
					}
					// A false success with an expired-token message clears the cached token and
					// reloads once; a second expiry reply is reported as a failure.
					if (baseObject.optBoolean("success") == false) {//token 过期
						if (CommonUtils.isTokenInvalid(baseObject.optString("msg"))) {
							CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");//清理过期token
							if (!loader.retried) {
								RankPhaseLoader retry = new RankPhaseLoader(loader.presenter, loader.cid);
								retry.retried = true;
								RequestManager.getInstance().fetchAppToken(retry);
							} else {
								// The second expiry reply goes to the loader's onError, which
								// passes null to showRankList.
								loader.onError("");
							}
						} else if (baseObject.has("rankPhaseList")) {
							String articles = baseObject.optString("rankPhaseList");
							ArrayList<RankPhaseResponse> list = (ArrayList<RankPhaseResponse>) RankPhaseResponse.arrayFromData(articles);
							if (loader.presenter.view != null) {
								loader.presenter.view.showRankPhaseList(list);
							}
						} else
							onFailure(null, null);
					} else
					if (baseObject.has("rankPhaseList")) {
						String articles = baseObject.optString("rankPhaseList");
						ArrayList<RankPhaseResponse> list = (ArrayList<RankPhaseResponse>) RankPhaseResponse.arrayFromData(articles);
						if (loader.presenter.view != null) {
							loader.presenter.view.showRankPhaseList(list);
						}
					}
				} catch (Exception e) {
					// Any failure in decrypting, parsing or casting the list lands here and is
					// handled like a network failure.
					Logger.e("JSON","JSON:" + e.getMessage());
					onFailure(null, null);
				}
			}
		}

		@Override
		public void onError(String message) {
			if (presenter.view != null) {
				presenter.view.showRankList(null);
			}
		}

	}

	/**
	 * Same token-then-request flow as RankPhaseLoader, here for the articles of one phase within
	 * one column.
	 */
	class RankListLoader implements ResultCallback<String> {
		final RankPresenter presenter;
		String phaseId;
		String cid;
		boolean retried;
		RankListLoader(RankPresenter p, String phaseId,String cid) {
			this.presenter = p;
			this.phaseId = phaseId;
			this.cid=cid;
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(String data) {
			HashMap<String, String> param = CommonUtils.getCommonParams();
			String tenant = param.get("tenant");
			String nonce = param.get("nonce");
			String timeStamp = param.get("timeStamp");
			String version ,url, result;
			String deviceID = param.get("deviceID");
			final ApiService services = ApiFactory.create(ApiService.class);
			try {
				// Here cid and phaseId sit after resVersion and before uid, and no userSubscribe
				// value is included; the URL is built from the same values.
				version = RequestSigner.sign(StringUtils.getSignKey(data, "/subscribe/getSubRankList"),
					tenant+ nonce + timeStamp + param.get("version")+ param.get("appVersion")+ param.get("resVersion")+
						cid+phaseId+ param.get("uid")+ param.get("deviceID")+ param.get("source"));
			} catch (GeneralSecurityException e) {
				e.printStackTrace();
				// On a signing error the request is still sent, with a null sign value.
				version = null;
			}

			result = CommonUtils.getRankListUrl(param.get("sid"),phaseId,cid, param.get("uid"),param.get("deviceID"),
					param.get("source"), version);
			url = StringUtils.getSign(result, null);
			rankCall = services.getWithHeaders(url, result, tenant, data, timeStamp, nonce, param.get("version"),param.get("UserAgent"));
			rankCall.enqueue(new RankListCallback(this, nonce, deviceID));
		}

		class RankListCallback implements Callback<String> {
			final RankListLoader loader;
			final String nonce;
			final String deviceID;

			RankListCallback(RankListLoader loader, String nonce, String deviceID) {
				this.loader = loader;
				this.nonce = nonce;
				this.deviceID = deviceID;
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				Logger.d("ranking", "onFailure");
				// A failure here clears the view by passing null, so the view has to accept a null
				// list.
				if (loader.presenter.view != null) {
					loader.presenter.view.showRankList(null);
				}
			}

			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				if (response == null || !response.isSuccessful()) {
					this.onFailure(null, null);
					return;
				}
				String body = response.body().toString();
				// An empty body returns without clearing the view.
				if(StringUtils.isEmpty(body)) return;
				try {
					String result = StringUtils.decrypt(nonce, deviceID, body);
					JSONObject baseObject = new JSONObject(result);
					if (!baseObject.has("success") || !baseObject.has("msg")) {
						onFailure(null, null);
						return;
					}
					if (baseObject.optBoolean("success") == false) {//token 过期
						if (CommonUtils.isTokenInvalid(baseObject.optString("msg"))) {
							CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");//清理过期token
							// Same one-shot token-refresh retry as for the phase list.
							if (!loader.retried) {
								RankListLoader retry = new RankListLoader(loader.presenter, loader.phaseId, loader.cid);
								retry.retried = true;
								RequestManager.getInstance().fetchAppToken(retry);
							} else {
								// The second expiry reply clears the view through onFailure.
								onFailure(null, null);
							}
						} else if (baseObject.has("rankList")) {
							String articles = baseObject.optString("rankList");
							ArrayList<RecSubsArticlesBean> list = (ArrayList<RecSubColumn.RecSubsArticlesBean>) RecSubsArticlesBean.arrayBeanFromData(articles);
							if (loader.presenter.view != null) {
								loader.presenter.view.showRankList(list);
							}
						} else {
							onFailure(null, null);
						}
					} else
					if (baseObject.has("rankList")) {
						String articles = baseObject.optString("rankList");
						ArrayList<RecSubsArticlesBean> list = (ArrayList<RecSubColumn.RecSubsArticlesBean>) RecSubsArticlesBean.arrayBeanFromData(articles);
						if (loader.presenter.view != null) {
							loader.presenter.view.showRankList(list);
						}
					}
				} catch (Exception e) {
					Logger.e("JSON","JSON:" + e.getMessage());
					onFailure(null, null);
				}
			}
		}

		@Override
		public void onError(String message) {
			// Not called by the response callback above, which uses onFailure instead; the view
			// receives null.
			if (presenter.view != null) {
				presenter.view.showRankList(null);
			}
		}

	}


}
