/*
 * Each test seeds shared preferences and permissions, launches an activity through the inherited
 * start helper and advances the main looper so the splash's delayed steps run. It then checks
 * which activity the app started next and the login or tab state left behind. The stored-login
 * tests seed the "0" flag, "ucode", "user_phone" and "user_pwd", and wait for the start intent,
 * because the next screen appears only after the server replies.
 */
package com.raldeno.miceaide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.raldeno.miceaide.activity.home.HomeActivity;
import com.raldeno.miceaide.common.UserSingleton;
import com.raldeno.miceaide.fragment.home.ClassFragment;
import com.raldeno.miceaide.fragment.home.HomeFragment;
import com.raldeno.miceaide.fragment.home.MineFragment;
import com.raldeno.miceaide.login.GuideActivity;
import com.raldeno.miceaide.login.StartActivity;
import com.raldeno.miceaide.update.UpdateApkService;
import com.sdsanmi.framework.RaldenoFragmentManager;
import com.sdsanmi.framework.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The launch (splash, guide, stored login) and the main tabs. */
public class StartTest extends AppTest {

    /**
     * Moves the main looper's clock three seconds so posts the splash delays within that window
     * run. It returns the splash itself, not the screen it leads to.
     */
    private Activity splash() {
        StartActivity start = start(StartActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return start;
    }

    @Test
    public void firstLaunchGoesThroughTheGuideToHome() {
        // No preferences are seeded, so the launch counts as a first one and lands on the guide.
        splash();
        Activity guide = follow();
        assertTrue(guide instanceof GuideActivity);
        click(guide, R.id.tv_next);
        assertTrue(follow() instanceof HomeActivity);
    }

    @Test
    public void laterLaunchWithStoredLoginLogsInAgain() {
        SharedPreferencesUtil.save(app, "0", "1");
        // The ucode is read from the server's users row for that phone, so the stored login
        // matches a real account.
        SharedPreferencesUtil.save(app, "ucode", server.row("users", "phone", "13800000002").get("ucode").toString());
        SharedPreferencesUtil.save(app, "user_phone", "13800000002");
        SharedPreferencesUtil.save(app, "user_pwd", "123456");
        // Without this grant the splash stops at the permission request, as the denied-permission
        // test shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        splash();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(follow() instanceof HomeActivity);
        String token = UserSingleton.getInstance().getToken();
        assertNotNull(token);
        // The token kept in UserSingleton must be the one the server issued for the stored ucode.
        assertEquals(server.token(SharedPreferencesUtil.get(app, "ucode")), token);
    }

    @Test
    public void failedStoredLoginClearsTheUserAndStillOpensHome() {
        SharedPreferencesUtil.save(app, "0", "1");
        // An unknown ucode and a wrong password make the stored login fail on the server.
        SharedPreferencesUtil.save(app, "ucode", "gone");
        SharedPreferencesUtil.save(app, "user_phone", "13800000002");
        SharedPreferencesUtil.save(app, "user_pwd", "wrong-password");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        splash();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(follow() instanceof HomeActivity);
        // The failed login leaves no logged-in user, yet the home screen still opens.
        assertFalse(UserSingleton.isLogin());

        SharedPreferencesUtil.save(app, "ucode", "u1002"); // and without a network the login is kept
        server.offline(true);
        splash();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(follow() instanceof HomeActivity);
        // While offline, the stored ucode survives the second launch unchanged.
        assertEquals("u1002", SharedPreferencesUtil.get(app, "ucode"));
    }

    @Test
    public void deniedPhonePermissionStaysOnTheSplash() {
        SharedPreferencesUtil.save(app, "0", "1");
        SharedPreferencesUtil.save(app, "ucode", "u");
        Activity start = splash();
        shadowOf(start).grantPermissions();
        // Hands the splash a denial directly, as the system would after the user refuses.
        start.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals("权限授权失败，无法进入APP", ShadowToast.getTextOfLatestToast());
        assertFalse(start.isFinishing());
    }

    @Test
    public void tabsSwitchAndASecondBackExits() {
        HomeActivity home = start(HomeActivity.class);
        // Creating the home screen starts UpdateApkService; this also takes that intent off the
        // queue.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateApkService.class.getName(), service.getComponent().getClassName());
        android.support.v4.app.FragmentManager fm = home.getSupportFragmentManager();
        assertTrue(fm.findFragmentById(R.id.linAllFragment) instanceof HomeFragment);

        click(home, R.id.linMarketClass);
        // The selected tab's button is disabled, and it is enabled again once another tab is
        // chosen.
        assertFalse(home.findViewById(R.id.linMarketClass).isEnabled());
        assertTrue(visible(fm, ClassFragment.class) && !visible(fm, HomeFragment.class));
        click(home, R.id.linAboutMine);
        assertTrue(visible(fm, MineFragment.class) && !visible(fm, ClassFragment.class));
        assertTrue(home.findViewById(R.id.linMarketClass).isEnabled());

        // The first back press only shows the toast; the second, right after it, finishes the
        // activity.
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void isMeOpensOnTheMineTab() {
        // The "isMe" extra set to true opens on the Mine tab instead of the default home tab.
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("isMe", true));
        assertTrue(visible(home.getSupportFragmentManager(), MineFragment.class));
        assertFalse(home.findViewById(R.id.linAboutMine).isEnabled());
    }

    /**
     * A fragment counts as visible only when the framework's registry holds one for that class and
     * it is added and not hidden. Switching tabs leaves the other fragments added but hidden.
     */
    private static boolean visible(android.support.v4.app.FragmentManager fm, Class<?> cls) {
        android.support.v4.app.Fragment f = RaldenoFragmentManager.getFragmentByClass(cls);
        return f != null && f.isAdded() && !f.isHidden();
    }
}
