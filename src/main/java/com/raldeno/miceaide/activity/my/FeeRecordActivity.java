/*
 * Lists the user's payment records with pull-to-refresh paging. The state is page plus the fees
 * list that the adapter shares. Pull-down sets page to 0 and pull-up increments it, and getData
 * then requests that page, replacing fees on page 0 and appending otherwise. The refresh indicator
 * is stopped when each request finishes.
 */
package com.raldeno.miceaide.activity.my;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.adapter.Check_vip_Adapter;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.Fee;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 缴费记录--缴费记录列表
 */
@ContentView(R.layout.activity_fee_record)
public class FeeRecordActivity extends BaseActivity {

    @ViewInject(R.id.list)
    private PullToRefreshListView listView;
    private Check_vip_Adapter check_vip_adapter;
    /**
     * Defaults to 0, so the load at the end of init fetches the first page.
     */
    private int page;

    /**
     * Shared with check_vip_adapter, so changes here show up after notifyDataSetChanged.
     */
    ArrayList<Fee> fees = new ArrayList<>();

    @Override
    protected void init() {
        getCommonTitle().setText("缴费记录");
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        check_vip_adapter = new Check_vip_Adapter(mContext, fees);
        listView.setAdapter(check_vip_adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getData();
            }
        });
        // The first load starts only after the adapter and the refresh listener are in place.
        getData();

    }


    public void getData() {
        MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                // Example: with pages 0 to 2 loaded, page is 2. A pull-down sets it to 0, so the
                // next success clears all three pages before adding the first page again.
                if (page == 0) {
                    fees.clear();
                }
                fees.addAll(JsonUtil.fromList((String) baseBean.getInfo(), "listItems", Fee.class));
                check_vip_adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean errorResult, int failedType) {
                // The failed page is asked for again on the next pull-up.
                if (page > 0) {
                    // The check keeps page from going below 0 when the first page fails.
                    page--;
                }
                super.onFailed(netWorker, netTask, errorResult, failedType);

            }

            @Override
            public void onPostExecute(RaldenoNetWorker netWorker, RaldenoNetTask netTask) {
                super.onPostExecute(netWorker, netTask);
                // Ends the pull gesture once the request finishes, so the list can be pulled
                // again.
                listView.onRefreshComplete();
            }
        });
        // The page number is sent as a string.
        netWorker.listrecharge(page + "");
    }
}
