/*
 * Shows the on-sale goods list with paging, keyboard search, per-item checkboxes and a select-all
 * box, and sends the checked goods' ids in one status update. Pull-down, search and the
 * GOODSREFRESH event reset page to 0 and reload, while pull-up asks for the next page. getData
 * clears the shared data list only for page 0 and otherwise appends. After a status update
 * succeeds, the fragment posts GOODSREFRESH to EventBus and, being registered itself, reloads from
 * page 0.
 */
package com.raldeno.miceaide.fragment.my;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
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
 * 在售商品
 */
@ContentView(R.layout.gooding_fragment)
public class GoodingFragment extends BaseFragment {
    /**
     * Shared by reference with the adapter, so it is changed in place and then followed by
     * notifyDataSetChanged; putting a new list object in this field would leave the adapter
     * showing the old one.
     */
    ArrayList<Good> data = new ArrayList<>();
    private gooding_Adapter gooding_adapter;
    @ViewInject(R.id.all)
    private CheckBox all;
    @ViewInject(R.id.list)
    private PullToRefreshListView list;
    @ViewInject(R.id.action)
    private Button action;
    private StringBuffer stringBuffer;

    /**
     * Keyboard search fires on the IME search action or on an Enter key event, and returns true
     * only then so that the event counts as handled.
     */
    @Event(type = TextView.OnEditorActionListener.class, value = R.id.edit)
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            //执行搜索事件
            page = 0;
            // The trimmed text is kept in name so that later pull-up pages use the same filter.
            name = v.getText().toString().trim();
            getData();
            result = true;
        }
        return result;
    }

    /**
     * Filter sent with every listGoods call; it stays empty until a search is made.
     */
    private String name = "";
    /**
     * Zero-based page index, sent as a string: for example, after two pull-ups from a fresh load
     * it is 2 and the request asks for "2".
     */
    private int page;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };

    @Override
    public void init() {
        // Registration is undone in onDestroy; without it refesh never receives GOODSREFRESH,
        // including the one this fragment posts after a status update.
        EventBus.getDefault().register(this);
        list.setMode(PullToRefreshBase.Mode.BOTH);
        list.setEmptyView(View.inflate(MiceApplication.mContext, R.layout.empview, null));
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                page = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                page++;
                getData();

            }
        });
        gooding_adapter = new gooding_Adapter(getActivity(), data, false, handler);
        list.setAdapter(gooding_adapter);
        // The first load runs after the adapter is set, so its onSuccess notifies an adapter that
        // already exists.
        getData();
        // Select-all writes the box state into every item's ok flag. The action button reads that
        // flag, not the row views.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (all.isChecked()) {
                    //全选
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setOk(true);
                    }
                    gooding_adapter.notifyDataSetChanged();
                } else {
                    //全不选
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
                // A new buffer is made for each tap, and checked ids are joined with commas:
                // checked goods 12 and 30 give "12,30", and no checked goods give an empty string.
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
                MiceNetWorker netWorker=new MiceNetWorker(MiceApplication.mContext);
                netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(MiceApplication.mContext) {
                    @Override
                    public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                        EventBus.getDefault().post(MessagerEnum.GOODSREFRESH);
                    }
                });
                // Status "1" is sent for all the joined ids in one request.
                netWorker.updategoodstatus(stringBuffer.toString(), "1");
            }
        });
    }

    /**
     * 全选按钮是否被选中状态
     */
    public void checkOk() {
        // The box is unchecked at the first unchecked item and checked only when every item was
        // counted as checked, so 3 items with 2 checked leave it off. With an empty list both
        // counts are 0, so the box ends up checked.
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

    /**
     * MAIN thread mode keeps list and checkbox updates on the UI thread. GOODSREFRESH reloads from
     * page 0, and GOODSITEMREFRESH only re-syncs the select-all box.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refesh(MessagerEnum event) {
        if (event == MessagerEnum.GOODSREFRESH) {
            page = 0;
            getData();
        } else if (event == MessagerEnum.GOODSITEMREFRESH) {
            checkOk();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void getData() {
        MiceNetWorker netWorker=new MiceNetWorker(MiceApplication.mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(MiceApplication.mContext) {
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                // Page 0 replaces the list and later pages append, so a search or pull-down drops
                // every page loaded before it.
                if(page==0){
                    data.clear();
                }
                // Items are parsed from the listItems array in the info string. checkOk then
                // re-syncs select-all, because newly added items may be unchecked.
                data.addAll(JsonUtil.fromList((String) baseBean.getInfo(), "listItems", Good.class));
                gooding_adapter.notifyDataSetChanged();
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
                // Ends the pull-to-refresh state once the request is done, whether a pull, a
                // search or an event started it.
                list.onRefreshComplete();
            }
        });
        netWorker.listGoods("0", page + "", name);
    }
}
