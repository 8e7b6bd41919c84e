/*
 * Shows two grids, cities and industries, filled from one network call, and opens the search
 * result screen for a tapped entry. The full parsed lists live in classPlace and classSupply. The
 * adapters are bound to placeList and supplyList, which hold at most the first 15 entries of each
 * plus a "更多>>" item; tapping that item at position 15 appends the rest in place. getData runs on
 * start, on pull-down, and when a COUNTRY message arrives over EventBus, and the registration made
 * in init is undone in onDestroy.
 */
package com.raldeno.miceaide.fragment.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.activity.home.SeachOkActivity;
import com.raldeno.miceaide.activity.my.ColectActivity;
import com.raldeno.miceaide.adapter.Class_City_Adapter;
import com.raldeno.miceaide.adapter.Class_Place_Adapter;
import com.raldeno.miceaide.base.BaseFragment;
import com.raldeno.miceaide.bean.ClassCountry;
import com.raldeno.miceaide.bean.MineClazz;
import com.raldeno.miceaide.common.UserSingleton;
import com.raldeno.miceaide.login.LoginActivity;
import com.raldeno.miceaide.myenum.MessagerEnum;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.view.SMScrollView;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Title:  分类
 */

@ContentView(R.layout.fragment_class)

public class ClassFragment extends BaseFragment {
    @ViewInject(R.id.gvPlace)
    private GridView gvPlace; // 地点
    private Class_City_Adapter class_place_adapter; // 地点
    @ViewInject(R.id.gvSpecialty)
    private GridView gvSpecialty; // 特色
    private Class_Place_Adapter class_supply_adapter; //供应品
    @ViewInject(R.id.coll)
    private Button coll;
    @ViewInject(R.id.sms)
    private SMScrollView sms;
    @ViewInject(R.id.ll_list)
    private ListView ll_list;

    /**
     * These display lists are the same instances passed to the adapters in init. They are only
     * ever cleared and refilled, never reassigned, before notifyDataSetChanged is called.
     */
    ArrayList<ClassCountry> placeList = new ArrayList<>();
    ArrayList<MineClazz> supplyList = new ArrayList<>();
    /**
     * These hold the full lists from the last successful response. The click handlers copy entries
     * from index 15 onward out of them when expanding.
     */
    private ArrayList<ClassCountry> classPlace = new ArrayList<>();
    private ArrayList<MineClazz> classSupply = new ArrayList<>();


