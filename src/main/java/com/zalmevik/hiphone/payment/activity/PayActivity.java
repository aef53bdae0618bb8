/*
 * Runs one in-app payment for a calling app. The order arrives as Intent extras, is validated, and
 * the caller's package is checked with the server; the user then picks Alipay, WeChat or a prepaid
 * card, and the outcome goes back through setResult. All network replies and cross-thread events
 * come back as Messages to mHandler, whose `what` codes chain the steps: whitelist request, sign
 * check, choose screen, trade upload, then the platform call. The two static nested fragments have
 * no reference of their own and reach this activity through the static mPayActivity. The fields
 * platformId, STATE, cardNum and mCardPayInfo carry the flow from one step to the next.
 */
package com.zalmevik.hiphone.payment.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zalmevik.hiphone.payment.PaymentApplication;
import com.zalmevik.hiphone.payment.R;
import com.zalmevik.hiphone.payment.bean.CardPayResult;
import com.zalmevik.hiphone.payment.bean.Md5VerificationResult;
import com.zalmevik.hiphone.payment.bean.PayResult;
import com.zalmevik.hiphone.payment.bean.UploadTradeInfoResult;
import com.zalmevik.hitv.hicloud.account.util.EncryptUtils;
import com.zalmevik.hiphone.payment.security.StringUtil;
import com.zalmevik.hiphone.payment.servermanager.PaymentHttpHandler;
import com.zalmevik.hiphone.payment.servermanager.PaymentServiceManager;
import com.zalmevik.hiphone.payment.util.DoubleOperationUtil;
import com.zalmevik.hiphone.payment.util.MyEditText;
import com.zalmevik.hiphone.payment.util.PayConst;
import com.zalmevik.hiphone.payment.util.PayLog;
import com.zalmevik.hiphone.payment.util.TokenManager;
import com.zalmevik.hiphone.paysdk.HiPayInfo;
import com.zalmevik.hitv.hicloud.util.SDKUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends Activity {
	/**
	 * Screen state: CHOOSE means the method list is showing and PAY means the card screen is
	 * showing. onKeyDown and ChooseFragment read it. CARDSTATE tracks whether the card field holds
	 * a card number (CARDINPUT) or the random check code (CARDVERTIFY).
	 */
	private static String TAG = "PayActivity";
	// 数据相关
	private static int CHOOSE = 0;
	private static int PAY = 1;
	private static int AFTERPAY = 2;
	private int STATE;
	private static int CARDINPUT = 1;
	private static int CARDVERTIFY = 2;
	private int CARDSTATE;

	/**
	 * Message codes for mHandler. Code 5 replaces the whole screen with the error layout and ends
	 * the flow. Code 3 only dismisses the loading dialog and shows a Toast, so the user stays on
	 * the current screen and can retry.
	 */
	private static final int HANDLER_STATE_PAY_UPLOAD_INFO_ERROR = 5;
	private static final int HANDLER_STATE_PAY_UPLOAD_INFO = 203;
	private static final int HANDLER_GET_ALIPAY_RESULT = 204;
	private static final int HANDLER_STATE_PAY_NOT_FINISH = 3;
	private static final int HANDLER_ALIPAY_RESULT = 205;
	private static final int HANDLER_DOWNLOAD = 201;
	private static final int HANDLER_UPLOAD = 202;
	private static final int HANDLER_GET_WEIXIN_RESULT = 208;
	private static final int HANDLER_GET_WHITELIST = 100;
	private static final int HANDLER_CHECK_APPSIGN = 101;
	private static final int HANDLER_GET_CARDPAYINFO = 103;

	/**
	 * The most recently created instance. The fragments and handler callbacks all act through it
	 * rather than through their own context.
	 */
	private static PayActivity mPayActivity;

	private static PaymentApplication mApp;
	private LinearLayout randomLayout;
	private ImageView left;

	private MyEditText editInput;
	private TextView wrongText;

	/**
	 * platList is the set of methods usable for this order: the caller's list intersected with
	 * PayConst.platformList, sorted by string order. plist is the list the choose screen is
	 * currently showing.
	 */
	private List<String> plist;
	private List<String> platList;

	/**
	 * The single result Intent. Each setActivityResult call overwrites its extras and sets it
	 * again, so the last call before finish decides what the caller receives.
	 */
	private Intent mIntent = new Intent();
	private Dialog mDialog;
	private LoadingDialog mDialog_pg;

	private String packageName = "";
	private String appName = "";
	private String paymentMD5Key = "";
	private String tradeNum = "";
	private String goodsName = "";
	private String goodsDesc = "";
	private String goodsPrice = "";
	private String alipayUserAmount = "";
	private String notifyUrl = "";
	private String platform;
	private String[] pList;
	/**
	 * Selected method: 0 means none chosen, 1 Alipay, 2 WeChat, 3 and 4 other platforms, 99
	 * prepaid card. It is reset to 0 each time the choose screen is rebuilt.
	 */
	private int platformId = 0;

	/**
	 * Result of the last trade upload. Its payInfoId is sent with later uploads, and getAliResult
	 * and getWxResult read its platFormAccessUrl.
	 */
	private UploadTradeInfoResult mUploadTradeInfoResult;
	private RelativeLayout errorLayout;
	private TextView errorText;
	private String thirdPackageName;
	private String thirdAppName;

	/**
	 * Set only by a card lookup and cleared on the choose screen. While it is non-null, every
	 * upload carries the card number, including an Alipay or WeChat top-up started from the card
	 * screen.
	 */
	private CardPayResult mCardPayInfo;
	private String cardNum;

	// IWXAPI 是第三方app和微信通信的openapi接口
	IWXAPI msgApi;

	/**
	 * Created in a field initializer while the activity is constructed on the main thread, so
	 * every message, including those posted from signonAgain and the Alipay worker thread, is
	 * handled on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_GET_WHITELIST:
				getMd5VerificationResult();
				break;
			case HANDLER_CHECK_APPSIGN:
				handlerMd5VerificationResult(msg);
				break;
			case HANDLER_ALIPAY_RESULT:
				// The Alipay reply arrives from a worker thread, so the activity may already be
				// finishing. The dialog is dismissed only while it is still alive.
				if (!mPayActivity.isFinishing())
					mDialog_pg.dismiss();
				handlerAliResult((String) msg.obj);
				break;
			case HANDLER_DOWNLOAD:
				handlerDownloadUI();
				break;
			case HANDLER_UPLOAD:
				upLoadTradeInfo();
				break;
			// Ends the flow visually: handlerErrorUI shows the full-screen error and the result
			// already stored (ERROR from initUI, unless it was replaced later) is what the caller
			// gets.
			case HANDLER_STATE_PAY_UPLOAD_INFO_ERROR:
				handlerErrorUI(msg);
				break;
			case HANDLER_STATE_PAY_NOT_FINISH:
				if (!mPayActivity.isFinishing()) {
					mDialog_pg.dismiss();
				}
				Toast.makeText(mPayActivity, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;

			case HANDLER_STATE_PAY_UPLOAD_INFO:
				handlerUploadTradeInfoResult(msg);
				break;
			case HANDLER_GET_ALIPAY_RESULT:
				getAliResult();
				break;
			case HANDLER_GET_WEIXIN_RESULT:
				getWxResult();
				break;
			case HANDLER_GET_CARDPAYINFO:
				handlerCardPayInfo(msg);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_pay);
		// The WeChat API object is created before initUI, because getWxResult registers and sends
		// through it later. The loading dialog stays up until the server checks finish or fail.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		mPayActivity = this;
		mApp = PaymentApplication.mApp;
		mApp.updateflag = false;
		try {
			mDialog_pg = new LoadingDialog(mPayActivity,
					getString(R.string.waiting), false);
			mDialog_pg.setCancelable(false);
			mDialog_pg.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		initUI();
	}

	 @Override
	 protected void onResume() {
	 super.onResume();
	 if (!mPayActivity.isFinishing())
	 mDialog_pg.dismiss();
	 // A WeChat payment is finished outside this activity, and control returns here through
	 // onResume. The result is read from mApp.isSuccess: true returns SUCCESS and closes the
	 // screen, false records FAILED and leaves the user here to retry.
	 if (platformId == 2){
		 if (mApp.isSuccess) {
			setActivityResult("SUCCESS");
			mPayActivity.finish();
		} else {
			setActivityResult("FAILED");
		}
	 }
	 }

	/**
	 * Reads the order from the Intent and runs the checks in order: required fields, order-number
	 * length, price format, usable methods, network, then token. Only when all of these pass does
	 * it start the server whitelist step.
	 */
	private void initUI() {
		STATE = CHOOSE;

		errorLayout = (RelativeLayout) this.findViewById(R.id.no_data);
		errorText = (TextView) this.findViewById(R.id.text);
		left = (ImageView) this.findViewById(R.id.arrow_left);
		LinearLayout bottomview = (LinearLayout)mPayActivity.findViewById(R.id.bottom_view);
		Intent intent = getIntent();
		packageName = intent.getStringExtra("packageName");
		appName = intent.getStringExtra("appName");
		paymentMD5Key = intent.getStringExtra("paymentMD5Key");
		tradeNum = intent.getStringExtra("tradeNum");
		goodsName = intent.getStringExtra("goodsName");
		goodsDesc = intent.getStringExtra("goodsDesc");
		goodsPrice = intent.getStringExtra("goodsPrice");
		alipayUserAmount = intent.getStringExtra("alipayUserAmount");
		notifyUrl = intent.getStringExtra("notifyUrl");
		platform = intent.getStringExtra("platformId");
		boolean isShowBottom = intent.getBooleanExtra("isShowBottom", false);
		if(isShowBottom){
			bottomview.setVisibility(View.VISIBLE);
		}else{
			bottomview.setVisibility(View.INVISIBLE);
		}
		String wx_app_id = intent.getStringExtra("WX_APP_ID");
		if(!TextUtils.isEmpty(wx_app_id)){
			PayConst.WX_APP_ID = wx_app_id;
		}
		String token = intent.getStringExtra("token");
		if(!TextUtils.isEmpty(token)){
			mApp.setToken(token);
		}

		// ERROR is stored first so that any early exit below, or a back press before payment,
		// returns ERROR to the caller.
		setActivityResult("ERROR");

		// Any missing or empty field fails the order. Each missing one is then logged separately
		// so the caller can see which extra was absent.
		if (StringUtil.isEmpty(packageName) || StringUtil.isEmpty(appName)
				|| StringUtil.isEmpty(paymentMD5Key)
				|| StringUtil.isEmpty(tradeNum) || StringUtil.isEmpty(goodsName)
				|| StringUtil.isEmpty(goodsPrice)
				|| StringUtil.isEmpty(goodsDesc)
				|| StringUtil.isEmpty(platform)) {
			mHandler.obtainMessage(HANDLER_STATE_PAY_UPLOAD_INFO_ERROR,
					"商品参数异常").sendToTarget();
			if (TextUtils.isEmpty(packageName)) {
				PayLog.d(TAG, "参数异常：packageName");
			}
			if (TextUtils.isEmpty(appName)) {
				PayLog.d(TAG, "参数异常：appName");
			}
			if (TextUtils.isEmpty(paymentMD5Key)) {
				PayLog.d(TAG, "参数异常：paymentMD5Key");
			}
			if (TextUtils.isEmpty(goodsName)) {
				PayLog.d(TAG, "参数异常：goodsName");
			}
			if (TextUtils.isEmpty(goodsPrice)) {
				PayLog.d(TAG, "参数异常：goodsPrice");
			}
			if (TextUtils.isEmpty(goodsDesc)) {
				PayLog.d(TAG, "参数异常：goodsDesc");
			}
			if (TextUtils.isEmpty(platform)) {
				PayLog.d(TAG, "参数异常：platform");
			}
			if (TextUtils.isEmpty(tradeNum)) {
				PayLog.d(TAG, "参数异常：tradeNum");
			}

		} else if (tradeNum.length() > 32) {
			// Order numbers longer than 32 characters are rejected before any network call.
			mHandler.obtainMessage(HANDLER_STATE_PAY_UPLOAD_INFO_ERROR,
					"商品订单号超长").sendToTarget();
		} else if (!goodsPrice.matches("[0-9]+.{0,1}[0-9]{0,2}")) {
			// The price must be digits, then at most one further character, then up to two digits.
			// For example, "12.50" and "12" pass, while "abc" and an empty string fail.
			mHandler.obtainMessage(HANDLER_STATE_PAY_UPLOAD_INFO_ERROR,
					"商品价格异常").sendToTarget();
		} else {
			// For example, platform "2,1,99" with a platformList of {"1","2"} gives platList
			// ["1","2"]. If the caller gave no WeChat app id, "2" is removed, leaving ["1"].
			pList = platform.split(",");
			if (pList != null && pList.length > 0)
				platList = intersect(pList, PayConst.platformList);
			// WeChat can only be registered with an app id, so it is offered only when WX_APP_ID
			// came in the Intent.
			if(TextUtils.isEmpty(wx_app_id) && platList != null){
				platList.remove("2");
			}
			// An empty intersection means no method on this screen could handle the order, so the
			// error screen is shown instead of an empty list.
			if (platList == null || platList.size() == 0)
				mHandler.obtainMessage(HANDLER_STATE_PAY_UPLOAD_INFO_ERROR,
						"没有可用的支付方式").sendToTarget();
			else {
				PayLog.d(TAG,
						"mApp.isNetworkAvailable()"
								+ mApp.isNetworkAvailable());
				// A token from the Intent or from the application lets the flow go straight to the
				// whitelist step. Without one, the stored signon info must have status "0",
				// otherwise signonAgain is tried.
				if (mApp.isNetworkAvailable()) { // 网络联通状态
					if (TextUtils.isEmpty(mApp.getToken())) {// token状态
						if (mApp.getSignonInfo() == null
								|| !"0".equals(mApp.getSignonInfo()
										.getStatus())) {
							signonAgain();
						} else {
							if (mApp.getSignonInfo() == null
									|| !"0".equals(mApp.getSignonInfo()
											.getStatus()))
								signonAgain();
							else {
								mHandler.sendEmptyMessage(4);
								// Reuses the payment service with refreshed info if one exists.
								// Otherwise it builds the HiPayInfo (token, locale language,
								// domain), stores it on the application, and creates the service.
								// mHttpManager is used in the next step.
								if (mApp.mPaymentService != null) {
									mApp.mPaymentService.refreshInfo(mApp
											.getmHiPayInfo());
								} else {
									HiPayInfo hiPayInfo = new HiPayInfo();
									hiPayInfo.setToken(mApp.getSignonInfo()
											.getToken());
									hiPayInfo.setLanguageId(SDKUtil
											.getLocaleLanguage());
									hiPayInfo
											.setDomainName("pay-phone.service.example");
									mApp.setmHiPayInfo(hiPayInfo);
									mApp.mPaymentService = PaymentServiceManager
											.getInstance(hiPayInfo);
								}
								// Handled as getMd5VerificationResult. Its reply comes back as
								// HANDLER_CHECK_APPSIGN.
								mHandler.sendEmptyMessage(HANDLER_GET_WHITELIST);
							}
						}
					} else {
						mHandler.sendEmptyMessage(4);
						if (mApp.mPaymentService != null) {
							mApp.mPaymentService
									.refreshInfo(mApp.getmHiPayInfo());
						} else {
							HiPayInfo hiPayInfo = new HiPayInfo();
							hiPayInfo.setToken(mApp.getToken());
							hiPayInfo.setLanguageId(SDKUtil
									.getLocaleLanguage());
							hiPayInfo.setDomainName("pay-phone.service.example");
							mApp.setmHiPayInfo(hiPayInfo);
							mApp.mPaymentService = PaymentServiceManager
									.getInstance(hiPayInfo);
						}
						mHandler.sendEmptyMessage(HANDLER_GET_WHITELIST);
					}
				} else {
					mHandler.obtainMessage(HANDLER_STATE_PAY_UPLOAD_INFO_ERROR,
							"网络连接异常").sendToTarget();
				}
			}
		}

	}

	// 再次认证
	private void signonAgain() {

		// Runs off the UI thread because TokenManager.getToken may block. Every outcome is
		// reported by posting to mHandler, never by touching views directly.
		new Thread() {
			public void run() {
				// The thread prepares and loops its own Looper, so it stays alive in Looper.loop
				// after posting its result.
				Looper.prepare();
				// Success needs a token plus signon status "0". It then prepares the payment
				// service exactly as initUI does and continues to the whitelist step.
				if (TokenManager.getToken(mApp) != null
						&& mApp.getSignonInfo() != null
						&& "0".equals(mApp.getSignonInfo().getStatus())) {
					PayLog.e(TAG, "mSignonInfo.getSubscriberId()="
							+ mApp.getSignonInfo().getSubscriberId());
					// Nothing is posted if the user has already left the screen.
					if (!isFinishing()) {
						mHandler.sendEmptyMessage(4);
						if (mApp.mPaymentService != null) {
							mApp.mPaymentService.refreshInfo(mApp
									.getmHiPayInfo());
						} else {
							HiPayInfo hiPayInfo = new HiPayInfo();
							hiPayInfo
									.setToken(mApp.getSignonInfo().getToken());
							hiPayInfo.setLanguageId(SDKUtil
									.getLocaleLanguage());
							hiPayInfo.setDomainName("pay-phone.service.example");
							mApp.setmHiPayInfo(hiPayInfo);
							mApp.mPaymentService = PaymentServiceManager
									.getInstance(hiPayInfo);
						}
						mHandler.sendEmptyMessage(HANDLER_GET_WHITELIST);
					}
				} else {
					if (!isFinishing()) {
						if (!mApp.isNetworkAvailable()) {
							mHandler.obtainMessage(
									HANDLER_STATE_PAY_UPLOAD_INFO_ERROR,
									"网络连接异常").sendToTarget();
							return;
						}
						mHandler.obtainMessage(
								HANDLER_STATE_PAY_UPLOAD_INFO_ERROR, "认证失败，请稍后再试")
								.sendToTarget();
						PayLog.d(TAG, "再次认证失败");
					}
				}
				// Not reached on the no-network path, because that branch returns early and the
				// thread ends without looping.
				Looper.loop();
			};
		}.start();
	}

	// 获取获取校验结果
	private void getMd5VerificationResult() {
		// Sends the caller's package name encrypted, together with the paymentMD5Key it supplied
		// as "sign". The server answers whether this package and sign are allowed to pay.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("packageName", EncryptUtils.AESEncrypt(packageName));
		param.put("sign", paymentMD5Key);
		// If mHttpManager is null, no request is sent and the loading dialog stays up with no
		// further message.
		if (PaymentApplication.mApp.mHttpManager != null)
			PaymentApplication.mApp.mHttpManager.sendRequestWithIndex(mHandler,
					HANDLER_CHECK_APPSIGN, "Md5Verification", param);

	}

	// 校验结果处理
	private void handlerMd5VerificationResult(Message msg) {
		// Four outcomes: an error object from the server, verification "success" leading to the
		// choose screen, any other verification value meaning the app has no payment permission,
		// and a reply that is not the expected type. A null reply is split by network state.
		if (msg.obj != null) {
			if (msg.obj instanceof Md5VerificationResult) {
				mApp.mMd5VerificationResult = (Md5VerificationResult) msg.obj;
				if (mApp.mMd5VerificationResult.getErrorInfo() != null) {
					PayLog.e(TAG, "HANDLER_GET_WHITELIST return data is Error");
					mHandler.obtainMessage(
							HANDLER_STATE_PAY_UPLOAD_INFO_ERROR,
							mApp.mMd5VerificationResult.getErrorInfo()
									.getErrorName()).sendToTarget();
				} else {
					// Only the exact string "success" opens the choose screen. Any other value,
					// including null, is treated as not permitted.
					if ("success".equals(mApp.mMd5VerificationResult
							.getVerifyResult())) {
						PayLog.d(TAG, "platformId is " + mPayActivity.platformId);
						STATE = CHOOSE;
						handlerChooseUI();

					} else {
						PayLog.e(TAG, "HANDLER_CHECK_APPSIGN error");
						mHandler.obtainMessage(
								HANDLER_STATE_PAY_UPLOAD_INFO_ERROR, "该应用无支付权限")
								.sendToTarget();
					}
				}
			} else {
				PayLog.e(TAG, "HANDLER_GET_WHITELIST return data instanceof error");
				mHandler.obtainMessage(HANDLER_STATE_PAY_UPLOAD_INFO_ERROR,
						"服务器返回异常").sendToTarget();
			}
		} else {
			PayLog.e(TAG, "HANDLER_GET_WHITELIST return data =null");
			// With the network down the error screen is shown; otherwise only a Toast appears and
			// the loading dialog is dismissed.
			if (!mApp.isNetworkAvailable()) {
				mHandler.obtainMessage(HANDLER_STATE_PAY_UPLOAD_INFO_ERROR,
						"网络连接异常").sendToTarget();
			} else {
				mHandler.obtainMessage(HANDLER_STATE_PAY_NOT_FINISH, "服务器无数据返回")
						.sendToTarget();
			}
		}
	}

	// 校验完成，选择支付方式
	private void handlerChooseUI() {
		// Shows the method list. Because STATE is CHOOSE, the new ChooseFragment also clears
		// platformId, cardNum and mCardPayInfo, so returning here always starts a fresh selection.
		if (!mPayActivity.isFinishing())
			mDialog_pg.dismiss();
		FragmentManager fm = mPayActivity.getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		ChooseFragment fragment = new ChooseFragment();
		// commitAllowingStateLoss lets this run from a network callback that arrives after the
		// activity's state has been saved.
		transaction.replace(R.id.content_view, fragment).commitAllowingStateLoss();
		errorLayout.setVisibility(View.GONE);
		// On the choose screen the top-left arrow closes the whole payment.
		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPayActivity.finish();
			}
		});
	}

	/**
	 * Switches to the card entry screen and sets STATE to PAY, so that both back and the arrow
	 * return to the choose screen instead of closing.
	 */
	private void initCardUI() {
		FragmentManager fm = mPayActivity.getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		CardFragment fragment = new CardFragment();
		// The tag "card_fragment" names this fragment in the FragmentManager.
		transaction.replace(R.id.content_view, fragment,"card_fragment").commit();
		STATE = PAY;
		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				STATE = CHOOSE;
				handlerChooseUI();
			}
		});

	}

	// 获取卡密支付的方式
	private void getCardPayInfo(String cardNum) {
		// Looks up the card on the server before any payment is made. The reply is handled by
		// handlerCardPayInfo through HANDLER_GET_CARDPAYINFO.
		if (!mPayActivity.isFinishing())
			mDialog_pg.show();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("packageName", packageName);
		param.put("totalFee", goodsPrice);
		param.put("productname", goodsName);
		param.put("outTradeNo", tradeNum);
		// Only the card number is encrypted; price, product name and order number go in plain
		// form.
		param.put("cardNumber", EncryptUtils.AESEncrypt(cardNum));
		param.put("cardType", "1");
		PaymentHttpHandler.getInstance().sendRequestWithIndex(mHandler,
				HANDLER_GET_CARDPAYINFO, "GetCardPayInfo", param);
	}

	// 卡密支付方式处理
	private void handlerCardPayInfo(Message msg) {
		// The result decides the next step. An error counts as a wrong attempt. A positive
		// payAmount means the card does not cover the price and the rest must be paid another way.
		// Otherwise the card covers it and the leftover balance is shown for confirmation.
		if (!isFinishing()) {
			mDialog_pg.dismiss();
		}
		if (msg.obj != null) {
			if (msg.obj instanceof CardPayResult) {
				mCardPayInfo = (CardPayResult) msg.obj;
				if (mCardPayInfo.getErrorInfo() != null) {
					// The counter lives on the application, so it survives leaving and reopening
					// this screen. After three failures the card screen requires the random check
					// code.
					mApp.wrongNum += 1;
					// Puts the card number back, because the field may have been cleared for the
					// check code.
					editInput.setText(cardNum);
					editInput.setHint(R.string.hint_card);
					wrongText.setText(mCardPayInfo.getErrorInfo().getErrorName());
					return;
				} else {
					mApp.wrongNum = 0;
					// The wrong-attempt count has just been reset, because the card was
					// recognised.
					if (mCardPayInfo.getPayAmount() > 0) {
						showLessUI();

					} else {
						// Leftover balance is card value minus price. For example, a card worth 50
						// and a price of 30 gives 20, shown in the confirm dialog.
						double fee = DoubleOperationUtil.sub(mCardPayInfo
								.getCardValue(),
								Double.parseDouble(mPayActivity.goodsPrice));

						if (!mPayActivity.isFinishing())
							showConfirmUI(fee);// 卡内的余额够用，提示信息
					}
				}

			} else {
				mHandler.obtainMessage(HANDLER_STATE_PAY_NOT_FINISH,
						"服务器返回异常").sendToTarget();
			}
			// This check also runs after a successful reply, so a network drop at that moment adds
			// a Toast.
			if (!mApp.isNetworkAvailable()) {

				mHandler.obtainMessage(HANDLER_STATE_PAY_NOT_FINISH,
						"网络连接异常").sendToTarget();
			}
		} else {
			mHandler.obtainMessage(HANDLER_STATE_PAY_NOT_FINISH, "服务器无数据返回")
					.sendToTarget();
		}
	}

	// 卡内余额大于商品价格的提示信息
	private void showConfirmUI(double fee) {
		// Full-screen dialog showing what would remain on the card. "Continue" uploads the trade
		// with platformId still 99, and the server completes the card payment.
		final Dialog mDialog = new Dialog(mPayActivity, R.style.mydialog);
		mDialog.show();
		Window dialogWindow = mDialog.getWindow();
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mDialog.setContentView(R.layout.card_pay_confirm);
		TextView tips = (TextView) mDialog.findViewById(R.id.pay_error_text);
		TextView price = (TextView) mDialog.findViewById(R.id.text_confirm_price);
		Button cancel = (Button) mDialog.findViewById(R.id.btn_cancel);
		Button goon = (Button) mDialog.findViewById(R.id.btn_goon);
		price.setText("" + fee);
		tips.setText(R.string.card_confrim_text1);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		goon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The upload is sent before the dialog closes. Its reply ends the flow with
				// SUCCESS when platformId is 99.
				upLoadTradeInfo();
				mDialog.dismiss();
			}
		});
	}

	// 卡内余额小于商品价格的提示信息
	private void showLessUI() {
		// The card does not cover the price. The dialog shows the card value and the amount still
		// due, and lets the user pay that amount with Alipay or WeChat.
		final Dialog mDialog = new Dialog(mPayActivity, R.style.mydialog);
		mDialog.show();
		Window dialogWindow = mDialog.getWindow();
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mDialog.setContentView(R.layout.card_pay_less_view);
		TextView textGoodsName = (TextView) mDialog.findViewById(R.id.text_goodsname);
		TextView textCardPrice = (TextView) mDialog.findViewById(R.id.text_card_price);
		TextView textCardAmount = (TextView) mDialog.findViewById(R.id.text_card_amount);
		ImageView imageClose = (ImageView) mDialog.findViewById(R.id.imageClose);
		ImageView imageAli = (ImageView) mDialog.findViewById(R.id.imageAli);
		ImageView imageWexin = (ImageView) mDialog.findViewById(R.id.imageWexin);

		textGoodsName.setText(goodsName);
		// The card value is formatted into the card_price_text string resource.
		textCardPrice.setText(getString(R.string.card_price_text,
				mCardPayInfo.getCardValue()));
		textCardAmount.setText(mCardPayInfo.getPayAmount() + "");
		imageClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		imageAli.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// platformId switches to the chosen app, but mCardPayInfo is kept, so the upload
				// still includes the card number next to the third-party platform fields.
				platformId = 1;
				thirdPackageName = "com.eg.android.AlipayGphone";
				thirdAppName = "支付宝钱包";
				// Payment goes ahead only if the wallet app is installed; otherwise the download
				// prompt is shown.
				if (checkPackageInfo(mPayActivity, thirdPackageName)) {
					mDialog.dismiss();
					if (mDialog_pg.isShowing()) {
						mDialog_pg.dismiss();
					}
					// A new loading dialog with no text replaces the current one. The old one is
					// dismissed first so it does not stay on screen.
					mDialog_pg = new LoadingDialog(
							mPayActivity, null, false);

					mDialog_pg.setCancelable(false);
					mDialog_pg.show();
					mHandler.obtainMessage(HANDLER_UPLOAD)
							.sendToTarget();
				} else {
					mHandler.obtainMessage(HANDLER_DOWNLOAD).sendToTarget();
				}

			}
		});
		imageWexin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				platformId = 2;
				thirdPackageName = "com.tencent.mm";
				thirdAppName = "微信";

				if (checkPackageInfo(mPayActivity, thirdPackageName)) {
					mDialog.dismiss();
					if (mDialog_pg.isShowing()) {
						mDialog_pg.dismiss();
					}
					mDialog_pg = new LoadingDialog(
							mPayActivity, null, false);

					mDialog_pg.setCancelable(false);
					mDialog_pg.show();
					mHandler.obtainMessage(HANDLER_UPLOAD)
							.sendToTarget();
				} else {
					mHandler.obtainMessage(HANDLER_DOWNLOAD).sendToTarget();
				}

			}
		});
	}

	// 提示用户下载用于支付的应用
	private void handlerDownloadUI() {
		// Offers the download only through one particular store app, and only if that store app is
		// installed. Otherwise a Toast tells the user to get the payment app.
		if (checkPackageInfo(mPayActivity, "com.zalmevik.hiphone.appstore")) {
			mDialog = new DownloadDialog(mPayActivity, thirdAppName,
					thirdPackageName);
			if (!isFinishing()) {
				mDialog.show();
			}

			// Pressing back on the download dialog closes the whole payment screen, not just the
			// dialog.
			mDialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							mPayActivity.finish();
						}
					}
					return false;
				}
			});

		} else {
			mHandler.obtainMessage(HANDLER_STATE_PAY_NOT_FINISH,
					"请下载" + thirdAppName).sendToTarget();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}

	/**
	 * Builds the trade-upload request. The payPlatform, payMode and outTradeNo fields depend on
	 * platformId; the order, caller and device fields are always added. The reply arrives as
	 * HANDLER_STATE_PAY_UPLOAD_INFO.
	 */
	private void upLoadTradeInfo() {
		HashMap<String, String> map = new HashMap<String, String>();
		switch (mPayActivity.platformId) {
		// With no method chosen, the request uses platform "4" and an outTradeNo of "0" instead of
		// the caller's order number.
		case 0:
			map.put("payPlatform", "4");
			map.put("payMode", "4");
			map.put("outTradeNo", "0");
			break;
		case 1:
			map.put("payPlatform", "1");
			map.put("payMode", "1");
			map.put("paymentType", "1");
			map.put("outTradeNo", tradeNum);
			map.put("sellerId", alipayUserAmount);
			break;
		case 2:
			map.put("payPlatform", "2");
			map.put("payMode", "2");
			map.put("outTradeNo", tradeNum);
			break;
		case 3:
			map.put("payPlatform", "3");
			map.put("payMode", "3");
			map.put("outTradeNo", tradeNum);
			break;
		case 4:
			map.put("payPlatform", "4");
			map.put("payMode", "4");
			map.put("outTradeNo", tradeNum);
			break;
		case 99:
			map.put("payPlatform", "99");
			map.put("payMode", "99");
			map.put("cardNumber", EncryptUtils.AESEncrypt(cardNum));
			map.put("cardType", "1");
			map.put("outTradeNo", tradeNum);
			break;

		default:
			break;
		}

		// Card details are added whenever a card lookup has succeeded, whatever platformId is, so
		// a split card-plus-wallet payment carries both.
		if (mCardPayInfo != null) {
			map.put("cardNumber", EncryptUtils.AESEncrypt(cardNum));
			map.put("cardType", "1");
		}
		// After the first upload, later uploads reuse the same payInfoId the server returned.
		if (mUploadTradeInfoResult != null) {
			map.put("payInfoId", mUploadTradeInfoResult.getPayInfoId());
		}
		map.put("packageName", packageName);// 包名
		map.put("thirdappName", appName);
		map.put("thirdAppCallBack", notifyUrl);
		map.put("productname", goodsName);
		map.put("totalFee", goodsPrice);// 应用商品价格,保留两位小数点
		map.put("body", goodsDesc);
		map.put("deviceType", Build.MODEL);
		// If mHttpManager is null, nothing is sent, and the loading dialog shown by the caller
		// stays up.
		if (PaymentApplication.mApp.mHttpManager != null)
			PaymentApplication.mApp.mHttpManager.sendRequestWithIndex(mHandler,
					HANDLER_STATE_PAY_UPLOAD_INFO, "UploadTradeInfo", map);

	}

	/**
	 * On success the next step is chosen by platformId: Alipay or WeChat launch next, card (99)
	 * finishes at once with SUCCESS, and other ids stop here with no further step. Failures show a
	 * Toast so the user can pick again.
	 */
	private void handlerUploadTradeInfoResult(Message msg) {
		if (msg.obj != null) {
			if (msg.obj instanceof UploadTradeInfoResult) {
				mUploadTradeInfoResult = (UploadTradeInfoResult) msg.obj;
				if (mUploadTradeInfoResult.getErrorInfo() != null) {
					PayLog.e(TAG,
							"HANDLER_STATE_PAY_UPLOAD_INFO return data is Error");
					mHandler.obtainMessage(HANDLER_STATE_PAY_NOT_FINISH,
							mUploadTradeInfoResult.getErrorInfo().getErrorName())
							.sendToTarget();

				} else {
					switch (platformId) {
					case 1:
						mHandler.obtainMessage(HANDLER_GET_ALIPAY_RESULT)
								.sendToTarget();
						break;
					case 2:
						mHandler.obtainMessage(HANDLER_GET_WEIXIN_RESULT)
								.sendToTarget();
						break;
					// A card payment is complete once the upload succeeds, because there is no
					// third-party step.
					case 99:
						Toast.makeText(mPayActivity, "支付成功", Toast.LENGTH_SHORT)
								.show();
						mPayActivity.setActivityResult("SUCCESS");
						mPayActivity.finish();
						break;

					default:
						break;
					}

				}
			} else {
				PayLog.e(TAG,
						"HANDLER_STATE_PAY_UPLOAD_INFO return data instanceof error");
				// Before any method is chosen (id 0), an unexpected reply type ends with the error
				// screen; after a choice it shows only a Toast.
				if (platformId == 0)
					mHandler.obtainMessage(HANDLER_STATE_PAY_UPLOAD_INFO_ERROR,
							"服务器返回异常").sendToTarget();
				else
					mHandler.obtainMessage(HANDLER_STATE_PAY_NOT_FINISH,
							"服务器返回异常").sendToTarget();

			}
		} else {
			PayLog.e(TAG,
					"HANDLER_STATE_PAY_UPLOAD_INFO return data =null");
			if (!mApp.isNetworkAvailable()) {

				mHandler.obtainMessage(HANDLER_STATE_PAY_NOT_FINISH,
						"网络连接异常").sendToTarget();
			} else {
				mHandler.obtainMessage(HANDLER_STATE_PAY_NOT_FINISH, "服务器无数据返回")
						.sendToTarget();
			}
		}
	}

	protected void getAliResult() {
		// PayTask.pay blocks until Alipay returns, so it runs on a new thread, and the result
		// string is posted back to the UI thread as HANDLER_ALIPAY_RESULT.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(mPayActivity);

				PayLog.d(
						TAG,
						"payinfo is "
								+ mUploadTradeInfoResult.getPlatFormAccessUrl());
				String result = alipay.pay(mUploadTradeInfoResult
						.getPlatFormAccessUrl());

				// The raw result string is handed to handlerAliResult through msg.obj.
				Message msg = new Message();
				msg.what = HANDLER_ALIPAY_RESULT;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

	protected void handlerAliResult(String result) {
		if (!mPayActivity.isFinishing())
			mDialog_pg.dismiss();
		// PayResult splits the returned string so that its resultStatus can be read.
		PayResult payResult = new PayResult(result);
		String resultStatus = payResult.getResultStatus();
		// "9000" returns SUCCESS and "8000" returns PENDING, and both close the screen. Any other
		// status stores FAILED and keeps the screen open for another attempt.
		if (TextUtils.equals(resultStatus, "9000")) {
			Toast.makeText(mPayActivity, "支付成功", Toast.LENGTH_SHORT).show();
			mPayActivity.setActivityResult("SUCCESS");
			mPayActivity.finish();
		} else if (TextUtils.equals(resultStatus, "8000")) {
			Toast.makeText(mPayActivity, "支付结果确认中...", Toast.LENGTH_SHORT)
					.show();
			mPayActivity.setActivityResult("PENDING");
			mPayActivity.finish();
		} else {
			// Unlike the two statuses above, the activity stays open, so the user can choose
			// another method.
			Toast.makeText(mPayActivity, "支付失败，请重新支付或者选择其他支付方式",
					Toast.LENGTH_SHORT).show();
			mPayActivity.setActivityResult("FAILED");
		}
	}

	protected void getWxResult() {
		// The upload reply's platFormAccessUrl is a JSON object whose appid, partnerid, prepayid,
		// package, noncestr, timestamp and sign fill the WeChat PayReq. Keys that are absent
		// become empty strings through optString.
		PayReq req = new PayReq();
		try {
			Log.d("test",
					"mUploadTradeInfoResult.getPlatFormAccessUrl() is "
							+ mUploadTradeInfoResult
									.getPlatFormAccessUrl());
			// The JSON is parsed inside the try, so a parse failure only prints the stack trace
			// and execution continues to the send below.
			JSONObject json = new JSONObject(
					mUploadTradeInfoResult.getPlatFormAccessUrl());
			req.appId = json.optString("appid");
			req.partnerId = json.optString("partnerid");
			req.prepayId = json.optString("prepayid");
			req.packageValue = json.optString("package");
			req.nonceStr = json.optString("noncestr");
			req.timeStamp = json.optString("timestamp");
			req.sign = json.optString("sign");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		PayLog.e(TAG,"start to open wx...............");
		PayLog.e(TAG,"req.appId is " + req.appId);
        // The app id from the server reply is registered before sending. The outcome is not
        // returned here; onResume reads it when WeChat hands control back.
        msgApi.registerApp(req.appId);
        msgApi.sendReq(req);
		
	}

	private void handlerErrorUI(Message msg) {
		if (!isFinishing()) {
			mDialog_pg.dismiss();
		}
		// Shown when the message or its text is missing or empty. Whatever is shown gets the fixed
		// prefix added.
		String str = "未知错误";
		if (msg != null && msg.obj != null
				&& !SDKUtil.isEmpty(msg.obj.toString())) {
			str = msg.obj.toString();
		}
		str = "出问题啦：" + str;

		errorLayout.setVisibility(View.VISIBLE);
		errorText.setText(str);
	}

	/**
	 * Always stores the current platformId and tradeNum next to the status. For example, an Alipay
	 * "9000" returns payResult SUCCESS with platformId "1".
	 */
	private void setActivityResult(String str) {
		mIntent.putExtra("payResult", str);
		mIntent.putExtra("platformId", String.valueOf(platformId));
		mIntent.putExtra("tradeNum", tradeNum);
		PayLog.d(TAG,"tradeNum is "+tradeNum);
		setResult(RESULT_OK, mIntent);
	}

	/**
	 * 响应back键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is always consumed here. On the choose screen it closes the payment; elsewhere it
		// rebuilds the choose screen, which also resets the card and platform selection.
		boolean status = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (STATE == CHOOSE)
					mPayActivity.finish();
				else {
					STATE = CHOOSE;
					handlerChooseUI();
				}
				status = true;
			}
		}
		// Keys other than a back press go to the default Activity handling.
		if (!status)
			status |= super.onKeyDown(keyCode, event);
		return status;
	}

	@Override
	protected void onDestroy() {

		// Dismisses any download dialog and the loading dialog, so that no dialog still attached
		// to the finished activity is left on screen.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		if (mDialog_pg != null) {
			mDialog_pg.clearHandler();
			mDialog_pg.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 判断要打开的应用是否存在
	 * 
	 * @param context
	 * @param packageName
	 * @return 存在 true
	 */

	public static boolean checkPackageInfo(Context context, String packageName) {
		// A null or empty package name counts as not installed.
		boolean status = false;
		if (packageName == null || "".equals(packageName))
			return status;

		try {
			// getApplicationInfo throws NameNotFoundException for a package that is not installed,
			// which is the usual false path.
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(packageName, 0);
			if (info != null) {
				status = true;
			} else {
				status = false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			status = false;
		}
		return status;
	}

	/**
	 * Returns the distinct strings of arr1 that also occur in arr2, sorted by string order because
	 * they pass through a TreeMap. For example, {"99","1","2","1"} and {"1","2"} give ["1","2"];
	 * string order would also put "10" before "2".
	 */
	public static List<String> intersect(String[] arr1, String[] arr2) {
		TreeMap<String, Boolean> map = new TreeMap<String, Boolean>();
		List<String> list = new LinkedList<String>();
		for (String str : arr1) {
			if (!map.containsKey(str)) {
				map.put(str.toString(), false);
			}
		}
		for (String str : arr2) {
			if (map.containsKey(str)) {
				map.put(str.toString(), true);
			}
		}

		// Only keys that arr2 marked true are kept, so elements found only in arr2 never appear.
		for (Map.Entry<String, Boolean> e : map.entrySet()) {
			if (e.getValue().equals(true))
				list.add(e.getKey());
		}
		return list;
	}

	/**
	 * Card entry screen. It groups the typed card number into blocks of four and submits it for
	 * lookup. After three failed lookups it first demands a random four-digit code shown on
	 * screen. It writes its views into the activity fields that handlerCardPayInfo later reads.
	 */
	public static class CardFragment extends Fragment {
		private TextView randomText;
		private Button ok;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Every new card screen starts in number-entry mode with the check-code row hidden.
			mPayActivity.CARDSTATE = CARDINPUT;
			View v = inflater.inflate(R.layout.card_pay_view, container, false);
			mPayActivity.editInput = (MyEditText) v.findViewById(R.id.card_edit);
			mPayActivity.randomLayout = (LinearLayout) v.findViewById(R.id.random_layout);
			randomText = (TextView) v.findViewById(R.id.text_random);
			mPayActivity.wrongText = (TextView) v.findViewById(R.id.wrong_text);
			ok = (Button) v.findViewById(R.id.btn_confirm);
			mPayActivity.randomLayout.setVisibility(View.GONE);
			// Produces a whole number from 1000 to 9999, so the code always has four digits.
			randomText.setText(String.valueOf((int) (1000 + Math.random() * 9000)));
			// Reformats the field as the user types. The text is rebuilt without spaces, a space
			// is inserted before every fifth character, and the cursor is moved to match. The
			// isChanged flag stops the setText call inside afterTextChanged from reformatting
			// again.
			mPayActivity.editInput.addTextChangedListener(new TextWatcher() {
				private char[] tempChar;
				int beforeTextLength = 0;
				int onTextLength = 0;
				boolean isChanged = false;

				int location = 0;// 记录光标的位置

				private StringBuffer buffer = new StringBuffer();
				int konggeNumberB = 0;

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Only in number-entry mode does typing update cardNum, so typing the check
					// code leaves the saved card number unchanged.
					if (mPayActivity.CARDSTATE == CARDINPUT)
						mPayActivity.cardNum = mPayActivity.editInput.getTrimText();
					mPayActivity.wrongText.setText("");
					onTextLength = s.length();
					buffer.append(s.toString());
					// Reformatting starts only when the length changed, the text is longer than
					// three characters, and no reformat is running. The nested callbacks fired by
					// setText arrive with isChanged true and set it back to false.
					if (onTextLength != beforeTextLength && onTextLength > 3
							&& !isChanged) {
						isChanged = true;
					} else {
						isChanged = false;
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					// Records the old length and how many spaces the old text had, and clears the
					// buffer. onTextChanged then refills the buffer with the new text.
					beforeTextLength = s.length();
					if (buffer.length() > 0) {
						buffer.delete(0, buffer.length());
					}
					konggeNumberB = 0;
					for (int i = 0; i < s.length(); i++) {
						if (s.charAt(i) == ' ') {
							konggeNumberB++;
						}
					}

				}

				@Override
				public void afterTextChanged(Editable s) {

					// Runs only when onTextChanged flagged a real edit, and the saved cursor
					// position is adjusted as the spaces change.
					if (isChanged) {
						location = mPayActivity.editInput.getSelectionEnd();
						int index = 0;
						// Spaces are removed first so that grouping always starts from the raw
						// digits.
						while (index < buffer.length()) {
							if (buffer.charAt(index) == ' ') {
								buffer.deleteCharAt(index);
							} else {
								index++;
							}
						}

						// Counting the growing buffer, a space goes in wherever index % 5 == 4.
						// For example, "12345" becomes "1234 5" and "123456789" becomes "1234 5678
						// 9".
						index = 0;
						int konggeNumberC = 0;
						while (index < buffer.length()) {
							if (index % 5 == 4) {
								buffer.insert(index, ' ');
								konggeNumberC++;
							}
							index++;
						}

						// When spaces were added, the cursor moves right by the number added. It
						// is then clamped to the text length, so it never points past the end.
						if (konggeNumberC > konggeNumberB) {
							location += (konggeNumberC - konggeNumberB);
						}

						tempChar = new char[buffer.length()];
						buffer.getChars(0, buffer.length(), tempChar, 0);
						String str = buffer.toString();
						if (location > str.length()) {
							location = str.length();
						} else if (location < 0) {
							location = 0;
						}

						// This setText fires the watcher again, which the isChanged handshake
						// turns into a no-op.
						mPayActivity.editInput.setText(str);
						Editable etable = mPayActivity.editInput.getText();
						Selection.setSelection(etable, location);
						isChanged = false;
					}

				}
			});

			// In check-code mode a match returns to number entry and looks up the saved card. A
			// mismatch clears the field and shows an error. Either way a new code is drawn.
			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Compared with getTrimText, so the check code is matched as typed, without
					// the outer spaces.
					if (mPayActivity.CARDSTATE == CARDVERTIFY) {

						if (mPayActivity.editInput.getTrimText().equals(
								randomText.getText().toString())) {
							mPayActivity.CARDSTATE = CARDINPUT;
							mPayActivity.randomLayout.setVisibility(View.GONE);
							mPayActivity.getCardPayInfo(mPayActivity.cardNum);
						} else {
							mPayActivity.editInput.requestFocus();
							mPayActivity.editInput.setText("");
							mPayActivity.wrongText.setText(R.string.error_wrong_random);
						}
						// A new code is drawn after every attempt, including a correct one, so
						// each code can be used only once.
						randomText.setText(String.valueOf((int) (1000 + Math
								.random() * 9000)));
					} else {
						mPayActivity.cardNum = mPayActivity.editInput.getTrimText();
						// From the third failed lookup on, submitting a number switches to
						// check-code mode instead of calling the server. The number is kept in
						// cardNum for after the check.
						if (mApp.wrongNum >= 3) {
							mPayActivity.CARDSTATE = CARDVERTIFY;
							mPayActivity.editInput.setHint(R.string.hint_random);
							mPayActivity.randomLayout.setVisibility(View.VISIBLE);
							mPayActivity.editInput.setText("");
						} else {
							mPayActivity.getCardPayInfo(mPayActivity.cardNum);
						}
					}

				}
			});
			return v;
		}



		@Override
		public void onDestroy() {
			super.onDestroy();
		}

	}

	/**
	 * Method list screen. Picking Alipay or WeChat checks that the app is installed, shows a
	 * loading dialog and starts the trade upload. Picking the card opens CardFragment; picking 3
	 * only records the choice.
	 */
	public static class ChooseFragment extends Fragment {
		private PayAdapter adapter;
		private ListView list;
		private TextView price;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.activity_choose_pay, container, false);
			price = (TextView) v.findViewById(R.id.price);
			list = (ListView) v.findViewById(R.id.paylist);
			// When STATE is not CHOOSE, plist stays this new empty list, so the screen shows no
			// methods.
			mPayActivity.plist = new ArrayList<String>();
			// Entering the choose screen discards any card lookup and method choice, so the next
			// upload starts clean.
			if (mPayActivity.STATE == CHOOSE) {
				price.setText(mPayActivity.goodsPrice);
				mPayActivity.mCardPayInfo = null;
				mPayActivity.cardNum = null;
				mPayActivity.platformId = 0;
				mPayActivity.plist = mPayActivity.platList;
			}
			if (adapter == null) {
				adapter = new PayAdapter(mPayActivity, mPayActivity.plist);
				list.setAdapter(adapter);
			} else {
				adapter.setData(mPayActivity.plist);
			}

			list.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Each list entry is a method id string from platList, parsed to pick the
					// branch. For example, ["1","99"] with position 1 opens the card screen.
					switch (Integer.valueOf(mPayActivity.plist.get(position))) {
					case 1:
						mPayActivity.platformId = 1;
						mPayActivity.thirdPackageName = "com.eg.android.AlipayGphone";
						mPayActivity.thirdAppName = "支付宝钱包";

						if (checkPackageInfo(mPayActivity, mPayActivity.thirdPackageName)) {
							if (mPayActivity.mDialog_pg.isShowing()) {
								mPayActivity.mDialog_pg.dismiss();
							}
							mPayActivity.mDialog_pg = new LoadingDialog(
									mPayActivity, null, false);
							mPayActivity.mDialog_pg.setCancelable(false);
							mPayActivity.mDialog_pg.show();
							mPayActivity.mHandler.obtainMessage(HANDLER_UPLOAD).sendToTarget();
						} else {
							mPayActivity.mHandler.obtainMessage(HANDLER_DOWNLOAD).sendToTarget();
						}

						break;
					case 2:
						mPayActivity.platformId = 2;
						mPayActivity.thirdPackageName = "com.tencent.mm";
						mPayActivity.thirdAppName = "微信";

						if (checkPackageInfo(mPayActivity, mPayActivity.thirdPackageName)) {
							if (mPayActivity.mDialog_pg.isShowing()) {
								mPayActivity.mDialog_pg.dismiss();
							}
							mPayActivity.mDialog_pg = new LoadingDialog(
									mPayActivity, null, false);
							mPayActivity.mDialog_pg.setCancelable(false);
							mPayActivity.mDialog_pg.show();
							mPayActivity.mHandler.obtainMessage(HANDLER_UPLOAD).sendToTarget();
						} else {
							mPayActivity.mHandler.obtainMessage(HANDLER_DOWNLOAD).sendToTarget();
						}
						break;
					// Only records the choice; no upload or screen change follows.
					case 3:
						mPayActivity.platformId = 3;
						break;
					// initCardUI sets STATE to PAY, so back and the arrow return to this list.
					case 99:
						mPayActivity.platformId = 99;
						mPayActivity.initCardUI();
						break;

					default:
						break;
					}
				}

			});
			return v;
		}

		@Override
		public void onDestroy() {

			super.onDestroy();
		}
	}
}
