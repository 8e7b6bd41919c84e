/*
 * Shows the cache size and whether a newer version exists, and handles clearing the cache, opening
 * the support and feedback pages, starting an update check and logging out. init fills the cache
 * size, reads the installed versionCode into localVersion and shows the logout button only for a
 * logged-in user. Each onResume asks the server for version info and compares it with localVersion
 * to set the update label, which then holds 0 if init has not stored a value. Clicks on four views
 * go through Onclick by id, while the update row has its own listener.
 */
package com.raldeno.miceaide.activity.my;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.activity.home.HomeActivity;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.Version;
import com.raldeno.miceaide.common.CommonWebViewActivity;
import com.raldeno.miceaide.common.UserSingleton;
import com.raldeno.miceaide.login.LoginActivity;
import com.raldeno.miceaide.myenum.MessagerEnum;
import com.raldeno.miceaide.net.MiceHttpInformation;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.update.UpdateApkService;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.FileUtil;
import com.sdsanmi.framework.util.Logger;
import com.sdsanmi.framework.util.ToastUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能描述：设置activity
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {
    /**
     * 缓存大小
     */
    @ViewInject(R.id.memory)
    private TextView memory;
    /**
     * 检查更新内容
     */
    @ViewInject(R.id.update)
    private TextView update;
    /**
     * 当前版本
     */
    private int localVersion;
    /**
     * 点击清除缓存
     */
    @ViewInject(R.id.linClear)
    private LinearLayout linClear;

    /**
     * 点击支持
     */
    @ViewInject(R.id.linSupport)
    private LinearLayout linSupport;
    /**
     * 点击检查更新
     */
    @ViewInject(R.id.linUpdate)
    private LinearLayout linUpdate;
    /**
     * 点击意见反馈
     */
    @ViewInject(R.id.linFeedBack)
    private LinearLayout linFeedBack;
    /**
     * 退出登录
     */
    @ViewInject(R.id.btnOut)
    private Button btnOut;

    /**
     * Used only for the login intent in the feedback branch.
     */
    private Intent mIntent;
    /**
     * Version info from the last successful check; null before one arrives.
     */
    private Version mVersion;

    @Override
    protected void init() {
        getCommonTitle().setText("\u8bbe\u7f6e");
        // Size of the app's file directory, as a formatted string from FileUtil.
        String cacheSize = FileUtil.getAutoFileOrFilesSize(FileUtil.getFileDir(this));
        memory.setText(cacheSize);
        try {
            // If the package is not found, localVersion stays 0, and any server version above 0
            // then shows as newer.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            localVersion = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The logout button is hidden when no user is logged in.
        if (UserSingleton.isLogin()) {
            btnOut.setVisibility(View.VISIBLE);
        } else {
            btnOut.setVisibility(View.GONE);
        }
        linUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check itself runs in UpdateApkService, and the isUserCheck extra set to true
                // marks it as started by the user.
                getVersion();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only once in init, so the label follows the latest server
        // answer.
        getVersionInfo();
    }
    /**
     * 功能描述：检测最新的版本
     */
    private void getVersion() {
        Intent intent = new Intent(mContext, UpdateApkService.class);
        intent.putExtra("isUserCheck", true);
        startService(intent);
    }
    @Event(value = {R.id.linClear, R.id.linSupport, R.id.btnOut,R.id.linFeedBack})
    private void Onclick(View w) {

        switch (w.getId()) {
            //点击清除
            case R.id.linClear:
                // The size is read before deletion so the toast can report how much was cleared;
                // the label is then set to a fixed "0k" instead of being measured again.
                String memorys = FileUtil.getAutoFileOrFilesSize(FileUtil.getFileDir(this));
                FileUtil.deleteTempFile(this);
                ToastUtil.showShortToast(this, "\u6210\u529f\u6e05\u7406" + memorys);
                memory.setText("0k");
                break;
            case R.id.linFeedBack:
                if (UserSingleton.isLogin()){
                    startActivity(new Intent(mContext,FeedBackActivity.class));
                }else{
                    mIntent = new Intent(mContext,LoginActivity.class);
                    // A logged-out user is sent to LoginActivity with false under the isGOMain key
                    // instead of opening feedback.
                    mIntent.putExtra(MessagerEnum.isGOMain.getMessager(),false);
                    startActivity(mIntent);
                }
                break;
            //点击技术支持
            case R.id.linSupport:
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("title", "\u6280\u672f\u652f\u6301");
                intent.putExtra("url", MiceHttpInformation.TECHNICALSUPPOR.getUrlPath());
                intent.putExtra("share", false);
                startActivity(intent);
                break;
            //退出登录
            case R.id.btnOut:
                // The user is cleared before HomeActivity opens with isMe set to true; this screen
                // itself is not finished here.
                UserSingleton.getInstance().clearUser(mContext);
                Intent i = new Intent(mContext, HomeActivity.class);
                i.putExtra("isMe",true);
                startActivity(i);
                break;
        }
    }

    /**
     * 功能描述：获取版本信息
     */
    private void getVersionInfo() {
        MiceNetWorker netWorker = new MiceNetWorker(this);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(this) {
            // This replaces the base failure handling with nothing, so a failed check leaves the
            // update label as it was.
            @Override
            public void onFailed(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean,
                                 int failedType) {
            }

            @Override
            public void onPostExecute(RaldenoNetWorker netWorker, RaldenoNetTask netTask) {
                super.onPostExecute(netWorker, netTask);
            }

            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                // The reply's info is cast directly to Version, so any other type throws
                // ClassCastException.
                mVersion = (Version) baseBean.getInfo();

                if (mVersion != null) {
                    double serverVersion = 0;
                    try {
                        // A versionCode that is null or not a number leaves serverVersion at 0, so
                        // the label is cleared.
                        serverVersion = Double.parseDouble(mVersion.getVersionCode());
                    } catch (Exception e) {

                    }

                    Logger.d("version:" + serverVersion + ":::" + localVersion);
                    // localVersion 12 against a server value of "13" gives 12 >= 13, which is
                    // false, so the new-version text shows; "12" or "11.5" clears it.
                    if (localVersion >= serverVersion) {
                        update.setText("");
                    } else {
                        update.setText("\u6709\u65b0\u7248\u672c\u66f4\u65b0");
                    }
                }
            }
        });

        // Sent on every resume, whether or not a user is logged in, with a fixed first argument of
        // "1" and the current token.
        netWorker.selectVersion("1",
                UserSingleton.getInstance().getToken());
    }
}
