/*
 * Asks the server once per service start whether a newer app version exists and decides whether to
 * show UpdateActivity. onCreate reads the installed versionCode and sends the request.
 * onStartCommand, which the platform calls after onCreate, records whether the user asked for the
 * check, and that flag is read only in the response callbacks. A mandatory update (flag "1")
 * always opens the prompt. An optional one opens it for a user check, or for an automatic check
 * unless the offered version matches the stored ignore_version. The service stops itself once the
 * request completes.
 */
package com.raldeno.miceaide.update;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.raldeno.miceaide.bean.Version;
import com.raldeno.miceaide.common.UserSingleton;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.Logger;
import com.sdsanmi.framework.util.SharedPreferencesUtil;
import com.sdsanmi.framework.util.ToastUtil;

public class UpdateApkService extends Service {
    private static final String TAG = "UpdateApkService";

    /**
     * Stays 0 if the package lookup fails, so any positive server version then counts as newer.
     */
    private int localVersion; // 本地版本号
    private Version mVersion;

    /**
     * True when the user triggered the check. It enables the "already latest" and failure toasts
     * and bypasses the ignore_version filter.
     */
    private boolean isUserCheck = false;

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    this.getPackageName(), 0);
            // 当前应用的版本号
            localVersion = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The request goes out before onStartCommand has set isUserCheck. This relies on the flag
        // being read only inside the listener callbacks.
        getVersionInfo();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart hands in no intent.
        isUserCheck = intent != null && intent.getBooleanExtra("isUserCheck", false);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * 获取服务器版本信息
     */
    private void getVersionInfo() {
        MiceNetWorker netWorker = new MiceNetWorker(this);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(this) {

            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                // The response's info is cast to Version. A null info means no prompt and no
                // toast.
                mVersion = (Version) baseBean.getInfo();
                if (mVersion != null) {
                    double version = 0;
                    try {
                        // versionCode arrives as a string. An unparseable value leaves version at
                        // 0, so with any non-negative local versionCode the app counts as current.
                        version = Double.parseDouble(mVersion.getVersionCode());
                    } catch (Exception e) {}
                    Logger.d("version:" + version + ":::" + localVersion);
                    // 版本判断
                    if (localVersion >= version) {
                        if (isUserCheck) {
                            ToastUtil.showShortToast(UpdateApkService.this, "当前已经是最新版本");
                        }
                    } else {
                        String statusType = mVersion.getFlag();

                        // Flag "1" marks a mandatory update. It is prompted with the checkbox
                        // hidden and mustUpdate set, whatever isUserCheck or ignore_version say.
                        if (statusType.equals("1")) {
                            Intent updateIntent = new Intent(
                                    UpdateApkService.this, UpdateActivity.class);
                            updateIntent.putExtra(
                                    "url", mVersion.getUrl());
                            updateIntent.putExtra("ver", (int) version);
                            updateIntent.putExtra("flag", true);
                            updateIntent.putExtra("mustUpdate", true);
                            // NEW_TASK is needed because the activity is started from a Service
                            // context rather than from an activity.
                            updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(updateIntent);
                        } else {
                            // A user-triggered optional check always shows the prompt, with the
                            // ignore checkbox hidden.
                            if (isUserCheck) { // 用户检查更新
                                Intent updateIntent = new Intent(
                                        UpdateApkService.this,
                                        UpdateActivity.class);
                                updateIntent.putExtra(
                                        "url", mVersion.getUrl());
                                updateIntent.putExtra("ver", (int) version);
                                updateIntent.putExtra("flag", true);
                                updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(updateIntent);
                            } else {
                                // A missing or unparseable ignore_version leaves 0. For example,
                                // stored "13" with server 13 is skipped, while server 14 is shown.
                                int noupdateVersion = 0;
                                try {
                                    noupdateVersion = Integer.parseInt(SharedPreferencesUtil
                                            .get(UpdateApkService.this,
                                                    "ignore_version"));
                                } catch (Exception e) {}

                                if (noupdateVersion != version) {
                                    Intent updateIntent = new Intent(
                                            UpdateApkService.this, UpdateActivity.class);
                                    updateIntent.putExtra(
                                            "url", mVersion.getUrl());
                                    updateIntent.putExtra("ver", (int) version);
                                    // This path is the only one that leaves flag false, so the
                                    // ignore checkbox appears only on automatic optional prompts.
                                    updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(updateIntent);
                                }

                            }
                        }

                    }
                }
            }

            @Override
            public void onPostExecute(RaldenoNetWorker netWorker, RaldenoNetTask netTask) {
                super.onPostExecute(netWorker, netTask);
                // 获取版本信息之后结束服务
                UpdateApkService.this.stopSelf();
            }

            @Override
            public void onFailed(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean, int failedType) {
                if (isUserCheck) {
                    // Only the server's answer says there is nothing newer; else its message shows.
                    ToastUtil.showShortToast(UpdateApkService.this, failedType == FAILED_SERVER
                            ? "当前已经是最新版本" : baseBean.getMessage());
                }
            }
        });
        // Sends the request with the current user's token. Every outcome arrives through the
        // listener above.
        netWorker.selectVersion("1", UserSingleton.getInstance().getToken());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only as a started service.
        return null;
    }
}
