/*
 * Shows the user's purchase records in a pull-to-refresh list that loads one page at a time. page
 * starts at 0; pull-down resets it to 0 and pull-up increments it, and each change is followed by
 * requestData, which fetches that page. A response for page 0 replaces the list, a response for
 * any other page is appended, and the list's refresh indicator is stopped when the request
 * finishes.
 */
package com.raldeno.miceaide.activity.my;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.adapter.MyCZ_ListAdapter;
import com.raldeno.miceaide.adapter.buyrecord_Adapter;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.PayRecord;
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
 * 购买记录
 * */

@ContentView(R.layout.activity_fixed)
public class BuyRecordActivity extends BaseActivity{

    @ViewInject(R.id.list)
    private PullToRefreshListView list;
    private MyCZ_ListAdapter home_listAdapter;
    private buyrecord_Adapter buyrecord_adapter;
    /**
     * Shared with buyrecord_adapter. It is changed in place and the adapter is notified, rather
     * than the list being replaced.
     */
    private ArrayList<PayRecord> data=new ArrayList<>();

    private int page=0;//分页

    @Override
    protected void init() {
        getCommonTitle().setText("购买记录");
        requestData();
        list.setBackgroundColor(getResources().getColor(R.color.xline));
        buyrecord_adapter = new buyrecord_Adapter(mContext, data);
        list.setAdapter(buyrecord_adapter);
        list.setMode(PullToRefreshBase.Mode.BOTH);
        // This view is shown in place of the rows while data has no items.
        list.setEmptyView(View.inflate(mContext, R.layout.empview, null));
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                requestData();
            }
        });

    }

    private void requestData() {
        MiceNetWorker netWorker=new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext){
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean result) {
                // Example: after pages 0 and 1 are loaded, a pull-down sets page to 0, so the next
                // success clears both pages before adding the new first page.
                if (page==0){
                    data.clear();
                }

                data.addAll(JsonUtil.fromList((String) result.getInfo(), "listItems", PayRecord.class));
                buyrecord_adapter.notifyDataSetChanged();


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
                // Ends the pull gesture once the request finishes, so the list can be pulled
                // again.
                list.onRefreshComplete();
            }
        });
        // The current page number is sent as a string.
        netWorker.listAdBuy(page+"");
    }

}
