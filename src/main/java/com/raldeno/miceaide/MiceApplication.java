package com.raldeno.miceaide;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raldeno.miceaide.utils.HxUtils;
import com.sdsanmi.framework.util.Logger;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import org.xutils.x;

/**
 * The application: sets up xUtils (views, db), Universal ImageLoader, the chat (EaseUI/Hyphenate,
 * through HxUtils) and JPush, and gives the code a process-wide context.
 */
public class MiceApplication extends Application {

    /**
     * Set in onCreate; stays null until the application object has been created.
     */
    private static MiceApplication instance;

    /**
     * The application context, for code that has no screen at hand (adapters, fragments).
     */
    public static Context mContext;

    /**
     * Whether a HomeActivity already ran its automatic update check in this process.
     */
    public static boolean isHOMEup;

    public static MiceApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the library setup below, so getInstance and mContext are already non-null for
        // anything those calls reach.
        instance = this;
        mContext = getApplicationContext();

        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Only the call is needed here; the returned HxUtils is not kept.
        HxUtils.getInstance(this);
        JPushInterface.init(this);
    }

    /**
     * Binds the push alias to the user ("" after logout clears it).
     */
    public void setAliasAndTags(String alias) {
        // Tags are passed as null. The callback only logs the response code, so a failed bind is
        // not retried.
        JPushInterface.setAliasAndTags(this, alias, null, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                Logger.d("JPush alias " + alias + ": " + responseCode);
            }
        });
    }
}
