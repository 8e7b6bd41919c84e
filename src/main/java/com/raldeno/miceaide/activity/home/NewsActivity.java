/*
 * Shows a paged, pull-to-refresh list of news items and opens a tapped item as a shareable web
 * page in CommonWebViewActivity. init sets the title, fires the first request, binds NewsAdapter
 * to the data list and wires both gestures. Pull-down resets page to 0 and pull-up advances it,
 * and both then call getData. Its callbacks replace or extend data, step page back on failure and
 * end the refresh animation, so page and data are the state the gestures and callbacks share.
 */
package com.raldeno.miceaide.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.adapter.NewsAdapter;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.news;
import com.raldeno.miceaide.common.CommonWebViewActivity;
import com.raldeno.miceaide.net.MiceHttpInformation;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//资讯
@ContentView(R.layout.activity_news)
public class NewsActivity extends BaseActivity {

    @ViewInject(R.id.list)
    private PullToRefreshListView list;// listview
    /**
     * Backs the adapter directly; the callbacks change this same list in place and then notify the
     * adapter, so it must not be swapped for a new list.
     */
    private ArrayList<news> data = new ArrayList<>();// listview数据
    private NewsAdapter newsAdapter;
    /**
     * Zero-based page index sent with each request; the value 0 also tells onSuccess to clear the
     * old rows.
     */
    private int page;

    @Override
    protected void init() {

        getCommonTitle().setText("会展资讯");
        getData();
        newsAdapter = new NewsAdapter(mContext, data);
        list.setAdapter(newsAdapter);
        // BOTH enables pull-down and pull-up, which the two OnRefreshListener2 methods below
        // handle.
        list.setMode(PullToRefreshBase.Mode.BOTH);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, once pages 0 and 1 are shown, page is 1 and a pull-up requests page
                // 2.
                page++;
                getData();
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                news news = (news) parent.getItemAtPosition(position);
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("title", "资讯详情");
                // The detail URL is the GETFAIRNEWS path with the item's newsId as a query, e.g.
                // newsId 7 gives the path plus "?newsId=7"; the same URL is passed as share_url.
                intent.putExtra("url", MiceHttpInformation.GETFAIRNEWS.getUrlPath() + "?newsId=" + news.getNewsId());
                intent.putExtra("share", true);
                intent.putExtra("share_title", news.getTitle());
                intent.putExtra("share_img", news.getThumbnailUrl());
                intent.putExtra("content", news.getTitle());
                intent.putExtra("share_url", MiceHttpInformation.GETFAIRNEWS.getUrlPath() + "?newsId=" + news.getNewsId());
                startActivity(intent);
            }
        });

    }

    // 获取
    public void getData() {
        MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                // Only the first page replaces the rows; later pages are appended below the ones
                // already shown.
                if (page == 0) data.clear();
                data.addAll(JsonUtil.fromList((String) baseBean.getInfo(), "listItems", news.class));
                newsAdapter.notifyDataSetChanged();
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
                // Stops the pull-to-refresh indicator after the request ends.
                list.onRefreshComplete();
            }
        });
        // The page is sent as a string; the first argument "0" is the only difference from the
        // services screen's request.
        netWorker.listNews("0", page + "");
    }

}
