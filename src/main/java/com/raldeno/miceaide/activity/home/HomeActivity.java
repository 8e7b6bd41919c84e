/*
 * Main screen that switches among three fragment tabs inside linAllFragment: home, market
 * categories and the user's own page. Each fragment is created on first use and later only shown
 * or hidden. A tab's click handler clears every tab's state, records the tab in tabMainEnum, runs
 * setFragmentSelect and then marks its own tab selected and disabled. init opens the Mine tab when
 * the isMe extra is true and the home tab otherwise, and starts an update check only while
 * MiceApplication.isHOMEup is false. onResume keeps push active and tagged with the stored ucode
 * for logged-in users, and Back must be pressed twice within three seconds to close every
 * activity.
 */
package com.raldeno.miceaide.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.raldeno.miceaide.MiceApplication;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.BaseFragmentActivity;
import com.raldeno.miceaide.common.UserSingleton;
import com.raldeno.miceaide.fragment.home.ClassFragment;
import com.raldeno.miceaide.fragment.home.HomeFragment;
import com.raldeno.miceaide.fragment.home.MineFragment;
import com.raldeno.miceaide.myenum.MkTabMainEnum;
import com.raldeno.miceaide.update.UpdateApkService;
import com.raldeno.miceaide.utils.ToastUtility;
import com.sdsanmi.framework.BaseActivityManager;
import com.sdsanmi.framework.RaldenoFragmentManager;
import com.sdsanmi.framework.util.Logger;
import com.sdsanmi.framework.util.SharedPreferencesUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_home)
public class HomeActivity extends BaseFragmentActivity {

    @ViewInject(R.id.linFirstPage)
    private LinearLayout linHomePage;// 首页

    @ViewInject(R.id.linMarketClass)
    private LinearLayout linMarketClass;// 市场分类

    @ViewInject(R.id.linAboutMine)
    private LinearLayout linAboutMine;// 关于自己

    @ViewInject(R.id.linAllFragment)
    private LinearLayout linAllFragment;// 主Fragment

    /**
     * Cached fragment instances; each is null until its tab is first opened, which decides between
     * add and show in setFragmentSelect.
     */
    private HomeFragment mkHomeFragment;

    private ClassFragment mkClassFragment;

    private MineFragment mkMineFragment;

    /**
     * Tab to show on the next setFragmentSelect call; it has to be set before that call.
     */
    private MkTabMainEnum tabMainEnum;

    private FragmentManager fragmentManager;

    @Override
    protected void init() {
        fragmentManager = getSupportFragmentManager();
        // The home tab starts selected but stays enabled, unlike after a tap, so tapping it again
        // re-runs its handler, which only re-shows the cached fragment.
        linHomePage.setSelected(true);
        linHomePage.setEnabled(true);

        initListener();
        // When isMe is true, clearAllSelect first undoes the home tab's selection set above.
        boolean isMe = getIntent().getBooleanExtra("isMe", false);
        if (isMe) {
            clearAllSelect();
            tabMainEnum = MkTabMainEnum.ABOUT_MINE;
            setFragmentSelect();
            linAboutMine.setSelected(true);
            linAboutMine.setEnabled(false);
        } else {
            tabMainEnum = MkTabMainEnum.FIRST_PAGE;
            setFragmentSelect();
        }
        // isHOMEup is a static field on MiceApplication, so only a HomeActivity created while it
        // is still false starts the check.
        if (!MiceApplication.isHOMEup) {
            getVersion();
            MiceApplication.isHOMEup = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so push state is checked again each time this screen returns.
        if (UserSingleton.isLogin()) {
            JPushInterface.init(mContext);
            Logger.d("isPushStopped:" + JPushInterface.isPushStopped(mContext));
            if (JPushInterface.isPushStopped(mContext)) {// isPushStopped为ture时表示推送已经是暂停状态了，改变推送状态
                JPushInterface.resumePush(mContext);
                // Both branches set the alias and tags to the stored ucode; the stopped branch
                // resumes push first.
                MiceApplication.getInstance().setAliasAndTags(
                        SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
            } else {
                Logger.d(SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
                MiceApplication.getInstance().setAliasAndTags(
                        SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
            }
        }
    }

    /**
     * The body leaves out the super call, so no fragment or view state is saved, and a recreated
     * activity builds its tabs from scratch in init.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Static, so the pending-exit state is shared by every HomeActivity instance; it is true only
     * during the three seconds after a first Back press.
     */
    private static Boolean isExit = false;

    @Override
    public void onBackPressed() {
        // Back never simply finishes this activity; it always goes through the double-press exit.
        exitDoubleClick();
    }

    private void exitDoubleClick() {
        if (!isExit) {
            isExit = true;
            ToastUtility.showToast(mContext, "再按一次退出程序");

            // A new Timer is created for each first press; it ends its thread once it has fired.
            final Timer exitTimer = new Timer();
            // After 3000 ms the task resets isExit on the Timer's own thread. For example, presses
            // at 0 s and 2 s exit the app, while presses at 0 s and 4 s only show the hint twice.
            exitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    exitTimer.cancel();
                }
            }, 3000);
        } else {
            // A second press within the window hides the hint and finishes every activity held by
            // BaseActivityManager.
            ToastUtility.cancelToast();
            BaseActivityManager.finishAll();
        }
    }

    /**
     * Hides every existing tab, then adds the chosen fragment on first use or shows the cached
     * instance. Each new fragment is also registered with RaldenoFragmentManager, because both
     * hiding and showing look fragments up there by class.
     */
    private void setFragmentSelect() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragment(fragmentTransaction);
        // One case runs for each of the three tab values; the cases differ only in fragment class
        // and cached field.
        switch (tabMainEnum) {
            case FIRST_PAGE:
                if (mkHomeFragment == null) {
                    mkHomeFragment = new HomeFragment();
                    fragmentTransaction.add(linAllFragment.getId(), mkHomeFragment);
                    RaldenoFragmentManager.add(mkHomeFragment);
                } else {
                    fragmentTransaction.show(RaldenoFragmentManager
                            .getFragmentByClass(HomeFragment.class));
                }
                break;

            case MARKET_ClASS:
                if (mkClassFragment == null) {
                    mkClassFragment = new ClassFragment();
                    fragmentTransaction.add(linAllFragment.getId(), mkClassFragment);
                    RaldenoFragmentManager.add(mkClassFragment);
                } else {
                    fragmentTransaction.show(RaldenoFragmentManager
                            .getFragmentByClass(ClassFragment.class));
                }
                break;

            case ABOUT_MINE:
                if (mkMineFragment == null) {
                    mkMineFragment = new MineFragment();
                    fragmentTransaction.add(linAllFragment.getId(), mkMineFragment);
                    RaldenoFragmentManager.add(mkMineFragment);
                } else {
                    fragmentTransaction.show(RaldenoFragmentManager
                            .getFragmentByClass(MineFragment.class));
                }
                break;
        }
        // commit only schedules the transaction, so the hide and show take effect a little later,
        // with the open transition.
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();

    }

