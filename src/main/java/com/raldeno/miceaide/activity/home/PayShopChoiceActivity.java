/*
 * Lets the user pay for the FitOrder passed in the "order" extra by bank card, Alipay or WeChat
 * Pay, with Alipay checked by default. The confirm button picks a path from whichever radio button
 * is checked. The bank option only requests storage and phone-state permissions, whose result
 * MPermissions routes back to requestSdcardSuccess or requestSdcardFailed. Alipay and WeChat each
 * ask the server for a payment order for this order and pass the reply to their SDK. Alipay's
 * result comes back as a message to mHandler, which on success closes the product and company
 * screens and opens the record list.
 */
package com.raldeno.miceaide.activity.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.activity.my.FitCompanyActivity;
import com.raldeno.miceaide.activity.my.FitRecordActivity;
import com.raldeno.miceaide.alipay.AlipayUtil;
import com.raldeno.miceaide.alipay.PayResult;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.AlipayOrder;
import com.raldeno.miceaide.bean.FitOrder;
import com.raldeno.miceaide.common.ProjectConstant;
import com.raldeno.miceaide.myenum.MkOnlinePayEnum;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.utils.ToastUtility;
import com.raldeno.miceaide.utils.Utility;
import com.raldeno.miceaide.wxapi.Constants;
import com.sdsanmi.framework.BaseActivityManager;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.utils.DeviceConfig;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.math.BigDecimal;
import java.util.Map;

/**商城支付选择
 */
public class PayShopChoiceActivity extends BaseActivity {

    /**支付方法*/
	public static final String PAY_CHOICE = "payChoice";
	/**支付方式*/
	private MkOnlinePayEnum payEnum;

	/**
	 * Formatted total shown in the fee label, set once in initInstance.
	 */
	private String moneyAll;

	/**在线支付*/
	private RadioButton cbBank, cbAli, cbChat;
	/**
	 * Order read from the "order" extra; its id, serial number, product id and total are sent with
	 * both the Alipay and the WeChat request.
	 */
	private FitOrder order;

