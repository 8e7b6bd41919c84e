/*
 * Shows a toast for each WeChat share result and then passes the response on to
 * WXCallbackActivity.
 */
package com.raldeno.miceaide.wxapi;

import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity  extends WXCallbackActivity  {
    /**
     * 响应被用户触发的时候调用
     */
    @Override
    public void onResp ( BaseResp resp) {
    	if(resp.errCode == BaseResp.ErrCode.ERR_OK){
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
		}else{
			if(resp.errCode == BaseResp.ErrCode.ERR_COMM){
				Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
			}
			// Only failure and cancel close this activity; on success it stays open.
			finish();
		}
        super.onResp(resp);
    }


}
