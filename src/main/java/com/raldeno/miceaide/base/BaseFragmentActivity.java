package com.raldeno.miceaide.base;

/**
 * Base of the screens that host support fragments (tabs, pagers, the chat). RaldenoActivity is a
 * FragmentActivity, so these screens are set up as every BaseActivity is: translucent status bar,
 * xUtils views injected, then init().
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
