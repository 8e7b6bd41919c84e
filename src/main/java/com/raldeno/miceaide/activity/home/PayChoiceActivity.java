/*
 * Lets the user pay a ticket fee through one of three radio options and, after an Alipay payment
 * reports success, fetches the ticket and opens TicketActivity. onCreate registers the WeChat API,
 * reads the amount and id from the Intent and preselects the Alipay option, and the confirm button
 * then branches on whichever option is checked. The Alipay branch asks the server for an order and
 * hands its payinfo to AlipayUtil along with mHandler, which handles SDK_PAY_FLAG messages that
 * carry a result map. The WeChat branch builds a PayReq from the server reply and sends it through
 * api, while the bank option only requests permissions.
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
import com.raldeno.miceaide.alipay.AlipayUtil;
import com.raldeno.miceaide.alipay.PayResult;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.AlipayOrder;
import com.raldeno.miceaide.bean.Ticket;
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

public class PayChoiceActivity extends BaseActivity {
	
	/**
	 * The only message code mHandler acts on; its obj must be a Map<String, String> of pay
	 * results.
	 */
	private static final int SDK_PAY_FLAG = 1;
	public static final String PAY_CHOICE = "payChoice";

	private IWXAPI api;

	private TextView vMoney;

	private LinearLayout linBank;
	private LinearLayout linAli;
	private LinearLayout linChat;

	private RadioButton cbBank;
	private RadioButton cbAli;
	private RadioButton cbChat;

	private RadioGroup group;

	private TextView btnSure;
	
	/**
	 * Amount from the "money" extra, 0.0 if it is absent; it is sent to the server as its double
	 * string, e.g. 128.5 becomes "128.5".
	 */
	private double money;
	/**
	 * Formatted form of money, used only for display.
	 */
	private String moneyAll;
	/**
	 * Id from the Intent, sent with each order request and with getTicket after payment.
	 */
	private String id;
	private MkOnlinePayEnum payEnum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_choice);
		// The API is created and registered with the app id before any PayReq can be sent through
		// api.
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		api.registerApp(Constants.APP_ID);
		initView();
		initInstance();
		initListener();
		// Alipay starts out selected, so tapping confirm without changing the choice takes the
		// Alipay branch.
		cbAli.setChecked(true);
	}

	@Override
	protected void init() {

	}
	
	/**
	 * Reached through the generated proxy when request code 0 is granted; the bank option only
	 * shows this message and starts no payment.
	 */
	@PermissionGrant(0)
    public void requestSdcardSuccess()
    {
       Toast.makeText(this, "暂不支持此支付方式", Toast.LENGTH_SHORT).show();
    }

    @PermissionDenied(0)
    public void requestSdcardFailed()
    {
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
		money = getIntent().getDoubleExtra("money", 0.0);
		id = getIntent().getStringExtra("id");
		moneyAll = Utility.formatMoney(new BigDecimal(money));
		// The amount is wrapped in a font tag and rendered through Html.fromHtml so the price
		// shows in red.
		vMoney.setText(Html.fromHtml("门票费:<font color='#F14949'> " + moneyAll + " </font>"));
		getCommonTitle().setText("确认支付");
	}

	private void initListener() {
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				}
			}
		});

		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cbBank.isChecked()) {
					// Requests both permissions under code 0; onRequestPermissionsResult passes
					// the outcome to MPermissions, which calls the annotated method.
					MPermissions.requestPermissions(PayChoiceActivity.this, 0
							, Manifest.permission.WRITE_EXTERNAL_STORAGE
	                        , Manifest.permission.READ_PHONE_STATE);
				} else if (cbAli.isChecked()) {
					payEnum = MkOnlinePayEnum.PAY_ALI;
					getAlipayOrder();
				} else if (cbChat.isChecked()) {
					payEnum = MkOnlinePayEnum.PAY_CHAT;
					getWXOrder();
				} else {
					ToastUtility.showToast(DeviceConfig.context, "请选择支付方式");
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Wraps the map carried by the message; the cast relies on the sender putting a
				// Map<String, String> in obj.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					Toast.makeText(PayChoiceActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					// After a reported success the ticket is fetched by id; if the ticket fails to
					// parse, a message is shown and this screen stays open.
					MiceNetWorker netWorker = new MiceNetWorker(mContext);
					netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
						@Override
						public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
							try {
								Ticket ticket = JsonUtil.fromBean((String) baseBean.getInfo(), Ticket.class);
								Intent it = new Intent(mContext, TicketActivity.class);
								it.putExtra("data", ticket);
								// Finishes the PayChoiceActivity instance that the manager finds,
								// if any, before opening the ticket screen and finishing this one.
								Activity aty = BaseActivityManager.getActivityByClass(PayChoiceActivity.class);
								if (aty != null) {
									aty.finish();
								}
								startActivity(it);
								finish();
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(PayChoiceActivity.this, "门票获取失败", Toast.LENGTH_SHORT).show();
							}
						}
					});
					netWorker.getTicket(id);
				} else {
					// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
					Toast.makeText(PayChoiceActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}
			default:
				break;
			}
		};
	};

	private void getAlipayOrder() {
		MiceNetWorker netWorker = new MiceNetWorker(mContext);
		netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
			@Override
			public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
				try {
					AlipayOrder alipayOrder = JsonUtil.fromBean((String) baseBean.getInfo(), AlipayOrder.class);

					AlipayUtil apUtil = new AlipayUtil(mContext, alipayOrder.getPayinfo(), mHandler);
					apUtil.startRun();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(PayChoiceActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// The order request carries id and money as strings; onSuccess expects info to be a JSON
		// string with payinfo, and any parse or start error shows a failure toast.
		netWorker.ticket(id, money + "");
	}

	private void getWXOrder() {
		MiceNetWorker netWorker = new MiceNetWorker(mContext);
		netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
			@Override
			public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
				try {
					// Reply fields are copied into PayReq by their lowercase keys; a JSONException
					// is only printed, and then nothing is sent.
					JSONObject jsonObject = JSONObject.parseObject(baseBean.getInfo().toString());
					PayReq req = new PayReq();
					req.appId = jsonObject.getString("appid");
					req.partnerId = jsonObject.getString("partnerid");
					req.prepayId = jsonObject.getString("prepayid");
					req.nonceStr = jsonObject.getString("noncestr");
					req.timeStamp = jsonObject.getString("timestamp");
					req.packageValue = jsonObject.getString("package");
					req.sign = jsonObject.getString("sign");
					req.extData = "app data"; // optional
					// Records the pay type and id in ProjectConstant's static fields before the
					// request is sent.
					ProjectConstant.WXPAYTYPE=4;
					ProjectConstant.FAIRID = id;
					api.sendReq(req);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		netWorker.ticketWxPay(id, money + "");
	}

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
        // Results go to MPermissions first, which dispatches code 0 through
        // PayChoiceActivity$$PermissionProxy.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
