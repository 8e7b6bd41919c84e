/*
 * Lets a user sign in with a phone number and password, or go on to registration or password
 * recovery. The xUtils annotations fill the injected views. init sets up the screen and the
 * show-password toggle, and onClick checks the input before it sends the login request. valiPhone
 * also stores the typed number in the phone field, which the request then reads, so it must run
 * first. On success the user, password and token are saved, HxUtils logs in, and the screen either
 * opens HomeActivity or closes and posts an EventBus message, depending on the launch extra.
 */
package com.raldeno.miceaide.login;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.activity.home.HomeActivity;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.SysUser;
import com.raldeno.miceaide.common.UserSingleton;
import com.raldeno.miceaide.myenum.MessagerEnum;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.utils.CommonUtil;
import com.raldeno.miceaide.utils.HxUtils;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 登录界面
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.activity_login)
    private LinearLayout activityLogin;
    @ViewInject(R.id.ib_right)
    private ImageButton ibRight;
    @ViewInject(R.id.ib_left)
    private ImageButton ibLeft;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tab_bar)
    private TextView tabBar;
    @ViewInject(R.id.bar)
    private RelativeLayout bar;

    @ViewInject(R.id.edSPhone)
    private EditText etPhone;
    @ViewInject(R.id.edSPass)
    private EditText edSPass;
    @ViewInject(R.id.btnSSign)
    private Button btnSSign;
    @ViewInject(R.id.cbSLook)
    private CheckBox cbSLook;
    @ViewInject(R.id.vSFroget)
    private TextView vSFroget;
    @ViewInject(R.id.vSRegister)
    private TextView vSRegister;

    private String phone;

    private String pass;
    /**
     * 是否点击了查看密码
     */
    private boolean isPassShow;

    /**
     * Read from the launching Intent in init, and false when the extra is absent; false makes a
     * successful login close this screen and post an event instead of opening HomeActivity.
     */
    private boolean isGOMain;
    @Override
    protected void init() {
        getLeft().setImageDrawable(getResources().getDrawable(R.mipmap.iconfont_cuo));
        //判断是否为主动跳转登录界面
        isGOMain = getIntent().getBooleanExtra(MessagerEnum.isGOMain.getMessager(), false);
        // mutate gives this view its own drawable state, so setting alpha to 0 does not also make
        // other views that share the same background transparent.
        bar.getBackground().mutate().setAlpha(0);//对标题背景进行透明处理
        cbSLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag starts false, matching the masked password field; each click flips it
                // and swaps the transformation method.
                isPassShow = !isPassShow;
                if (isPassShow) {
                    edSPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Moves the cursor back to the end of the text after switching between shown
                    // and masked.
                    edSPass.setSelection(edSPass.getText().toString().length());
                } else {
                    edSPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edSPass.setSelection(edSPass.getText().toString().length());
                }
            }
        });
    }

    @Event({R.id.btnSSign, R.id.vSRegister, R.id.vSFroget})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSSign://登录按钮点击事件
                // valiPhone returns true for a bad number, so this branch runs only for a valid
                // one; otherwise valiPhone has already set the error on the phone field.
                if (!valiPhone()) {
                    // The password is trimmed, so one made only of spaces counts as empty and
                    // stops here with an error.
                    pass = edSPass.getText().toString().trim();
                    if (TextUtils.isEmpty(pass)) {
                        edSPass.requestFocus();
                        edSPass.setError("请输入密码");
                        break;
                    }
                    MiceNetWorker netWorker = new MiceNetWorker(mContext);
                    netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                        @Override
                        public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                            // Saves the plain password with the user and token; the pass field is
                            // read again here when the response arrives.
                            UserSingleton.getInstance().saveUser(mContext, (SysUser) baseBean.getInfo(), pass,
                                    baseBean.getToken());
                            SysUser info = (SysUser) baseBean.getInfo();
                            // getInstance with the context is called before Login, the same order
                            // used on the other screens here.
                            HxUtils.getInstance(mContext);
                            HxUtils.Login(info.getUcode());
                            // When true, HomeActivity starts and this screen closes; when false,
                            // this screen closes and MessagerEnum.isGOMain is posted so the screen
                            // that opened login can react.
                            if (isGOMain) {
                                startActivity(new Intent(mContext, HomeActivity.class));
                                finish();
                            } else {
                                finish();
                                EventBus.getDefault().post(MessagerEnum.isGOMain);
                            }
                        }
                    });
                    // phone was set by valiPhone above, and pass by the trimmed read above.
                    netWorker.login(phone, pass);
                }
                break;
            case R.id.vSRegister://立即注册
                startActivity(new Intent(mContext, RegisterActivity.class));
                break;
            case R.id.vSFroget://忘记密码
                startActivity(new Intent(mContext, ForgetPWDActivity.class));
                break;
        }
    }

    /**
     * 效验手机号码
     *
     * @return false 手机号码对
     */
    private boolean valiPhone() {
        // Not trimmed, so leading or trailing spaces reach CommonUtil.isPhoneNumber as typed.
        phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            etPhone.requestFocus();
            etPhone.setError("请输入手机号码");
            return true;
        } else if (!CommonUtil.isPhoneNumber(phone)) {
            etPhone.requestFocus();
            etPhone.setError("手机号码格式错误");
            return true;
        } else {
            return false;
        }
    }
}
