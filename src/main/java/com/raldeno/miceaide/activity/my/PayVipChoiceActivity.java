/*
 * Lets the user pick a membership fee plan and a payment channel, then starts the payment for that
 * plan. onCreate registers the WeChat API, looks up the views, sets the listeners, checks Alipay
 * by default and loads the plan list through getData, which flags the first plan and stores its
 * index in pos. The pay button reads the checked radio button. Alipay and WeChat fetch a server
 * order for the plan at pos and hand it to the matching SDK. cbBank only requests two permissions,
 * whose answer comes back through the generated proxy. Alipay results reach mHandler as messages.
 */
package com.raldeno.miceaide.activity.my;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.adapter.vipList_Adapter;
import com.raldeno.miceaide.alipay.AlipayUtil;
import com.raldeno.miceaide.alipay.PayResult;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.AlipayOrder;
import com.raldeno.miceaide.bean.VipFee;
import com.raldeno.miceaide.common.ProjectConstant;
import com.raldeno.miceaide.myenum.MessagerEnum;
import com.raldeno.miceaide.myenum.MkOnlinePayEnum;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.utils.ToastUtility;
import com.raldeno.miceaide.utils.Utility;
import com.raldeno.miceaide.view.AllListView;
import com.raldeno.miceaide.wxapi.Constants;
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
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayVipChoiceActivity extends BaseActivity {
    public static final String PAY_CHOICE = "payChoice";
    /**
     * 支付宝回调Handler flag
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * 微信支付Api
     */
    private IWXAPI api;
    private AllListView listView;
    /**
     * 各类支付方式的控件
     */
    private RadioButton cbBank, cbAli, cbChat;

    private LinearLayout linBank, linAli, linChat;
    /**
     * 付款按鈕控件
     */
    private TextView btnSure;

    /**
     * Built again on each successful getData over the new vipFees list, and refreshed when a plan
     * is tapped.
     */
    private vipList_Adapter vipList_adapter;
    private RadioGroup group;

    /**
     * Set once in initInstance from a fixed amount of 15.
     */
    private String moneyAll;

    /**
     * Null until the first plan list arrives, and both order methods send nothing while it is
     * null.
     */
    private ArrayList<VipFee> vipFees;
    /**
     * 交易总额和选择的会议费
     */
    private TextView vMoney;
    /**
     * Set to the channel picked when the pay button is pressed.
     */
    private MkOnlinePayEnum payEnum;
    /**
     * 支付Handler
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Only messages whose what is SDK_PAY_FLAG are handled, and their obj is read as a
            // String-to-String map wrapped in PayResult; other what values are ignored.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only a status equal to "9000" takes the first branch: it opens
                    // FeeRecordActivity, posts "vipDays" and REFRESHME on the default EventBus and
                    // shows a toast. Any other status, including null, which TextUtils.equals
                    // compares without throwing, shows the other toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        startActivity(new Intent(mContext,FeeRecordActivity.class));
                        EventBus.getDefault().post("vipDays");
                        // The mine tab shows the membership from the user it reads again on REFRESHME.
                        EventBus.getDefault().post(MessagerEnum.REFRESHME);
                        Toast.makeText(PayVipChoiceActivity.this, "\u652f\u4ed8\u6210\u529f", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(PayVipChoiceActivity.this, "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Index of the selected plan in vipFees, or -1 while none is selected; both order methods skip
     * their request when it is -1.
     */
    private int pos=-1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payvip_choice);
        // The API must be created and registered here before getWXOrder can pass a PayReq to it
        // through sendReq.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.registerApp(Constants.APP_ID);
        // initView fills the view fields that initListener and the cbAli call below use, so it has
        // to run before them.
        initView();
        initInstance();
        initListener();
        // Alipay starts checked, so tapping pay without changing anything goes to getAlipayOrder.
        cbAli.setChecked(true);
        getData();
    }


    /**
     * Setup for this screen is done in onCreate, and this override does nothing.
     */
    @Override
    protected void init() {

    }

    /**
     * Reached through the generated proxy when request code 0 is granted; it only shows a toast
     * and starts no payment.
     */
    @PermissionGrant(0)
    public void requestSdcardSuccess() {
        Toast.makeText(this, "\u6682\u4e0d\u652f\u6301\u6b64\u652f\u4ed8\u65b9\u5f0f", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reached through the generated proxy when request code 0 is denied; it only shows a toast.
     */
    @PermissionDenied(0)
    public void requestSdcardFailed() {
        Toast.makeText(this, "\u6743\u9650\u6388\u6743\u5931\u8d25\uff0c\u65e0\u6cd5\u8fdb\u884c\u652f\u4ed8", Toast.LENGTH_SHORT).show();
    }

    /**
     * 功能描述：初始View
     */
    private void initView() {
        listView = (AllListView) findViewById(R.id.list);
        cbBank = (RadioButton) findViewById(R.id.cbBank);
        cbAli = (RadioButton) findViewById(R.id.cbAli);
        cbChat = (RadioButton) findViewById(R.id.cbChat);
        btnSure = (TextView) findViewById(R.id.btnSure);
        group = (RadioGroup) findViewById(R.id.rg_pay);
        getRightTextView().setText("\u7f34\u8d39\u8bb0\u5f55");
        // The title bar's right text opens the fee record list, the same screen a successful
        // Alipay result opens.
        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, FeeRecordActivity.class));
            }
        });
    }

    /**
     * 功能描述：初始Str
     */
    private void initInstance() {

        moneyAll = Utility.formatMoney(new BigDecimal(15));

        String str = "\u95e8\u7968\u8d39:<font color='#F14949'> " + moneyAll + " </font>";
        Html.fromHtml(str);

        getCommonTitle().setText("\u4f1a\u5458\u7f34\u8d39");

    }

    /**
     * 功能描述：设置页面各View的监听
     */
    private void initListener() {

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                }

            }
        });
        /**
         * 功能描述：点击支付
         */
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first checked button in the order cbBank, cbAli, cbChat decides the channel;
                // if none is checked, a toast is shown with DeviceConfig.context.
                if (cbBank.isChecked()) {
                    // Requests WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE under code 0;
                    // onRequestPermissionsResult hands the answer to MPermissions, which ends in
                    // requestSdcardSuccess or requestSdcardFailed.
                    MPermissions.requestPermissions(PayVipChoiceActivity.this, 0, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
                } else if (cbAli.isChecked()) {
                    payEnum = MkOnlinePayEnum.PAY_ALI;
                    getAlipayOrder();

                } else if (cbChat.isChecked()) {
                    payEnum = MkOnlinePayEnum.PAY_CHAT;
                    getWXOrder();

                } else {
                    ToastUtility.showToast(DeviceConfig.context, "\u8bf7\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f");
                }
            }
        });
    }
    public void getData(){
    // Reset before the request so that no old index points into the new list. A load that fails,
    // or that returns no plans, leaves pos at -1 and blocks ordering.
    pos = -1;
        MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                try {
                    // If parsing throws, the catch below only prints it, and vipFees keeps its
                    // earlier value while pos stays -1.
                    vipFees = JsonUtil.fromList((String) baseBean.getInfo(),VipFee.class);
                    if (vipFees.size()>0){
                        // The first plan is flagged by default: three plans give pos 0 with only
                        // item 0 flagged.
                        vipFees.get(0).setTure(true);
                        pos = 0;
                    }
                    vipList_adapter = new vipList_Adapter(mContext, vipFees);
                    listView.setAdapter(vipList_adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Every flag is cleared before the tapped one is set, so exactly one
                            // plan is flagged and pos matches it. Tapping row 2 of 3 leaves the
                            // flags false, false, true and pos at 2.
                            for (int i = 0; i < vipFees.size(); i++) {
                                vipFees.get(i).setTure(false);
                            }
                            vipFees.get(position).setTure(true);
                            pos = position;
                            vipList_adapter.notifyDataSetChanged();

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The listener is set before this call so that the reply is handled by it.
        netWorker.listmeal();
    }

    /**
     * 功能描述：获取阿里支付订单信息
     */
    private void getAlipayOrder() {
        MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                try {
                    // The info string is parsed as an AlipayOrder, and its pay info goes to
                    // AlipayUtil together with mHandler, the handler whose SDK_PAY_FLAG case reads
                    // a PayResult.
                    AlipayOrder alipayOrder = JsonUtil.fromBean((String)baseBean.getInfo(),AlipayOrder.class);
                    AlipayUtil apUtil = new AlipayUtil(mContext, alipayOrder.getPayinfo(),
                            mHandler);
                    apUtil.startRun();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // With no loaded list or no selected plan, nothing is requested. Days and fee are sent as
        // strings made by joining them to an empty string.
        if (vipFees!=null&&pos!=-1)
        netWorker.fetchAlipayOrder(""+vipFees.get(pos).getDays(),""+vipFees.get(pos).getFee());
    }

    /**
     * 功能描述：获取微信订单信息
     */
    private void getWXOrder() {
        MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                try {
                    // Each PayReq field is copied from the matching key of the reply's JSON, and a
                    // missing key leaves that field null.
                    JSONObject jsonObject = JSONObject.parseObject(baseBean.getInfo().toString());
                    PayReq req = new PayReq();
                    req.appId = jsonObject.getString("appid");
                    req.partnerId = jsonObject.getString("partnerid");
                    req.prepayId = jsonObject.getString("prepayid");
                    req.nonceStr = jsonObject.getString("noncestr");
                    req.timeStamp = jsonObject.getString("timestamp");
                    req.packageValue = jsonObject.getString("package");
                    req.sign = jsonObject.getString("sign");
                    req.extData = "app data";
                    // The shared WXPAYTYPE already holds 1 before the request is sent to the
                    // WeChat SDK.
                    ProjectConstant.WXPAYTYPE = 1;
                    api.sendReq(req);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The same guard as the Alipay path: without vipFees or a selected pos, no recharge key is
        // requested.
        if (vipFees!=null&&pos!=-1)
        netWorker.getRechargeKey(""+vipFees.get(pos).getDays(),""+vipFees.get(pos).getFee());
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
        // MPermissions is called first, so the proxy can route code 0 to the grant or denied
        // method; the super call follows.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
