/*
 * Shows one fair, chosen by the "id" intent extra, with a header, an organizer block, three tabbed
 * panels and an embedded content page. getData fetches the details and the first exhibitor page in
 * one response, and setData then binds them to the views and installs the favourite and video
 * click handlers. Pull-down reloads through getData with page 0, and pull-up appends further
 * exhibitor pages through getDataList. onCheckedChanged decides which panel is visible and whether
 * pull-to-refresh is on, and fromYuShou swaps the first two tabs. Tapping the map asks for
 * location permission, and the first location fix then starts navigation to the pavilion; the
 * ticket, booth-picker and booth-order taps each run their own requests.
 */
package com.raldeno.miceaide.activity.home;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.adapter.inter_list_Adapter;
import com.raldeno.miceaide.adapter.pop_Adapter;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.Company;
import com.raldeno.miceaide.bean.Fair;
import com.raldeno.miceaide.bean.InternalAD;
import com.raldeno.miceaide.bean.MiceDetailBean;
import com.raldeno.miceaide.bean.Position;
import com.raldeno.miceaide.bean.Ticket;
import com.raldeno.miceaide.common.CommonWebViewActivity;
import com.raldeno.miceaide.common.UserSingleton;
import com.raldeno.miceaide.login.LoginActivity;
import com.raldeno.miceaide.net.MiceHttpInformation;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.share.ShareActivity;
import com.raldeno.miceaide.utils.ImageUtility;
import com.raldeno.miceaide.utils.LocationManager;
import com.raldeno.miceaide.utils.NavigationUtils;
import com.raldeno.miceaide.view.AllListView;
import com.raldeno.miceaide.view.SMScrollView;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;
import com.sdsanmi.framework.util.Logger;
import com.sdsanmi.framework.util.ToastUtil;
import com.sdsanmi.framework.util.WindowSize;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 会展详情
 */
@ContentView(R.layout.activity_mice_details)
public class MiceDetailsActivity extends BaseActivity {

    /**
     * Loads the fair's content page once in init, with fairId as a query parameter under the
     * server root.
     */
    @ViewInject(R.id.web)
    private WebView web;
    /**
     * Set by setData to the start time and end time joined by "——".
     */
    @ViewInject(R.id.time)
    private TextView time;
    @ViewInject(R.id.hz_place)
    private TextView hzPlace;
    /**
     * Shows the price text or "免费"; the ticket case in onClick reads this text back to skip free
     * fairs.
     */
    @ViewInject(R.id.hz_tick)
    private TextView hzTick;
    // 滚动视图
    @ViewInject(R.id.scroll_view)
    private SMScrollView scroll_view;
    // 列表一
    @ViewInject(R.id.list_one)
    private AllListView listOne;
    // 列表二
    @ViewInject(R.id.list_two)
    private AllListView listTwo;
    // 列表三
    @ViewInject(R.id.list_three)
    private AllListView listThree;
    // 列表一
    @ViewInject(R.id.ll_one)
    private LinearLayout llOne;
    // 列表二
    @ViewInject(R.id.ll_two)
    private LinearLayout llTwo;
    // 列表三
    @ViewInject(R.id.ll_three)
    private LinearLayout llThree;

    /**
     * Shown only inside the booth layout, and only while the fair status is "0".
     */
    @ViewInject(R.id.ll_bom)
    private LinearLayout llBom;
    @ViewInject(R.id.bom)
    private View bom;
    /**
     * Visible only when the fair has a video link; setData checks this visibility to decide
     * whether tapping topIv opens the video.
     */
    @ViewInject(R.id.shipin)
    private ImageView shipin;

    /**
     * Tapping starts the location permission request, which leads to navigation.
     */
    @ViewInject(R.id.map)
    private LinearLayout map;

    // 单选框
    @ViewInject(R.id.rg)
    private RadioGroup rg;
    // 会展参会商表单
    private inter_list_Adapter mice_listAdapter;

