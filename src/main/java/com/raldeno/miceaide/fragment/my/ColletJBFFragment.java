/*
 * Shows the user's collected organizers in a paged pull-to-refresh list. init fires the page-0
 * request, binds an adapter to the organizers list and wires pull-down to reload page 0 and
 * pull-up to load the next page. The requestData callback rebuilds or extends the list depending
 * on the page counter, lowers the counter on failure and ends the refresh animation. Tapping a row
 * opens the search result screen with that entry's collected id.
 */
package com.raldeno.miceaide.fragment.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.miceaide.MiceApplication;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.activity.home.SeachOkActivity;
import com.raldeno.miceaide.adapter.Collect_Company_Adapter;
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
 * 收藏的主办方
 */

@ContentView(R.layout.collet_fragment)
public class ColletJBFFragment extends BaseFragment {

	@ViewInject(R.id.list)
	private PullToRefreshListView list;

	private ArrayList<Collect_bean> organizers = new ArrayList<>();
	private Collect_Company_Adapter collect_company_adapter;
	/**
	 * Zero-based page counter read by the callback to decide between replacing and appending.
	 */
	private int page = 0;

	@Override
	public void init() {
		requestData();
		// The adapter holds the same organizers object, so changes to it appear only after
		// notifyDataSetChanged.
		collect_company_adapter = new Collect_Company_Adapter(getActivity(), organizers);
		list.setAdapter(collect_company_adapter);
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
				// Pulling up loads the next page and appends it; the counter is lowered again
				// after a failure.
				page++;
				requestData();
			}
		});
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reading through the adapter view keeps any header rows from shifting the
				// position.
				Collect_bean bean = (Collect_bean) parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), SeachOkActivity.class);
				// The target screen gets a boolean "czs" flag and the collected id under "id".
				intent.putExtra("czs", true);
				intent.putExtra("id", bean.getCollectedId());
				startActivity(intent);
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
				// When the response has no listItems array, listItems is null and the conversion
				// below throws inside the try.
				JSONArray listItems = JSONObject.parseObject((String) baseBean.getInfo()).getJSONArray("listItems");

				// Only the first page clears old rows, so a pull-down replaces the list while page
				// 1 or later is added after it.
				if (page == 0) {
					organizers.clear();
				}

				try {
					organizers.addAll(JsonUtil.fromList(listItems.toJSONString(), Collect_bean.class));
					collect_company_adapter.notifyDataSetChanged();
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
				// Ends the pull-to-refresh animation once the request completes.
				list.onRefreshComplete();
			}

		});

		// The counter is sent as a string, for example page 1 as "1".
		netWorker.listOrganizerStore(page + "");

	}
}
