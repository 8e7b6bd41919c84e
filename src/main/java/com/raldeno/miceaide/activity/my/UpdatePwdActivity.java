package com.raldeno.miceaide.activity.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.SharedPreferencesUtil;
import com.sdsanmi.framework.util.ToastUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_update_pwd)
public class UpdatePwdActivity extends BaseActivity {

    @ViewInject(R.id.pass1)
    private EditText pass1;
    @ViewInject(R.id.pass2)
    private EditText passf;
    @ViewInject(R.id.passy)
    private EditText passy;

    private String pass;
    private String pass2;
    private String oldPassword;

    @Override
    protected void init() {
        getCommonTitle().setText("修改密码");
        getRightTextView().setText("确定");
        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldPassword = passy.getText().toString().trim();
                pass = pass1.getText().toString().trim();
                pass2 = passf.getText().toString().trim();

                if (TextUtils.isEmpty(oldPassword)) {
                    passy.requestFocus();
                    passy.setError("请输入原密码");
                } else if (TextUtils.isEmpty(pass)) {
                    pass1.requestFocus();
                    pass1.setError("请输入密码");
                } else if (TextUtils.isEmpty(pass2)) {
                    passf.requestFocus();
                    passf.setError("请输入密码");
                } else if (oldPassword.length() < 6) {
                    passy.requestFocus();
                    passy.setError("原密码输入错误");
                } else if (pass.length() < 6) {
                    pass1.requestFocus();
                    pass1.setError("密码过短,密码应大于6位");
                } else if (!pass.equals(pass2)) {
                    passf.requestFocus();
                    passf.setError("两次密码输入不一样");
                } else {
                    MiceNetWorker netWorker = new MiceNetWorker(mContext);
                    netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext){
                        @Override
                        public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                            ToastUtil.showShortToast(UpdatePwdActivity.this.mContext,"密码修改成功！");
                            SharedPreferencesUtil.save(UpdatePwdActivity.this.mContext, "user_pwd", pass);
                            finish();
                        }
                    });
                    netWorker.resetpassword(oldPassword, pass);
                }
            }
        });
    }

}
