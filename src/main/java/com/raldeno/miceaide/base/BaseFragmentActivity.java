package com.raldeno.miceaide.base;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.sdsanmi.framework.RaldenoActivity;

import org.xutils.x;

/**
 * Base of the screens that host support fragments (tabs, pagers, the chat): like BaseActivity it
 * sets the translucent status bar, injects the xUtils views and then calls init().
 */
public abstract class BaseFragmentActivity extends RaldenoActivity {

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        x.view().inject(this);
        init();
    }

    /**
     * Called once from onCreate after view injection.
     */
    protected abstract void init();
}
