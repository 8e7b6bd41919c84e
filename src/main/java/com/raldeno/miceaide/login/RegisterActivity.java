/*
 * Registers a new account with a phone number, an SMS verification code and a password typed
 * twice, then signs the new user in and opens HomeActivity. The code button asks for a code for
 * the checked number, and only after the server answers does it start a shared countdown that
 * disables the button. The sign button checks the fields in a fixed order and calls regist. When
 * that succeeds it chains a second request, login, with the same phone and password. Only that
 * second success saves the user, runs the HxUtils register and login, and finishes the screen.
 */
package com.raldeno.miceaide.login;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.activity.home.HomeActivity;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.SysUser;
import com.raldeno.miceaide.common.CommonWebViewActivity;
import com.raldeno.miceaide.common.UserSingleton;
import com.raldeno.miceaide.net.MiceHttpInformation;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.utils.CommonUtil;
import com.raldeno.miceaide.utils.CountdownUtility;
import com.raldeno.miceaide.utils.HxUtils;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.ToastUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 注册界面
 */
@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {
    @ViewInject(R.id.edSPhone)
    private EditText etPhone;
    @ViewInject(R.id.getCode)
    private TextView btnCode;
    @ViewInject(R.id.edSPass)
    private EditText edSPass;
    @ViewInject(R.id.cbSLook)
    private CheckBox cbSLook;
    @ViewInject(R.id.edSPass2)
    private EditText edSPass2;
    @ViewInject(R.id.cbSLook2)
    private CheckBox cbSLook2;
    @ViewInject(R.id.bar)
    private RelativeLayout bar;
    /**
     * Both flags start false to match the masked password fields; setVisible flips one flag for
     * each click on its check box.
     */
    private boolean isPassShow = false;
    private boolean isPassShow2 = false;
    @ViewInject(R.id.code)
    private EditText etCode;
    @ViewInject(R.id.rule)
    private TextView rule;
    /**
     * One instance lasts for the life of the screen: every code request reuses it, and onDestroy
     * cancels it.
     */
    private CountdownUtility countdownUtility;

    private String phone;
    private String code;
    private String pass;
    private String pass2;

    @Override
    protected void init() {
        // mutate keeps the transparency from reaching other views that share this background
        // drawable.
        bar.getBackground().mutate().setAlpha(0);
        countdownUtility = new CountdownUtility(mContext, 0, 0, 60);
        // Html.fromHtml renders the font tag, so the agreement title shows in the given colour
        // after the plain lead-in text.
        rule.setText(Html.fromHtml("继续注册表示已经阅读并同意<font color='#DE640D'>《用户协议》</font>"));
        cbSLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisible(v);
            }
        });
        cbSLook2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisible(v);
            }
        });
    }

    //跳转使用协议界面
    @Event(R.id.rule)
    private void readRude(View view) {

        Intent intent = new Intent(mContext, CommonWebViewActivity.class);
        intent.putExtra("title", "用户协议");
        // Builds the agreement page address from the SELECT_REG_DECLARE path plus a fixed query
        // string; the title extra labels the web screen.
        intent.putExtra("url", MiceHttpInformation.SELECT_REG_DECLARE.getUrlPath() + "?type=1");
        startActivity(intent);
    }

    /**
     * Picks the field by the clicked view's id: cbSLook drives the first password, and any other
     * view drives the confirmation field, so only these two listeners should call it.
     */
    private void setVisible(View view) {
        if (view.getId() == R.id.cbSLook) {
            isPassShow = !isPassShow;
            if (isPassShow) {
                edSPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // Keeps the cursor at the end of the text after switching between shown and
                // masked.
                edSPass.setSelection(edSPass.getText().toString().length());
            } else {
                edSPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                edSPass.setSelection(edSPass.getText().toString().length());
            }
        } else {
            isPassShow2 = !isPassShow2;
            if (isPassShow2) {
                edSPass2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                edSPass2.setSelection(edSPass2.getText().toString().length());
            } else {
                edSPass2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                edSPass2.setSelection(edSPass2.getText().toString().length());
            }
        }
    }

    //注册并登录
    @Event(R.id.btnSSign)
    private void register(View view) {
        // The code is read as typed, while both passwords are trimmed; for example " 123456 "
        // becomes "123456", which has six characters and passes the length rule.
        code = etCode.getText().toString();
        pass = edSPass.getText().toString().trim();
        pass2 = edSPass2.getText().toString().trim();
        // Checks stop at the first failure and mark only that field, in this order: phone, code,
        // password, confirmation, length, then match. For example, pass "abc12" with the same
        // confirmation fails the length check, since 5 < 6, before equality is tested.
        if (!valiPhone()) {
            if (TextUtils.isEmpty(code)) {
                etCode.requestFocus();
                etCode.setError("请输入验证码");
            } else if (TextUtils.isEmpty(pass)) {
                edSPass.requestFocus();
                edSPass.setError("请输入密码");
            } else if (TextUtils.isEmpty(pass2)) {
                edSPass2.requestFocus();
                edSPass2.setError("请输入密码");
            } else if (pass.length() < 6) {
                edSPass.requestFocus();
                edSPass.setError("密码过短,密码应大于6位");
            } else if (!pass.equals(pass2)) {
                edSPass2.requestFocus();
                edSPass2.setError("两次密码输入不一样");
            } else {
                // Both listeners override only onSuccess, so a failed registration or login goes
                // to MiceNetTaskExecuteListener's own handling and the screen stays open.
                MiceNetWorker netWorker = new MiceNetWorker(mContext);
                netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                    @Override
                    public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                        // A new worker is used for the login, so its listener is separate from the
                        // one that handles the registration answer.
                        MiceNetWorker loginWorker = new MiceNetWorker(mContext);
                        loginWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                            @Override
                            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                                ToastUtil.showShortToast(mContext, "注册成功");

                                SysUser info = (SysUser) baseBean.getInfo();

                                HxUtils.getInstance(mContext);
                                // Register is called before Login for the same ucode, both after
                                // getInstance; the user and token come from the login answer, not
                                // the registration one.
                                HxUtils.Register(info.getUcode());
                                HxUtils.Login(info.getUcode());

                                UserSingleton.getInstance().saveUser(mContext, info, pass,
                                        baseBean.getToken());
                                // Started through mContext, and then this screen finishes, so it
                                // is removed from the back stack.
                                mContext.startActivity(new Intent(mContext, HomeActivity.class));

                                finish();
                            }
                        });
                        loginWorker.login(phone, pass);

                    }
                });
                // phone was filled by valiPhone at the start of this method, and pass and code by
                // the reads above.
                netWorker.regist(phone, pass, code);
            }
        }
    }

    /**
     * 效验手机号码
     *
     * @return false 手机号码对
     */
    private boolean valiPhone() {
        // As a side effect, stores the raw text in phone for the later regist, login and getCode
        // calls.
        phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            etPhone.requestFocus();
            etPhone.setError("请输入手机号码");
            return true;
        } else if (!CommonUtil.isPhoneNumber(phone)) {
            etPhone.requestFocus();
            etPhone.setError("手机号码格式错误");
            return true;
        } else
            return false;
    }

    /**
     * 获取验证码
     */
    @Event(R.id.getCode)
    private void setCoutDown(View view) {
        // The number must be valid before any code request. The countdown starts only on a
        // successful answer, so a failed request leaves the button enabled.
        if (!valiPhone()) {
            MiceNetWorker netWorker = new MiceNetWorker(mContext);
            netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                @Override
                public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                    countdownUtility.starCountDown(new CountdownUtility.CountCallBack() {
                        @Override
                        public void CountDuring(String hour, String minute, String second) {
                            // Shows the remaining seconds as the callback gives them.
                            btnCode.setText(second + "秒");
                        }

                        @Override
                        public void CountStart() {
                            // Disabled for the whole countdown, so a second code cannot be
                            // requested while it runs.
                            btnCode.setEnabled(false);
                        }

                        @Override
                        public void CountFinish() {
                            // Restores the button and its label when the countdown ends.
                            btnCode.setEnabled(true);
                            btnCode.setText("获取验证码");
                        }
                    });
                }
            });
            netWorker.getCode(phone);
        }
    }

    @Override
    protected void onDestroy() {
        // A countdown still running would keep updating the button of a closed screen.
        countdownUtility.cancel();
        super.onDestroy();
    }
}
