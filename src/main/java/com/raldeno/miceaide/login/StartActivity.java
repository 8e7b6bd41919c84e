/*
 * Splash screen that plays a fade animation on the start image and, when it ends, decides where
 * the app goes. A launch counter in shared preferences sends the first launch to GuideActivity and
 * later launches onward. With a stored ucode it first asks for READ_PHONE_STATE, and only after
 * the grant does it log in again with the saved phone and password. The permission answer comes
 * back through onRequestPermissionsResult, MPermissions and the proxy to the methods marked with
 * code 0. Both success and failure of that login end in HomeActivity.
 */
package com.raldeno.miceaide.login;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.raldeno.miceaide.MiceApplication;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.activity.home.HomeActivity;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.SysUser;
import com.raldeno.miceaide.common.UserSingleton;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.utils.CommonUtil;
import com.raldeno.miceaide.utils.HxUtils;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.SharedPreferencesUtil;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 启动界面
 */
@ContentView(R.layout.activity_start)
public class StartActivity extends BaseActivity {

    @ViewInject(R.id.iv_start)
    private ImageView ivStart;
    private Intent intent;

    private static final String TAG = "StartActivity";

    @Override
    protected void init() {
        // 隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This fixed value is written on every start, before any navigation.
        SharedPreferencesUtil.save(mContext, "country", "100001");
        MiceApplication.getInstance().setAliasAndTags("");
        // 开始动画
        setBeginningAnimation();
    }

    /**
     * 设置开始动画
     */
    private void setBeginningAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.animation_alpha);
        animation.setAnimationListener(new StartAnimationListener());
        // Navigation waits for the animation: toMain runs only from onAnimationEnd.
        ivStart.startAnimation(animation);
    }

    private class StartAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            toMain();
        }
    }

    /**
     * 进入应用主页面
     */
    private void toMain() {
        // The key "0" holds the launch count as text.
        String strAppStartUpTimes = SharedPreferencesUtil.get(this, "0");
        int intAppStartUpTimes;
        // A missing value counts as 0, so the first launch takes the guide branch and stores "1".
        if (CommonUtil.isNull(strAppStartUpTimes)) {
            intAppStartUpTimes = 0;
        } else {
            intAppStartUpTimes = Integer.valueOf(strAppStartUpTimes);
        }
        // 跳转引导页面或者初始页面
        if (intAppStartUpTimes <= 0) {
            // 引导界面
            SharedPreferencesUtil.save(mContext, "0", "1");
            intent = new Intent(mContext, GuideActivity.class);
            startActivity(intent);
            finish();
        } else {
            // For example, a stored "1" becomes 2 and "2" is written back; each later launch adds
            // one.
            intAppStartUpTimes++;
            SharedPreferencesUtil.save(mContext, "0", String.valueOf(intAppStartUpTimes));
            // A stored ucode means a saved login and goes through the permission request; without
            // one the user reaches HomeActivity without signing in.
            if (!TextUtils.isEmpty(SharedPreferencesUtil.get(mContext, "ucode")))
                initUser();
            else {
                startActivity(new Intent(mContext, HomeActivity.class));
                finish();
            }
        }
    }


    private void initUser() {

        // Code 0 ties this request to the @PermissionGrant(0) and @PermissionDenied(0) methods
        // below.
        MPermissions.requestPermissions(mContext, 0, Manifest.permission.READ_PHONE_STATE);
    }

    private void login() {
        // Checked again because this runs later, from the permission grant callback.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.get(mContext, "ucode"))) {
            MiceNetWorker netWorker = new MiceNetWorker(mContext);
            netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                @Override
                public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                    SysUser user = (SysUser) baseBean.getInfo();
                    // The stored password is passed back to saveUser together with the new user
                    // and token.
                    UserSingleton.getInstance().saveUser(mContext, user,
                            SharedPreferencesUtil.get(mContext, "user_pwd"),
                            baseBean.getToken());
                    HxUtils.getInstance(StartActivity.this);
                    HxUtils.Login(user.getUcode());
                    intent= new Intent(mContext, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFailed(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean, int failedType) {
                    // Only a refusal ends the stored login; without a network it is kept.
                    if (failedType == FAILED_SERVER) {
                        UserSingleton.getInstance().clearUser(mContext);
                    }
                    intent= new Intent(mContext, HomeActivity.class);
                    startActivity(intent);
                    finish();
                    // The parent's failure handling runs after this screen has already started
                    // HomeActivity and finished.
                    super.onFailed(netWorker, netTask, baseBean, failedType);
                }
            });
            netWorker.login(SharedPreferencesUtil.get(mContext, "user_phone"), SharedPreferencesUtil.get(mContext, "user_pwd"));
        }
    }

    @PermissionGrant(0)
    public void requestSdcardSuccess() {
        login();
    }

    @PermissionDenied(0)
    public void requestSdcardFailed() {
        // This path only shows a toast and starts no activity, so the splash screen stays open.
        Toast.makeText(mContext, "权限授权失败，无法进入APP", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Lets MPermissions send the result to the annotated methods before the framework call
        // runs.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
