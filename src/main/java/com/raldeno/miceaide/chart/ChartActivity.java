/*
 * Hosts an EaseChatFragment in the chart container and passes it the launching intent's extras as
 * its arguments. On init it asks for vibrate and record-audio permissions under request code 0 and
 * posts the string "stop" on the default EventBus. On destroy it posts "paly". Permission results
 * go through MPermissions, which picks the handler annotated with the matching code.
 */
package com.raldeno.miceaide.chart;

import android.Manifest;
import android.view.WindowManager;
import android.widget.Toast;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.BaseFragmentActivity;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.chart_activity)
public class ChartActivity extends BaseFragmentActivity {
    @Override
    protected void init() {
        requestVoicePermissions();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        EaseChatFragment chatFragment = new EaseChatFragment();
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.chart, chatFragment).commit();
        // Posted as a plain String, so only subscribers that take String events receive it.
        EventBus.getDefault().post("stop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post("paly");
    }

    @PermissionGrant(0)
    public void requestSdcardSuccess() {

    }

    @PermissionDenied(0)
    public void requestSdcardFailed() {
        // Only a denial produces feedback; the grant handler above is empty.
        Toast.makeText(this, "权限授权失败，语音聊天功能可能无法使用", Toast.LENGTH_SHORT).show();
    }

    private void requestVoicePermissions() {
        // Request code 0 must match the @PermissionGrant(0) and @PermissionDenied(0) handlers
        // below.
        MPermissions.requestPermissions(this, 0, Manifest.permission.VIBRATE, Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handing the result to MPermissions is how the annotated handler for code 0 gets chosen.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