    // 图片
    @ViewInject(R.id.top_iv)
    private ImageView topIv;
    // 标题
    @ViewInject(R.id.title)
    private TextView title;
    // 收藏次数
    @ViewInject(R.id.collect_num)
    private TextView collectNum;
    // 返回商家
    @ViewInject(R.id.backGo)
    private TextView backGo;

    // 收藏
    @ViewInject(R.id.collect)
    private ImageView collect;
    /**
     * Title bar whose background alpha follows the scroll offset, from fully transparent to almost
     * opaque.
     */
    @ViewInject(R.id.bar)
    private RelativeLayout bar;
    // 公司图标
    @ViewInject(R.id.company_icon)
    private ImageView companyIcon;
    // 公司
    @ViewInject(R.id.company)
    private TextView company;
    // 收藏
    @ViewInject(R.id.btn_collect)
    private TextView btnCollect;
    // 会展次数
    @ViewInject(R.id.activity_num)
    private TextView activityNum;
    // 收藏数
    @ViewInject(R.id.company_num)
    private TextView companyNum;

    // 所选展位
    @ViewInject(R.id.zw)
    private TextView zw;
    /**
     * Tapping orders the booth currently shown in zw.
     */
    @ViewInject(R.id.zxdw)
    private TextView zxdw;
    /**
     * Tapping loads the fair's booth positions into a popup picker that writes its choice into zw.
     */
    @ViewInject(R.id.llSelect)
    private LinearLayout llSelect;
    @ViewInject(R.id.content_three)
    private TextView contentThree;

    /**
     * Zero-based exhibitor page index. At 0, getData replaces the list. Pull-up increments it
     * before requesting, and a failed request decrements it again.
     */
    private int page;
    /**
     * Taken from the "id" intent extra; every request on this screen is keyed by it.
     */
    private String fairId;
    /**
     * Stays null until the first successful getData; startNavigation checks for this.
     */
    private MiceDetailBean miceDetailBean;
    // 展览数据集合
    private ArrayList<InternalAD> miceAd = new ArrayList<>();
    /**
     * Created in init; the location listener is registered with it only after the permission is
     * granted.
     */
    private LocationManager lm;
    /**
     * Set from the details in setData. The share click and showBoothLayout check it for null, and
     * so does the ticket tap, because it is empty until the response arrives.
     */
    private Fair fairDetail;

