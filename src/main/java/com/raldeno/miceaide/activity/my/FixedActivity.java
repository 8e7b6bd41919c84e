/*
 * Shows a paged list of Fixed items fetched by listEnterFair; tapping a row opens
 * MiceDetailsActivity for that item's fair. requestData sends the current page. On success it
 * appends the parsed items to data, clearing it first on page 0, and notifies the adapter. The
 * page counter is shared by the pull listeners, which reset or raise it, and the request
 * callbacks, which lower it on failure.
 */
package com.raldeno.miceaide.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.activity.home.MiceDetailsActivity;
import com.raldeno.miceaide.adapter.MyCZ_ListAdapter;
import com.raldeno.miceaide.adapter.fixed_Adapter;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.Fair;
import com.raldeno.miceaide.bean.Fixed;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_fixed)
public class FixedActivity extends BaseActivity {
	@ViewInject(R.id.list)
	private PullToRefreshListView	list;
	private MyCZ_ListAdapter home_listAdapter;
	private ArrayList<Fair> fairs = new ArrayList<>();
	private int	page  = 0;
	@Override
	protected void init() {
		getCommonTitle().setText("已定展会");
		// Loads page 0 as soon as the screen opens.
		requestData();
		list.setBackgroundColor(getResources().getColor(R.color.xline));
		// data and fixed_adapter are declared further down. Field initialisers run when the object
		// is built, before init, so data is already an empty list here.
		fixed_adapter = new fixed_Adapter(mContext, data);
		list.setAdapter(fixed_adapter);
		 list.setEmptyView(View.inflate(mContext, R.layout.empview, null));
		 // Pull down reloads from page 0; pull up asks for page+1, and a failed request lowers
		 // the counter again.
		 list.setMode(PullToRefreshBase.Mode.BOTH);
		 list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page  = 0;
				requestData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				requestData();
			}
		});
		 list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped row's item is cast to Fixed, and its fair id becomes the "id" extra
				// for the detail screen.
				Fixed item = (Fixed) parent.getItemAtPosition(position);
				Intent intent = new Intent(mContext, MiceDetailsActivity.class);
				intent.putExtra("id", item.getFairId());
				mContext.startActivity(intent);
			}
		});
		
	}

	/**
	 * Adapter and backing list for the rows. requestData refills data in place and then notifies
	 * this adapter.
	 */
	private fixed_Adapter		fixed_adapter;
	private ArrayList<Fixed>	data	= new ArrayList<>();

	private void requestData() {
		MiceNetWorker netWorker = new MiceNetWorker(mContext);
		netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext){
				@Override
				public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask,
						BaseBean baseBean) {
					// Page 0 drops the old rows, so a pull-down shows only fresh results; later
					// pages append.
					if(page==0) data.clear();
					data.addAll(JsonUtil.fromList((String) baseBean.getInfo(), "listItems", Fixed.class));
					fixed_adapter.notifyDataSetChanged();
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
					// Ends the list's pull-to-refresh state after each request.
					list.onRefreshComplete();
				}
			});
		// The page goes out as a decimal string, so page 3 becomes "3".
		netWorker.listEnterFair(page+"");
	}

}
