/*
 * Lists companies page by page from listWorker in a pull-to-refresh list, and opens a company's
 * detail screen when a row is tapped. The refresh listener and the network callbacks share page:
 * page 0 replaces data, higher pages are appended, and a failed request lowers page again. The
 * right text in the title bar opens FitRecordActivity.
 */
package com.raldeno.miceaide.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.adapter.Myzx_Adapter;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.Company;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_zx)
public class MyZXActivity extends BaseActivity {


    @ViewInject(R.id.list)
    private PullToRefreshListView list;
    private Myzx_Adapter myzx_adapter;
    /**
     * Backing list for myzx_adapter; it is only cleared and refilled in place, so the adapter
     * stays bound to it.
     */
    ArrayList<Company> data = new ArrayList<>();
    /**
     * Zero-based page index; it is 0 when init makes the first load.
     */
    private int page;

    @Override
    protected void init() {
        getCommonTitle().setText("装修商家");
        getRightTextView().setText("装修记录");
        // The adapter is attached before the first getData call, so the first response has an
        // adapter to notify.
        myzx_adapter = new Myzx_Adapter(mContext, data);
        list.setAdapter(myzx_adapter);
        list.setMode(PullToRefreshBase.Mode.BOTH);
        list.setEmptyView(View.inflate(mContext, R.layout.empview, null));
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Starting again at 0 makes onSuccess clear data before it adds the first page.
                page = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page advances before the request and is rolled back if it fails.
                page++;
                getData();
            }
        });
        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, FitRecordActivity.class));
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // FitCompanyActivity receives the company name, the ucode under "id", and the
                // phone number as extras.
                Company company = (Company) parent.getItemAtPosition(position);
                Intent intent = new Intent(mContext, FitCompanyActivity.class);
                intent.putExtra("company", company.getCompanyName());
                intent.putExtra("id", company.getUcode());
                intent.putExtra("phone", company.getPhone());
                startActivity(intent);
            }
        });
        getData();
    }

    public void getData() {
        MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                // Example: with pages 0 to 2 loaded, a pull-down sets page to 0, and the three old
                // pages are replaced by the new first page.
                if (page == 0) {
                    data.clear();
                }

                data.addAll(JsonUtil.fromList((String) baseBean.getInfo(), "listItems", Company.class));
                myzx_adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean, int failedType) {
                // The failed page is asked for again on the next pull-up.
                if (page > 0) {
                    // Page 0 has no earlier page, so a failed first load leaves page at 0.
                    page--;
                }
                super.onFailed(netWorker, netTask, baseBean, failedType);
            }

            @Override
            public void onPostExecute(RaldenoNetWorker netWorker, RaldenoNetTask netTask) {
                super.onPostExecute(netWorker, netTask);
                // Closes the refresh header or footer once the request ends.
                list.onRefreshComplete();
            }
        });
        // The page is sent as a decimal string; page 1 is sent as "1".
        netWorker.listWorker(page + "");
    }

}
