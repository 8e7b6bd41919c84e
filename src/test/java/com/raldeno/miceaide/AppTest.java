package com.raldeno.miceaide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.raldeno.miceaide.common.UserSingleton;
import com.raldeno.miceaide.login.LoginActivity;
import com.raldeno.miceaide.server.MiceServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Shared base of the app's tests: the backend stand-in (reset for each test), screens launched as the
 * host launches them, and the main looper run until the stand-in's reply has arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MiceServer server;
    protected Application app;

    @Before
    public void setUpApp() {
        server = MiceServer.get();
        // The server object is shared by every test, so it is reset before each one; rows added by
        // an earlier test must not reach this one.
        server.reset();
        app = RuntimeEnvironment.getApplication();
        // each test is a new process: the app's process-wide state starts afresh
        UserSingleton.getInstance().setSysUser(null);
        MiceApplication.isHOMEup = false;
        // A waiting dialog kept from an earlier test would belong to a window that no longer
        // exists.
        setStatic("com.sdsanmi.framework.view.WaitingDialogControll", "dialog", null);
        // With this field null, EventBus.getDefault() builds a new bus, so subscribers registered
        // by an earlier test's screens are not called.
        setStatic("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        // the billing stand-ins answer unpaid unless this test asks otherwise
        setStatic("com.alipay.sdk.app.PayTask", "nextResultStatus", null);
        setStatic("com.tencent.mm.sdk.openapi.WXAPIFactory", "nextErrCode", null);
    }

    /**
     * Only for static fields (the target is null). A missing class or field fails the test rather
     * than being skipped.
     */
    private static void setStatic(String cls, String field, Object value) {
        try {
            java.lang.reflect.Field f = Class.forName(cls).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** xUtils drops a click within 300 ms of the last one; the host's clock stands still, the user's doesn't. */
    protected static void pauseBeforeTap() {
        // Halved so that now minus this value does not overflow: with Long.MIN_VALUE the
        // difference would wrap negative and the click would still be dropped. At a clock near
        // 1.7e12 ms the gap is about 4.6e18, still below Long.MAX_VALUE.
        setStatic("org.xutils.view.EventListenerManager$DynamicHandler", "lastClickTime", Long.MIN_VALUE / 2);
    }

    /** Launches a screen (created, started, resumed and visible). */
    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start, resume and visible; idle() then runs whatever those posted
        // to the main looper.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The next screen the app asked for, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Launches the next screen the app asked for, as the host would; fails when there is none. */
    @SuppressWarnings("unchecked")
    protected Activity follow() {
        Intent intent = nextStarted();
        if (intent == null) {
            throw new AssertionError("no screen was started");
        }
        try {
            // The intent must name its component; an implicit intent has none and fails here.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return start(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected void idle() {
        // Runs only the tasks already due on the main looper; tasks posted with a delay stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network replies come from other threads). */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more pass, so work posted by the same reply that made the condition true also runs.
        idle();
    }

    /** Runs the main looper for a while, for replies that should change nothing. */
    protected void settle() {
        // Always runs the full 400 ms, even when nothing is pending.
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a toast with this text. */
    protected void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    protected void click(Activity activity, int id) {
        pauseBeforeTap();
        activity.findViewById(id).performClick();
        idle();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list or grid behind a pull-to-refresh view, or the view itself. */
    protected static AdapterView<?> listView(View v) {
        return (AdapterView<?>) (v instanceof PullToRefreshAdapterViewBase ? ((PullToRefreshAdapterViewBase<?>) v).getRefreshableView() : v);
    }

    /** The app's own adapter behind a list or grid (without the pull-to-refresh header). */
    protected static Adapter adapter(View v) {
        Adapter a = listView(v).getAdapter();
        // A ListView with header views wraps the app's adapter, so this unwraps it and the counts
        // leave out the header rows.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The rows of that adapter, 0 while none is set. */
    protected static int count(View v) {
        Adapter a = adapter(v);
        return a == null ? 0 : a.getCount();
    }

    /** Pulls a pull-to-refresh view down (true) or up, calling the listener the screen set, as the library does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static void pull(View view, boolean down) {
        try {
            // The view must have an OnRefreshListener2 set; if it has none, l is null and the call
            // below throws.
            java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            f.setAccessible(true);
            PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(view);
            if (down) {
                l.onPullDownToRefresh((PullToRefreshBase) view);
            } else {
                l.onPullUpToRefresh((PullToRefreshBase) view);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the login screen, as a user does. */
    protected void loginAs(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edSPhone, phone);
        type(login, R.id.edSPass, password);
        click(login, R.id.btnSSign);
        waitFor(UserSingleton::isLogin);
        // Takes the screen the login started off the queue, so later nextStarted() calls see only
        // what the test itself causes.
        nextStarted();
    }
}
