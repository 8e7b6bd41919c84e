/*
 * Receives WeChat pay results. onCreate builds an IWXAPI with Constants.APP_ID and hands it the
 * launching intent, and the API reports back through onReq or onResp. On a successful response of
 * type 5, ProjectConstant.WXPAYTYPE picks the follow-up screen, closes earlier purchase screens
 * through BaseActivityManager and, for type 4, first fetches a ticket from the server. A failure
 * or cancel shows a toast and finishes this activity.
 */
package com.raldeno.miceaide.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.raldeno.miceaide.activity.home.PayChoiceActivity;
import com.raldeno.miceaide.activity.home.PayShopChoiceActivity;
import com.raldeno.miceaide.activity.home.ProductDetailsActivity;
import com.raldeno.miceaide.activity.home.TicketActivity;
import com.raldeno.miceaide.activity.my.BuyRecordActivity;
import com.raldeno.miceaide.activity.my.FeeRecordActivity;
import com.raldeno.miceaide.activity.my.FitCompanyActivity;
import com.raldeno.miceaide.activity.my.FitRecordActivity;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.Ticket;
import com.raldeno.miceaide.common.ProjectConstant;
import com.raldeno.miceaide.myenum.MessagerEnum;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.sdsanmi.framework.BaseActivityManager;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;
import com.sdsanmi.framework.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        // Must run after createWXAPI. It parses the intent from WeChat and reports it to this
        // activity's onReq or onResp.
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void init() {

	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other type are ignored and leave this activity open.
		if(resp.getType() == 5){
			// Any other code is treated as cancel.
			if(resp.errCode == BaseResp.ErrCode.ERR_OK){
				ToastUtil.showShortToast(this, " 支付成功！ ");
				
				// Finishing is left to nextStepRecharge. For a WXPAYTYPE outside 1 to 4, nothing
				// further happens.
				nextStepRecharge();
			} else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
				Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(this, "支付取消", Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}
	
	/**
	 * 结束Activity
	 */
	private void finishActivity(Class<?> cl){
		// Does nothing when BaseActivityManager has no activity of that class.
		Activity activity = BaseActivityManager.getActivityByClass(cl);
		if(activity != null){
			activity.finish();
		}
	}
	
	private void nextStepRecharge(){
		if(ProjectConstant.WXPAYTYPE == 1){
			startActivity(new Intent(mContext, FeeRecordActivity.class));
			// Posted after the record screen starts, so subscribers to the string event vipDays
			// and to MessagerEnum.REFRESHME can refresh.
			EventBus.getDefault().post("vipDays");
			EventBus.getDefault().post(MessagerEnum.REFRESHME);
			finish();
		}else if(ProjectConstant.WXPAYTYPE == 2){
			// 产品详情
			Activity productDetails = BaseActivityManager.getActivityByClass(ProductDetailsActivity.class);
			if(productDetails != null){
				productDetails.finish();
			}
						
			// 选择产品
			Activity fitCompany = BaseActivityManager.getActivityByClass(FitCompanyActivity.class);
			if(fitCompany != null){
				fitCompany.finish();
			}
			
			// 门店选择
			Activity shopChoice = BaseActivityManager.getActivityByClass(PayShopChoiceActivity.class);
			if(shopChoice != null){
				shopChoice.finish();
			}
			
			startActivity(new Intent(mContext, FitRecordActivity.class));
			finish();
		}else if(ProjectConstant.WXPAYTYPE == 3){
			startActivity(new Intent(mContext, BuyRecordActivity.class));
			finish();
		}else if (ProjectConstant.WXPAYTYPE == 4){ // 大会支付
			MiceNetWorker netWorker = new MiceNetWorker(mContext);
			netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {

				@Override
				public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
					try {
						// The info field is a JSON string parsed into a Ticket and passed to
						// TicketActivity under the key data. A parse or cast error is only
						// printed, which leaves this activity open.
						Ticket ticket = JsonUtil.fromBean((String) baseBean.getInfo(), Ticket.class);
						Intent intent = new Intent(WXPayEntryActivity.this.mContext, TicketActivity.class);
						intent.putExtra("data", ticket);
						
						Activity activity = BaseActivityManager.getActivityByClass(PayChoiceActivity.class);
						if (activity != null) {activity.finish();}
						WXPayEntryActivity.this.startActivity(intent);
						WXPayEntryActivity.this.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}		
				}
			});
			// This activity finishes only from onSuccess, so it stays open until the ticket
			// request succeeds.
			netWorker.getTicket(ProjectConstant.FAIRID);
		}
	}
}