    /**
     * Builds the views, binds the adapter to the shared miceAd list and checks the first tab
     * before any data exists. fromYuShou is only read at the end of this method, so tab handling
     * that runs earlier sees false. In pre-sale mode, setData later redraws the checked tab.
     */
    @Override
    protected void init() {
        initView();
        // 让滚动视图先于子视图获取焦点
        scroll_view.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scroll_view.setFocusable(true);
        scroll_view.setFocusableInTouchMode(true);
        // The adapter and the response handlers share miceAd, so changing that list plus calling
        // notifyDataSetChanged is how the exhibitor list refreshes.
        mice_listAdapter = new inter_list_Adapter(mContext, miceAd);
        listOne.setAdapter(mice_listAdapter);
        listOne.clearFocus();
        //默认显示列表一
        rg.check(R.id.radio_one);
        fairId = getIntent().getStringExtra("id");
        getData();
        // The content page loads on its own, alongside the detail request.
        web.loadUrl(MiceHttpInformation.SYS_ROOT.getUrlPath() + "/fair/fairContent?fairId=" + fairId);
        lm = new LocationManager(mContext);
        getRight().setImageDrawable(getResources().getDrawable(R.mipmap.fenxiang));
        // Sharing first asks the server for a share URL. The ShareActivity intent is built only in
        // onSuccess, from the "url" key of the info string plus the fair's name, image and
        // pavilion name. No request is sent while fairDetail is still null.
        getRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiceNetWorker netWorker = new MiceNetWorker(mContext);
                netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                    @Override
                    public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {


                        Intent intent = new Intent(mContext, ShareActivity.class);
                        intent.putExtra("url", JsonUtil.fromString((String) baseBean.getInfo(), "url"));
                        intent.putExtra("title", fairDetail.getName());
                        intent.putExtra("image", fairDetail.getImgUrl());
                        intent.putExtra("content", fairDetail.getPavilionName());
                        startActivity(intent);
                    }
                });
                if (fairDetail != null) {
                    netWorker.shareFairDetail(fairDetail.getFairId());
                }

            }
        });
        fromYuShou = getIntent().getBooleanExtra("fromYuShou", false);
    }

    /**
     * Requests the full details for fairId. On success it parses the bean, rebuilds or extends
     * miceAd and calls setData. onPostExecute ends the pull-to-refresh animation that may have
     * triggered this call.
     */
    private void getData() {
        MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                try {
                    // Only a reload with page 0 clears the list. For example, after two pull-ups
                    // page is 2, a pull-down resets it to 0, and the list is rebuilt instead of
                    // appended to.
                    if (page == 0) miceAd.clear();
                    miceDetailBean = JsonUtil.fromBean((String) baseBean.getInfo(), MiceDetailBean.class);
                    // The exhibitor page comes nested under "exhibitorMap" in the same payload, so
                    // it is parsed a second time as raw JSON. A missing key gives null here, and
                    // the catch below then skips setData and the adapter refresh and says so.
                    JSONObject exhibitorMap = ((JSONObject) JSON.parse((String) baseBean.getInfo())).getJSONObject("exhibitorMap");
                    // The exhibitor page sits under "listItems" inside exhibitorMap and is
                    // appended after any entries already in miceAd.
                    miceAd.addAll(JsonUtil.fromList(exhibitorMap.toJSONString(), "listItems", InternalAD.class));
                    setData();
                    mice_listAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or binding error ends up here, so the views keep their previous
                    // content.
                    ToastUtil.showLongToast(mContext, "数据初始化失败");
                }
            }

            @Override
            public void onPostExecute(RaldenoNetWorker netWorker, RaldenoNetTask netTask) {
                super.onPostExecute(netWorker, netTask);
                scroll_view.onRefreshComplete();
            }
        });
        netWorker.getFairDetail(fairId);
    }

    /**
     * Binds the parsed bean to the views and installs click listeners. It runs after every
     * successful getData, so the listeners are replaced on each reload.
     */
    private void setData() {
        fairDetail = miceDetailBean.getFairDetail();
        final Company organizer = miceDetailBean.getOrganizer();
        if (miceDetailBean != null) {
            // A video link decides whether the video marker is shown, and through that whether
            // topIv becomes clickable.
            if (TextUtils.isEmpty(fairDetail.getVideoLink())) {
                shipin.setVisibility(View.GONE);
            } else {
                shipin.setVisibility(View.VISIBLE);
            }
            Glide.with(mContext).load(fairDetail.getImgUrl()).placeholder(R.mipmap.morenc).into(topIv);
            title.setText(fairDetail.getName());
            // Builds the favourite count text, e.g. a count of 12 gives "收藏12次".
            collectNum.setText("收藏" + miceDetailBean.getFairStoreCount() + "次");
            time.setText(fairDetail.getfStartTime() + "——" + fairDetail.getFEndTime());
            hzPlace.setText(miceDetailBean.getMallPavilion().getPavilionName());
            // An empty price or the exact string "0.00" shows "免费"; anything else is shown with a
            // "元门票" suffix. For example, "30.00" gives "30.00元门票", and "0" gives "0元门票" because
            // only "0.00" matches.
            hzTick.setText(TextUtils.isEmpty(fairDetail.getPrice()) || fairDetail.getPrice().equals("0.00") ? "免费" : fairDetail.getPrice() + "元门票");
            company.setText(organizer.getCompanyName());
            Glide.with(mContext).load(organizer.getAvatar()).placeholder(R.mipmap.moren).into(companyIcon);
            // An organizer store flag of 0 shows "加收藏" and any other value shows "已收藏". The
            // button's click handler later reads this text back as its state.
            btnCollect.setText(miceDetailBean.getOrgIsStore() == 0 ? "加收藏" : "已收藏");
            companyNum.setText(miceDetailBean.getOrgStoreCount() + "");
            activityNum.setText(miceDetailBean.getFairCount() + "");
            // A fair store flag of 0 gives the empty favourite icon, and any other value gives the
            // filled one.
            collect.setImageBitmap(miceDetailBean.getFairIsStore() == 0 ? BitmapFactory.decodeResource(getResources(), R.mipmap.shoucang) : BitmapFactory.decodeResource(getResources(), R.mipmap.shi_shoucang));
            // Opens SeachOkActivity for the organizer's ucode, with "ys" false and "wj" true,
            // under request code 1.
            backGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(mContext, SeachOkActivity.class);
                    mIntent.putExtra("ys", false);
                    mIntent.putExtra("wj", true);
                    mIntent.putExtra("id", organizer.getUcode());
                    startActivityForResult(mIntent, 1);
                }
            });
            // Favouriting the fair needs a login. A stored flag of 1 only shows a toast. Otherwise
            // storeFair runs, and its success switches the icon and sets the flag to 1 locally, so
            // a second tap is answered without a request.
            collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserSingleton.isLogin()) {
                        if (miceDetailBean.getFairIsStore() == 1) {
                            ToastUtil.showLongToast(mContext, "您已收藏此会展");
                        } else {
                            MiceNetWorker netWorker = new MiceNetWorker(mContext);
                            netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                                @Override
                                public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                                    ToastUtil.showLongToast(mContext, (String) baseBean.getInfo());
                                    collect.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.shi_shoucang));
                                    miceDetailBean.setFairIsStore(1);
                                }
                            });
                            netWorker.storeFair(fairId);
                        }
                    } else {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });
            // The organizer's stored state lives only in this button's text. A successful
            // storeOrganizer sets it to "已收藏", which blocks further requests until the next reload
            // rewrites it.
            btnCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserSingleton.isLogin()) {
                        if (btnCollect.getText().toString().equals("已收藏")) {
                            ToastUtil.showLongToast(mContext, "您已收藏此举办方");
                        } else {
                            MiceNetWorker netWorker = new MiceNetWorker(mContext);
                            netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                                @Override
                                public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                                    ToastUtil.showLongToast(mContext, (String) baseBean.getInfo());
                                    btnCollect.setText("已收藏");
                                }
                            });
                            netWorker.storeOrganizer(organizer.getUcode());
                        }
                    } else {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });
            // Booth images follow list_two in llTwo; the previous set is dropped first, so a
            // refresh through getData does not add another copy.
            llTwo.removeViews(1, llTwo.getChildCount() - 1);
            // Each booth image becomes a full-width view with wrap-content height.
            // setAdjustViewBounds keeps the image's aspect ratio at that width.
            for (String s : miceDetailBean.getPositionImgs()) {
                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                imageView.setAdjustViewBounds(true);
                ImageUtility imageUtility = new ImageUtility(R.mipmap.morenc);
                imageUtility.showImage(s, imageView);
                llTwo.addView(imageView);
            }
            // The video click is only attached here and never removed, so it stays in place after
            // a reload.
            if (shipin.getVisibility() == View.VISIBLE) {
                topIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                        intent.putExtra("title", fairDetail.getName());
                        intent.putExtra("url", fairDetail.getVideoLink());
                        startActivity(intent);
                    }
                });
            }
        }
        // Pre-sale mode reorders the tabs: the first tab shows the booth layout, the second shows
        // exhibitors. The checked tab is drawn again in that order, also after a pull-down on the
        // exhibitors.
        if (fromYuShou) {
            radioOne.setText("展会布局");
            radioTwo.setText("参展商展示");
            // Redraws the current tab with the swapped meaning, so the panel matches the new
            // labels.
            onCheckedChanged(rg, rg.getCheckedRadioButtonId());
        }
    }

    @ViewInject(R.id.radio_one)
    private RadioButton radioOne;
    @ViewInject(R.id.radio_two)
    private RadioButton radioTwo;
    @ViewInject(R.id.radio_three)
    private RadioButton radioThree;

    /**
     * Read from the "fromYuShou" intent extra, default false. When true, tab one and tab two trade
     * panels.
     */
    private boolean fromYuShou;

    /**
     * 单选按钮的点击事件
     */
    @Event(value = {R.id.rg}, type = RadioGroup.OnCheckedChangeListener.class)
    private void onCheckedChanged(RadioGroup group, int checkedId) {
        llBom.setVisibility(View.GONE);
        llOne.setVisibility(View.GONE);
        llTwo.setVisibility(View.GONE);
        llThree.setVisibility(View.GONE);
        bom.setVisibility(View.GONE);
        switch (checkedId) {
            case R.id.radio_two:
                if (fromYuShou) {
                    showExhibitorList();
                    break;
                }
                showBoothLayout();
                break;
            case R.id.radio_three:
                llThree.setVisibility(View.VISIBLE);
                // The third panel has nothing to page or reload, so pull-to-refresh is turned off.
                scroll_view.setMode(PullToRefreshBase.Mode.DISABLED);
                break;
            case R.id.radio_one:
                if (fromYuShou) {
                    showBoothLayout();
                    break;
                }
                showExhibitorList();
                break;
        }
    }

    /**
     * Mode BOTH enables pull-down, which reloads through getData, and pull-up, which loads the
     * next page through getDataList.
     */
    private void showExhibitorList() {
        scroll_view.setMode(PullToRefreshBase.Mode.BOTH);
        llOne.setVisibility(View.VISIBLE);
    }

    /**
     * Turns off pull-to-refresh. Before the details load, fairDetail is null, so llBom keeps the
     * hidden state set by onCheckedChanged.
     */
    private void showBoothLayout() {
        scroll_view.setMode(PullToRefreshBase.Mode.DISABLED);
        if (fairDetail != null) {
            if (fairDetail.getStatus().equals("0")) {
                llBom.setVisibility(View.VISIBLE);
            } else {
                llBom.setVisibility(View.GONE);
            }
        }
        llTwo.setVisibility(View.VISIBLE);
        bom.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化布局
     */
    private void initView() {
        getCommonTitle().setText("会展详情");
        // The header image spans the screen width at a 7:4 ratio. The division happens first, so a
        // width of 1080 gives 1080 / 7 = 154 and a height of 616.
        ViewGroup.LayoutParams params = topIv.getLayoutParams();
        int width = WindowSize.getWidth(mContext);
        params.width = width;
        params.height = (width / 7) * 4;
        topIv.setLayoutParams(params);

        // mutate() gives this view its own copy of the drawable's state, so the alpha change does
        // not affect other users of the same resource.
        bar.getBackground().mutate().setAlpha(0);
        scroll_view.setScrollListener(new PullToRefreshScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(PullToRefreshScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Offsets up to 100 keep the bar transparent, offsets from 101 to 500 use y / 2,
                // and larger ones cap at 250. For example, y = 300 gives alpha 150, and the step
                // from 100 to 101 jumps from 0 to 50.
                if (y > 100) {
                    bar.getBackground().mutate().setAlpha(y > 500 ? 250 : y / 2);
                } else {
                    bar.getBackground().mutate().setAlpha(0);
                }
            }
        });

        //设置可拉动刷新
        scroll_view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scroll_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down resets paging so that getData rebuilds the list from the first page.
                page = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is advanced before the request; getDataList steps it back if the
                // request fails.
                ++page;
                getDataList();
            }
        });
    }

    @Event(value = {R.id.list_one}, type = AdapterView.OnItemClickListener.class)
    private void onItemClick1(AdapterView<?> parent, View view, int position, long id) {
    }

    @Event(value = {R.id.list_two}, type = AdapterView.OnItemClickListener.class)
    private void onItemClick2(AdapterView<?> parent, View view, int position, long id) {
    }

    @Event(value = {R.id.list_three}, type = AdapterView.OnItemClickListener.class)
    private void onItemClick3(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 加载更多参展商
     */
    private void getDataList() {

        // Asks for exhibitor page page of fairId and appends its "listItems" entries to miceAd.
        // onPostExecute ends the pull-up animation.
        MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                JSONArray listItems = JSONObject.parseObject((String) baseBean.getInfo()).getJSONArray("listItems");
                try {
                    miceAd.addAll(JsonUtil.fromList(listItems.toJSONString(), InternalAD.class));
                    mice_listAdapter.notifyDataSetChanged();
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
                scroll_view.onRefreshComplete();
            }
        });
        // The page number is sent as its decimal string.
        netWorker.listFairExhibitor(fairId, page + "");
    }

    /**
     * Navigates from the first location fix to the pavilion, then unregisters itself, so each
     * permission grant leads to a single navigation.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            Logger.d(location.getLatitude() + "::" + location.getLongitude());
            //用户当前位置
            startNavigation(location.getLatitude(), location.getLongitude());
            lm.unRegisterLocationListener(locationListener);
        }
    };


    /**
     * Request code 0 matches the proxy class, which calls this on a grant. Registering the
     * listener starts the wait for a location fix.
     */
    @PermissionGrant(0)
    public void requestSdcardSuccess() {
        if (locationListener != null) {
            lm.registerLocationListener(locationListener);
        }
    }

    @PermissionDenied(0)
    public void requestSdcardFailed() {
        Toast.makeText(mContext, "权限授权失败，无法进入导航", Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for all three location permissions under code 0. The result comes back through
     * onRequestPermissionsResult to MPermissions, and from there to the grant or denied method.
     */
    private void requestLocationPermission() {
        MPermissions.requestPermissions(this, 0, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to MPermissions, which dispatches it to the proxy.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * One handler for the listed view ids. Ids with no case, such as top_layout, do nothing here.
     */
    @Event(value = {R.id.map, R.id.llSelect, R.id.backGo, R.id.zxdw, R.id.top_layout, R.id.hz_tick})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.map:
                requestLocationPermission();
                break;
            case R.id.hz_tick: // 门票: bought → the ticket, else pay "money" for fair "id"
                // Returns when the details have not loaded yet or the fair is shown as free.
                if (fairDetail == null || "免费".equals(hzTick.getText().toString())) return;
                if (!UserSingleton.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                // One worker carries two requests: checkTicket first and, if a ticket exists,
                // getTicket. onSuccess tells them apart by the task's information. A GETTICKET
                // reply opens TicketActivity with the parsed Ticket. A check reply with hasTicket
                // 1 fetches the ticket; any other reply opens payment for this fair.
                final MiceNetWorker ticketWorker = new MiceNetWorker(mContext);
                ticketWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                    @Override
                    public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                        if (netTask.getInformation() == MiceHttpInformation.GETTICKET) {
                            startActivity(new Intent(mContext, TicketActivity.class).putExtra("data", JsonUtil.fromBean((String) baseBean.getInfo(), Ticket.class)));
                        } else if (JSONObject.parseObject((String) baseBean.getInfo()).getIntValue("hasTicket") == 1) {
                            ticketWorker.getTicket(fairId);
                        } else {
                            // The price string is sent as a double, e.g. "30.00" becomes 30.0.
                            startActivity(new Intent(mContext, PayChoiceActivity.class).putExtra("id", fairId).putExtra("money", Double.parseDouble(fairDetail.getPrice())));
                        }
                    }
                });
                ticketWorker.checkTicket(fairId);
                break;
            case R.id.llSelect:
                // Fetches the booth positions and shows them in a focusable popup that is half the
                // screen wide and 200dp tall. Picking a row writes its position code into zw and
                // closes the popup.
                final MiceNetWorker netWorker = new MiceNetWorker(mContext);
                netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                    @Override
                    public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                        View popupView = getLayoutInflater().inflate(R.layout.pop_zw, null);
                        final PopupWindow popupWindow = new PopupWindow(popupView, WindowSize.getWidth(mContext) / 2, DensityUtil.dip2px(200), true);
                        popupWindow.setContentView(popupView);
                        popupWindow.setTouchable(true);
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                        ListView list = (ListView) popupView.findViewById(R.id.list_pop);
                        // The positions are read from the "fairPosition" key of the info string.
                        list.setAdapter(new pop_Adapter(mContext, JsonUtil.fromList((String) baseBean.getInfo(), "fairPosition", Position.class)));
                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Position p = (Position) parent.getItemAtPosition(position);
                                zw.setText(p.getPositionCode());
                                popupWindow.dismiss();
                            }
                        });
                        // The anchor is the tapped llSelect. For example, at density 3 with the
                        // anchor at (40, 900), the popup is placed at x = 40 + 60 = 100 and y =
                        // 900 − 600 + 60 = 360.
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        // Gravity.NO_GRAVITY places the popup by absolute screen coordinates: 20dp
                        // right of the anchor, and lifted by its height less 20dp so it sits above
                        // the anchor.
                        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + DensityUtil.dip2px(20), location[1] - popupWindow.getHeight() + DensityUtil.dip2px(20));
                    }
                });
                netWorker.listPosition(fairId);

                break;
            case R.id.zxdw:
                // Ordering a booth needs a login, a booth picked in zw, and a user type of 3; each
                // failed check returns before any request.
                if (!UserSingleton.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                String boothCode = zw.getText().toString().trim();
                // An empty text returns silently, while the unpicked placeholder text gets a
                // toast.
                if (TextUtils.isEmpty(boothCode)) return;
                if (boothCode.equals("请选择展位")) {
                    ToastUtil.showLongToast(mContext, "请选择展位");
                    return;
                }
                if (UserSingleton.getInstance().getSysUser().getUserType() != 3) {
                    ToastUtil.showLongToast(mContext, "您现在还不是参展商");
                    return;
                }
                final MiceNetWorker orderWorker = new MiceNetWorker(mContext);
                orderWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                    @Override
                    public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                        ToastUtil.showLongToast(mContext, (String) baseBean.getInfo());
                    }
                });
                try {
                    // The booth code is URL-encoded as UTF-8 before it is passed on.
                    orderWorker.orderedPosition(fairId, URLEncoder.encode(boothCode, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Starts navigation from the device location to the pavilion. For example, a stored
     * "117.12,36.65" yields a destination latitude of 36.65 and a longitude of 117.12.
     */
    private void startNavigation(double latitude, double longitude) {
        // The coordinates are stored as "lng,lat", so index 1 is passed as latitude and index 0 as
        // longitude. Until the details have loaded there are no coordinates either.
        if (miceDetailBean == null || TextUtils.isEmpty(miceDetailBean.getMallPavilion().getLngAndLat())) {
            ToastUtil.showLongToast(mContext, "数据初始化失败");
        } else {
            String[] split = miceDetailBean.getMallPavilion().getLngAndLat().split(",");
            Logger.d("pt2:" + Double.parseDouble(split[0]) + "::" + Double.parseDouble(split[1]));
            NavigationUtils.startNavigation(mContext, latitude, longitude, "", Double.parseDouble(split[1]), Double.parseDouble(split[0]), "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
