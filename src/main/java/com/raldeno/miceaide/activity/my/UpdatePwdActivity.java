/*
 * Lets the user change their password. Tapping the title bar's right "确定" text reads three fields
 * and checks them in a fixed order, flagging only the first failing field. Only when every check
 * passes are the old and new passwords sent to the server. On success the new password is saved
 * under "user_pwd", which UpdateMeActivity's login reads, and the screen closes.
 */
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
    private EditText etNewPassword;
    @ViewInject(R.id.pass2)
    private EditText etConfirmPassword;
    @ViewInject(R.id.passy)
    private EditText etOldPassword;

    /**
     * Filled on each tap; the success callback reads newPassword from this field when the reply
     * arrives.
     */
    private String newPassword;
    private String confirmPassword;
    private String oldPassword;

    @Override
    protected void init() {
        getCommonTitle().setText("修改密码");
        getRightTextView().setText("确定");
        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so " abcdef " is checked and sent as "abcdef".
                oldPassword = etOldPassword.getText().toString().trim();
                newPassword = etNewPassword.getText().toString().trim();
                confirmPassword = etConfirmPassword.getText().toString().trim();

                // The checks stop at the first failure, which focuses that field and sets its
                // error. For example, old "12345" with new and confirm both "abc" passes the three
                // empty checks and then fails on the old password's length, so only that field is
                // flagged.
                if (TextUtils.isEmpty(oldPassword)) {
                    etOldPassword.requestFocus();
                    etOldPassword.setError("请输入原密码");
                } else if (TextUtils.isEmpty(newPassword)) {
                    etNewPassword.requestFocus();
                    etNewPassword.setError("请输入密码");
                } else if (TextUtils.isEmpty(confirmPassword)) {
                    etConfirmPassword.requestFocus();
                    etConfirmPassword.setError("请输入密码");
                } else if (oldPassword.length() < 6) {
                    etOldPassword.requestFocus();
                    etOldPassword.setError("原密码输入错误");
                } else if (newPassword.length() < 6) {
                    etNewPassword.requestFocus();
                    etNewPassword.setError("密码过短,密码应大于6位");
                } else if (!newPassword.equals(confirmPassword)) {
                    etConfirmPassword.requestFocus();
                    etConfirmPassword.setError("两次密码输入不一样");
                } else {
                    MiceNetWorker netWorker = new MiceNetWorker(mContext);
                    netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext){
                        @Override
                        public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                            ToastUtil.showShortToast(UpdatePwdActivity.this.mContext,"密码修改成功！");
                            // Saving the new password keeps the stored login credential in step
                            // with the server.
                            SharedPreferencesUtil.save(UpdatePwdActivity.this.mContext, "user_pwd", newPassword);
                            finish();
                        }
                    });
                    netWorker.resetpassword(oldPassword, newPassword);
                }
            }
        });
    }

}
