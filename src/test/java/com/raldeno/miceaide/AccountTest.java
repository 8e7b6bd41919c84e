package com.raldeno.miceaide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.raldeno.miceaide.activity.home.HomeActivity;
import com.raldeno.miceaide.common.CommonWebViewActivity;
import com.raldeno.miceaide.common.UserSingleton;
import com.raldeno.miceaide.login.ForgetPWDActivity;
import com.raldeno.miceaide.login.LoginActivity;
import com.raldeno.miceaide.login.RegisterActivity;
import com.raldeno.miceaide.view.SMAleartDialog;
import com.sdsanmi.framework.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Log in, register, the user agreement, forgotten password, logged in elsewhere. */
public class AccountTest extends AppTest {

    private static final String NEW_PHONE = "13900000009";

    private LoginActivity login(boolean goMain) {
        return start(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("isGOMain", goMain));
    }

    private void seconds(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Asks for the SMS code on a register or forgotten-password screen and waits for the countdown. */
    private String askCode(Activity screen, String phone) {
        type(screen, R.id.edSPhone, phone);
        click(screen, R.id.getCode);
        waitFor(() -> !screen.findViewById(R.id.getCode).isEnabled());
        return server.smsCode(phone);
    }

    private void fill(Activity screen, String code, String pass, String pass2) {
        type(screen, R.id.code, code);
        type(screen, R.id.edSPass, pass);
        type(screen, R.id.edSPass2, pass2);
    }

    @Test
    public void loginStoresTheUserAndReturnsToTheCaller() {
        LoginActivity login = login(false);
        type(login, R.id.edSPhone, "13800000002");
        type(login, R.id.edSPass, "123456");
        click(login, R.id.btnSSign);
        waitFor(login::isFinishing);
        String ucode = server.row("users", "phone", "13800000002").get("ucode").toString();
        assertEquals(ucode, SharedPreferencesUtil.get(app, "ucode"));
        assertEquals("123456", SharedPreferencesUtil.get(app, "user_pwd"));
        assertEquals(server.token(ucode), UserSingleton.getInstance().getToken());
        assertEquals(ucode, EMClient.getInstance().getCurrentUser());
        assertNull(nextStarted());
    }

    @Test
    public void loginWithGoMainOpensHome() {
        LoginActivity login = login(true);
        type(login, R.id.edSPhone, "13800000001");
        type(login, R.id.edSPass, "123456");
        click(login, R.id.btnSSign);
        waitFor(UserSingleton::isLogin);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginChecksAndWrongPasswordRefused() {
        LoginActivity login = login(false);
        click(login, R.id.btnSSign);
        assertEquals("请输入手机号码", error(login, R.id.edSPhone));
        type(login, R.id.edSPhone, "2380000000");
        click(login, R.id.btnSSign);
        assertEquals("手机号码格式错误", error(login, R.id.edSPhone));
        type(login, R.id.edSPhone, "13800000001");
        click(login, R.id.btnSSign);
        assertEquals("请输入密码", error(login, R.id.edSPass));
        type(login, R.id.edSPass, "654321");
        click(login, R.id.btnSSign);
        waitForToast("密码错误");
        assertFalse(UserSingleton.isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerWithTheSmsCodeLogsInAndOpensHome() {
        click(login(false), R.id.vSRegister);
        Activity register = follow();
        assertTrue(register instanceof RegisterActivity);
        String code = askCode(register, NEW_PHONE);
        assertEquals("60秒", text(register.getWindow().getDecorView(), R.id.getCode));
        fill(register, code, "abcdef", "abcdef");
        click(register, R.id.btnSSign);
        waitForToast("注册成功");
        assertEquals(server.row("users", "phone", NEW_PHONE).get("ucode"), SharedPreferencesUtil.get(app, "ucode"));
        assertEquals(SharedPreferencesUtil.get(app, "ucode"), EMClient.getInstance().getCurrentUser()); // chat signed in too
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(register.isFinishing());
    }

    @Test
    public void codeCountdownRunsSixtySecondsOnTheButton() {
        Activity register = start(RegisterActivity.class);
        askCode(register, NEW_PHONE);
        TextView getCode = register.findViewById(R.id.getCode);
        seconds(59);
        assertEquals("1秒", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        seconds(1);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void registerChecksAndWrongCodeRefused() {
        Activity register = start(RegisterActivity.class);
        type(register, R.id.edSPhone, "1380000");
        click(register, R.id.getCode);
        assertEquals("手机号码格式错误", error(register, R.id.edSPhone));
        String code = askCode(register, NEW_PHONE);
        String[][] cases = {
                {"", "abcdef", "abcdef", "请输入验证码"},
                {code, "", "abcdef", "请输入密码"},
                {code, "abcdef", "", "请输入密码"},
                {code, "abcde", "abcde", "密码过短,密码应大于6位"},
                {code, "abcdef", "abcdeg", "两次密码输入不一样"},
        };
        int[] fields = {R.id.code, R.id.edSPass, R.id.edSPass2, R.id.edSPass, R.id.edSPass2};
        for (int i = 0; i < cases.length; i++) {
            fill(register, cases[i][0], cases[i][1], cases[i][2]);
            click(register, R.id.btnSSign);
            assertEquals(cases[i][3], error(register, fields[i]));
            ((EditText) register.findViewById(fields[i])).setError(null);
        }
        settle();
        assertNull(server.row("users", "phone", NEW_PHONE));

        fill(register, code.equals("000000") ? "111111" : "000000", "abcdef", "abcdef");
        click(register, R.id.btnSSign);
        waitForToast("验证码错误");
        assertNull(server.row("users", "phone", NEW_PHONE));
        assertFalse(UserSingleton.isLogin());
    }

    @Test
    public void userAgreementOpensTheRegDeclarePage() {
        Activity register = start(RegisterActivity.class);
        click(register, R.id.rule);
        Activity page = follow();
        assertTrue(page instanceof CommonWebViewActivity);
        assertEquals("用户协议", text(page.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(server.root() + "/client/regDeclare?type=1",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_page)).getLastLoadedUrl());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeAndLogsIn() {
        click(login(false), R.id.vSFroget);
        Activity forget = follow();
        assertTrue(forget instanceof ForgetPWDActivity);
        String code = askCode(forget, "13800000001");
        fill(forget, code, "654321", "654321");
        click(forget, R.id.setPass);
        waitFor(UserSingleton::isLogin);
        assertEquals("654321", server.row("users", "phone", "13800000001").get("password"));
        assertEquals("654321", SharedPreferencesUtil.get(app, "user_pwd"));
        assertTrue(forget.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginOnAnotherDeviceLogsOutRestartsHomeAndTellsTheUser() {
        loginAs("13800000002", "123456");
        HomeActivity home = start(HomeActivity.class);
        EMClient.getInstance().notifyDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
        assertFalse(UserSingleton.isLogin());
        assertTrue(home.isFinishing());
        Activity again = follow();
        assertTrue(again instanceof HomeActivity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SMAleartDialog && dialog.isShowing());
        assertEquals("您的账号在其他设备登录", text(dialog.getWindow().getDecorView(), R.id.vContent));
        ((SMAleartDialog) dialog).getSureButton().performClick();
        assertFalse(dialog.isShowing());
    }
}
