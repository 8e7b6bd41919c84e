/*
 * Shows the user's messages in a pull-to-refresh list paged by the page field. Pull-down resets
 * page to 0 and the reply replaces the list. Pull-up raises page and the reply is appended.
 */
package com.raldeno.miceaide.activity.home;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.adapter.Messager_Adapter;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.Message;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message_list)
public class MessageListActivity extends BaseActivity {
    @ViewInject(R.id.list)
    private PullToRefreshListView list;
    private Messager_Adapter messager_adapter;
    private ArrayList<Message> data = new ArrayList<Message>();
    /**
     * Starts at 0 as an int field default, so the first getData call in init loads page 0.
     */
    private int page;

    @Override
    protected void init() {
        getCommonTitle().setText("消息");
        getData();
        list.setMode(PullToRefreshBase.Mode.BOTH);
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
        messager_adapter = new Messager_Adapter(mContext, data);

        list.setAdapter(messager_adapter);
    }


    public void getData() {
        MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
            @Override
            public void onSuccess(RaldenoNetWorker netWorker,
                                  RaldenoNetTask netTask, BaseBean baseBean) {
                // Only page 0 clears the list, so a reload replaces it and later pages add to it.
                if (page == 0) {
                    data.clear();
                }
                // Parses the listItems array out of the reply's info string.
                data.addAll(JsonUtil.fromList((String) baseBean.getInfo(), "listItems", Message.class));
                messager_adapter.notifyDataSetChanged();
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
                // Ends the refresh spinner that started this request.
                list.onRefreshComplete();
            }
        });
        // Sends the current page index as a string.
        netWorker.myMessage("" + page);
    }

}
