/*
 * Shows an update prompt whose behavior comes entirely from the launching intent: a download URL,
 * the offered version number, whether to hide the ignore checkbox, and whether the update is
 * mandatory. The update button hands the URL to whatever app handles ACTION_VIEW. The later button
 * either just closes the prompt or, for a mandatory update, closes every activity tracked by
 * BaseActivityManager. Ticking the checkbox before choosing later stores the offered version under
 * ignore_version, which UpdateApkService reads to suppress automatic prompts for that version.
 */
package com.raldeno.miceaide.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.raldeno.miceaide.MiceApplication;
import com.raldeno.miceaide.R;
import com.sdsanmi.framework.BaseActivityManager;
import com.sdsanmi.framework.util.SharedPreferencesUtil;
import com.sdsanmi.framework.util.ToastUtil;

public class UpdateActivity extends Activity {
    private boolean hideIgnoreCheckBox, mustUpdate;
    private int ver;
    private Context mContext;
    private String url;
    private CheckBox checkBox;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        this.mContext = this;
        // Touching outside the window must not dismiss it, so the only ways out are the buttons
        // and the back key, and each of those applies the mandatory-update rule.
        setFinishOnTouchOutside(false);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        // ver defaults to 0 when the extra is absent, and save would then store "0".
        ver = intent.getIntExtra("ver", 0);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        hideIgnoreCheckBox = intent.getBooleanExtra("flag", false);
        mustUpdate = intent.getBooleanExtra("mustUpdate", false);

        if (hideIgnoreCheckBox) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
        }

        // For a mandatory update the left button is relabelled to read as quitting the app.
        if (mustUpdate) {
            Button left = (Button) findViewById(R.id.left);
            left.setText("退出应用");
        }
    }

    public void update(View v) {
        // Without a URL the tap does nothing, and a failure to start a viewer (for example, no app
        // handles the URI) shows a short toast instead of crashing.
        if (this.url != null) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(this.url));
                startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showShortToast(this, "无法打开更新地址");
            }
        }
    }

    /**
     * 稍候更新
     */
    public void wait(View v) {
        // The ignore choice is saved even for a mandatory update, but UpdateApkService does not
        // read ignore_version when the flag is "1", so it only affects optional prompts.
        if (checkBox.isChecked()) {
            save();
        }

        if (mustUpdate) {
            // finishAll closes every tracked activity, then the application-wide isHOMEup flag is
            // cleared before this activity finishes.
            exit();
            MiceApplication.isHOMEup = false;
            finish();
            return;
        }

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a mandatory update, back quits the whole app the same way as wait. Otherwise the
        // default handling closes only this prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK && mustUpdate) {
            exit();
            MiceApplication.isHOMEup = false;
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    public void save() {
        // The version is stored as a decimal string, so ver 12 becomes "12", which the service
        // parses back with Integer.parseInt.
        SharedPreferencesUtil.save(mContext, "ignore_version", ver + "");
    }

    public void exit() {
        BaseActivityManager.finishAll();
    }

}
