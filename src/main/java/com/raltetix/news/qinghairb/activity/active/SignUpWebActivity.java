/*
 * Shows an H5 activity sign-up page in a web view and turns two kinds of page navigation into
 * native actions. A link containing SnapUp and GoodsID opens the order screen, and an activitypay
 * link posts a sign-up order. The order reply picks the path: a zero price goes straight to the
 * success screen, otherwise a dialog offers Alipay or WeChat Pay, and each first asks the server
 * for prepay data. Both payment paths send the orderId field set by the order reply, so an order
 * must be placed before either can run.
 */
package com.raltetix.news.qinghairb.activity.active;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.raltetix.news.qinghairb.AppCache;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.UserSession;
import com.raltetix.news.qinghairb.activity.base.BaseWebActivity;
import com.raltetix.news.qinghairb.activity.login.LoginActivity;
import com.raltetix.news.qinghairb.activity.shop.ReOrderActivity;
import com.raltetix.news.qinghairb.bean.mine.SignUpIdResult;
import com.raltetix.news.qinghairb.bean.shop.PayInfoResult;
import com.raltetix.news.qinghairb.bean.shop.PayZhiFuBaoResult;
import com.raltetix.news.qinghairb.requestnet.ApiClient;
import com.raltetix.news.qinghairb.requestnet.RequestSubscriber;
import com.raltetix.news.qinghairb.requestnet.ResultCallback;
import com.raltetix.news.qinghairb.util.DeviceUtil;
import com.raltetix.news.qinghairb.util.FileChooser;
import com.raltetix.news.qinghairb.util.LogUtil;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.PayResult;
import com.raltetix.news.qinghairb.weiget.ToastUtil;
import com.raltetix.news.qinghairb.weiget.listener.ClickListener;
import com.raltetix.news.qinghairb.weiget.dialog.CommentDialog;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.weiget.webview.DefineWebView;
import com.raltetix.news.qinghairb.weiget.webview.UrlInterceptor;
import com.raltetix.news.qinghairb.weiget.webview.WebInterceptBean;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 报名活动H5
 */
public class SignUpWebActivity extends BaseWebActivity {

	private static final String TAG = "SignUpWebActivity";
	private String url;
	private ImageView backButton;
	private boolean hasPermission = false;
	private boolean isLoading = false;
	private FileChooser filePicker;
	private String mimeType;
	private boolean networkAvailable;
	private SharedPreferences prefs;
	/**
	 * Read once from the "IsTemp" preference in onCreate, defaulting to 0 when absent; any nonzero
	 * value makes a snap-up link open the login dialog instead of the order screen.
	 */
	private int isTemp;

	/**
	 * Filled from the query of an activitypay link and kept as strings until generateOrder parses
	 * ActivityId, Count and Gender to ints.
	 */
	private String activityId;
	private String count;
	private String userName;
	private String gender;
	private String phoneNum;
	private String leaveWord;

	/**
	 * Activity details taken from the launching intent and passed on unchanged, either to the
	 * success screen or to AppCache on the WeChat path.
	 */
	private String activityName;
	private String activityDescription;
	private String imageUrl;
	private String fineUrl;
	private int actionId;

	/**
	 * Set only by an order reply with code 0; both payment requests send it, so a payment started
	 * before any order sends null.
	 */
	private String orderId;
	private Dialog payDialog;//支付弹窗
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI wxApi;
	/**
	 * The only message code payHandler acts on; messages with any other what value are ignored.
	 */
	private static final int PAY_RESULT_WHAT = 1;
	private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";//微信appid

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//请求无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//实现透明
		Window window = getWindow();
		window.setFormat(PixelFormat.TRANSLUCENT);

		setContentView(R.layout.web_signup_layout);

