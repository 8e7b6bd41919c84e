/*
 * Shows the user's exhibition records as a paged pull-to-refresh list. Page numbers are sent to
 * listPositionFair as strings; page 0 replaces fairs, and later pages are appended to it.
 * Pull-down starts again at page 0, pull-up moves to the next page, and the failure callback steps
 * the page back so no page is skipped.
 */
package com.raldeno.miceaide.activity.my;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.adapter.MyCZ_RecordListAdapter;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.MyMiceRecord;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_cz)
public class MyCzActivity extends BaseActivity {

    @ViewInject(R.id.list)
    private PullToRefreshListView list;
    private MyCZ_RecordListAdapter home_listAdapter;
    /**
     * Backing list for the adapter; it is only changed in place, so the adapter sees every update.
     */
    private ArrayList<MyMiceRecord> fairs = new ArrayList<>();
    /**
     * Starts at 0 like every other list: page 0 replaces the list, a pull-up appends the next page.
     */
    private int page;

    @Override
    protected void init() {
        getCommonTitle().setText("我的参展");
        requestData();
        home_listAdapter = new MyCZ_RecordListAdapter(mContext, fairs);
        list.setAdapter(home_listAdapter);
        // BOTH turns on pull-down to refresh and pull-up to load the next page.
        list.setMode(PullToRefreshBase.Mode.BOTH);
        // The list shows this view when the adapter has no rows.
        list.setEmptyView(View.inflate(mContext, R.layout.empview, null));
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Setting the page to 0 makes onSuccess clear the old records before it adds the
                // first page again.
                page = 0;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page advances before the request and is rolled back if it fails, so the
                // next pull asks for that page again.
                page++;
                requestData();
            }
        });
    }

    private void requestData() {
       MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                // Example: after pages 0 and 1 are loaded, a pull-down sets page to 0, so both old
                // pages are dropped and only the new first page remains.
                if (page == 0) {
                    fairs.clear();
                }
                fairs.addAll(JsonUtil.fromList((String) baseBean.getInfo(), "listItems", MyMiceRecord.class));
                home_listAdapter.notifyDataSetChanged();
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
                // Ends the pull-to-refresh header or footer once the request ends; without this
                // the list keeps showing its loading state.
                list.onRefreshComplete();
            }
        });
        // The page is sent as a decimal string; page 2 is sent as "2".
        netWorker.listPositionFair(page + "");
    }
}
