/*
 * Shows a paged list of FitOrder items fetched by listDecoration, with an empty-state view.
 * requestData sends the current page. On success it clears the list when the page is 0, appends
 * the parsed items and notifies the adapter. Pull-down resets the page to 0 and pull-up raises it.
 * A failure lowers it again, so the same page is asked for next time.
 */
package com.raldeno.miceaide.activity.my;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.adapter.MyCZ_ListAdapter;
import com.raldeno.miceaide.adapter.fit_record_Adapter;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.FitOrder;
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
 * Uses the same layout as FixedActivity; the title, item type and request differ, and tapping a
 * row does nothing.
 */
@ContentView(R.layout.activity_fixed)
public class FitRecordActivity extends BaseActivity {
	@ViewInject(R.id.list)
	private PullToRefreshListView	list;
	private MyCZ_ListAdapter home_listAdapter;
	private fit_record_Adapter fit_record_adapter;
	private ArrayList<FitOrder> data = new ArrayList<>();
	/**
	 * Zero-based index of the last page requested. The refresh listeners and the request callbacks
	 * share it.
	 */
	private int	page  = 0;
	@Override
	protected void init() {
		getCommonTitle().setText("装修记录");
		// Loads page 0 as soon as the screen opens.
		requestData();
		list.setBackgroundColor(getResources().getColor(R.color.xline));
		fit_record_adapter = new fit_record_Adapter(mContext, data);
		list.setAdapter(fit_record_adapter);
		list.setMode(PullToRefreshBase.Mode.BOTH);
		// The list shows this inflated view whenever data has no items.
		list.setEmptyView(View.inflate(mContext, R.layout.empview, null));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to 0 makes onSuccess clear the old rows before the first page is
				// appended.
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
		MiceNetWorker netWorker = new MiceNetWorker(mContext);
		netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext){
				@Override
				public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask,
						BaseBean baseBean) {
					// Clearing only on page 0 keeps earlier pages as more load. After pages 0 and
					// 1, the list holds both pages' items in order.
					if(page==0) data.clear();
					data.addAll(JsonUtil.fromList((String) baseBean.getInfo(), "listItems", FitOrder.class));
					fit_record_adapter.notifyDataSetChanged();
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
					// Stops the list's refresh indicator after the request finishes.
					list.onRefreshComplete();
				}
			});
		// The page goes out as a decimal string, so page 1 becomes "1".
		netWorker.listDecoration(page+"");
	}
}
