/*
 * Shows one exhibitor's home page, built from the InternalAD passed in the "data" extra. init
 * calls getData, which fetches the exhibitor detail and the first goods page in a single request.
 * setData then fills the header views and sets up the collect, description and video click
 * handlers. The goods grid and companylist_adapter share the data list. Pull-down sets page to 0
 * and pull-up increments it, and both then call getGoodData. That method filters by isTop and by
 * the selected goodsClass, which the ck_tj box and the category popup change before restarting at
 * page 0.
 */
package com.raldeno.miceaide.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.activity.my.CompanyContentActivity;
import com.raldeno.miceaide.adapter.companylist_Adapter;
import com.raldeno.miceaide.adapter.pop_Adapter2;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.Company;
import com.raldeno.miceaide.bean.CompanyAndClazz;
import com.raldeno.miceaide.bean.Good;
import com.raldeno.miceaide.bean.GoodsClass;
import com.raldeno.miceaide.bean.InternalAD;
import com.raldeno.miceaide.common.CommonWebViewActivity;
import com.raldeno.miceaide.common.UserSingleton;
import com.raldeno.miceaide.login.LoginActivity;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.share.ShareActivity;
import com.raldeno.miceaide.utils.Utility;
import com.raldeno.miceaide.view.SMScrollView;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.image.ImageTask;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;
import com.sdsanmi.framework.util.ToastUtil;
import com.sdsanmi.framework.util.WindowSize;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_company)
public class CompanyActivity extends BaseActivity {
    @ViewInject(R.id.gv_one)
    private GridView gvOne;
    @ViewInject(R.id.iv_zp)
    private ImageView iv_zp;
    @ViewInject(R.id.sms)
    private SMScrollView sms;
    /**
     * Zero-based page index, sent as a string with every goods request; page 0 replaces the grid
     * contents and later pages append to them.
     */
    private int page;
    /**
     * Set from the "data" extra in init; every request sends its ucode, so the activity needs that
     * extra to be present.
     */
    private InternalAD company;
    @ViewInject(R.id.zp_line)
    private View zp_line;
    @ViewInject(R.id.share)
    private ImageView share;
    @ViewInject(R.id.shipin)
    private ImageView shipin;
    private companylist_Adapter companylist_adapter;
    @ViewInject(R.id.top_iv)
    private ImageView topIv;
    @ViewInject(R.id.icon)
    private ImageView icon;
    @ViewInject(R.id.bj)
    private TextView bj;
    @ViewInject(R.id.company_name)
    private TextView companyName;
    @ViewInject(R.id.collect)
    private ImageView collect;
    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;
    /**
     * Null until getData succeeds; the collect handler, the share request and ShowPop each check
     * it before use.
     */
    private CompanyAndClazz companyAndClazz;
    /**
     * Backing list shared with companylist_adapter; it is changed in place, so the adapter sees
     * new items after notifyDataSetChanged.
     */
    private ArrayList<Good> data = new ArrayList<>();
    /**
     * Null until the ck_tj box sets "0"; choosing a category sets it back to null, so the two
     * filters are never sent together.
     */
    private String isTop;
    /**
     * Currently selected category; it starts with an empty name and id, so getGoodData always has
     * a non-null id to read.
     */
    private GoodsClass goodsClass = new GoodsClass();

