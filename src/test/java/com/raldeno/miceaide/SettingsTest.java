/*
 * Robolectric tests of the settings screen and the screens around it: cache size and clearing, the
 * support page, feedback behind login, the update check service and its prompt, logout, sharing
 * through the WeChat SDK, the web page screen and the test screen. The update tests share the
 * server's published version row, which `serverVersion` returns as a live map, so a `put` changes
 * what the next `updateCheck` sees. Shared preference keys such as `ignore_version`, `token` and
 * `ucode` carry state between the screens, and the tests check them directly.
 */
package com.raldeno.miceaide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;
import com.raldeno.miceaide.activity.home.CaptureActivity;
import com.raldeno.miceaide.activity.home.HomeActivity;
import com.raldeno.miceaide.activity.my.FeedBackActivity;
import com.raldeno.miceaide.activity.my.SettingActivity;
import com.raldeno.miceaide.common.CommonWebViewActivity;
import com.raldeno.miceaide.common.UserSingleton;
import com.raldeno.miceaide.login.LoginActivity;
import com.raldeno.miceaide.login.StartActivity;
import com.raldeno.miceaide.share.ShareActivity;
import com.raldeno.miceaide.update.UpdateActivity;
import com.raldeno.miceaide.update.UpdateApkService;
import com.raldeno.miceaide.wxapi.WXEntryActivity;
import com.sdsanmi.framework.util.FileUtil;
import com.sdsanmi.framework.util.SharedPreferencesUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Settings and logout, the update prompt, share, web page, push, test screen. */
public class SettingsTest extends AppTest {

