/*
 * Drives the home screen. init registers on the event bus, binds the category grid and fair list
 * adapters, wires pull-to-refresh on the scroll view and starts the first banner and list
 * requests. getBanner and getData each build a fresh network worker whose callbacks fill the
 * carousel or the shared fairs list. page is the state they share with the refresh handlers and
 * the event handler; a success on page 0 clears the list before adding. Category taps open
 * activities by grid index. The registration in init is paired with the unregistration in
 * onDestroy.
 */
package com.raldeno.miceaide.fragment.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.activity.home.FoursActivity;
import com.raldeno.miceaide.activity.home.InternationalActivity;
import com.raldeno.miceaide.activity.home.NewsActivity;
import com.raldeno.miceaide.activity.home.OutServceActivity;
import com.raldeno.miceaide.activity.home.SeachOkActivity;
import com.raldeno.miceaide.activity.home.SearchActivity;
import com.raldeno.miceaide.adapter.ClassAdapter;
import com.raldeno.miceaide.adapter.Home_ListAdapter;
import com.raldeno.miceaide.base.BaseFragment;
import com.raldeno.miceaide.bean.Fair;
import com.raldeno.miceaide.bean.FairAd;
import com.raldeno.miceaide.common.ProjectConstant;
import com.raldeno.miceaide.dataSorce.TempSourceSupply;
import com.raldeno.miceaide.myenum.MessagerEnum;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.view.AdvertHorizontalUtil;
import com.raldeno.miceaide.view.AllGridView;
import com.raldeno.miceaide.view.AllListView;
import com.raldeno.miceaide.view.SMScrollView;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;
import com.sdsanmi.framework.util.SharedPreferencesUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Title:  首页
 * The banner of the chosen country, the category grid and the paged fair list. Pull-down reloads
 * banner and list, pull-up loads the next page; a country change (COUNTRY) reloads both.
 */
@ContentView(R.layout.fragment_home)
public class HomeFragment extends BaseFragment {

    @ViewInject(R.id.vp_home)
    private ViewPager vpHome;
    @ViewInject(R.id.ll_point)
    private LinearLayout llPoint;
    @ViewInject(R.id.sms)
    private SMScrollView sms;
    @ViewInject(R.id.gvClass)
    private AllGridView gvClass;
    @ViewInject(R.id.ll_list)
    private AllListView llList;

    /**
     * Positions 0 to 7 are TempSourceSupply.YS to FW.
     */
    private ArrayList<String> classList = TempSourceSupply.getClassData();
    private ClassAdapter classAdapter;
    private ArrayList<Fair> fairs = new ArrayList<>();
    private Home_ListAdapter home_listAdapter;
    private AdvertHorizontalUtil adUtil;
    private int page;

