// Stand-in for JPush's cn.jpush.android.api.JPushInterface: no push service; it keeps what it is given
// (initialised, stopped/resumed, alias and tags), readable through the static getters for tests.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    private static boolean inited;
    private static boolean stopped;
    private static String alias;
    private static Set<String> tags;

    public static synchronized void init(Context context) {
        inited = true;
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
     * Keeps alias and tags (null leaves that one unchanged, as in JPush) and reports success to the callback.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            if (alias != null) {
                JPushInterface.alias = alias;
            }
            if (tags != null) {
                JPushInterface.tags = tags;
            }
        }
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    /** Test hook: whether init was called. */
    public static synchronized boolean isInited() {
        return inited;
    }

    /** Test hook: the alias last set ("" clears it). */
    public static synchronized String getAlias() {
        return alias;
    }

    /** Test hook: the tags last set. */
    public static synchronized Set<String> getTags() {
        return tags;
    }
}
