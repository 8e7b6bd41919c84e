// Stand-in for JPush's cn.jpush.android.api.JPushInterface: no push service; it keeps whether push is
// stopped and the alias it is given, readable for tests.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    private static boolean stopped;
    private static String alias;

    /**
     * Does nothing here; JPush's init starts its push service.
     */
    public static void init(Context context) {
    }

    public static synchronized boolean isPushStopped(Context context) {
        return stopped;
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
    }

    /**
     * Keeps the alias (null leaves it unchanged, as in JPush) and reports success to the callback.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            if (alias != null) {
                JPushInterface.alias = alias;
            }
        }
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    /** Test hook: the alias last set ("" clears it). */
    public static synchronized String getAlias() {
        return alias;
    }
}
