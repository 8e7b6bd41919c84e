/*
 * Shows the user's collected exhibitors in a pull-to-refresh list that pages through server
 * results. init starts the request for page 0, binds an adapter over the exhibitors list and wires
 * pull-down to reload page 0 and pull-up to fetch the next page. requestData sends the current
 * page counter. Its callback replaces the list on page 0 or appends to it otherwise, rolls the
 * counter back on failure, and ends the refresh animation when the task finishes. Tapping a row
 * opens the company screen for that entry.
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
import com.raldeno.miceaide.activity.home.CompanyActivity;
import com.raldeno.miceaide.adapter.Collect_Company_Adapter;
import com.raldeno.miceaide.base.BaseFragment;
import com.raldeno.miceaide.bean.Collect_bean;
import com.raldeno.miceaide.bean.InternalAD;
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
 * 收藏的展商
 */
@ContentView(R.layout.collet_fragment)
public class ColletCZSFragment extends BaseFragment {

	@ViewInject(R.id.list)
	private PullToRefreshListView list;

	private ArrayList<Collect_bean> exhibitors = new ArrayList<>();
	private Collect_Company_Adapter collect_company_adapter;
	/**
	 * Zero-based page counter shared by the refresh handlers and the response callback; page 0
	 * means the list is rebuilt rather than extended.
	 */
	private int page = 0;

	@Override
	public void init() {
		requestData();
		// The adapter is given the same list object, so every later change to exhibitors must be
		// followed by notifyDataSetChanged.
		collect_company_adapter = new Collect_Company_Adapter(getActivity(), exhibitors, true);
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
				// Pulling up asks for the next page, whose items are appended; the counter is
				// stepped back if the request fails.
				page++;
				requestData();
			}

		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read through the adapter view, so header rows the list adds don't
				// shift the index into exhibitors.
				Collect_bean bean = (Collect_bean) parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), CompanyActivity.class);
				// The company screen receives an InternalAD built from the collected id and
				// company name; as an Intent extra it must be Parcelable or Serializable.
				InternalAD internalAD = new InternalAD();
				internalAD.setUcode(bean.getCollectedId());
				internalAD.setCompanyName(bean.getCompanyName());
				intent.putExtra("company", internalAD.getCompanyName());
				intent.putExtra("data", internalAD);
				getActivity().startActivity(intent);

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
				// fastjson returns null when listItems is absent, so the toJSONString call below
				// throws inside the try.
				JSONArray listItems = JSONObject.parseObject((String) baseBean.getInfo()).getJSONArray("listItems");

				// Page 0 replaces the list and later pages append: a reload clears it, while page
				// 2 adds its items after pages 0 and 1.
				if (page == 0) {
					exhibitors.clear();
				}

				try {
					exhibitors.addAll(JsonUtil.fromList(listItems.toJSONString(), Collect_bean.class));
					collect_company_adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					// Notifying here too makes a page-0 clear reach the screen even when the new
					// items can't be parsed.
					collect_company_adapter.notifyDataSetChanged();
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
				// Stops the pull-to-refresh indicator once the request has finished.
				list.onRefreshComplete();
			}

		});

		// The page goes out as a decimal string, so page 2 is sent as "2".
		netWorker.listExhibitorStore(page + "");
	}
}
