/*
 * Wraps the Hyphenate chat SDK. Building an instance initializes EaseUI and registers a connection
 * listener, and getInstance keeps one lazily created instance. Login and logout are static calls
 * whose results are only logged. The listener's main job is the case where the account signs in on
 * another device. It clears the local user, closes every tracked activity, restarts HomeActivity
 * in a new task, and a second later shows a dialog on the new home screen saying so. Removed
 * accounts and other disconnects lead to no action.
 */
package com.raldeno.miceaide.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.util.NetUtils;
import com.raldeno.miceaide.MiceApplication;
import com.raldeno.miceaide.activity.home.HomeActivity;
import com.raldeno.miceaide.common.UserSingleton;
import com.raldeno.miceaide.view.SMAleartDialog;
import com.sdsanmi.framework.BaseActivityManager;
import com.sdsanmi.framework.util.Logger;

public class HxUtils {
    private Context context;
    private static HxUtils hxUtils;
    /**
     * The first caller's context is kept, and the argument of every later call is ignored.
     */
    public static HxUtils getInstance(Context context){
        if(hxUtils==null){
            hxUtils = new HxUtils(context);
        }
        return hxUtils;
    }

    /**
     * 环信 初始化
     */
    public HxUtils(Context context){
        this.context = context;
        EaseUI.getInstance().init(MiceApplication.getInstance(),null);
        EMClient.getInstance().addConnectionListener(new MyConnectionListener());
    }

    public static void Register(String username) {
    }

    /**
     * 登录 环信用户
     * @param userName 用户名
     */
    public static void Login(String userName) {
        // The login runs through the SDK callback, and its outcome is only logged, so callers get
        // no result.
        EMClient.getInstance().login(userName,"11111111",new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                Logger.d("登录聊天服务器成功！");
            }
            @Override
            public void onProgress(int progress, String status) {}
            @Override
            public void onError(int code, String message) {
                Logger.d("登录聊天服务器失败！"+message+"::"+code);
            }
        });
    }

    /**
     * 环信 退出
     */
    public static void Logout(){
        // As with login, success or failure is only logged.
        EMClient.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                Logger.d("退出成功！");
            }
            @Override
            public void onProgress(int progress, String status) {
            }
            @Override
            public void onError(int code, String message) {
                Logger.d("退出失败！");
            }
        });
    }


    //实现ConnectionListener接口
    public class MyConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
        }
        @Override
        public void onDisconnected(final int error) {
            if(error == EMError.USER_REMOVED){
                // 帐号已被移除，不处理
            }else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                // 显示帐号在其他设备登录
                Logger.d("显示帐号在其他设备登录");
                // The live HomeActivity is looked up to get a UI thread to post to.
                final Activity activityByClass = BaseActivityManager.getActivityByClass(HomeActivity.class);
                // With no home screen open (the app was exited) there is nothing to restart.
                if (activityByClass == null || activityByClass.isFinishing()){
                    return;
                }else {
                    // User data is cleared on the callback's thread before any UI work is queued,
                    // so it is gone even if the restart below throws.
                    UserSingleton.getInstance().clearUser(MiceApplication.getInstance());
                    activityByClass.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // finishAll runs before the new HomeActivity is started, so it
                                // cannot close the new one too. Starting from the application
                                // context requires NEW_TASK.
                                BaseActivityManager.finishAll();
                                Intent in = new Intent(MiceApplication.getInstance(), HomeActivity.class);
                                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MiceApplication.getInstance().startActivity(in);
                                // This Handler is created inside runOnUiThread, so the delayed
                                // work runs on the main thread. The one-second wait comes before
                                // the new home screen is looked up by class.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        final Activity newHomeActivity = BaseActivityManager.getActivityByClass(HomeActivity.class);
                                        newHomeActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                final SMAleartDialog dialog = new SMAleartDialog(newHomeActivity);
                                                dialog.setBtnCancel("取消");
                                                dialog.setBtnSure("确定");
                                                dialog.setMBDialogTitle("");
                                                dialog.setMBDialogContent("您的账号在其他设备登录");
                                                dialog.show();
                                                dialog.getSureButton().setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                // Only the confirm button stays visible, and it just
                                                // dismisses the dialog.
                                                dialog.getCancelButton().setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                },1000);

                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            }else{
                if (NetUtils.hasNetwork(context)){
                }else{
                }
            }

        }
    }



}