    /** Settings as the user opens it: Home's "my" tab, then its settings row. */
    private SettingActivity settings() {
        // Home opens on the "my" tab, where the settings row lives.
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("isMe", true));
        click(home, R.id.lin_setting);
        return (SettingActivity) follow();
    }

    /** The stand-in's one published version, changed in place. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> serverVersion() {
        // Reads the server's state map from the system properties and returns the first row of
        // `versions` itself, not a copy.
        Map<String, Object> state = (Map<String, Object>) System.getProperties().get("mice.server.state");
        return ((Map<String, List<Map<String, Object>>>) state.get("data")).get("versions").get(0);
    }

    /** Runs the update check as Home (automatic) or Settings (the user's) starts it; the screen it asks for, or null. */
    private Intent updateCheck(boolean userCheck) {
        Intent intent = new Intent(app, UpdateApkService.class).putExtra("isUserCheck", userCheck);
        // Runs the service's start command directly, the same way the system would after
        // `startService`.
        UpdateApkService service = Robolectric.buildService(UpdateApkService.class, intent).create().startCommand(0, 0).get();
        // The service stops itself when its check is done, and only then is it known whether a
        // prompt was started.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        // Null when the check started no screen, such as when the version is the same or has been
        // ignored.
        return nextStarted();
    }

    private View labelled(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<View>();
        // `FIND_VIEWS_WITH_TEXT` matches text that merely contains the label, ignoring case, so
        // the loop keeps only an exact match; each match is cast to `TextView`.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(label)) {
                return view;
            }
        }
        throw new AssertionError("no view labelled " + label);
    }

    private void back(Activity activity) {
        // The activity handles back on key up only after a matching key down, so both events are
        // sent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void settingsFromMineShowsAndClearsTheCache() throws IOException {
        FileOutputStream out = new FileOutputStream(new File(FileUtil.getFileDir(app), "crop.jpg"));
        // 2048 bytes show as "2.00KB" (2048 / 1024 = 2.00).
        out.write(new byte[2048]);
        out.close();
        SettingActivity settings = settings();
        assertEquals("2.00KB", text(settings.getWindow().getDecorView(), R.id.memory));
        click(settings, R.id.linClear);
        assertEquals("成功清理2.00KB", ShadowToast.getTextOfLatestToast());
        // After clearing, the size reads "0k", and the directory listing below has no entries.
        assertEquals("0k", text(settings.getWindow().getDecorView(), R.id.memory));
        assertEquals(0, FileUtil.getFileDir(app).list().length);
    }

    @Test
    public void technicalSupportOpensItsPageWithoutShare() {
        click(settings(), R.id.linSupport);
        Activity page = follow();
        assertTrue(page instanceof CommonWebViewActivity);
        assertEquals("技术支持", text(page.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(server.root() + "/my/technicalSuppor", shadowOf((WebView) page.findViewById(R.id.wv_page)).getLastLoadedUrl());
        // No share button is shown, because this page is opened without the `share` extra.
        assertTrue(page.findViewById(R.id.ib_right).getVisibility() != View.VISIBLE);
    }

    @Test
    public void feedbackAsksForLoginThenSendsTheAdvice() {
        SettingActivity settings = settings();
        click(settings, R.id.linFeedBack);
        Intent gate = nextStarted();
        assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
        // The login screen is started with `isGOMain` false.
        assertFalse(gate.getBooleanExtra("isGOMain", true));
        // Logs in directly instead of going through the login screen, then taps the same row
        // again.
        loginAs("13800000001", "123456");

        click(settings, R.id.linFeedBack);
        Activity feedback = follow();
        assertTrue(feedback instanceof FeedBackActivity);
        click(feedback, R.id.tv_right);
        assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.content, "展会列表加载慢");
        click(feedback, R.id.tv_right);
        waitForToast("谢谢您的支持！");
        assertTrue(feedback.isFinishing());
        // The newest advice row is the last one in the table.
        Map<String, Object> advice = server.rows("advices").get(server.rows("advices").size() - 1);
        assertEquals("展会列表加载慢", advice.get("content"));
        assertEquals(SharedPreferencesUtil.get(app, "ucode"), advice.get("ucode"));
    }

    @Test
    public void settingsShowsANewerVersionAndChecksOnTap() {
        SettingActivity settings = settings();
        // Settings looks up the version when it opens, and the label changes once the reply
        // arrives.
        waitFor(() -> text(settings.getWindow().getDecorView(), R.id.update).equals("有新版本更新"));
        click(settings, R.id.linUpdate);
        List<Intent> services = shadowOf(app).getAllStartedServices();
        // The newest started service is the check begun by this tap.
        Intent check = services.get(services.size() - 1);
        assertEquals(UpdateApkService.class.getName(), check.getComponent().getClassName());
        assertTrue(check.getBooleanExtra("isUserCheck", false));
    }

    @Test
    public void logoutClearsTheSessionChatAndPushAndOpensMine() {
        // Push is stopped and the alias emptied first, so the two asserts after opening settings
        // show the logged-in session turning push on with the ucode as the alias.
        JPushInterface.stopPush(app);
        JPushInterface.setAliasAndTags(app, "", null, null);
        loginAs("13800000003", "123456");
        String ucode = SharedPreferencesUtil.get(app, "ucode");
        SettingActivity settings = settings();
        assertEquals(ucode, JPushInterface.getAlias());
        assertFalse(JPushInterface.isPushStopped(app));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btnOut).getVisibility());

        click(settings, R.id.btnOut);
        assertFalse(UserSingleton.isLogin());
        assertEquals("", SharedPreferencesUtil.get(app, "token"));
        // Logout also signs the chat client out, so it has no current user.
        assertNull(EMClient.getInstance().getCurrentUser());
        assertEquals("", JPushInterface.getAlias());
        assertTrue(JPushInterface.isPushStopped(app));
        Activity home = follow();
        assertTrue(home instanceof HomeActivity);
        // The "my" tab's about row is disabled for a user who is not logged in.
        assertFalse(home.findViewById(R.id.linAboutMine).isEnabled());
        assertTrue(JPushInterface.isPushStopped(app)); // Home resumes push only for a logged-in user
    }

    @Test
    public void updatePromptOpensTheDownloadOrIgnoresTheVersion() {
        Intent prompt = updateCheck(false);
        assertEquals(serverVersion().get("url"), prompt.getStringExtra("url"));
        // The prompt carries the server's version code as the `ver` extra.
        assertEquals(2, prompt.getIntExtra("ver", 0));
        UpdateActivity update = start(UpdateActivity.class, prompt);
        labelled(update, "立即更新").performClick();
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // "Update now" opens the download address from the version row in a view intent.
        assertEquals(serverVersion().get("url"), download.getDataString());

        assertEquals(View.VISIBLE, update.findViewById(R.id.checkbox).getVisibility());
        ((CheckBox) update.findViewById(R.id.checkbox)).setChecked(true);
        update.findViewById(R.id.left).performClick();
        assertTrue(update.isFinishing());
        // Ticking the box before "later" stores the version code as text, and then the next
        // automatic check starts no prompt.
        assertEquals("2", SharedPreferencesUtil.get(app, "ignore_version"));
        assertNull(updateCheck(false));
    }

    @Test
    public void updateRulesForNewerSameAndIgnoredVersions() {
        // later, unticked: nothing stored, the next automatic check asks again
        UpdateActivity update = start(UpdateActivity.class, updateCheck(false));
        update.findViewById(R.id.left).performClick();
        assertTrue(update.isFinishing());
        // Pressing "later" without ticking the box stores nothing.
        assertTrue(updateCheck(false) != null);
        // the user's own check shows even an ignored version, without the "don't ask again" box
        SharedPreferencesUtil.save(app, "ignore_version", "2");
        Intent manual = updateCheck(true);
        // The user's check marks its prompt with the `flag` extra, and that prompt hides the box.
        assertTrue(manual.getBooleanExtra("flag", false));
        update = start(UpdateActivity.class, manual);
        assertEquals(View.GONE, update.findViewById(R.id.checkbox).getVisibility());
        // the same version: only the user's own check says so
        serverVersion().put("versionCode", "1");
        assertNull(updateCheck(false));
        // The automatic check stays silent, while the user's check below shows a toast.
        assertNull(ShadowToast.getLatestToast());
        assertNull(updateCheck(true));
        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forcedUpdateExitsOnBackOrQuit() {
        // A `flag` of "1" makes the version mandatory, and the prompt appears even though version
        // 2 is stored as ignored.
        serverVersion().put("flag", "1");
        SharedPreferencesUtil.save(app, "ignore_version", "2");
        Intent prompt = updateCheck(false);
        assertTrue(prompt.getBooleanExtra("mustUpdate", false));
        // Home is started first, so the asserts can show that closing the prompt also finishes
        // Home.
        HomeActivity home = start(HomeActivity.class);
        UpdateActivity update = start(UpdateActivity.class, prompt);
        back(update);
        assertTrue(update.isFinishing() && home.isFinishing());

        home = start(HomeActivity.class);
        update = start(UpdateActivity.class, prompt);
        // For a mandatory update the left button offers "exit app" instead of "later".
        assertEquals("退出应用", text(update.getWindow().getDecorView(), R.id.left));
        update.findViewById(R.id.left).performClick();
        assertTrue(update.isFinishing() && home.isFinishing());
        // The application's `isHOMEup` is false after the exit.
        assertFalse(MiceApplication.isHOMEup);
    }

    @Test
    public void shareHandsThePageToWechatAndToastsTheAnswer() {
        Intent intent = new Intent(app, ShareActivity.class).putExtra("url", "http://x/f1").putExtra("title", "展会")
                .putExtra("image", "http://x/f1.png").putExtra("content", "简介");
        Activity share = start(ShareActivity.class, intent);
        click(share, R.id.wechat);
        ShareActivity.ShareReq req = (ShareActivity.ShareReq) WXAPIFactory.getLastReq();
        // The four share fields are joined with spaces, so one assert checks that each extra
        // reached the request.
        assertEquals("http://x/f1 展会 http://x/f1.png 简介", req.webpageUrl + " " + req.title + " " + req.imageUrl + " " + req.description);
        assertTrue(share.isFinishing());
        // The SDK's answer arrives by starting WXEntryActivity, which shows the toast for the
        // result code and finishes.
        Activity answer = follow();
        assertTrue(answer instanceof WXEntryActivity);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(answer.isFinishing());
    }

    @Test
    public void shareFailureAndCancelAreToasted() {
        String[] toasts = {"分享失败", "分享取消"};
        int[] codes = {BaseResp.ErrCode.ERR_COMM, BaseResp.ErrCode.ERR_USER_CANCEL};
        for (int i = 0; i < codes.length; i++) {
            // Sets the result code that the next share will get back, so each loop turn checks one
            // toast.
            WXAPIFactory.setNextErrCode(codes[i]);
            click(start(ShareActivity.class), R.id.wechat);
            follow();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void webPageShowsTitleGoesBackThroughHistoryAndShares() {
        Intent intent = new Intent(app, CommonWebViewActivity.class).putExtra("title", "帮助")
                .putExtra("url", server.root() + "/client/helper").putExtra("share", true)
                .putExtra("share_url", "http://x/s").putExtra("share_title", "标题").putExtra("share_img", "http://x/s.png")
                .putExtra("content", "内容");
        Activity page = start(CommonWebViewActivity.class, intent);
        assertEquals("帮助", text(page.getWindow().getDecorView(), R.id.tv_title));
        WebView web = page.findViewById(R.id.wv_page);
        assertEquals(server.root() + "/client/helper", shadowOf(web).getLastLoadedUrl());
        // the engine's part: each page it loads goes into the history
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        // The page's client loads a link inside the same view, which gives the history a second
        // entry.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.root() + "/client/aboutus");
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        back(page);
        // The first back press goes back one page, with exactly one `goBack`, and the screen stays
        // open.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        back(page);
        // The second back press finishes the screen.
        assertTrue(page.isFinishing());

        page = start(CommonWebViewActivity.class, intent);
        click(page, R.id.ib_right);
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The page's `share_url`, `share_title` and `share_img` extras reach the share screen as
        // `url`, `title` and `image`, and `content` is passed through as is.
        assertEquals("http://x/s 标题 http://x/s.png 内容", share.getStringExtra("url") + " " + share.getStringExtra("title")
                + " " + share.getStringExtra("image") + " " + share.getStringExtra("content"));
    }

    @Test
    public void testScreenRoutesBetweenItsTwoPoints() {
        // The test button opens the capture screen, which at once starts a route view intent and
        // finishes.
        click(start(MainActivity.class), R.id.test);
        Activity capture = follow();
        assertTrue(capture instanceof CaptureActivity);
        Intent route = nextStarted();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        assertEquals("baidumap://map/direction?origin=latlng:36.722603,117.051735&destination=latlng:36.583782,116.86634"
                + "&coord_type=bd09ll&mode=driving&src=com.raldeno.miceaide", route.getDataString());
        assertTrue(capture.isFinishing());
        // The package's launcher entry is StartActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());
    }
}
