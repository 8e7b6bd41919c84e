/*
 * Shows a paged, searchable list of fairs and returns the tapped one to the caller. init wires the
 * adapter over the shared fairs list, the area picker, pull-to-refresh and item taps, then loads
 * the first page. Every getData call builds its query from page, name and cityId. A new search, a
 * new city or a pull-down sets page to 0, so the next reply replaces the list, while a pull-up
 * raises page so the reply is appended.
 */
package com.raldeno.miceaide.activity.my;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.adapter.SelectMice_Adapter;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.ClassCountry;
import com.raldeno.miceaide.bean.Fair;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.view.AreaDialog;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能描述：选择展会
 */
@ContentView(R.layout.activity_select_mice)
public class SelectMiceActivity extends BaseActivity {

    @ViewInject(R.id.edit)
    private EditText edit;

    @ViewInject(R.id.place)
    private ImageButton place;

    @ViewInject(R.id.list)
    private PullToRefreshListView list;

    private SelectMice_Adapter selectMice_adapter;

    /**
     * Page of the next request, starting at 0; at 0 the reply replaces the list instead of adding
     * to it.
     */
    private int page;

    /**
     * Trimmed search text, empty until the user searches from the edit field.
     */
    private String name = "";

    /**
     * Region id from the area dialog; empty until one is chosen, then kept across later searches
     * and pulls.
     */
    private String cityId ="";

    /**
     * The adapter is built on this same list object, so it is cleared and filled in place and
     * never replaced.
     */
    ArrayList<Fair> fairs = new ArrayList<Fair>();


    @Override
    protected void init() {
        getCommonTitle().setText("\u9009\u62e9\u5c55\u4f1a");
        place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AreaDialog(mContext, new AreaDialog.AreaSelect() {
                    @Override
                    public void ChoiceArea(ClassCountry provinceBean,
                                           ClassCountry cityBean, ClassCountry districtBean) {
                        // A new city restarts at page 0 but keeps the current search text.
                        page = 0;
                        cityId = cityBean.getRegionId();
                        getData();
                    }
                }).show();
            }
        });
        selectMice_adapter = new SelectMice_Adapter(mContext, fairs);
        list.setAdapter(selectMice_adapter);
        // BOTH turns on pull-down refresh and pull-up loading.
        list.setMode(PullToRefreshBase.Mode.BOTH);
        list.setEmptyView(View.inflate(mContext, R.layout.empview, null));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen Fair goes back under "data" with result code 10; the caller reads only
                // the extra. The screen closes right after.
                setResult(10,new Intent().putExtra("data", (Fair) parent.getItemAtPosition(position)));
                finish();
            }
        });
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads from page 0 with the current name and cityId.
                page = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is raised before the request, and a failed load lowers it again.
                page ++;
                getData();
            }
        });
        getData();
    }

    @Event(type = TextView.OnEditorActionListener.class, value = R.id.edit)
    private boolean onEditorAction(TextView v, int actionId,
                                   KeyEvent event) {
        boolean doSearchAction = false;
        // A search runs on the keyboard's search action or on an Enter key event; returning true
        // reports the action as handled.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            page = 0;
            name = v.getText().toString().trim();
            getData();
            doSearchAction = true;
        }

        return doSearchAction;
    }

    /**
     * @Description: 获取数据
     */
    public void getData() {
        MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                // Page 0 clears before adding, so a new query shows only its own results. After
                // pages 0 and 1 have loaded 20 items, a pull-down leaves only the items from the
                // new page 0.
                if (page == 0)
                    fairs.clear();
                // Items come from the listItems array inside the info string.
                fairs.addAll(JsonUtil.fromList((String) baseBean.getInfo(), "listItems",Fair.class));
                selectMice_adapter.notifyDataSetChanged();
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
                // Ends the pull animation once the request finishes.
                list.onRefreshComplete();
            }
        });
        // page goes as a string, and name and cityId may be empty strings.
        netWorker.listAllFair(page + "", name,cityId);

    }
}