    @Override
    public void init() {
        // EventBus rejects a second registration of the same subscriber, so init must not run
        // again before onDestroy unregisters it.
        EventBus.getDefault().register(this);

        classAdapter = new ClassAdapter(getActivity(), classList);
        gvClass.setAdapter(classAdapter);
        // Rows open MiceDetailsActivity themselves (Home_ListAdapter).
        home_listAdapter = new Home_ListAdapter(getActivity(), fairs, false);
        llList.setAdapter(home_listAdapter);

        // BOTH enables pull-down and pull-up; getData's onPostExecute ends either one through
        // onRefreshComplete.
        sms.setMode(PullToRefreshBase.Mode.BOTH);
        sms.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting page first makes getData's success clear the list, so pull-down
                // replaces the rows instead of appending. The banner and list requests run
                // independently, and only the list request ends the refresh.
                page = 0;
                getBanner();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // page advances before the request and onFailed steps it back. Example: at page 2
                // a pull-up asks for page 3, and on failure page returns to 2.
                page++;
                getData();
            }
        });

        // The first load uses page 0, the int default.
        getBanner();
        getData();
    }

    /**
     * 分类 item 单击事件
     */
    @Event(value = R.id.gvClass, type = AdapterView.OnItemClickListener.class)
    private void classItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cases use TempSourceSupply constants as grid indices; a position without a case does
        // nothing.
        switch (position) {
            case TempSourceSupply.YS: // 展会预售
                // mIntent is not declared in this class, so it comes from BaseFragment and is
                // overwritten on each tap that uses it.
                mIntent = new Intent(getActivity(), SeachOkActivity.class);
                mIntent.putExtra(ProjectConstant.YS, true);
                startActivity(mIntent);
                break;
            case TempSourceSupply.GJ: // 全球国际
                startActivity(new Intent(getActivity(), InternationalActivity.class));
                break;
            case TempSourceSupply.DJ:
            case TempSourceSupply.CY:
            case TempSourceSupply.WL:
            case TempSourceSupply.ZL:
                // FoursActivity (and IssueActivity behind it) read the kind back from "ClassType":
                // "2" 展览搭建, "4" 酒店餐饮, "5" 会展物流, "6" 会展租赁.
                SharedPreferencesUtil.save(getActivity(), ProjectConstant.CLASSTYPE, position + "");
                // The title extra is the grid label at the same index, so classList and the
                // constants must stay aligned for the label to match the screen.
                mIntent = new Intent(getActivity(), FoursActivity.class);
                mIntent.putExtra("title", classList.get(position));
                startActivity(mIntent);
                break;
            case TempSourceSupply.ZX: // 会展资讯
                startActivity(new Intent(getActivity(), NewsActivity.class));
                break;
            case TempSourceSupply.FW: // 出行服务
                startActivity(new Intent(getActivity(), OutServceActivity.class));
                break;
        }
    }

    /**
     * 搜索
     */
    @Event(R.id.search_ll)
    private void search(View v) {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    /**
     * 轮播图: the reply is a page of FairAd ({"listItems":[{"imgUrl":…}]}).
     */
    private void getBanner() {
        // A new worker is made per call, so a pull-down during a slow load sends a second banner
        // request, and each reply calls showPics.
        MiceNetWorker netWorker = new MiceNetWorker(getActivity());
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(getActivity()) {
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                // getInfo is cast to String and parsed; if the reply has no listItems, the array
                // is null.
                JSONArray listItems = JSONObject.parseObject((String) baseBean.getInfo()).getJSONArray("listItems");
                ArrayList<String> imageUrls = new ArrayList<>();
                try {
                    // The loop sits inside the try, so a null array or bad items throw here and
                    // are caught. imageUrls keeps whatever was added before the failure, possibly
                    // nothing.
                    for (FairAd fairAd : JsonUtil.fromList(listItems.toJSONString(), FairAd.class)) {
                        imageUrls.add(fairAd.getImgUrl());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no ads, one local picture fills the carousel so it is never empty.
                if (imageUrls.isEmpty()) {
                    imageUrls.add("drawable://" + R.mipmap.hezu);
                }
                // The list always holds at least one entry by the time it reaches showPics.
                showPics(imageUrls);
            }
        });
        netWorker.getBanner();
    }

    private void showPics(ArrayList<String> imageUrls) {
        // The first call builds the pager; later calls only swap its pictures.
        if (adUtil == null) {
            // Both callbacks are empty, so tapping or paging the carousel triggers nothing in this
            // fragment.
            adUtil = new AdvertHorizontalUtil(getActivity(), vpHome, llPoint, imageUrls, 3000,
                    new AdvertHorizontalUtil.AdvertisCallBack() {
                        @Override
                        public void AdvertisClick(int position, Bitmap bit) {
                        }

                        @Override
                        public void AdvertisChage(int position) {
                        }
                    });
            // startTrans runs only here, on creation; later banner loads reuse the running pager
            // through setList.
            adUtil.startTrans();
        } else {
            adUtil.setList(imageUrls);
        }
    }

    /**
     * 展会列表, page by page ({"listItems":[Fair…]}); page 0 replaces the list.
     */
    private void getData() {
        MiceNetWorker netWorker = new MiceNetWorker(getActivity());
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(getActivity()) {
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                // Same parsing as getBanner; a missing listItems gives a null array, which fails
                // inside the try below.
                JSONArray listItems = JSONObject.parseObject((String) baseBean.getInfo()).getJSONArray("listItems");
                // The clear happens in onSuccess rather than before the request, so the old rows
                // stay visible while page 0 loads and stay if it fails.
                if (page == 0) fairs.clear();
                try {
                    // A parse failure is caught after the clear: on page 0 the list ends empty,
                    // and on later pages nothing is added while page keeps its advanced value.
                    fairs.addAll(JsonUtil.fromList(listItems.toJSONString(), Fair.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Notifies even when nothing was added, so a cleared list is redrawn empty.
                home_listAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean, int failedType) {
                // The failed page is asked for again on the next pull-up.
                if (page > 0) {
                    page--;
                }
                // Calls the base handler after the step back, so its failure handling still runs.
                super.onFailed(netWorker, netTask, baseBean, failedType);
            }

            @Override
            public void onPostExecute(RaldenoNetWorker netWorker, RaldenoNetTask netTask) {
                super.onPostExecute(netWorker, netTask);
                // Stops the pull indicator once the list request ends; banner requests never touch
                // it.
                sms.onRefreshComplete();
            }
        });
        // page is read when the call is made and sent as a decimal string, such as "3".
        netWorker.listFair(page + "");
    }

    /**
     * 更新国家
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refesh(MessagerEnum s) {
        // Other MessagerEnum values are ignored. ThreadMode.MAIN delivers on the main thread, so
        // page and the views are touched there.
        if (s == MessagerEnum.COUNTRY) {
            page = 0;
            getBanner();
            getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // EventBus keeps a reference to each registered subscriber, so without this it would keep
        // the fragment reachable and deliver COUNTRY events after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
