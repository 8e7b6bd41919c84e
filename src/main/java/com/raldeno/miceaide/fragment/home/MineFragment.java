/*
 * Drives the 我的 tab. init registers on the EventBus, fills the exhibitor grid and calls refresh.
 * refresh paints the cached SysUser at once, then sends two separate requests whose replies
 * repaint the profile rows and the unread badge. showUser alone decides which rows appear, and the
 * logged-out state, the cached user and the fresh reply all end in it. Taps go through
 * startLogged, which opens LoginActivity instead when nobody is logged in. The apply row first
 * asks the server whether an application is pending. The bus subscription lasts from init to
 * onDestroy.
 */
package com.raldeno.miceaide.fragment.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.activity.home.MessageListActivity;
import com.raldeno.miceaide.activity.my.ApplyAgencyActivity;
import com.raldeno.miceaide.activity.my.ColectActivity;
import com.raldeno.miceaide.activity.my.ErWmActivity;
import com.raldeno.miceaide.activity.my.FixedActivity;
import com.raldeno.miceaide.activity.my.IssueShopActivity;
import com.raldeno.miceaide.activity.my.MicePeopActivity;
import com.raldeno.miceaide.activity.my.MyAdActivity;
import com.raldeno.miceaide.activity.my.MyCzActivity;
import com.raldeno.miceaide.activity.my.MyGoodsActivity;
import com.raldeno.miceaide.activity.my.MyVidioActivity;
import com.raldeno.miceaide.activity.my.MyZXActivity;
import com.raldeno.miceaide.activity.my.PayVipChoiceActivity;
import com.raldeno.miceaide.activity.my.SettingActivity;
import com.raldeno.miceaide.activity.my.UpdateMeActivity;
import com.raldeno.miceaide.adapter.ClassAdapter;
import com.raldeno.miceaide.base.BaseFragment;
import com.raldeno.miceaide.bean.SysUser;
import com.raldeno.miceaide.common.UserSingleton;
import com.raldeno.miceaide.dataSorce.TempSourceSupply;
import com.raldeno.miceaide.login.LoginActivity;
import com.raldeno.miceaide.myenum.MessagerEnum;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.utils.ImageUtility;
import com.raldeno.miceaide.view.AllGridView;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;
import com.sdsanmi.framework.util.SharedPreferencesUtil;
import com.sdsanmi.framework.util.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Title:  我的
 * The logged-in user (or a login entry), unread messages, the exhibitor menu for exhibitors
 * (userType 3) or the exhibitor application for everyone else, favourites, membership and
 * settings. Reloads after a login (isGOMain) and after a profile change (REFRESHME).
 */
@ContentView(R.layout.fragment_mine)
public class MineFragment extends BaseFragment {

    @ViewInject(R.id.icon)
    private ImageView icon;
    @ViewInject(R.id.nickName)
    private TextView nickName;
    @ViewInject(R.id.vip)
    private TextView vip;
    /**
     * Unread-message badge: it is hidden when logged out and whenever the fetched count is not
     * positive.
     */
    @ViewInject(R.id.num)
    private TextView num;
    /**
     * linCzs and linApply are shown one at a time: every path through showUser makes exactly one
     * of them visible.
     */
    @ViewInject(R.id.lin_czs)
    private LinearLayout linCzs;
    @ViewInject(R.id.lin_apply)
    private LinearLayout linApply;
    @ViewInject(R.id.gvCzs)
    private AllGridView gvCzs;

    /**
     * Built in init with moren_p as the placeholder, so an avatar that is loading, missing or
     * failing shows the same default image as the logged-out state.
     */
    private ImageUtility imageUtility;

    @Override
    public void init() {
        // Paired with the unregister in onDestroy. Without it, refesh would never receive the
        // login or profile-change messages.
        EventBus.getDefault().register(this);
        imageUtility = new ImageUtility(R.mipmap.moren_p);
        // The grid items come from TempSourceSupply.getCZSData(), and czsItemClick maps each
        // position to a screen in the same order, so the two lists must change together.
        gvCzs.setAdapter(new ClassAdapter(getActivity(), TempSourceSupply.getCZSData(), true));
        // Runs once here. Later reloads come through refesh, and the unread count also comes
        // through onHiddenChanged.
        refresh();
    }

    /**
     * Shows the cached user at once, then asks the server for the current one and the unread
     * count. Logged out, only the login entry is shown.
     */
    private void refresh() {
        if (!UserSingleton.isLogin()) {
            showUser(null);
            num.setVisibility(View.GONE);
            return;
        }
        showUser(UserSingleton.getInstance().getSysUser());
        getUserInfo();
        getUnreadCount();
    }

    /**
     * A null user paints the logged-out state: the default avatar, the 登录/注册 prompt, no membership
     * label, and the apply row instead of the exhibitor menu.
     */
    private void showUser(SysUser user) {
        if (user == null) {
            icon.setImageResource(R.mipmap.moren_p);
            nickName.setText("登录/注册");
            vip.setVisibility(View.GONE);
            linCzs.setVisibility(View.GONE);
            linApply.setVisibility(View.VISIBLE);
            return;
        }
        imageUtility.showImage(user.getAvatar(), icon);
        // Falls back to the phone number only when the nickname is null; an empty nickname is
        // shown as empty text.
        nickName.setText(user.getNickName() == null ? user.getPhone() : user.getNickName());
        vip.setVisibility(View.VISIBLE);
        // An isSup of 0 gives the days-left label, e.g. supDays 30 shows 超级会员 剩余30天; any other
        // value shows 普通会员.
        vip.setText(user.getIsSup() == 0 ? "超级会员 剩余" + user.getSupDays() + "天" : "普通会员");
        // A userType of 3 marks an exhibitor, whose exhibitor grid replaces the apply row.
        boolean isCzs = user.getUserType() == 3;
        linCzs.setVisibility(isCzs ? View.VISIBLE : View.GONE);
        linApply.setVisibility(isCzs ? View.GONE : View.VISIBLE);
    }