    @Override
    public void init() {

        // Registering lets refesh receive MessagerEnum events; the matching unregister call is in
        // onDestroy.
        EventBus.getDefault().register(this);

        getLeft().setVisibility(View.INVISIBLE);
        getCommonTitle().setText("分类");

        // A logged-in user is sent to ColectActivity; anyone else is sent to LoginActivity
        // instead.
        coll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSingleton.isLogin()) {
                    startActivity(new Intent(getActivity(), ColectActivity.class));
                } else {
                    mIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(mIntent);
                }

            }
        });

        // Only pull-down is enabled, so onPullDownToRefresh is the refresh path and the empty
        // pull-up callback goes unused.
        sms.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sms.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {


            }
        });


        // The adapters are created over still-empty display lists; getData fills those lists later
        // and then notifies.
        class_place_adapter = new Class_City_Adapter(getActivity(), placeList);
        gvPlace.setAdapter(class_place_adapter);

        class_supply_adapter = new Class_Place_Adapter(getActivity(), supplyList);
        gvSpecialty.setAdapter(class_supply_adapter);
        getData();


    }

    /**
     * 地区的item单击事件
     */
    @Event(value = {R.id.gvPlace}, type = AdapterView.OnItemClickListener.class)
    private void placeItmeClick(AdapterView<?> parent, View view, int position, long id) {
        ClassCountry city = (ClassCountry) parent.getItemAtPosition(position);

        // Expansion happens only when both the label matches and the position is 15, the slot
        // getData gives the "更多>>" item. With 20 cities, for example, the grid shows 16 cells;
        // tapping the 16th removes it and appends classPlace items 15 to 19, leaving 20. Any other
        // tap starts SeachOkActivity with the city's region id as "cityId".
        if (city != null && city.getName().equals("更多>>") && position == 15) { // 说明是"展开量"
            // The removal must come first so that position 15 is freed for classPlace item 15,
            // keeping placeList in the same order as classPlace.
            placeList.remove(position);
            placeList.addAll(classPlace.subList(position, classPlace.size()));
            class_place_adapter.notifyDataSetChanged();
        } else { // 跳转到搜索结果页
            Intent intent = new Intent(getActivity(), SeachOkActivity.class);
            intent.putExtra("cityId", city.getRegionId());
            startActivity(intent);

        }
    }

    /**
     * 拉取数据
     */
    public void getData() {

        MiceNetWorker netWorker = new MiceNetWorker(getActivity());
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(getActivity()) {
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                // All four lists are cleared before parsing, so a refresh replaces the previous
                // result rather than adding to it. If the response yields empty lists, both grids
                // end up empty.
                classSupply.clear();
                supplyList.clear();
                classPlace.clear();
                placeList.clear();

                // The info payload is treated as a JSON string that holds the "industryList" and
                // "cityList" arrays.
                classSupply.addAll(JsonUtil.fromList((String) baseBean.getInfo(), "industryList", MineClazz.class));
                classPlace.addAll(JsonUtil.fromList((String) baseBean.getInfo(), "cityList", ClassCountry.class));
                // With more than 15 entries, the grid shows the first 15 plus the expand item, 16
                // cells in all. With exactly 15 or fewer, it shows every entry and no expand item.
                if (classPlace.size() > 15) {
                    placeList.addAll(classPlace.subList(0, 15));
                    placeList.add(new ClassCountry("更多>>"));
                } else {
                    placeList.addAll(classPlace);
                }
                if (classSupply.size() > 15) {
                    supplyList.addAll(classSupply.subList(0, 15));
                    supplyList.add(new MineClazz("更多>>"));
                } else {
                    supplyList.addAll(classSupply);
                }
                class_place_adapter.notifyDataSetChanged();
                class_supply_adapter.notifyDataSetChanged();
            }

            @Override
            public void onPostExecute(RaldenoNetWorker netWorker, RaldenoNetTask netTask) {
                // The refresh indicator is stopped here rather than in onSuccess, which ties it to
                // this post-execution callback instead of to a successful parse.
                super.onPostExecute(netWorker, netTask);
                sms.onRefreshComplete();
            }
        });

        netWorker.listCityAndIndustry();


    }

    /**
     * 更新国家
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refesh(MessagerEnum s) {
        // Any other message value is ignored. A COUNTRY message triggers a full reload on the main
        // thread, as the subscription mode sets.
        if (s == MessagerEnum.COUNTRY) {
            getData();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to refesh after this fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 特色 item 单击事件
     */
    @Event(value = {R.id.gvSpecialty}, type = AdapterView.OnItemClickListener.class)
    private void specialtyItmeClick(AdapterView<?> parent, View view, int position, long id) {
        MineClazz industry = (MineClazz) parent.getItemAtPosition(position);
        // This applies the same expand rule as the city grid, keyed on getIndustryName and
        // classSupply. Otherwise the tapped industry's id goes to SeachOkActivity as "industryId".
        if (industry != null && industry.getIndustryName().equals("更多>>") && position == 15) { // 说明是"展开量"
            supplyList.remove(position);
            supplyList.addAll(classSupply.subList(position, classSupply.size()));
            class_supply_adapter.notifyDataSetChanged();
        } else { // 跳转到搜索结果页
            Intent intent = new Intent(getActivity(), SeachOkActivity.class);
            intent.putExtra("industryId", industry.getIndustryId());
            startActivity(intent);

        }
    }


}
