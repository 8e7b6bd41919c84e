/*
 * Resets a forgotten password by phone number. The code button checks the phone and, once the
 * server accepts the code request, runs a countdown on the button. The submit button checks phone,
 * code and both password fields in order and calls resetPwd. On success it logs in with the same
 * phone and new password, saves the user and token, and opens the home screen. Two checkboxes
 * switch each password field between hidden and plain text.
 */
package com.raldeno.miceaide.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.activity.home.HomeActivity;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.SysUser;
import com.raldeno.miceaide.common.UserSingleton;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.utils.CommonUtil;
import com.raldeno.miceaide.utils.CountdownUtility;
import com.raldeno.miceaide.utils.HxUtils;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 忘记密码
 */
@ContentView(R.layout.activity_forget_pwd)
public class ForgetPWDActivity extends BaseActivity {
    /**
     * Both flags start false, matching fields that start hidden, and each tap on the matching eye
     * box flips one of them.
     */
    private boolean isPassShow = false;
    private boolean isPassShow2 = false;

    @Override
    protected void init() {
        // mutate() gives this bar its own drawable state, so making it fully transparent does not
        // change other views that share the same background drawable.
        bar.getBackground().mutate().setAlpha(0);
        getCommonTitle().setText("忘记密码");
        // The countdown object must exist before the code button is tapped, since the success
        // callback starts it and onDestroy cancels it.
        countdownUtility = new CountdownUtility(mContext, 0, 0, 60);//验证码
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

    /**
     * Any view other than cbSLook is treated as the second eye, so this works only for the two
     * boxes wired in init.
     */
    private void setVisible(View v) {
        if (v.getId() == R.id.cbSLook) {//眼睛
            isPassShow = !isPassShow;
            if (isPassShow) {
                edSPass.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                // Swapping the transformation method moves the cursor, so it is put back after the
                // last character.
                edSPass.setSelection(edSPass.getText().toString().length());
            } else {
                edSPass.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                edSPass.setSelection(edSPass.getText().toString().length());
            }
        } else {//眼睛2
            isPassShow2 = !isPassShow2;
            if (isPassShow2) {
                edSPass2.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                edSPass2.setSelection(edSPass2.getText().toString().length());
            } else {
                edSPass2.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                edSPass2.setSelection(edSPass2.getText().toString().length());
            }
        }
    }

    private String code;

    @Event(R.id.setPass)
    private void changePass(View v) {
        // Unlike the two passwords, the code is not trimmed, so any surrounding spaces are sent as
        // typed.
        code = etCode.getText().toString();
        pass = edSPass.getText().toString().trim();
        pass2 = edSPass2.getText().toString().trim();
        // valiPhone returns true on an error and also stores the phone number. Checks then run in
        // the order code, password, repeat password, length and match, and only the first failing
        // field gets focus and an error.
        if (!valiPhone()) {
            if (TextUtils.isEmpty(code)) {
                etCode.requestFocus();
                etCode.setError("请输入验证码");
            } else {
                if (TextUtils.isEmpty(pass)) {
                    edSPass.requestFocus();
                    edSPass.setError("请输入密码");
                } else {
                    if (TextUtils.isEmpty(pass2)) {
                        edSPass2.requestFocus();
                        edSPass2.setError("请输入密码");
                    } else {
                        // A 5-character password is rejected and a 6-character one is accepted:
                        // "12345" stops here, while "123456" goes on to the match check.
                        if (pass.length() < 6) {
                            edSPass.requestFocus();
                            edSPass.setError("密码过短,密码应大于6位");
                        } else {
                            if (pass.equals(pass2)) {
                                MiceNetWorker netWorker = new MiceNetWorker(mContext);
                                netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                                    @Override
                                    public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                                        // The login reuses the phone and pass fields, which still
                                        // hold this tap's values unless a later tap has read the
                                        // fields again.
                                        MiceNetWorker loginWorker = new MiceNetWorker(mContext);
                                        loginWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                                            @Override
                                            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                                                // The info is cast to SysUser, so the login response
                                                // has to carry one. Its ucode is used for the
                                                // HxUtils login, and the typed password and the
                                                // token are stored through UserSingleton.
                                                SysUser info = (SysUser) baseBean.getInfo();
                                                HxUtils.getInstance(mContext);
                                                HxUtils.Login(info.getUcode());
                                                UserSingleton.getInstance().saveUser(mContext, info, pass, baseBean.getToken());
                                                // finish() takes this screen off the back stack, so
                                                // pressing back on the home screen does not return
                                                // to the reset form.
                                                finish();
                                                startActivity(new Intent(mContext,
                                                        HomeActivity.class));
                                            }
                                        });
                                        loginWorker.login(phone, pass);
                                    }
                                });
                                netWorker.resetPwd(phone, pass, code);
                            } else {
                                edSPass2.requestFocus();
                                edSPass2.setError("两次密码输入不一样");
                            }
                        }
                    }

                }
            }

        }

    }

    @Event(R.id.getCode)
    private void setCoutDown(View v) {
        // The countdown starts only in the success callback, so a failed code request leaves the
        // button enabled for another try.
        if (!valiPhone()) {
            MiceNetWorker netWorker = new MiceNetWorker(mContext);
            netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                @Override
                public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                    // CountStart disables the button, each tick shows the remaining seconds, and
                    // CountFinish restores the label and enables the button again.
                    countdownUtility.starCountDown(new CountdownUtility.CountCallBack() {
                        @Override
                        public void CountDuring(String hour, String minute,
                                                String second) {
                            btnCode.setText(second + "秒");
                        }

                        @Override
                        public void CountStart() {
                            btnCode.setEnabled(false);
                        }

                        @Override
                        public void CountFinish() {
                            btnCode.setEnabled(true);
                            btnCode.setText("获取验证码");
                        }
                    });
                }
            });
            netWorker.getPwdCode(phone);
        }

    }
    /**
     * The result is inverted: true means the number is missing or fails CommonUtil.isPhoneNumber.
     * It also sets phone as a side effect, which both callers rely on before they send it.
     */
    private boolean valiPhone() {
        phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            etPhone.requestFocus();
            etPhone.setError("请输入手机号码");
            return true;
        }
        if (!CommonUtil.isPhoneNumber(phone)) {
            etPhone.requestFocus();
            etPhone.setError("手机号码格式错误");
            return true;
        }
        return false;
    }

    private CountdownUtility countdownUtility;
    @ViewInject(R.id.bar)
    private RelativeLayout bar;// 界面顶部的布局
    @ViewInject(R.id.edSPass)
    private EditText edSPass;// 密码
    @ViewInject(R.id.edSPass2)
    private EditText edSPass2;// 密码2
    @ViewInject(R.id.getCode)
    private TextView btnCode;// 验证码
    @ViewInject(R.id.edSPhone)
    private EditText etPhone;// 手机号
    @ViewInject(R.id.code)
    private EditText etCode;// 验证码
    @ViewInject(R.id.cbSLook)
    private CheckBox cbSLook;// 监听密码是否可见的
    @ViewInject(R.id.cbSLook2)
    private CheckBox cbSLook2;// 监听密码是否可见的
    /**
     * Written only by valiPhone, and read later by the async login after a reset.
     */
    private String phone;// 获得的手机号码
    /**
     * Also passed to login and saveUser after the reset succeeds.
     */
    private String pass;// 密码
    private String pass2;// 密码2
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // A countdown still running would keep updating the button of a closed screen.
        countdownUtility.cancel();
        super.onDestroy();
    }
}