		prefs = getSharedPreferences("PrefsFile", MODE_PRIVATE);
		// Created and registered before any payment is possible, because payWithWeChat sends
		// through it and the pay dialog is also given it.
		wxApi = WXAPIFactory.createWXAPI(SignUpWebActivity.this, WECHAT_APP_ID);
		//将该app注册到微信
		wxApi.registerApp(WECHAT_APP_ID);
		//获取页面地址
		url = getIntent().getStringExtra("INTENT_LINK_URL");
		activityName = getIntent().getStringExtra("ActivitName");
		activityDescription = getIntent().getStringExtra("ActivityDescription");
		imageUrl = getIntent().getStringExtra("ImageUrl");
		fineUrl = getIntent().getStringExtra("Fine_Url");
        // Defaults to 0 when the launching intent carries no ActionId.
        actionId = getIntent().getIntExtra("ActionId",0);

		//临时用户标记
		isTemp = prefs.getInt("IsTemp", 0);

		//状态栏颜色
		initStatueBarColor(R.id.title_bg, "#ffffff", true, 0.2f);

		//是否有网络
		networkAvailable = NetworkUtils.isNetworkAvailable(this);

		//初始化布局文件
		initViews();

		//初始化WebViews
		initWebView();
	}

	/**
	 * 初始化布局文件
	 */
	private void initViews() {
		webView = (DefineWebView) findViewById(R.id.web_service);
		backButton = (ImageView) findViewById(R.id.web_return);
	}

	//初始化WebViews
	private void initWebView() {
		backButton.setOnClickListener(backClickListener);
		webView.initSettings(SignUpWebActivity.this, "qianchen Aheading VideoCanFullScreen SetPageShare");
		// When offline only a toast is shown and nothing loads, but the interceptor below is still
		// installed.
		if (networkAvailable) {
			webView.loadUrl(url);
		} else {
			ToastUtil.makeText(this, getString(R.string.bad_net)).show();
		}
		webView.initSettings(SignUpWebActivity.this, "qianchen Aheading VideoCanFullScreen SetPageShare");
		webView.setDefaultWebViewClient(true);

		//添加Url拦截与Js交互
		webView.setWebInterceptBean(new WebInterceptBean(new UrlInterceptor() {
			@Override
			public boolean intercept(WebView view, String url) {

				LogUtil.d("SignUpWebActivity", "url:" + url);
				//活动详情页进入直接报名
				if (url.contains("SnapUp") && url.contains("GoodsID")) {
					//判断登录并跳转支付
					if (isLogin()) {
						//获取活动ID
						String substring = url.substring(url.lastIndexOf("=") + 1, url.length());
						//非临时用户跳转到活动的订单页面进行支付,
						// 临时用户则先弹出登录弹窗
						if (isTemp == 0) {
							int promotionsIdx;
							try {
								promotionsIdx = Integer.parseInt(substring);
							} catch (NumberFormatException e) {
								LogUtil.d(TAG, "invalid GoodsID:" + substring);
								return true;
							}
							Intent intent = new Intent(getApplicationContext(), ReOrderActivity.class);

							intent.putExtra("promotions_Idx", promotionsIdx);
							startActivity(intent);
						} else {
							new LoginDialog(SignUpWebActivity.this, SignUpWebActivity.this, null);
						}
					}
					return true;
				}

				//H5跳原生页面
				if (url.toLowerCase().startsWith("aheading://activitypay?")) {
					//1.获取参数
					String substring = "";
					if (url.contains("?")) {
						substring = url.substring(url.indexOf("?") + 1, url.length());
					}
					// Order matters: all six fields must be set here before generateOrder reads
					// them.
					activityId = DeviceUtil.getUrlParam(substring, "ActivityId");//活动ID
					count = DeviceUtil.getUrlParam(substring, "Count");//报名数量
					userName = DeviceUtil.getUrlParam(substring, "Name");//用户名
					gender = DeviceUtil.getUrlParam(substring, "Gender");//性别
					phoneNum = DeviceUtil.getUrlParam(substring, "PhoneNum");//手机号
					leaveWord = DeviceUtil.getUrlParam(substring, "LeaveWord");//留言
					LogUtil.d("llllll", gender + "==================");

					//执行报名操作
					generateOrder();

					return true;
				}

				return false;
			}
		}));
	}

	//返回响应事件
	ClickListener backClickListener = new ClickListener() {
		@Override
		public void onViewClick(View v) {
			// The back button walks back through web history first and closes the screen only when
			// none is left.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				webView.onPause();
				finish();
			}
		}
	};

	//申请权限返回处理
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request code 0 is the camera permission; mimeType then chooses video recording or photo
		// capture, and every other code goes to the base class.
		if (requestCode == 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (mimeType.equals("video/*"))
					filePicker.recordVideo();
				else
					filePicker.takePhoto();
			} else {
				ToastUtil.makeText(this, R.string.permission_camera_unusable).show();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	//活动跳转返回处理
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//检测会员登录返回处理
		if (requestCode == 101 && resultCode == 6)
			setVoteConfig();
		if (filePicker != null)
			filePicker.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.clearFormData();
		webView.clearView();
		webView.removeAllViews();
		webView.setVisibility(View.GONE);

		//如果支付弹窗正在显示,则销毁
		if (payDialog != null && payDialog.isShowing()) {
			payDialog.dismiss();
		}
	}

	/*
	* 下单
	*/
	private void generateOrder() {
		Map<String, Object> params = new HashMap<>();

		// Integer.parseInt throws NumberFormatException on null or non-numeric text, so a missing
		// or bad ActivityId, Count or Gender aborts the order with only a log and no request is
		// sent.
		try {
			params.put("NewsPaperGroupId", Integer.parseInt("8905"));//聚合id
			params.put("Activity_Idx", Integer.parseInt(activityId));//活动ID
			params.put("Count", Integer.parseInt(count));//数量
			params.put("UserName", userName);//用户名
			params.put("LeaveWord", leaveWord);//留言
			params.put("PhoneNum", phoneNum);//手机号
			//性别
			params.put("Gender", Integer.parseInt(gender));
		} catch (NumberFormatException e) {
			LogUtil.d(TAG, "invalid order params:" + e.getMessage());
			return;
		}

		// The session token goes in the query string and the body carries the form values; replies
		// arrive on the main thread because the callback shows toasts and starts activities.
		ApiClient.getInstance(this).getApiService()
				.generateActivityOrder("https://cmsapi.news.example/api/ActivityPay/GenerateOrders?Token="+UserSession.getInstance().getSessionId(), params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RequestSubscriber<SignUpIdResult>(this, new ResultCallback<SignUpIdResult>() {
					@Override
					public void onSuccess(SignUpIdResult requestResult) {

						// Being offline here only adds a toast; the reply is still processed.
						if (!NetworkUtils.isNetworkAvailable(SignUpWebActivity.this)) {
							ToastUtil.makeText(SignUpWebActivity.this, getString(R.string.bad_net)).show();
						}

						if (requestResult!=null){

							int code = requestResult.getCode();
							// Integer division groups codes 40000 to 49999 as needing login, e.g.
							// 40103 / 10000 = 4; LoginActivity uses request code 0, so its result
							// does not trigger setVoteConfig in onActivityResult.
							if (code/10000 ==4){
								ToastUtil.makeText(SignUpWebActivity.this, R.string.relogin).show();
								Intent intent = new Intent(SignUpWebActivity.this, LoginActivity.class);
								startActivityForResult(intent, 0);
								overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
							} else if (code==0){
								//如果获取数据正常
								if (requestResult != null) {
									if (requestResult.getData() != null) {

										orderId = requestResult.getData().getOrder_Idx();
										double price = requestResult.getData().getPrice();

										//如果订单金额为0,则直接跳转支付成功页面
										if (price == 0.00 || price == 0.0 || price == 0){

											// These are the same extras the Alipay success branch
											// in payHandler sends, so both routes open the success
											// screen alike.
											Intent intent2 = new Intent(SignUpWebActivity.this, SignUpPaySuccessActivity.class);
											//传递订单号
											intent2.putExtra("OrderID", orderId);
											//传递活动名字
											intent2.putExtra("ActivitName", activityName);
											//传递活动描述
											intent2.putExtra("ActivityDescription", activityDescription);
											//传递活动图片
											intent2.putExtra("ImageUrl", imageUrl);
                                            intent2.putExtra("Fine_Url", fineUrl);
											intent2.putExtra("ActionId", actionId);
											startActivity(intent2);
											//跳转成功后,销毁现有界面
											finish();

										} else {
											//创建弹框,让用户选择支付宝还是微信支付
											showPayDialog(requestResult);
										}
									}
								}

							}else {
								// Any other code shows the server's message and leaves the page
								// open.
								ToastUtil.makeText(SignUpWebActivity.this, requestResult.getMessage()).show();
							}

						}

					}

					// Nothing is done on failure, so the page stays as it was.
					@Override
					protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
					}
				}));
	}

	/**
	 * 显示选择支付弹窗
	 * @param data
	 */
	private void showPayDialog(SignUpIdResult data) {

		//获取后台传递过来的支付方式集合
		List<String> payWays = data.getData().getPayWays();

		//创建弹框,让用户选择支付宝还是微信支付
		//创建弹窗
		payDialog = new CommentDialog.Builder(SignUpWebActivity.this)
				//支付方式点击事件监听
				.setActionListener(new CommentDialog.ActionListener() {
					@Override
					public void onAliPay() {

						//支付宝支付
						//判断登录并支付
						if (isLogin()) {
							payWithAliPay();
						}
					}

					@Override
					public void onWeChatPay() {

						//微信支付
						//判断登录并支付
						if (isLogin()) {
							payWithWeChat();
						}
					}
				})
				//显示弹窗(当前页面对象,wxapi,返回的支付类型数据,订单ID)
				.create(SignUpWebActivity.this, wxApi,payWays,orderId);

		// The dialog is kept in a field so onDestroy can dismiss it.
		payDialog.show();
	}


	/**
	 * 微信支付
	 */
	private void payWithWeChat() {

		//设置请求参数
		Map<String, Object> params = new HashMap<>();
		// Same body as the Alipay request except PayWay, so the server tells the two apart only by
		// that value.
		params.put("OrderID", orderId);
		params.put("PayWay", "WX");
		params.put("Token", UserSession.getInstance().getSessionId());

		ApiClient.getInstance(SignUpWebActivity.this).getApiService()
				.prePayWeChat("https://cmsapi.news.example/api/ActivityPay/PrePay", params)//请求地址
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RequestSubscriber<PayInfoResult>(SignUpWebActivity.this, new ResultCallback<PayInfoResult>() {
					@Override
					public void onSuccess(PayInfoResult payInfoResult) {
						if (payInfoResult != null) {

							if (payInfoResult.getCode() == 0) {

								LogUtil.d("SignUpWebActivity", payInfoResult.toString() + "??????????????");

								//调用微信支付
								String appId = payInfoResult.getData().getAppId();
								String mch_id = payInfoResult.getData().getMch_Id();
								String prePayID = payInfoResult.getData().getPrePayID();
								String nonce_Str = payInfoResult.getData().getNonce_Str();
								String time_Stamp = payInfoResult.getData().getTime_Stamp();
								String aPackage = payInfoResult.getData().getPackage();
								String sign = payInfoResult.getData().getSign();

								String orderID = payInfoResult.getData().getOrderID();
								PayReq req = new PayReq();
								//微信分配给公众账号的公众号ID
								req.appId = appId;
								//微信支付分配的商家号
								req.partnerId = mch_id;
								//微信返回的支付交易会话ID
								req.prepayId = prePayID;
								//随机字符串，<=32位
								req.nonceStr = nonce_Str;
								//时间戳,防止重放
								req.timeStamp = String.valueOf(time_Stamp);
								//商家根据财付通文档填写的数据和签名
								req.packageValue = aPackage;
								//商家根据微信开放平台文档对数据做的签名
								req.sign = sign;

								// 在支付之前，如果应用没有注册到微信，应该先调用 IWXMsg.registerApp 将应用注册到微信
								wxApi.sendReq(req);

								// The activity finishes right after the hand-off, so the order id
								// and activity details are kept in AppCache rather than in its
								// fields.
								AppCache.payOrderId = orderID;//微信支付跳转成功后生成订单的orderId
								AppCache.payFlag = "1";//标记信息,聚合
								AppCache.payActivityName = activityName;//活动标题
								AppCache.payActivityDescription = activityDescription;//活动简介
								AppCache.payImageUrl = imageUrl;//活动图片链接
                                AppCache.payFineUrl = fineUrl;
                                AppCache.payActionId = actionId;//活动id

								finish();

							} else if (payInfoResult.getCode() / 10000 == 4) {

								ToastUtil.makeText(SignUpWebActivity.this, R.string.relogin).show();

							} else if (payInfoResult.getCode() != 0) {
								// An empty message means no toast and no finish, so the page stays
								// open.
								if (payInfoResult.getMessage().length() > 0) {
									ToastUtil.makeText(SignUpWebActivity.this, payInfoResult.getMessage()).show();
									finish();
								}

							}

						}

					}

					@Override
					protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

					}
				}));
	}


	/**
	 * 支付宝支付
	 */
	private void payWithAliPay() {
		Map<String, Object> params = new HashMap<>();
		params.put("OrderID", orderId);
		params.put("PayWay", "ZFB");
		params.put("Token", UserSession.getInstance().getSessionId());
		//请求后台,获取返回数据(结果在后台线程处理)
		ApiClient.getInstance(SignUpWebActivity.this).getApiService()
				.prePayAliPay("https://cmsapi.news.example/api/ActivityPay/PrePay", params)
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.subscribe(new RequestSubscriber<PayZhiFuBaoResult>(SignUpWebActivity.this, new ResultCallback<PayZhiFuBaoResult>() {
					@Override
					public void onSuccess(final PayZhiFuBaoResult payZhiFuBaoResult) {

						// The error branch only acts when the message is non-empty; it then shows
						// the message and closes the page on the main thread.
						if (payZhiFuBaoResult != null && payZhiFuBaoResult.getCode() != 0) {

							if (payZhiFuBaoResult.getMessage().length() > 0) {

								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtil.makeText(SignUpWebActivity.this, payZhiFuBaoResult.getMessage()).show();
										finish();
									}
								});

							}

						}

						if (payZhiFuBaoResult != null && payZhiFuBaoResult.getCode() == 0) {

							LogUtil.d("SignUpWebActivity", payZhiFuBaoResult.toString() + "??????????????");

							//调用支付宝支付
							final String orderInfo = payZhiFuBaoResult.getData().getPackage();

							//传递支付信息字符串，开始支付(当前已在后台线程)
							PayTask alipay = new PayTask(SignUpWebActivity.this);
							// 调用支付接口，获取支付结果
							String result = alipay.pay(orderInfo);

							// The raw result travels to payHandler, which runs on the main thread
							// because it was built there with the no-argument Handler constructor.
							Message msg = new Message();
							msg.what = PAY_RESULT_WHAT;
							msg.obj = result;
							payHandler.sendMessage(msg);

						}

					}

					@Override
					protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
					}
				}));

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		}
	}

	//异步支付信息处理
	private Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case PAY_RESULT_WHAT:

					// The raw result is parsed, and only its resultStatus decides between the
					// success screen and the two closing toasts.
					PayResult payResult = new PayResult((String) msg.obj);
					payResult.parse();
					String resultStatus = payResult.getResultStatus();
					if (resultStatus.equals("9000")) {
						//支付成功,跳转支付成功页面
						Intent intent2 = new Intent(SignUpWebActivity.this, SignUpPaySuccessActivity.class);
						//传递订单号
						intent2.putExtra("OrderID", orderId);
						//传递活动名字
						intent2.putExtra("ActivitName", activityName);
						//传递活动描述
						intent2.putExtra("ActivityDescription", activityDescription);
						//传递活动图片
						intent2.putExtra("ImageUrl", imageUrl);
                        intent2.putExtra("Fine_Url", fineUrl);
                        intent2.putExtra("ActionId", actionId);
						startActivity(intent2);
						finish();
					} else {
						// 判断resultStatus 为非"9000"则代表可能支付失败
						// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准
						if (TextUtils.equals(resultStatus, "8000")) {

							// Both non-success branches close the page after their toast, so the
							// user returns to the previous screen either way.
							ToastUtil.makeText(SignUpWebActivity.this, R.string.payment_result_confirming).show();
							finish();
						} else {
							ToastUtil.makeText(SignUpWebActivity.this, R.string.payment_failure).show();
							finish();
						}
					}
					break;
			}
		}
	};


}