    @Override
    protected void init() {
        goodsClass.setName("");
        goodsClass.setCategoryId("");
        icon.setFocusable(true);
        icon.setFocusableInTouchMode(true);
        icon.requestFocus();
        this.getCommonTitle().setText("参展商主页");
        company = (InternalAD) getIntent().getSerializableExtra("data");
        // getData is started before the adapter is created below, and its onSuccess uses
        // companylist_adapter; this works only because the response is delivered after init has
        // finished.
        getData();
        setLisener();
        // BOTH enables pull-down and pull-up on the scroll view, driving the two callbacks below.
        sms.setMode(PullToRefreshBase.Mode.BOTH);
        companylist_adapter = new companylist_Adapter(mContext, data);
        gvOne.setAdapter(companylist_adapter);
        // Header image height is half the screen width, e.g. 540 px on a 1080 px wide screen.
        topIv.getLayoutParams().height = WindowSize.getWidth(mContext) / 2;
        sms.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to page 0 makes onSuccess clear the list before it adds the fresh
                // first page.
                page = 0;
                getGoodData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pulling up asks for the next page and appends it. The counter steps back if
                // the request fails.
                page++;
                getGoodData();
            }
        });
    }

    //获取商品
    public void getGoodData() {
        // Each call builds its own MiceNetWorker and listener; results reach the grid only through
        // the shared page and data fields.
        MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {

            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                try {
                    // Page 0 replaces the grid's items; any other page is appended after the ones
                    // already shown.
                    if (page == 0) {
                        data.clear();
                    }
                    // Goods come from the "listItems" array inside the response info JSON string;
                    // a parse exception is printed and nothing is added.
                    data.addAll(JsonUtil.fromList((String) baseBean.getInfo(), "listItems", Good.class));
                    companylist_adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean, int failedType) {
                // The failed page is asked for again on the next pull-up.
                if (page > 0) {
                    page--;
                }
                super.onFailed(netWorker, netTask, baseBean, failedType);
            }

            @Override
            public void onPostExecute(RaldenoNetWorker netWorker, RaldenoNetTask netTask) {
                super.onPostExecute(netWorker, netTask);
                // Ends the pull-to-refresh gesture once the request has finished, so another pull
                // can start.
                sms.onRefreshComplete();
            }

        });
        // A category id is sent only when the clazz text, read via Utility.getContent, is neither
        // "分类" (set by ck_tj) nor "全部" (the popup's all entry). For example, after a category is
        // picked its categoryId is sent, and after a ck_tj tap an empty string goes out with isTop
        // "0".
        netWorker.listExhibitorGoods(company.getUcode(), isTop, Utility.getContent(clazz).equals("分类") || Utility.getContent(clazz).equals("全部") ? "" : goodsClass.getCategoryId(), page + "");
    }

    /**
     * Loads the detail and the first goods page from one response. The info string is parsed once
     * into CompanyAndClazz and again as raw JSON to reach the nested "goodsMap" object. The goods
     * are added to the grid before setData fills the header. It is called only from init, so page
     * is still 0 here.
     */
    public void getData() {
        MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {

            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                try {
                    companyAndClazz = JsonUtil.fromBean((String) baseBean.getInfo(), CompanyAndClazz.class);
                    JSONObject jsonObject = (JSONObject) JSON.parse((String) baseBean.getInfo());
                    // goodsMap is serialised back to a string so JsonUtil.fromList can read its
                    // "listItems" the same way as a plain goods response.
                    JSONObject goodsMap = jsonObject.getJSONObject("goodsMap");
                    if (page == 0) {
                        data.clear();
                    }
                    data.addAll(JsonUtil.fromList(goodsMap.toJSONString(), "listItems", Good.class));
                    companylist_adapter.notifyDataSetChanged();
                    // setData runs only after both parses succeed; on any exception the header
                    // keeps its layout defaults.
                    setData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostExecute(RaldenoNetWorker netWorker, RaldenoNetTask netTask) {
                super.onPostExecute(netWorker, netTask);
                sms.onRefreshComplete();
            }

        });
        netWorker.getExhibitorDetail(company.getUcode(), page + "");
    }

    private void setData() {
        // Final, so the click listeners set up below can capture this detail object.
        final Company exhibitorDetail = companyAndClazz.getExhibitorDetail();
        //公司名称
        companyName.setText(exhibitorDetail.getCompanyName());
        //logo
        Glide.with(mContext).load(exhibitorDetail.getLogoUrl()).placeholder(R.mipmap.morencic).into(icon);
        //是否收藏
        collect.setImageBitmap(companyAndClazz.getFairIsStore() == 0 ? BitmapFactory.decodeResource(getResources(), R.mipmap.icon_shoucang) : BitmapFactory.decodeResource(getResources(), R.mipmap.icon_shi_shuocang));
        //标签
        bj.setText(exhibitorDetail.getTag());
        //背景图
        Glide.with(mContext).load(exhibitorDetail.getImgUrl()).placeholder(R.mipmap.morenc).into(topIv);
        //视频链接
        shipin.setVisibility(TextUtils.isEmpty(exhibitorDetail.getVideoLink()) ? View.GONE : View.VISIBLE);
        //精品展示
        if (!TextUtils.isEmpty(exhibitorDetail.getProductImg())) {
            // The product image is loaded through the inherited imageWorker from a URL built out
            // of getProductImg.
            try {
                String path = exhibitorDetail.getProductImg();
                URL url = new URL(path);
                ImageTask task = new ImageTask(iv_zp, url, mContext);
                imageWorker.loadImage(task);
            } catch (MalformedURLException e) {
                iv_zp.setVisibility(View.GONE);
            }
            // The image and its divider line are shown together whenever a product image path
            // exists, and hidden together in the else branch.
            iv_zp.setVisibility(View.VISIBLE);
            zp_line.setVisibility(View.VISIBLE);
        } else {
            iv_zp.setVisibility(View.GONE);
            zp_line.setVisibility(View.GONE);

        }
        //详情点击
        ll_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The description page gets the raw description text and uses the company name as
                // its title.
                Intent intent = new Intent(mContext, CompanyContentActivity.class);
                intent.putExtra("content", exhibitorDetail.getDescrip());
                intent.putExtra("title", exhibitorDetail.getCompanyName());
                startActivity(intent);
            }
        });
        //点击收藏
        collect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only logged-in users can store an exhibitor; otherwise the login screen opens
                // and this tap is not repeated after login.
                if (UserSingleton.isLogin()) {
                    MiceNetWorker netWorker = new MiceNetWorker(mContext);
                    // A fairIsStore of 0 means not yet stored; any other value only shows the
                    // already-stored toast.
                    if (companyAndClazz != null && companyAndClazz.getFairIsStore() == 0) {
                        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {

                            @Override
                            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                                ToastUtil.showLongToast(mContext, (String) baseBean.getInfo());
                                // After a successful store the local flag and the icon both switch
                                // to stored, so a second tap only shows the toast; the server's
                                // info text is used as the success toast.
                                companyAndClazz.setFairIsStore(1);
                                collect.setImageBitmap(BitmapFactory.decodeResource(CompanyActivity.this.getResources(), R.mipmap.icon_shi_shuocang));

                            }
                        });
                        netWorker.storeExhibitor(company.getUcode());
                    } else {
                        ToastUtil.showLongToast(mContext, "已收藏参展商");
                    }
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });

        //顶部图，点击跳转视频链接
        topIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The header image opens the link only when getVideoLink is non-empty, the same
                // test that makes the shipin icon visible.
                if (exhibitorDetail != null && !TextUtils.isEmpty(exhibitorDetail.getVideoLink())) {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("title", exhibitorDetail.getCompanyName());
                    intent.putExtra("url", exhibitorDetail.getVideoLink());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Asks the server for a share URL for this exhibitor, then opens ShareActivity with that url
     * and the loaded name, logo and description. No request is sent until getData has filled
     * companyAndClazz.
     */
    @Event(R.id.share)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.share:
                MiceNetWorker netWorker = new MiceNetWorker(mContext);
                netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {

                    @Override
                    public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                        Intent intent = new Intent(mContext, ShareActivity.class);
                        // The share link is the "url" field of the response info JSON.
                        intent.putExtra("url", JsonUtil.fromString((String) baseBean.getInfo(), "url"));
                        intent.putExtra("title", companyAndClazz.getExhibitorDetail().getCompanyName());
                        intent.putExtra("image", companyAndClazz.getExhibitorDetail().getLogoUrl());
                        intent.putExtra("content", companyAndClazz.getExhibitorDetail().getDescrip());
                        CompanyActivity.this.startActivity(intent);
                    }
                });
                if (companyAndClazz != null) {
                    netWorker.shareExhibitorDetail(companyAndClazz.getExhibitorDetail().getUcode());
                }
                break;
        }
    }

    /**
     * Category checkbox whose text also serves as the filter state that getGoodData reads.
     */
    @ViewInject(R.id.clazz)
    private CheckBox clazz;
    @ViewInject(R.id.jiantou)
    private CheckBox jiantou;
    @ViewInject(R.id.ll_bom)
    private LinearLayout llBom;
    @ViewInject(R.id.Linclazz)
    private LinearLayout Linclazz;
    @ViewInject(R.id.ck_tj)
    private CheckBox ckTj;

    /**
     * Connects the category row to the popup and the ck_tj box to the isTop filter; each filter
     * change starts again from page 0, so the grid is replaced rather than added to.
     */
    private void setLisener() {
        Linclazz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowPop(v);
            }
        });
        ckTj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ckTj is forced back to checked even if the tap just unchecked it, and both
                // category boxes are cleared, so only one filter looks active.
                ckTj.setChecked(true);
                clazz.setChecked(false);
                jiantou.setChecked(false);
                page = 0;
                isTop = "0";
                // The "分类" label makes getGoodData send an empty category id together with isTop
                // "0".
                clazz.setText("分类");
                getGoodData();
            }
        });
    }

    /**
     * Shows the category list under the tapped view. The list starts with a "全部" entry that has an
     * empty id, followed by the fetched categories; it is empty if getData has not succeeded yet.
     */
    private void ShowPop(View view) {
        // 加载弹出框的布局
        View popupView = getLayoutInflater().inflate(R.layout.pop_top, null);
        popupView.findViewById(R.id.back).setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_yjjx));
        // The popup is half the screen wide and 200 dp tall; the final true makes it focusable, so
        // it takes key events such as back while it is shown.
        PopupWindow popupWindow = new PopupWindow(popupView, WindowSize.getWidth(mContext) / 2, DensityUtil.dip2px(200), true);
        // 设置包含此视图布局
        popupWindow.setContentView(popupView);
        // 设置是否可触摸
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so the outside-touch setting takes effect; with a null
        // bitmap it draws nothing.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // 关闭事件的弹窗监听器
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        ListView list = (ListView) popupView.findViewById(R.id.list_pop);
        ArrayList<GoodsClass> goodsClasses = new ArrayList<>();
        if (companyAndClazz != null) {
            goodsClasses.clear();
            GoodsClass allEntry = new GoodsClass();
            allEntry.setName("全部");
            allEntry.setCategoryId("");
            goodsClasses.add(allEntry);
            goodsClasses.addAll(companyAndClazz.getCateList());
        }
        list.setAdapter(new pop_Adapter2(mContext, goodsClasses));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 分类逻辑选择
                goodsClass = (GoodsClass) parent.getItemAtPosition(position);
                clazz.setText(goodsClass.getName());
                page = 0;
                // Choosing a category drops the isTop filter; choosing "全部" makes getGoodData send
                // an empty category id.
                isTop = null;
                getGoodData();
                // popupWindow is effectively final, which lets this listener dismiss the window it
                // belongs to.
                popupWindow.dismiss();
                clazz.setChecked(true);
                jiantou.setChecked(true);
                ckTj.setChecked(false);
            }
        });
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Placed at the left screen edge, 25 dp below the tapped view's top; e.g. a view whose top
        // is at y=300 px on a 2x-density screen puts the popup at y=350 px.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, location[1] + DensityUtil.dip2px(25));
    }
}
