/*
 * Shows a paged list of fairs for a keyword, but first fetches the server's current time and only
 * then builds the list adapter with it. init reads the keyword and mode flags from the intent.
 * Every later load goes through requestData, which needs that adapter and asks for the time again
 * when it is missing. The shared page counter and fairs list are changed by the refresh gestures,
 * the search actions and the network callbacks: a new query resets page to 0, a page-0 result
 * replaces the list, and higher pages append to it.
 */
package com.raldeno.miceaide.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.adapter.Home_ListAdapter;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.Fair;
import com.raldeno.miceaide.dao.MiceHistoryDB;
import com.raldeno.miceaide.dao.MiceHistorybean;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;

import java.util.ArrayList;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_seach_ok)
public class SeachOkActivity extends BaseActivity {

    @ViewInject(R.id.ib_left)
    private ImageButton ibLeft;
    @ViewInject(R.id.search_ll)
    private LinearLayout searchLl;
    @ViewInject(R.id.tv_title)
    private EditText tvTitle;
    @ViewInject(R.id.tv_right)
    private TextView tvRight;
    @ViewInject(R.id.activity_search)
    private LinearLayout activitySearch;
    @ViewInject(R.id.list)
    private PullToRefreshListView list;
    /**
     * Passed to the adapter when it is built, then filled in place by requestData before each
     * notifyDataSetChanged.
     */
    private ArrayList<Fair> fairs = new ArrayList<>();
    private Home_ListAdapter home_listAdapter;
    /**
     * Keyword sent with every request; the search actions set it to the trimmed input, or to an
     * empty string when that input is blank.
     */
    private String result;
    private boolean isWJ;
    private String id="";
    private boolean isListOrgAll;
    int page;
    private String cityId;
    private String industryId;
    /**
     * requestData checks the mode flags in the order isYS, isWJ, isListOrgAll, uses the first that
     * is true, and falls back to the general search when none is.
     */
    private boolean isYS;

    @Override
    protected void init() {
        initView();
        getTime();
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("搜索");
        result = getIntent().getStringExtra("result");
        // getStringExtra gives null when an extra is absent, so id, cityId and industryId may be
        // null here and are passed on that way.
        id = getIntent().getStringExtra("id");
        cityId = getIntent().getStringExtra("cityId");
        industryId = getIntent().getStringExtra("industryId");
        tvTitle.setText(result==null?"":result);
        isYS = getIntent().getBooleanExtra("ys", false);
        // In this mode the title cannot be typed into. Tapping it opens SearchActivity with the
        // same flag, and the chosen keyword comes back through onActivityResult.
        if (isYS) {
            tvTitle.setFocusable(false);
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(mContext,SearchActivity.class);
                    mIntent.putExtra("ys", true);
                    startActivityForResult(mIntent, 1);
                }
            });
        }
        isWJ = getIntent().getBooleanExtra("wj",false);
        isListOrgAll = getIntent().getBooleanExtra("czs",false);
        list.setMode(PullToRefreshBase.Mode.BOTH);
        list.setEmptyView(View.inflate(mContext,R.layout.empview,null));
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                requestData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pages start at 0. The counter moves before the request and steps back if that
                // load fails.
                page++;
                requestData();
            }
        });
    }

    /**
     * onRefreshComplete runs whichever way the time request ends, so a pull gesture that started
     * before the adapter existed is still closed.
     */
    private void getTime(){
        MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext){
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                Long currentTime = JsonUtil.formlong((String) baseBean.getInfo(),"currentTime");
                home_listAdapter = new Home_ListAdapter(mContext, fairs,isYS,currentTime);
                list.setAdapter(home_listAdapter);
                requestData();
            }

            @Override
            public void onPostExecute(RaldenoNetWorker netWorker, RaldenoNetTask netTask) {
                super.onPostExecute(netWorker, netTask);
                list.onRefreshComplete();
            }
        });
        netWorker.getTime();
    }

    /**
     * Runs for the keyboard search action or an Enter key. A non-blank query is saved to history
     * and becomes the keyword, a blank one clears it, and the list reloads from page 0. Returning
     * true marks the event as handled; any other action returns false.
     */
    @Event(type = TextView.OnEditorActionListener.class,value = R.id.tv_title)
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String query = v.getText().toString().trim();
            page = 0;
            if (!TextUtils.isEmpty(query)) {
                MiceHistoryDB.getIntance().saveHistory(new MiceHistorybean(query, new Date()));
                result = query;
            }else {
                result="";
            }
            requestData();
            return true;
        }
        return false;
    }
    /**
     * Same steps as the keyboard search, started from the right-hand text button.
     */
    @Event(R.id.tv_right)
    private void onSearchClick(View w){
        String query = tvTitle.getText().toString().trim();
        page = 0;
        if (!TextUtils.isEmpty(query)) {
            MiceHistoryDB.getIntance().saveHistory(new MiceHistorybean(query, new Date()));
            result = query;
        }else {
            result="";
        }
        requestData();
    }
    private void requestData() {
        // Without the server time there is no list yet: it is asked for again first.
        if (home_listAdapter == null) {
            getTime();
            return;
        }
        // A new worker and listener are made for each request, and the callbacks read the page
        // field when the response arrives, not the value it had when the request was sent.
        MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext){
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                JSONArray listItems = JSONObject.parseObject((String) baseBean.getInfo()).getJSONArray("listItems");
                int size = listItems.size();
                // Example: a pull-down sets page 0, so the old items are dropped and this response
                // fills the list; a pull-up to page 2 keeps pages 0 and 1 and appends to them.
                if (page == 0) fairs.clear();
                try {
                    fairs.addAll(JsonUtil.fromList(listItems.toJSONString(), Fair.class));
                    home_listAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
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
                list.onRefreshComplete();
            }
        });
        // The page goes out as a string, so page 3 is sent as "3". The general search also passes
        // an empty third argument, followed by the industry and city ids from the intent.
        if (isYS) {
            netWorker.advanceFair(""+page,result);
        }else if (isWJ) {
            netWorker.listOverFair(id,result,""+page);
        }else if (isListOrgAll) {
            netWorker.listOrgAllFair(id,result,""+page);
        }else {
            netWorker.search(""+page,result,"", industryId,cityId);
        }

    }

    /**
     * Only isYS mode starts SearchActivity for a result, and result code 1 is the value
     * SearchActivity sets when it returns a keyword. The title then becomes editable and loses its
     * click handler, so later taps type into it instead of reopening search. The list then reloads
     * from page 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isYS) {
            if (resultCode == 1&& data!=null) {
                result = data.getStringExtra("result");
                    tvTitle.setText(result==null?"":result);
                    tvTitle.setFocusableInTouchMode(true);
                page = 0;
                    tvTitle.setOnClickListener(null);
                    requestData();
            }
        }
    }

    /**
     * Sets up the shared header for this screen: the view from getRight is hidden, the one from
     * getLeft closes the activity, and the back icon and search-box background are applied.
     */
    private void initView() {
        getRight().setVisibility(View.GONE);
        getLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ibLeft.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_fanhui));
        tvTitle.setTextColor(getResources().getColor(R.color.half_gray));
        searchLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_cic_search_w));
    }

}
