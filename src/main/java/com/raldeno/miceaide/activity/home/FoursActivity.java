/*
 * Shows a paged, pull-to-refresh list of Iss items fetched through MiceNetWorker.listNews,
 * filtered by a search title, a chosen city and a type read from shared preferences. Every load
 * goes through getData, whose callback clears newsList when page is 0 and appends otherwise, so
 * each filter change resets page to 0 before calling it. Pull-down, search, an area pick and a
 * GOODSREFRESH EventBus message reload the first page, while pull-up asks for the next one.
 * Tapping a row opens FourDetailsActivity, and the right title button leads to login,
 * IssueActivity or a membership dialog.
 */
package com.raldeno.miceaide.activity.home;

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
import com.raldeno.miceaide.activity.my.PayVipChoiceActivity;
import com.raldeno.miceaide.adapter.FourAdapter;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.ClassCountry;
import com.raldeno.miceaide.bean.Iss;
import com.raldeno.miceaide.common.UserSingleton;
import com.raldeno.miceaide.login.LoginActivity;
import com.raldeno.miceaide.myenum.MessagerEnum;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.utils.Utility;
import com.raldeno.miceaide.view.AreaDialog;
import com.raldeno.miceaide.view.SMAleartDialog;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.NetTask;
import com.sdsanmi.framework.net.NetWorker;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;
import com.sdsanmi.framework.util.SharedPreferencesUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_fours)
public class FoursActivity extends BaseActivity {

    @ViewInject(R.id.list)
    private PullToRefreshListView list;
    private FourAdapter fourAdapter;
    /**
     * Zero-based page index sent with each request; the refresh listeners, the search and area
     * handlers and the network callbacks all read or change it.
     */
    private int page;
    /**
     * Backing list shared with fourAdapter; it is changed only in onSuccess, which always follows
     * with notifyDataSetChanged.
     */
    private ArrayList<Iss> newsList = new ArrayList<Iss>();
    @ViewInject(R.id.edit)
    private EditText edit;
    @ViewInject(R.id.tv_right)
    private TextView tvRight;
    /**
     * Overwritten from the ClassType preference on every getData call, so no earlier value carries
     * over to the next request.
     */
    String type = "";
    /**
     * Search text, set only when a search is submitted, so typing without submitting leaves the
     * filter unchanged.
     */
    String title = "";
    /**
     * Region id of the city picked in selectPlace; it stays empty until a pick is made and is then
     * sent with every later request.
     */
    private String cityId = "";

    @Override
    protected void init() {
        // Registered here and unregistered in onDestroy, so refesh receives messages only while
        // this activity exists.
        EventBus.getDefault().register(this);
        getCommonTitle().setText(getIntent().getStringExtra("title"));
        getRightTextView().setText("发布");
        // BOTH enables pull-down and pull-up, which reach the two callbacks of the
        // OnRefreshListener2 set below.
        list.setMode(PullToRefreshBase.Mode.BOTH);
        fourAdapter = new FourAdapter(mContext, newsList);
        list.setAdapter(fourAdapter);
        // Shown whenever the adapter has no rows, such as before the first response or when a
        // search matches nothing.
        list.setEmptyView(View.inflate(mContext, R.layout.empview,
                null));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reads the row through the parent adapter rather than newsList, so the position
                // is resolved against the rows the list view itself holds.
                Iss iss = (Iss) parent.getItemAtPosition(position);
                Intent intent = new Intent(mContext,
                        FourDetailsActivity.class);
                intent.putExtra("title", getIntent().getStringExtra("title"));
                intent.putExtra("id", iss.getNewsId());
                // The whole item goes along with its id; putExtra accepts it only because Iss is
                // serializable or parcelable.
                intent.putExtra("iss", iss);
                startActivity(intent);
            }
        });
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 0 so onSuccess replaces the list instead of appending
                // to it.
                page = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the next page; for example, after pages 0 and 1 have loaded, page
                // becomes 2 and its rows are appended.
                page++;
                getData();
            }
        });

        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search action or an Enter key; event is null for plain
                // editor actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    page = 0;
                    title = Utility.getContent(edit);
                    getData();
                    // Returning true consumes the action, so the key gets no further handling.
                    return true;
                }
                return false;
            }
        });
        // The first load uses page 0 with the initial empty title and cityId.
        getData();
    }

    /**
     * Runs on the main thread for every MessagerEnum posted to the bus; only GOODSREFRESH reloads,
     * starting again at page 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refesh(MessagerEnum s) {
        if (s == MessagerEnum.GOODSREFRESH) {
            page = 0;
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A new MiceNetWorker and listener are built on every call, and the request uses the current
     * values of type, page, title and cityId.
     */
    private void getData() {
        MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                // Page 0 means a fresh query, so old rows are dropped; later pages add to what is
                // already shown.
                if (page == 0) {
                    newsList.clear();
                }
                // Parses the listItems array inside the info string into Iss objects.
                newsList.addAll(JsonUtil.fromList((String) baseBean.getInfo(),
                        "listItems", Iss.class));
                fourAdapter.notifyDataSetChanged();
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
            public void onPostExecute(NetWorker netWorker, NetTask task) {
                super.onPostExecute(netWorker, task);
                // Ends the list's refreshing state so the next pull can start.
                list.onRefreshComplete();
            }
        });
        // The stored value is remapped before sending: 2 to 1, 4 to 2, 5 to 3, 6 to 4, and any
        // other value is sent unchanged. The checks run in order, but no result matches a later
        // test; for example 4 becomes 2 and then fails the 5 and 6 checks.
        type = SharedPreferencesUtil.get(mContext, "ClassType");
        if (type.equals("2")) {
            type = "1";
        }
        if (type.equals("4")) {
            type = "2";
        }
        if (type.equals("5")) {
            type = "3";
        }
        if (type.equals("6")) {
            type = "4";
        }
        // page is sent as its decimal string, so 2 becomes "2".
        netWorker.listNews(type, page + "", title, cityId);
    }

    @Event(R.id.tv_right)
    private void submit(View w) {
        // Users who are not logged in go to LoginActivity with the isGOMain extra set to false.
        if (!UserSingleton.isLogin()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra(MessagerEnum.isGOMain.getMessager(), false);
            startActivity(intent);
        } else {
            // An isSup value of 0 opens IssueActivity; any other value shows the membership dialog
            // instead.
            if (UserSingleton.getInstance().getSysUser().getIsSup() == 0) {
                startActivity(new Intent(mContext, IssueActivity.class));
            } else {
                // The left button has no action here; the right one opens PayVipChoiceActivity.
                SMAleartDialog.showSMAleartDialog(mContext, "超级会员", "您还不是超级会员，没有权限发布信息",
                        "取消", "加入超级会员", new SMAleartDialog.SMAleartDialogClick() {
                            @Override
                            public void leftClick() {
                            }

                            @Override
                            public void rightClick() {
                                startActivity(new Intent(mContext, PayVipChoiceActivity.class));
                            }
                        });
            }
        }
    }

    @ViewInject(R.id.place)
    private ImageButton place;

    @Event(R.id.place)
    private void selectPlace(View w) {
        // Only the picked city is used; the province and district passed to the callback are
        // ignored.
        new AreaDialog(mContext, new AreaDialog.AreaSelect() {
            @Override
            public void ChoiceArea(ClassCountry provinceBean,
                                   ClassCountry cityBean, ClassCountry districtBean) {
                cityId = cityBean.getRegionId();
                // A new city resets to page 0 so results from the old city are cleared.
                page = 0;
                getData();
            }
        }).show();
    }
}
