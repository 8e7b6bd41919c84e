/*
 * Lets the user buy an advertisement date for a chosen fair and then pay for it. On start it asks
 * the server for the current time, cut to midnight, and for system settings, whose minimum fee
 * becomes the amount hint. The user picks a fair through SelectMiceActivity, then a date that is
 * checked against the server day and the fair's start and end. The confirm button first sends
 * getadbuycount, and only on its success does the checked radio button pick a path: an Alipay
 * order run through AlipayUtil with results in mHandler, a WeChat PayReq sent through api, or a
 * bank permission request. The fields fair, longTime and currentTime are written by callbacks and
 * read later, so a fair must be chosen before a date.
 */
package com.raldeno.miceaide.activity.my;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.raldeno.miceaide.bean.Fair;
import com.raldeno.miceaide.bean.SystemBase;
import com.raldeno.miceaide.common.ProjectConstant;
import com.raldeno.miceaide.myenum.MkOnlinePayEnum;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.utils.ToastUtility;
import com.raldeno.miceaide.utils.Utility;
import com.raldeno.miceaide.view.DialogTimePick;
import com.raldeno.miceaide.wxapi.Constants;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;
import com.sdsanmi.framework.util.Logger;
import com.sdsanmi.framework.util.TimeUtil;
import com.sdsanmi.framework.util.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.utils.DeviceConfig;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_ad)
public class MyAdActivity extends BaseActivity
{

    private TextView vMoney;
    /**
     * Server date split into year, month and day by getTime, then rejoined to rebuild currentTime.
     */
    private TimeUtil.date ymd;
    public static final String PAY_CHOICE="payChoice";
    /**
     * mHandler acts only on messages whose what equals this value and ignores any other.
     */
    private static final int SDK_PAY_FLAG = 1;
    @ViewInject(R.id.btnSure)
    private TextView btnSure;
    private String moneyAll;
    private Fair fair;
    private TimeUtil.date start;
    private RadioGroup group;
    private String id;
    /**
     * Filled by getMinMoney's reply, and only its minimum fee is used, as the amount hint.
     */
    private SystemBase systemBase;
    private double tv_money;

    @ViewInject(R.id.select_time)
    private TextView selectTime;
    @ViewInject(R.id.money)
    private EditText money;
    @ViewInject(R.id.select_zh)
    private TextView selectZh;
    /**
     * Picked date from TimeUtil.getLongTime, holding 0 until a date is picked and keeping the last
     * pick even when the checks reject it.
     */
    private long longTime;
    /** openapi */
    private IWXAPI api;

    private MkOnlinePayEnum payEnum;
    private Long currentTime;

