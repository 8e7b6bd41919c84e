/*
 * Shows the user's collected fairs in a paged pull-to-refresh list. init starts the page-0
 * request, binds a Home_ListAdapter2 over the fairs list and wires pull-down to reload page 0 and
 * pull-up to fetch the next page. requestData's callback clears the list for page 0 and appends
 * otherwise, steps the counter back on failure and ends the refresh animation.
 */
package com.raldeno.miceaide.fragment.my;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.miceaide.MiceApplication;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.adapter.Home_ListAdapter2;
import com.raldeno.miceaide.base.BaseFragment;
import com.raldeno.miceaide.bean.Collect_bean;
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
 * 收藏的展会
 */

@ContentView(R.layout.collet_fragment)
public class ColletZHFragment extends BaseFragment {

	@ViewInject(R.id.list)
	private PullToRefreshListView list;

	private ArrayList<Collect_bean> fairs = new ArrayList<>();
	private Home_ListAdapter2 home_listAdapter;
	/**
	 * Zero-based page counter; the callback reads it to choose between rebuilding and extending
	 * fairs.
	 */
	private int page = 0;

	@Override
	public void init() {
		requestData();
		// The adapter shares the fairs object, so each change to it needs notifyDataSetChanged to
		// show.
		home_listAdapter = new Home_ListAdapter2(getActivity(), fairs, false, -10000L);
		list.setAdapter(home_listAdapter);
		list.setEmptyView(View.inflate(getActivity(), R.layout.empview, null));
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 0;
				requestData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling up appends the next page; the counter is rolled back when a
				// request fails.
				page++;
				requestData();
			}
		});
	}

	/**
	 * 请求网络数据
	 */
	private void requestData() {
		MiceNetWorker netWorker = new MiceNetWorker(MiceApplication.mContext);
		netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(MiceApplication.mContext) {

			@Override
			public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
				// A response without listItems yields null here, and the conversion below then
				// throws inside the try.
				JSONArray listItems = JSONObject.parseObject((String) baseBean.getInfo()).getJSONArray("listItems");

				// A reload at page 0 discards old rows; page 1 and later are appended after them.
				if (page == 0) {
					fairs.clear();
				}
				try {
					fairs.addAll(JsonUtil.fromList(listItems.toJSONString(), Collect_bean.class));
					home_listAdapter.notifyDataSetChanged();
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
				// Stops the pull-to-refresh indicator once the request is done.
				list.onRefreshComplete();
			}

		});

		// The page is sent as a string, page 3 as "3".
		netWorker.listFairStore(page + "");
	}
}
