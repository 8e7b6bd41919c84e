/*
 * Shows a paged, pull-to-refresh list of service items, built from the same news bean, and opens a
 * tapped item's own link in CommonWebViewActivity under the item's title, with no share extras.
 * init fires the first request, binds Out_Services_Adapter to data and wires the gestures.
 * Pull-down sets page to 0 and pull-up increments it before calling getData. The callbacks clear
 * data only for page 0 and otherwise append the parsed listItems. They also step page back after a
 * failed later page and end the refresh indicator.
 */
package com.raldeno.miceaide.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.adapter.Out_Services_Adapter;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.news;
import com.raldeno.miceaide.common.CommonWebViewActivity;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//出行服务
@ContentView(R.layout.activity_news)
public class OutServceActivity extends BaseActivity {


    @ViewInject(R.id.list)
    private PullToRefreshListView list;// listview
    /**
     * Shared with Out_Services_Adapter; the callbacks change it in place and then notify the
     * adapter.
     */
    private ArrayList<news> data = new ArrayList<>();// listview数据
    private Out_Services_Adapter out_services_adapter;
    /**
     * Zero-based page index; it starts at 0, so the first load from init fills an empty list.
     */
    private int page;

    @Override
    protected void init() {

        getCommonTitle().setText("出行服务");

        getData();

        out_services_adapter = new Out_Services_Adapter(mContext, data);
        list.setAdapter(out_services_adapter);
        list.setMode(PullToRefreshBase.Mode.BOTH);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                news item = (news) parent.getItemAtPosition(position);
                Intent in = new Intent(mContext, CommonWebViewActivity.class);
                in.putExtra("title", item.getTitle());
                // Unlike the news screen, the item's linkUrl is opened as it is, with no id query
                // added.
                in.putExtra("url", item.getLinkUrl());
                startActivity(in);
            }
        });

        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 0 makes onSuccess clear the old rows before it adds the fresh first
                // page.
                page = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getData();
            }
        });
    }

    public void getData() {
        MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                if (page == 0) data.clear();
                // Parses the "listItems" array of the info string into news beans and appends them
                // after the existing rows.
                data.addAll(JsonUtil.fromList((String) baseBean.getInfo(), "listItems", news.class));
                out_services_adapter.notifyDataSetChanged();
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
                list.onRefreshComplete();
            }
        });
        // Same request as the news list but with first argument "5"; the page goes as a string,
        // e.g. page 2 sends "2".
        netWorker.listNews("5", page + "");
    }
}