	private TextView vMoney, btnSure;
	private RadioGroup group;
	/**
	 * WeChat API handle created and registered in onCreate; getWXOrder sends its PayReq through
	 * it.
	 */
	private IWXAPI api;
	private LinearLayout linAli, linBank, linChat;
	// ----------------------- 支付宝 --------------------------
	private static final int SDK_PAY_FLAG = 1;
	//支付宝快捷支付回调
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			// SDK_PAY_FLAG messages must carry a Map<String, String> in obj, which PayResult wraps
			// to expose the result and status.
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						Toast.makeText(PayShopChoiceActivity.this, "支付成功",	Toast.LENGTH_SHORT).show();
						// On success the earlier purchase screens are closed if they are still
						// open, so going back from the record list skips them; a null result means
						// that screen is not open.
						Activity activity = BaseActivityManager
								.getActivityByClass(ProductDetailsActivity.class);
						if (activity != null) {
							activity.finish();
						}
						Activity companyactivity = BaseActivityManager
								.getActivityByClass(FitCompanyActivity.class);
						if (companyactivity != null){
							companyactivity.finish();
						}
						// The record screen is started before this activity finishes itself, so it
						// ends up on top.
						startActivity(new Intent(mContext, FitRecordActivity.class));
						finish();
					} else {
						// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
						Toast.makeText(PayShopChoiceActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
					break;
				}
				default:
					break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_choice);
		// The WeChat API is created and registered with the app id here, before any WeChat payment
		// can be sent through it.
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		api.registerApp(Constants.APP_ID);
		initView();
		initInstance();
		initListener();
		// Checking Alipay after the listeners are set makes it the default; the confirm handler
		// tests cbBank, then cbAli, then cbChat.
		cbAli.setChecked(true);
	}

	@Override
	protected void init() {

	}

	@PermissionGrant(0)
	public void requestSdcardSuccess() {
		Toast.makeText(this, "暂不支持此支付方式", Toast.LENGTH_SHORT).show();
	}

	@PermissionDenied(0)
	public void requestSdcardFailed() {
		Toast.makeText(this, "权限授权失败，无法进行支付", Toast.LENGTH_SHORT).show();
	}
	private void initView() {
		vMoney = (TextView) findViewById(R.id.money);
		cbBank = (RadioButton) findViewById(R.id.cbBank);
		cbAli = (RadioButton) findViewById(R.id.cbAli);
		cbChat = (RadioButton) findViewById(R.id.cbChat);
		btnSure = (TextView) findViewById(R.id.btnSure);
		group = (RadioGroup) findViewById(R.id.rg_pay);
	}

	private void initInstance() {

		// The order must be present in the intent, because the next line reads its total straight
		// away.
		order = (FitOrder) getIntent().getSerializableExtra("order");

		moneyAll = Utility.formatMoney(new BigDecimal(order.getTotalAmount()));

		// Html.fromHtml renders the amount in red after the fee label.
		vMoney.setText(Html.fromHtml("费用 :<font color='#F14949'> " + moneyAll
				+ " </font>"));
		getCommonTitle().setText("确认支付");

	}

	private void initListener() {
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {

					default:
						break;
				}
			}
		});

		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only one branch runs, tried in bank, Alipay, WeChat order, and payEnum is set to
				// match the chosen method.
				if (cbBank.isChecked()) {
					payEnum = MkOnlinePayEnum.PAY_BANK;
					// Request code 0 ties this request to the @PermissionGrant(0) and
					// @PermissionDenied(0) methods once onRequestPermissionsResult forwards the
					// answer.
					MPermissions.requestPermissions(PayShopChoiceActivity.this,0, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
				}
				else if (cbAli.isChecked()) {
					payEnum = MkOnlinePayEnum.PAY_ALI;
					getAlipayOrder();
				}
				else if (cbChat.isChecked()) {
					payEnum = MkOnlinePayEnum.PAY_CHAT;
					getWXOrder();
				}
				else {
					ToastUtility.showToast(DeviceConfig.context,"请选择支付方式");
				}
			}
		});
	}

	/**
	 * 调用支付宝快捷支付
	 */
	private void getAlipayOrder() {
		// A new worker is made for each tap; its listener is attached before productPay sends the
		// order fields, with the total turned into a string.
		MiceNetWorker netWorker = new MiceNetWorker(mContext);
		netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
			@Override
			public void onSuccess(RaldenoNetWorker netWorker,RaldenoNetTask netTask, BaseBean baseBean) {
				try {
					// The info field is parsed as a JSON string into an AlipayOrder. A parse or
					// SDK start error shows as a failed payment.
					AlipayOrder alipayOrder =JsonUtil.fromBean((String) baseBean.getInfo(), AlipayOrder.class);
					// AlipayUtil is given mHandler so the SDK's result reaches handleMessage;
					// startRun begins the payment, and any exception here shows a failure toast.
					AlipayUtil apUtil = new AlipayUtil(mContext, alipayOrder.getPayinfo(), mHandler);
					apUtil.startRun();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(PayShopChoiceActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}

			}
		});
		// With no order nothing is sent, and the tap has no visible effect.
		if(order != null) {
			netWorker.productPay(order.getOrderId(),order.getOrderSn(),order.getProductId(),""+order.getTotalAmount());
		}
	}
	private void getWXOrder() {
		MiceNetWorker netWorker = new MiceNetWorker(mContext);
		netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
			@Override
			public void onSuccess(RaldenoNetWorker netWorker,RaldenoNetTask netTask, BaseBean baseBean) {
				try {
					// The info field is parsed as a JSON object whose appid, partnerid, prepayid,
					// noncestr, timestamp, package and sign keys fill the PayReq; a missing key
					// leaves that field null.
					JSONObject json = JSONObject.parseObject(baseBean.getInfo().toString());
					PayReq req = new PayReq();
					req.appId			= json.getString("appid");
					req.partnerId    	= json.getString("partnerid");
					req.prepayId		= json.getString("prepayid");
					req.nonceStr		= json.getString("noncestr");
					req.timeStamp		= json.getString("timestamp");
					req.packageValue	= json.getString("package");
					req.sign			= json.getString("sign");
					req.extData			= "app data"; // optional
					ProjectConstant.WXPAYTYPE = 2;
					api.sendReq(req);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(PayShopChoiceActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
		if(order != null) {
			netWorker.productWxPay(order.getOrderId(),order.getOrderSn(),order.getProductId(),""+order.getTotalAmount());
		}
	}

	/**
	 * 清除所有支付方式
	 */
	private void clearAllCheck() {
		cbBank.setChecked(false);
		cbAli.setChecked(false);
		cbChat.setChecked(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// MPermissions hands the result to the generated proxy, which calls requestSdcardSuccess
		// or requestSdcardFailed for request code 0.
		MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
