package com.sdsanmi.framework;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.sdsanmi.framework.image.ImageWorker;

/**
 * Base of every screen. Registers itself with BaseActivityManager while alive, gives subclasses
 * the screen as mContext and an image loader, and routes the back and menu keys to
 * onKeyBack()/onKeyMenu() (returning true consumes the key).
 */
public abstract class RaldenoActivity extends FragmentActivity {

    protected Activity mContext;

    protected ImageWorker imageWorker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is this screen itself.
        mContext = this;
        // Each screen gets its own image loader.
        imageWorker = new ImageWorker();
        // The screen is registered only after super.onCreate has run.
        BaseActivityManager.add(this);
    }

    @Override
    protected void onDestroy() {
        // The screen and its registered fragments are dropped before the framework tears it down.
        BaseActivityManager.remove(this);
        RaldenoFragmentManager.removeAll(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key is consumed only when the hook returns true; otherwise the default handling runs,
        // e.g. back finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && onKeyBack()) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU && onKeyMenu()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Back key pressed; return true to consume it. */
    protected abstract boolean onKeyBack();

    /** Menu key pressed; return true to consume it. */
    protected abstract boolean onKeyMenu();
}
