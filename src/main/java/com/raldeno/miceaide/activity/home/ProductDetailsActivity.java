/*
 * Shows the product passed in the "data" extra: a sized image carousel, title, formatted price,
 * description and a vertical stack of detail images. The title bar's right button fetches a share
 * link from the server and opens ShareActivity with it. The buy button asks the server to create
 * an order for the product, parses the reply into a FitOrder and opens PayShopChoiceActivity with
 * it under "order". That screen can later finish this one after a successful Alipay payment.
 */
package com.raldeno.miceaide.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.Case;
import com.raldeno.miceaide.bean.FitOrder;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.share.ShareActivity;
import com.raldeno.miceaide.utils.Utility;
import com.raldeno.miceaide.view.AdvertHorizontalUtil;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;
import com.sdsanmi.framework.util.ToastUtil;
import com.sdsanmi.framework.util.WindowSize;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 产品页
 */
@ContentView(R.layout.activity_product_details)
public class ProductDetailsActivity extends BaseActivity {

    //动态加载轮播广告
    private ArrayList<String> imageUrls;
    /**
     * Created on the first showPics call; later calls only swap its image list.
     */
    private AdvertHorizontalUtil adUtil;

    @ViewInject(R.id.rl_carousel)   //第一个轮播
    private RelativeLayout rlCarousel;
    @ViewInject(R.id.vp_home)
    private ViewPager vpHome;
    @ViewInject(R.id.ll_point)
    private LinearLayout llPoint;
    @ViewInject(R.id.buy)
    private Button buy;
    @ViewInject(R.id.bar)
    private RelativeLayout bar;
    @ViewInject(R.id.money)
    private TextView money;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.content)
    private TextView content;
    @ViewInject(R.id.ll_img)
    private LinearLayout llImg;

    /**
     * Product read from the intent in init; showPics and both click handlers depend on it.
     */
    private Case good;

    @Override
    protected void init() {
        // Sizes the carousel and clears the bar background before the product is read and shown.
        initHome();
        good = (Case) getIntent().getSerializableExtra("data");
        showPics();
        name.setText(good.getTitle());
        money.setText(Utility.formatMoney(good.getPrice()));
        content.setText(good.getContent());
        // Each detail URL gets its own full-width ImageView; adjustViewBounds with a WRAP_CONTENT
        // height lets the height follow the loaded image, which Glide loads asynchronously.
        for(String path : good.getDetailsUrlLists()){
            ImageView  imageView  = new ImageView(mContext);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(mContext).load(path).into(imageView);
            llImg.addView(imageView);

        }
    	buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
        		// A new worker is made for each tap, with its listener set before addProductOrder
        		// sends the product id.
        		MiceNetWorker netWorker = new MiceNetWorker(mContext);
                netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                    @Override
                    public void onSuccess(RaldenoNetWorker netWorker,RaldenoNetTask netTask, BaseBean baseBean) {
                        try {
                            // Any failure parsing info into a FitOrder or starting the payment
                            // screen shows an "order creation failed" toast instead.
                            FitOrder fitOrder = JsonUtil.fromBean((String) baseBean.getInfo(),FitOrder.class);
                            Intent mIntent = new Intent(mContext,PayShopChoiceActivity.class);
                            mIntent.putExtra("order",fitOrder);
                            startActivity(mIntent);

                        }catch (Exception e){
                            ToastUtil.showLongToast(mContext,"生成订单失败");
                            e.printStackTrace();
                        }
                    }
                });
                        netWorker.addProductOrder(good.getProductId());

			}
		});

	}

    /**
     * 初始化控件显示数据
     */
    private void initHome() {
        ViewGroup.LayoutParams params = rlCarousel.getLayoutParams();
        int width = WindowSize.getWidth(mContext);
        params.width = width;
        // Height is 4/7 of the screen width, with integer division done first: a width of 1080
        // gives 1080 / 7 = 154, then 154 * 4 = 616.
        params.height = width / 7 * 4;
        rlCarousel.setLayoutParams(params);

        // mutate() gives this view its own drawable state, so setting alpha 0 hides the bar
        // background without changing other views that share the same drawable resource.
        bar.getBackground().mutate().setAlpha(0);
    }

	/**
	 * 轮播图
	 */
	private void showPics() {
        //初始化广告轮播
        getRight().setImageDrawable(getResources().getDrawable(R.mipmap.fenxiang));
        // The share link comes from the server, while the title, thumbnail and description come
        // from the local product.
        getRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MiceNetWorker netWorker = new MiceNetWorker(mContext);
                netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                    @Override
                    public void onSuccess(RaldenoNetWorker netWorker,RaldenoNetTask netTask, BaseBean baseBean) {
                        Intent  intent  = new Intent(mContext, ShareActivity.class);
                        // The info string is read as JSON and its url field is passed on.
                        intent.putExtra("url", JsonUtil.fromString((String) baseBean.getInfo(),"url") );
                        intent.putExtra("title", good.getTitle());
                        intent.putExtra("image", good.getThumbnailUrl());
                        intent.putExtra("content", good.getContent());
                        mContext.startActivity(intent);
                    }
                });
                if(good != null) {
                    netWorker.shareProductDetails(good.getProductId());
                }

            }
        });
		// A list that exists but is empty gets one placeholder from a local drawable reference so
		// the carousel still has an image; a null list skips the carousel entirely.
		imageUrls = good.getImgUrlLists();
		if(imageUrls != null && imageUrls.isEmpty()) {
			imageUrls.add("drawable://" + R.mipmap.hezu);
		}
        if(imageUrls != null && !imageUrls.isEmpty()) {
            if (adUtil == null) {
                // The callbacks are empty, so taps and page changes on the carousel do nothing
                // here; startTrans is called once the util is built.
                adUtil = new AdvertHorizontalUtil(mContext, vpHome, llPoint, imageUrls, 3000, new AdvertHorizontalUtil.AdvertisCallBack() {
                    @Override
                    public void AdvertisClick(int position, Bitmap bit) {

                    }

                    @Override
                    public void AdvertisChage(int position) {

                    }
                });
                adUtil.startTrans();
            } else {
                // Reached only when showPics runs again with an existing util; it replaces the
                // images instead of building a second util.
                adUtil.setList(imageUrls);
            }
        }

	}

}
