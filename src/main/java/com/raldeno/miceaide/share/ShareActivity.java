package com.raldeno.miceaide.share;

import android.view.View;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.wxapi.Constants;
import com.sdsanmi.framework.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * Share sheet for a web page: extras "url", "title", "image" (picture URL) and "content". The
 * WeChat button hands the page to WeChat, whose answer comes back to wxapi.WXEntryActivity (it
 * toasts 分享成功 / 分享失败 / 分享取消); when WeChat does not take the request this screen toasts
 * 分享失败. Either way the sheet closes.
 */
@ContentView(R.layout.share_activity)
public class ShareActivity extends BaseActivity {

    private String url;
    private String title;
    private String image;
    private String content;

    @Override
    protected void init() {
        // A missing extra leaves its field null, and it goes into the request as null.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        image = getIntent().getStringExtra("image");
        content = getIntent().getStringExtra("content");
    }

    @Event(R.id.wechat)
    private void shareWechat(View v) {
        // The app is registered with WeChat before any request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.registerApp(Constants.APP_ID);
        // false means WeChat did not take the request; otherwise its answer arrives in
        // WXEntryActivity, not here.
        if (!api.sendReq(new ShareReq(url, title, content, image))) {
            ToastUtil.showShortToast(mContext, "分享失败");
        }
        // The sheet closes whether or not the request was taken.
        finish();
    }

    @Event(R.id.cancel)
    private void cancel(View v) {
        finish();
    }

    /**
     * A page sent to a WeChat chat (the send-message command, type 2): link, title, description and
     * the picture's URL.
     */
    public static class ShareReq extends BaseReq {
        public static final int TYPE = 2;

        public final String webpageUrl;
        public final String title;
        public final String description;
        public final String imageUrl;

        /**
         * Argument order is url, title, description, image; shareWechat passes content as the
         * description.
         */
        public ShareReq(String webpageUrl, String title, String description, String imageUrl) {
            this.webpageUrl = webpageUrl;
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