    /**
     * The reply is the user's SysUser object, which replaces the cached one.
     */
    private void getUserInfo() {
        MiceNetWorker netWorker = new MiceNetWorker(getActivity());
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(getActivity()) {
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                // If parsing throws, the error is only logged, and the cached user and the screen
                // stay as refresh left them.
                try {
                    SysUser user = JsonUtil.fromBean((String) baseBean.getInfo(), SysUser.class);
                    // The cache is updated before painting, so a later refresh paints this reply
                    // at once.
                    UserSingleton.getInstance().setSysUser(user);
                    showUser(user);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The user is identified by the ucode stored in SharedPreferences, not by the cached
        // SysUser.
        netWorker.getUserInfo(SharedPreferencesUtil.get(getActivity(), "ucode"));
    }

    /**
     * The reply is {"count": number of unread messages}.
     */
    private void getUnreadCount() {
        MiceNetWorker netWorker = new MiceNetWorker(getActivity());
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(getActivity()) {
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                // fastjson's getIntValue gives 0 when "count" is absent, which hides the badge.
                int count = JSONObject.parseObject((String) baseBean.getInfo()).getIntValue("count");
                // The text is set even for 0, but only a positive count shows it, e.g. 3 shows "3"
                // and 0 leaves the badge hidden.
                num.setText(count + "");
                num.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        });
        netWorker.getUnreadCount();
    }

    /**
     * Opens the screen for a logged-in user, otherwise the login screen, which comes back here.
     */
    private void startLogged(Class<?> cls) {
        if (UserSingleton.isLogin()) {
            mIntent = new Intent(getActivity(), cls);
        } else {
            mIntent = new Intent(getActivity(), LoginActivity.class);
            mIntent.putExtra(MessagerEnum.isGOMain.getMessager(), false);
        }
        // mIntent is inherited from BaseFragment and overwritten on each call.
        startActivity(mIntent);
    }

    @Event(value = {R.id.lin_user, R.id.lin_message, R.id.lin_peop, R.id.lin_apply, R.id.lin_collect,
            R.id.lin_vip, R.id.lin_setting})
    private void onClick(View view) {
        // Every id in the @Event list has a case. Only lin_setting skips startLogged, so settings
        // open without a login.
        switch (view.getId()) {
            case R.id.lin_user: // 个人资料
                startLogged(UpdateMeActivity.class);
                break;
            case R.id.lin_message: // 我的消息
                startLogged(MessageListActivity.class);
                break;
            case R.id.lin_peop: // 参展商资料
                startLogged(MicePeopActivity.class);
                break;
            case R.id.lin_apply: // 申请参展商
                // When logged in, the server's isApply reply decides. When logged out, startLogged
                // sends the user to log in instead of opening ApplyAgencyActivity.
                if (UserSingleton.isLogin()) {
                    isApply();
                } else {
                    startLogged(ApplyAgencyActivity.class);
                }
                break;
            case R.id.lin_collect: // 我的收藏
                startLogged(ColectActivity.class);
                break;
            case R.id.lin_vip: // 会员缴费
                startLogged(PayVipChoiceActivity.class);
                break;
            case R.id.lin_setting: // 设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }

    /**
     * The reply is {"isApply": 1 when the user has applied before, "status": of the last application,
     * "0" while it is being reviewed}. Anyone without an application under review may apply.
     */
    private void isApply() {
        MiceNetWorker netWorker = new MiceNetWorker(getActivity());
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(getActivity()) {
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                JSONObject reply = JSONObject.parseObject((String) baseBean.getInfo());
                // Only isApply 1 together with status "0" blocks. For example, isApply 1 with
                // status "1", or isApply 0, both open ApplyAgencyActivity, and so does a missing
                // status (null).
                if (reply.getIntValue("isApply") == 1 && "0".equals(reply.getString("status"))) {
                    ToastUtil.showShortToast(getActivity(), "您的申请正在审核中");
                } else {
                    startActivity(new Intent(getActivity(), ApplyAgencyActivity.class));
                }
            }
        });
        netWorker.isApply();
    }

    /**
     * 参展商菜单: positions follow TempSourceSupply.getCZSData().
     */
    @Event(value = R.id.gvCzs, type = AdapterView.OnItemClickListener.class)
    private void czsItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid item n opens screens[n], from 0 IssueShopActivity to 7 ErWmActivity. These eight
        // entries follow getCZSData's order and count.
        Class<?>[] screens = {IssueShopActivity.class, MyGoodsActivity.class, MyZXActivity.class,
                MyAdActivity.class, MyVidioActivity.class, FixedActivity.class, MyCzActivity.class,
                ErWmActivity.class};
        startLogged(screens[position]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refesh(MessagerEnum s) {
        // Any other MessagerEnum value posted on the bus is ignored here.
        if (s == MessagerEnum.isGOMain || s == MessagerEnum.REFRESHME) {
            refresh();
        }
    }

    /** Back on this tab, from another tab or screen, the unread count is read again: messages may have been read. */
    @Override
    public void onResume() {
        super.onResume();
        onHiddenChanged(isHidden());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When logged out there is no count to fetch, and refresh has already hidden the badge.
        if (!hidden && UserSingleton.isLogin()) {
            getUnreadCount();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
