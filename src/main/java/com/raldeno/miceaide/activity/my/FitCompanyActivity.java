/*
 * Shows two paged grids for one company, switched by a radio group, plus a button that dials the
 * company's phone. The title, id and phone come from the launching intent, and the id goes with
 * every page request. Each grid has its own item list, adapter and page counter. Pulling down
 * resets the counter to 0 and reloads; pulling up raises it and asks for the next page. getDataOne
 * (listProduct) and getDataTwo (listCase) each refill only their own list. Both grids load when
 * the screen opens, and only the first is visible until radio_three is checked.
 */
package com.raldeno.miceaide.activity.my;

import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.adapter.FitcompanyCaselist_Adapter;
import com.raldeno.miceaide.adapter.Fitcompanylist_Adapter;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.Case;
import com.raldeno.miceaide.bean.Case2;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.utils.Utility;
import com.raldeno.miceaide.view.DrawableCenterTextView;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_fit_company)
public class FitCompanyActivity extends BaseActivity {

	@ViewInject(R.id.rg)
	private RadioGroup	rg;
	@ViewInject(R.id.radio_two)
	private RadioButton	radioTwo;
	@ViewInject(R.id.radio_three)
	private RadioButton	radioThree;
	@ViewInject(R.id.tell)
	private DrawableCenterTextView tell;
	@ViewInject(R.id.list_one)
	private PullToRefreshGridView list;
	@ViewInject(R.id.list_two)

	private PullToRefreshGridView list_two;

	/**
	 * Backing lists for the first and second grid. The success callbacks refill them, and each is
	 * cleared only when its matching page counter is 0.
	 */
	ArrayList<Case> data = new ArrayList<>();
	ArrayList<Case2> data2 = new ArrayList<>();

	private Fitcompanylist_Adapter fitcompanylist_adapter;
	private FitcompanyCaselist_Adapter	fitcompanylist_adapter2;
	/**
	 * Company id from the intent, sent with both the listProduct and listCase requests.
	 */
	private String	id;
	private String	phone;

	@Override
	protected void init() {
		getCommonTitle().setText(getIntent().getStringExtra("company"));
		id=getIntent().getStringExtra("id");
		phone=getIntent().getStringExtra("phone");
		tell.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utility.makePhone(mContext, phone);
			}
		});
		
		fitcompanylist_adapter = new Fitcompanylist_Adapter(mContext, data);
		list.setAdapter(fitcompanylist_adapter);
		fitcompanylist_adapter2 =new FitcompanyCaselist_Adapter(mContext, data2);
		list_two.setAdapter(fitcompanylist_adapter2);
		// BOTH lets each grid be pulled down to reload and pulled up to load more.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list_two.setMode(PullToRefreshBase.Mode.BOTH);
		list_two.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Page 0 makes the success callback clear data2 before appending, so the grid is
				// rebuilt from the first page.
				page2 = 0;
				getDataTwo();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// The counter moves up before the request and is rolled back if the request
				// fails, so a failed pull-up asks for that page again next time.
				page2++;
				getDataTwo();
			}
		});
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				page = 0;
				getDataOne();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				page++;
				getDataOne();
			}
		});
		// Both grids load up front, so switching radio buttons later only toggles visibility and
		// sends no request.
		getDataTwo();
		getDataOne();
		list.setVisibility(View.VISIBLE);
		list_two.setVisibility(View.GONE);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only radio_three shows the second grid; any other checked button, radio_two
				// included, shows the first.
				if (checkedId == R.id.radio_three) {
					list_two.setVisibility(View.VISIBLE);
					list.setVisibility(View.GONE);
				} else {
					list.setVisibility(View.VISIBLE);
					list_two.setVisibility(View.GONE);
				}
			}
		});
	}

	
	/**
	 * Zero-based page counters for the first and second grid. They start at 0, and the failure
	 * callbacks never lower them below 0.
	 */
	private int page,page2;
	public void getDataOne() {
		MiceNetWorker netWorker = new MiceNetWorker(mContext);

		netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
			@Override
			public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask,
					BaseBean baseBean) {
				// Page 0 means a fresh load, so old items are dropped; later pages are appended.
				if (page == 0) {
					data.clear();
				}
				ArrayList<Case> listItems = JsonUtil.fromList(
						(String) baseBean.getInfo(), "listItems", Case.class);
				data.addAll(listItems);
				fitcompanylist_adapter.notifyDataSetInvalidated();
				// Scrolls to the first newly added item. With 20 items before and 10 new ones, 30
				// minus 10 gives position 20. On page 0 the list was just cleared, so the position
				// is 0.
				list.getRefreshableView().setSelection(data.size()
						- listItems.size());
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
				// Ends the grid's pull-to-refresh state once the request is done, after the base
				// handling runs.
				list.onRefreshComplete();
			}
		});
		// The page goes out as a decimal string, so page 2 becomes "2".
		netWorker.listProduct(id, page+"");
	}

	public void getDataTwo() {
		MiceNetWorker netWorker = new MiceNetWorker(mContext);

		netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext){
			@Override
			public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask,
					BaseBean baseBean) {
				if (page2 == 0) {
					data2.clear();
				}
				ArrayList<Case2> listItems = JsonUtil.fromList(
						(String) baseBean.getInfo(), "listItems", Case2.class);
				data2.addAll(listItems);
				// Unlike the first grid, the second gets a new adapter over data2 on every
				// successful load instead of a change notification.
				fitcompanylist_adapter2 = new  FitcompanyCaselist_Adapter(mContext,data2);
				list_two.setAdapter(fitcompanylist_adapter2);
				// Same scroll rule as the first grid, measured against data2.
				list_two.getRefreshableView().setSelection(data2.size()
						- listItems.size());
			}

			@Override
			public void onFailed(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean, int failedType) {
				// The failed page is asked for again on the next pull-up.
				if (page2 > 0) {
					page2--;
				}
				super.onFailed(netWorker, netTask, baseBean, failedType);
			}

			@Override
			public void onPostExecute(RaldenoNetWorker netWorker, RaldenoNetTask netTask) {
				super.onPostExecute(netWorker, netTask);
				list_two.onRefreshComplete();
			}
		});
		
		// Same paging as the first grid, but the request is listCase.
		netWorker.listCase(id, page2+"");
	}

}