    /**
     * 隐藏所有fragment
     */
    private void hideAllFragment(FragmentTransaction fragmentTransaction) {

        // Each of the three lookups is null-checked before hide, so tabs the registry does not
        // hold are skipped.
        Fragment mkHomeF = RaldenoFragmentManager.getFragmentByClass(HomeFragment.class);
        if (mkHomeF != null) {
            fragmentTransaction.hide(mkHomeF);
        }
        Fragment mkClassF = RaldenoFragmentManager.getFragmentByClass(ClassFragment.class);
        if (mkClassF != null) {
            fragmentTransaction.hide(mkClassF);
        }

        Fragment mkMineF = RaldenoFragmentManager.getFragmentByClass(MineFragment.class);
        if (mkMineF != null) {
            fragmentTransaction.hide(mkMineF);
        }
    }

    /**
     * Each handler keeps the same order: clear all tabs, set the enum, switch fragments, then mark
     * its own tab; marking before clearAllSelect would be undone.
     */
    private void initListener() {
        linHomePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 首页
                clearAllSelect();
                tabMainEnum = MkTabMainEnum.FIRST_PAGE;
                setFragmentSelect();
                linHomePage.setSelected(true);
                linHomePage.setEnabled(false);
            }
        });
        linMarketClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 市场分类
                clearAllSelect();
                tabMainEnum = MkTabMainEnum.MARKET_ClASS;
                setFragmentSelect();
                linMarketClass.setSelected(true);
                linMarketClass.setEnabled(false);
            }
        });
        linAboutMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 我
                clearAllSelect();
                tabMainEnum = MkTabMainEnum.ABOUT_MINE;
                setFragmentSelect();
                linAboutMine.setSelected(true);
                linAboutMine.setEnabled(false);
            }
        });
    }

    /**
     * Starts UpdateApkService with isUserCheck set to false; init calls this only while isHOMEup
     * is false.
     */
    private void getVersion() {
        Intent service = new Intent(mContext, UpdateApkService.class);
        service.putExtra("isUserCheck", false);// 不是用户主动检查更新
        startService(service);
    }

    /**
     * Resets all three tabs to unselected and enabled, so the tab that was disabled can be tapped
     * again.
     */
    private void clearAllSelect() {
        linHomePage.setSelected(false);
        linHomePage.setEnabled(true);

        linMarketClass.setSelected(false);
        linMarketClass.setEnabled(true);

        linAboutMine.setSelected(false);
        linAboutMine.setEnabled(true);
    }
}
