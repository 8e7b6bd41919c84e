/*
 * Shows one Good passed in the data extra: a screen-wide image carousel, name, content, a column
 * of detail images, and bottom chat and phone buttons. init reads the extras, sizes the header in
 * initHome, fills the views and then requests the full goods detail; that response replaces good
 * and only then wires up the phone button. The share button in the title bar asks the server for a
 * share URL and opens ShareActivity with it. init and showPics read good without a null check, so
 * the data extra has to be present.
 */
package com.raldeno.miceaide.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.Good;
import com.raldeno.miceaide.chart.ChartActivity;
import com.raldeno.miceaide.common.UserSingleton;
import com.raldeno.miceaide.login.LoginActivity;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.share.ShareActivity;
import com.raldeno.miceaide.utils.Utility;
import com.raldeno.miceaide.view.AdvertHorizontalUtil;
import com.raldeno.miceaide.view.DrawableCenterTextView;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;
import com.sdsanmi.framework.util.SharedPreferencesUtil;
import com.sdsanmi.framework.util.ToastUtil;
import com.sdsanmi.framework.util.WindowSize;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_good_details)
public class GoodDetailsActivity extends BaseActivity {
    @ViewInject(R.id.rl_carousel)
    private RelativeLayout rlCarousel;
    @ViewInject(R.id.vp_home)
    private ViewPager vpHome;
    @ViewInject(R.id.ll_img)
    private LinearLayout llImg;
    @ViewInject(R.id.bar)
    private RelativeLayout bar;
    @ViewInject(R.id.chat)
    private DrawableCenterTextView chat;
    @ViewInject(R.id.tel)
    private DrawableCenterTextView tel;
    @ViewInject(R.id.ll_bom)
    private LinearLayout llBom;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.content)
    private TextView content;
    @ViewInject(R.id.line_name)
    private TextView line_name;
    /**
     * Starts as the intent's copy and is replaced when the detail request succeeds; the chat, tel
     * and share handlers read this field at click time, so they see the latest value.
     */
    private Good good;
    private boolean isTc;

    private ArrayList<String> imageUrls;
    /**
     * Created on the first showPics call that has images; after that only its list is swapped.
     */
    private AdvertHorizontalUtil adUtil;
    @ViewInject(R.id.ll_point)
    private LinearLayout llPoint;

    @Override
    protected void init() {
        initHome();
        good = (Good) getIntent().getSerializableExtra("data");
        // isMe hides the whole bottom bar, which removes the chat and phone actions.
        boolean isMe = getIntent().getBooleanExtra("isMe", false);
        isTc = getIntent().getBooleanExtra("isTc", false);
        line_name.setText("—— 商品详情 ——");
        if (isMe) {
            llBom.setVisibility(View.GONE);
        }
        // showPics reads good, so it has to run after good is taken from the intent.
        showPics();
        name.setText(good.getName());
        content.setText(good.getContent());
        // Each detail URL gets its own full-width ImageView; with WRAP_CONTENT height,
        // adjustViewBounds lets the height follow the loaded image's proportions.
        for (String path : good.getDetailsUrlLists()) {
            ImageView img = new ImageView(mContext);
            img.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            img.setAdjustViewBounds(true);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            // Glide loads asynchronously, so images fill in as they arrive, but the views keep the
            // list's order.
            Glide.with(mContext).load(path).into(img);
            llImg.addView(img);
        }
        MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                try {
                    // If parsing throws, the exception is printed, good keeps its old value and
                    // tel gets no click listener.
                    good = JsonUtil.fromBean((String) baseBean.getInfo(), Good.class);
                    // This is the only place tel gets a listener, so the phone button works only
                    // after a successful detail load.
                    tel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utility.makePhone(mContext, good.getPhone());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The id comes from the intent's copy of good.
        netWorker.getGoodsDetail(good.getGoodsId());
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserSingleton.isLogin()) {
                    // The stored ucode is compared with the exhibitor id so users cannot open a
                    // chat with themselves.
                    if (SharedPreferencesUtil.get(mContext, "ucode").equals(good.getExhibitorId())) {
                        ToastUtil.showLongToast(mContext, "不能与自己聊天");
                    } else {
                        Intent intent = new Intent(mContext, ChartActivity.class);
                        intent.putExtra("chatType", 1);
                        intent.putExtra("userId", good.getExhibitorId());
                        intent.putExtra("name", good.getExhibitorName());
                        startActivity(intent);
                    }
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
    }

    /**
     * Makes the carousel as wide as the screen at a 7:4 ratio, with the division done first in
     * integers: a width of 1080 gives 1080 / 7 = 154, then 154 * 4 = 616 pixels high.
     */
    private void initHome() {
        ViewGroup.LayoutParams params = rlCarousel.getLayoutParams();
        int width = WindowSize.getWidth(mContext);
        params.width = width;
        params.height = (width / 7) * 4;
        rlCarousel.setLayoutParams(params);
        // mutate gives the bar its own drawable state, so alpha 0 makes only this bar's background
        // transparent, not other views that share the same drawable.
        bar.getBackground().mutate().setAlpha(0);
    }

    private void showPics() {
        // Turns the title bar's right button into a share button.
        getRight().setImageDrawable(getResources().getDrawable(R.mipmap.fenxiang));
        getRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends a new request for the share URL.
                MiceNetWorker netWorker = new MiceNetWorker(mContext);
                netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                    @Override
                    public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                        Intent intent = new Intent(mContext, ShareActivity.class);
                        // The URL comes from the url field of the response info; the title, image
                        // and description come from the current good.
                        intent.putExtra("url", JsonUtil.fromString((String) baseBean.getInfo(), "url"));
                        intent.putExtra("title", good.getName());
                        intent.putExtra("image", good.getThumbnail());
                        intent.putExtra("content", good.getContent());
                        startActivity(intent);
                    }
                });
                if (good != null) {
                    netWorker.shareGoodsDetail(good.getGoodsId());
                }
            }
        });

        // A null image list skips the carousel entirely; an empty one gets one local placeholder
        // entry, so the pager always has at least one page.
        imageUrls = good.getImgUrlLists();
        // placeholder image when the goods have no pictures
        if (imageUrls != null && imageUrls.isEmpty()) {
            imageUrls.add("drawable://" + R.mipmap.hezu);
        }
        if (imageUrls != null && !imageUrls.isEmpty()) {
            if (adUtil == null) {
                // The two callbacks are left empty, so page changes and taps on slides have no
                // effect on this screen.
                adUtil = new AdvertHorizontalUtil(mContext, vpHome, llPoint,
                        imageUrls, 3000,
                        new AdvertHorizontalUtil.AdvertisCallBack() {

                            @Override
                            public void AdvertisChage(int index) {
                            }

                            @Override
                            public void AdvertisClick(int index, Bitmap bit) {
                            }
                        });
                // Only a newly created util is started; the else branch just hands the existing
                // one the new list.
                adUtil.startTrans();
            } else {
                adUtil.setList(imageUrls);
            }
        }
    }
}
