/*
 * Lists goods in a paged, searchable pull-to-refresh list with per-row check boxes, a select-all
 * box and an action button labelled 上架. getData loads a page filtered by the current search name
 * and replaces or extends the list. The button sends the selected goods ids to updategoodstatus,
 * then posts GOODSREFRESH on EventBus. refesh receives that event and reloads page 0; it receives
 * GOODSITEMREFRESH to resync the select-all box. The fragment registers with EventBus in init and
 * unregisters in onDestroy, so events reach it only between those calls.
 */
package com.raldeno.miceaide.fragment.my;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.miceaide.MiceApplication;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.adapter.gooding_Adapter;
import com.raldeno.miceaide.base.BaseFragment;
import com.raldeno.miceaide.bean.Good;
import com.raldeno.miceaide.myenum.MessagerEnum;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 下架
 */
@ContentView(R.layout.gooding_fragment)
public class GoodedFragment extends BaseFragment {
	@ViewInject(R.id.edit)
	private EditText edit;
	@ViewInject(R.id.list)
	private PullToRefreshListView list;
	@ViewInject(R.id.all)
	private CheckBox all;
	@ViewInject(R.id.action)
	private Button action;
	private gooding_Adapter gooding_adapter;
	/**
	 * Zero-based page counter (0 by default); page 0 makes getData replace the list instead of
	 * appending.
	 */
	private int page;
	ArrayList<Good> data = new ArrayList<>();
	private StringBuffer stringBuffer;
	/**
	 * The search term stays set after a search, so later refreshes and page loads keep the same
	 * filter until another search changes it.
	 */
	private String name = "";

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Event(type = TextView.OnEditorActionListener.class, value = R.id.edit)
	private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Either the search action or Enter runs a new search.
		if ((actionId == EditorInfo.IME_ACTION_SEARCH) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
			page = 0;
			// The term is trimmed, so "  cup " is searched as "cup".
			name = v.getText().toString().trim();
			getData();
			return true;
		}
		return false;

	}

	@Override
	public void init() {
		// Registration here must be matched by the unregister in onDestroy, or events would keep
		// reaching a destroyed fragment.
		EventBus.getDefault().register(this);
		action.setText("上架");

		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setEmptyView(View.inflate(MiceApplication.mContext, R.layout.empview, null));
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 0;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				getData();

			}
		});

		// The adapter shares the data list, so edits to the ok flags show only after
		// notifyDataSetChanged.
		gooding_adapter = new gooding_Adapter(getActivity(), data, true, handler);
		list.setAdapter(gooding_adapter);

		getData();

		all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Select-all copies the box's state into every loaded item's ok flag.
				if (all.isChecked()) {
					for (int i = 0; i < data.size(); i++) {
						data.get(i).setOk(true);
					}
					gooding_adapter.notifyDataSetChanged();
				} else {
					for (int i = 0; i < data.size(); i++) {
						data.get(i).setOk(false);
					}
					gooding_adapter.notifyDataSetChanged();
				}
			}
		});

		action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Builds a comma-separated id list of checked items, for example ids 5 and 9
				// become "5,9"; with nothing checked, an empty string is sent.
				stringBuffer = new StringBuffer();
				for (int i = 0; i < data.size(); i++) {
					if (data.get(i).isOk()) {
						if (stringBuffer.length() == 0) {
							stringBuffer.append(data.get(i).getGoodsId());
						} else {
							stringBuffer.append("," + data.get(i).getGoodsId());
						}
					}

				}

				MiceNetWorker netWorker = new MiceNetWorker(MiceApplication.mContext);
				netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(MiceApplication.mContext) {

					@Override
					public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
						// Posting GOODSREFRESH reloads this fragment's list through refesh, and
						// any other registered subscriber receives the same event.
						EventBus.getDefault().post(MessagerEnum.GOODSREFRESH);
					}

				});
				netWorker.updategoodstatus(stringBuffer.toString(), "0");
			}
		});
	}

	/**
	 * Keeps the select-all box in step with the rows: any unchecked item clears it, and it is
	 * checked when every item is checked. With 3 items and 2 checked, 2 ≠ 3 leaves it cleared. An
	 * empty list gives 0 == 0 and checks it.
	 */
	public void checkOk() {
		ArrayList<Boolean> checkedItems = new ArrayList<>();

		for (int i = 0; i < data.size(); i++) {
			if (!data.get(i).isOk()) {
				all.setChecked(false);
			} else {
				checkedItems.add(true);
			}
		}

		if (checkedItems.size() == data.size()) {
			all.setChecked(true);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refesh(MessagerEnum s) {
		// GOODSREFRESH reloads from page 0; GOODSITEMREFRESH only rechecks the select-all box.
		if (s == MessagerEnum.GOODSREFRESH) {
			page = 0;
			getData();
		} else if (s == MessagerEnum.GOODSITEMREFRESH) {
			checkOk();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void getData() {
		MiceNetWorker netWorker = new MiceNetWorker(MiceApplication.mContext);
		netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(MiceApplication.mContext) {

			@Override
			public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
				if (page == 0) {
					data.clear();
				}
				// The items are read from the listItems array inside the info string.
				data.addAll(JsonUtil.fromList((String) baseBean.getInfo(), "listItems", Good.class));
				gooding_adapter.notifyDataSetChanged();
				// Newly loaded rows can change whether all items are checked, so the select-all
				// box is recomputed.
				checkOk();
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
				// Ends the pull-to-refresh animation once the request has completed.
				list.onRefreshComplete();

			}

		});

		// Sends "1", the page as a string and the current search term.
		netWorker.listGoods("1", page + "", name);
	}

}
