/*
 * Lets the user pick an approving organisation from a paged, searchable list and returns it to the
 * caller. page and name together define the query that getData sends. Pull-down resets page to 0,
 * pull-up increments it, and the keyboard search resets page to 0 and takes name from the text
 * box. A page 0 response replaces the list, and later pages are appended. Tapping a row finishes
 * the activity with result code 10 and the Company under the key company, which is where
 * ApplyAgencyActivity reads it.
 */
package com.raldeno.miceaide.activity.my;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.adapter.Check_Company_Adapter;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.Company;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.utils.Utility;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.NetTask;
import com.sdsanmi.framework.net.NetWorker;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择组织单位
 */
@ContentView(R.layout.activity_check_company)
public class CheckCompanyActivity extends BaseActivity {
    @ViewInject(R.id.edit)
    private EditText edit;
    @ViewInject(R.id.list)
    private PullToRefreshListView list;
    private Check_Company_Adapter check_company_adapter;
    /**
     * Page index sent with each request; it defaults to 0, so the first load fetches the first
     * page.
     */
    private int page;
    /**
     * Search text sent with each request. It is empty until a search is made and is kept for later
     * page loads, so paging stays within the same search.
     */
    private String name = "";
    private ArrayList<Company> companys = new ArrayList<>();

    @Override
    protected void init() {
        getCommonTitle().setText("选择审核单位");
        list.setMode(PullToRefreshBase.Mode.BOTH);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = page + 1;
                getData();
            }
        });
        // The adapter shares companys, so filling that list and notifying is all a reload needs.
        check_company_adapter = new Check_Company_Adapter(mContext, companys);
        list.setAdapter(check_company_adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Company company = (Company) parent.getItemAtPosition(position);
                // The caller checks for result code 10, not RESULT_OK.
                setResult(10, new Intent().putExtra("company", company));
                finish();

            }
        });
        // The initial load uses page 0 and an empty name.
        getData();
    }

    @Event(type = TextView.OnEditorActionListener.class, value = {R.id.edit})
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Accepts either the keyboard's search action or an Enter key event. event can be null
        // when an action id is delivered, hence the null check.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // A new search starts from the first page, so its results replace the old list instead
            // of being appended.
            page = 0;
            name = Utility.getContent(edit);
            getData();
            handled = true;
        }
        // Returning true consumes the action; any other editor action is left to the default
        // handling.
        return handled;
    }

    private void getData() {
        MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                if (page == 0) {
                    companys.clear();
                }
                companys.addAll(JsonUtil.fromList((String) baseBean.getInfo(), "listItems", Company.class));
                check_company_adapter.notifyDataSetChanged();
            }

            @Override
            public void onPostExecute(RaldenoNetWorker netWorker, RaldenoNetTask netTask) {

                super.onPostExecute(netWorker, netTask);
            }

            // This overload, with the base NetWorker types, is the one that stops the
            // pull-to-refresh spinner; the Raldeno overload only calls super.
            @Override
            public void onPostExecute(NetWorker netWorker, NetTask netTask) {
                super.onPostExecute(netWorker, netTask);
                list.onRefreshComplete();
            }
        });
        // The page is sent as a string along with the current search name.
        netWorker.listorganizer(page + "", name);
    }
}