    /**
     * Gets the Alipay result on the main thread, since AlipayUtil is given this handler in
     * getAlipayOrder.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SDK_PAY_FLAG:
                {

                    // msg.obj must be a Map of String to String, or this unchecked cast fails.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000"))
                    {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                        Toast.makeText(MyAdActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // The activity is not finished, so it stays under the purchase records
                        // screen.
                        startActivity(new Intent(mContext, BuyRecordActivity.class));
                    }
                    else
                    {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(MyAdActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

            }
        };
    };
    @ViewInject(R.id.cbAli)
    private RadioButton cbAli;
    @ViewInject(R.id.cbChat)
    private RadioButton cbChat;
    @ViewInject(R.id.cbBank)
    private RadioButton cbBank;
    @ViewInject(R.id.rg_pay)
    private RadioGroup rgPay;
    /**
     * The order of steps here matters: api is registered before any WeChat request, Alipay is the
     * default choice, and the time and fee requests start before the user can act.
     */
    @Override
    protected void init()
    {
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        // sendReq in getWXOrder relies on this registration with the same app id.
        api.registerApp(Constants.APP_ID);
        cbAli.setChecked(true);
        Utility.setInputTypeDecimal(money);
        getCommonTitle().setText("我的广告");
        getRightTextView().setText("购买记录");
        getRightTextView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(mContext, BuyRecordActivity.class));
            }
        });
        selectTime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // The callback gets year, month and day as ints, and they are joined with dashes
                // without zero padding, so a month of 3 gives "y-3-d", which TimeUtil.getLongTime
                // must accept.
                new DialogTimePick(mContext, new DialogTimePick.DataChangeCallBack()
                {

                    @Override
                    public void DateChangeSure(int y, int m, int d)
                    {
                        // This asks for the server time again but does not wait for it. The checks
                        // below still use the currentTime from the last answer, and currentTime is
                        // null until getTime's first reply, so until then no date is taken.
                        getTime();
                        if (fair==null)
                        {
                            ToastUtil.showLongToast(mContext,"请选择展会");
                        }else if (currentTime==null)
                        {
                            ToastUtil.showLongToast(mContext,"正在获取当前时间，请稍后再选");
                        }else
                        {
                            // The picked date becomes midnight of that day. currentTime is also
                            // cut to midnight, so the comparisons below work at whole-day
                            // precision. The field shows only a date that passes them.
                            longTime = TimeUtil.getLongTime(y + "-" + m + "-" + d);
                            // A rejected pick also wipes a date accepted earlier, while longTime
                            // keeps the rejected value, so the empty field is what stops the
                            // confirm button.
                            selectTime.setText("");
                            Logger.d("longTime:"+longTime+":::"+currentTime+":::::"+fair.getStartTime());

                            Logger.d("longTime:"+TimeUtil.TransTime(longTime,"yyyy-MM-dd")+":::"+TimeUtil.TransTime(currentTime,"yyyy-MM-dd")+":::::"+TimeUtil.TransTime(fair.getStartTime(),"yyyy-MM-dd"));
                            // When the fair has already started and not yet ended, the earliest
                            // valid date is today.
                            if (currentTime>=fair.getStartTime()&&currentTime<fair.getEndTime())
                            {
                                if (longTime>=currentTime)
                                {
                                    // Only a valid date reaches the text field, and btnSure goes
                                    // on only with a date there.
                                    selectTime.setText(TimeUtil.TransTime(longTime, "yyyy-MM-dd"));
                                }else
                                {
                                    ToastUtil.showLongToast(mContext,"展会正在进行中,广告时间必须大于当前时间");
                                }

                            }

                            // When the fair has ended, the rule is the same: today or later.
                            if (currentTime>=fair.getEndTime())
                            {
                                if (longTime>=currentTime)
                                {
                                    selectTime.setText(TimeUtil.TransTime(longTime, "yyyy-MM-dd"));
                                }else
                                {
                                    ToastUtil.showLongToast(mContext,"广告时间必须大于当前时间");
                                }
                            }

                            // When the fair has not started, the earliest valid date is the fair's
                            // start. For a fair whose start is before its end, exactly one of
                            // these three cases runs. For example, with today three days before
                            // the start, picking tomorrow shows the toast and leaves the field
                            // empty.
                            if (currentTime<fair.getStartTime())
                            {
                                if (longTime>=fair.getStartTime())
                                {
                                    selectTime.setText(TimeUtil.TransTime(longTime, "yyyy-MM-dd"));
                                }else
                                {
                                    ToastUtil.showLongToast(mContext,"广告时间必须大于等于展会开始时间:"+TimeUtil.TransTime(fair.getStartTime(),"yyyy-MM-dd"));
                                }
                            }




                        }
                    }
                }).show();
            }
        });
        selectZh.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Request code 0 is what onActivityResult checks to take the chosen fair.
                startActivityForResult(new Intent(mContext, SelectMiceActivity.class), 0);
            }
        });
        // Both requests start without waiting, and their replies arrive later through their
        // listeners.
        getTime();
        getMinMoney();
        btnSure.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The amount is sent as typed, and the payment calls later read the field again.
                final String amount = Utility.getContent(money);
                if (fair==null)
                {
                    ToastUtil.showLongToast(mContext,"请选择展会");
                }else
                {
                    // The checks run in this order: fair, then amount, then date, and only the
                    // first failure is reported.
                    if (TextUtils.isEmpty(amount))
                    {
                        ToastUtil.showLongToast(mContext,"金额不能为空");
                    }else if (TextUtils.isEmpty(selectTime.getText()))
                    {
                        ToastUtil.showLongToast(mContext,"请选择时间");
                    }else
                    {
                        // The purchase is sent for checking first, and payment starts only from
                        // this listener's onSuccess.
                        MiceNetWorker netWorker = new MiceNetWorker(mContext);
                        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext){
                            @Override
                            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean)
                            {
                                // The first checked button in this order wins: bank, then Alipay,
                                // then WeChat.
                                if(cbBank.isChecked()){
                                    // Request code 0 links to the proxy, but even a grant leads
                                    // only to a toast that says this method is not supported, so
                                    // no bank payment starts.
                                    MPermissions.requestPermissions(MyAdActivity.this, 0, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE);
                                }else if(cbAli.isChecked()){
                                    payEnum=MkOnlinePayEnum.PAY_ALI;
                                    getAlipayOrder();
                                }else if(cbChat.isChecked()) {
                                    payEnum=MkOnlinePayEnum.PAY_CHAT;
                                  getWXOrder();
                                }else {
                                    ToastUtility.showToast(DeviceConfig.context, "请选择支付方式");
                                }
                            }
                        });
                       // longTime is the date the field shows.
                       netWorker.getadbuycount(TimeUtil.TransTime(longTime,"yyyy-MM-dd"),fair.getFairId(),amount);


                    }
                }

            }
        });
    }
    /**
     * Sends the fair id, the amount now in the field and the picked date to adWxPay, then copies
     * the signed fields from the reply into a PayReq for the WeChat client.
     */
    private void getWXOrder() {
        String content = Utility.getContent(money);
        MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {

            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                try {
                    // The reply's info is parsed as JSON, and its lower-case keys map one to one
                    // onto the PayReq fields.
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
                    // This is a static field, so the value stays set after this activity is gone.
                    ProjectConstant.WXPAYTYPE = 3;
                    api.sendReq(req);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MyAdActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        netWorker.adWxPay(fair.getFairId(), content, TimeUtil.TransTime(longTime, "yyyy-MM-dd"));
    }
    /**
     * Same request as getWXOrder but sent to adPay, and the returned payinfo is handed to
     * AlipayUtil, which reports back through mHandler.
     */
    private void getAlipayOrder() {
        String content = Utility.getContent(money);
        MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {

            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                try {
                    // A bad or empty payinfo shows as a failed payment.
                    AlipayOrder alipayOrder = JsonUtil.fromBean((String) baseBean.getInfo(), AlipayOrder.class);
                    new AlipayUtil(mContext, alipayOrder.getPayinfo(), mHandler).startRun();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MyAdActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        netWorker.adPay(fair.getFairId(), content, TimeUtil.TransTime(longTime, "yyyy-MM-dd"));
    }

    /**
     * Request code 0 links this to the proxy's grant path, and it refuses the payment even when
     * permission is granted.
     */
    @PermissionGrant(0)
    public void requestSdcardSuccess()
    {
        Toast.makeText(this,"暂不支持此支付方式",Toast.LENGTH_SHORT).show();
    }
    @PermissionDenied(0)
    public void requestSdcardFailed()
    {
        Toast.makeText(this,"权限授权失败，无法进行支付",Toast.LENGTH_SHORT).show();
    }

    /**
     * If parsing fails, the error is only logged and the amount field keeps its earlier hint.
     */
    public void getMinMoney()
    {
        MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext){
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean)
            {
                try
                {
                    systemBase= JsonUtil.fromBean((String) baseBean.getInfo(),SystemBase.class);
                    money.setHint("请输入支付费用（不低于"+systemBase.getMinFee()+")");

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        netWorker.getsysinfo();
    }

    /**
     * Each call makes its own worker, so replies can overlap, and the last one to arrive sets
     * currentTime.
     */
    private void getTime()
    {
        MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext)
        {
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean)
            {
                // This local shadows the field, which is why the field is written through
                // MyAdActivity.this below.
                long currentTime= JsonUtil.formlong((String) baseBean.getInfo(),"currentTime");
                ymd = TimeUtil.getYMD(currentTime);
                Logger.d(":ymd::"+ymd.getYear()+"-"+ymd.getMonth()+"-"+ymd.getDay());
                // Rebuilding from year, month and day drops the time of day, so a reply taken in
                // mid-afternoon becomes midnight of that same day.
                MyAdActivity.this.currentTime =TimeUtil.getLongTime(ymd.getYear()+"-"+ymd.getMonth()+"-"+ymd.getDay());
            }

            @Override
            public void onPostExecute(RaldenoNetWorker netWorker, RaldenoNetTask netTask)
            {
                super.onPostExecute(netWorker, netTask);
            }
        });
        netWorker.getTime();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // resultCode is not checked, and any result that carries data is taken as a chosen fair.
        if (requestCode == 0 && data != null)
        {
            // The fair comes back as a Serializable extra under the key "data".
            fair = (Fair) data.getSerializableExtra("data");
            start = TimeUtil.getYMD(fair.getStartTime());
            selectZh.setText(fair.getName());
            // The date is cleared because its rules depend on the fair's start and end, so a new
            // one must be picked.
            selectTime.setText("");

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result to MPermissions, which calls the proxy's grant or denied for this
        // activity.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
