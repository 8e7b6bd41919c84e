/*
 * Reads which field to edit from the intent, fills the box from the cached user and, when the
 * title-bar button is pressed, checks the trimmed text and sends it by one of two server calls
 * chosen by the field. getField and setField map each MeEnum value to a SysUser property: getField
 * prefills the box, and setField both fills the blank SysUser sent to the server and, after
 * success, writes the value into the cached user. Nothing changes locally before the server
 * confirms the save, and the screen stays open on failure.
 */
package com.raldeno.miceaide.activity.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.SysUser;
import com.raldeno.miceaide.common.UserSingleton;
import com.raldeno.miceaide.myenum.MeEnum;
import com.raldeno.miceaide.myenum.MessagerEnum;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Edits the one text field named by the "me" extra (MeEnum).
 * Profile fields (UpdateMeActivity) are saved with updateMyInfo, copied into the cached SysUser and
 * announced with REFRESHME. The exhibitor's company name and tag (MicePeopActivity, requests
 * 200/201) are saved with updateBaseInfo and handed back as the "name" extra of the result.
 */
@ContentView(R.layout.activity_me)
public class MeActivity extends BaseActivity {

    @ViewInject(R.id.edit)
    private EditText edit;

    private MeEnum me;

    @Override
    protected void init() {
        // The "me" extra is required: the next line calls a method on it right away.
        me = (MeEnum) getIntent().getSerializableExtra("me");
        getCommonTitle().setText(me.getDescription());
        getRightTextView().setText("保存");
        edit.setText(getField(UserSingleton.getInstance().getSysUser()));
        // Puts the cursor after the prefilled text, e.g. at index 5 for a five-character nickname.
        edit.setSelection(edit.getText().length());
    }

    /**
     * COMPANYNAME and CZSNAME both read companyName, and any value without a case gives "", so the
     * box starts empty.
     */
    private String getField(SysUser user) {
        switch (me) {
            case NICKNAME:
                return user.getNickName();
            case REALNAME:
                return user.getRealName();
            case QQNUMBER:
                return user.getQqNumber();
            case WECHAT:
                return user.getWechat();
            case COMPANYNAME:
            case CZSNAME:
                return user.getCompanyName();
            case EMAIL:
                return user.getEmail();
            case CZSTAG:
                return user.getTag();
            default:
                return "";
        }
    }

    /**
     * There is no case for CZSNAME or CZSTAG; save sends those down the other branch, so they
     * never reach a SysUser here.
     */
    private void setField(SysUser user, String value) {
        switch (me) {
            case NICKNAME:
                user.setNickName(value);
                break;
            case REALNAME:
                user.setRealName(value);
                break;
            case QQNUMBER:
                user.setQqNumber(value);
                break;
            case WECHAT:
                user.setWechat(value);
                break;
            case COMPANYNAME:
                user.setCompanyName(value);
                break;
            case EMAIL:
                user.setEmail(value);
                break;
            default:
                break;
        }
    }

    @Event(R.id.tv_right)
    private void save(View v) {
        // Trimmed first, so "  abc " is saved as "abc" and a blank-only entry fails the empty
        // check.
        final String value = edit.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            ToastUtil.showShortToast(mContext, "内容不能为空");
            return;
        }
        MiceNetWorker worker = new MiceNetWorker(mContext);
        // The two exhibitor fields take this branch; every other field takes the else branch.
        if (me == MeEnum.CZSNAME || me == MeEnum.CZSTAG) {
            worker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                @Override
                public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                    // MicePeopActivity shows the value and updates the cached user itself.
                    setResult(RESULT_OK, new Intent().putExtra("name", value));
                    finish();
                }
            });
            if (me == MeEnum.CZSNAME) {
                // CZSNAME puts the value first and null second; CZSTAG below puts "" first and the
                // value second.
                worker.updateBaseInfo(value, null, "", "");
            } else {
                worker.updateBaseInfo("", value, "", "");
            }
        } else {
            worker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                @Override
                public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                    // The cached user is changed only once the server has accepted the value;
                    // REFRESHME then lets listeners reread it.
                    setField(UserSingleton.getInstance().getSysUser(), value);
                    EventBus.getDefault().post(MessagerEnum.REFRESHME);
                    ToastUtil.showShortToast(mContext, "修改成功");
                    finish();
                }
            });
            // Only the non-empty field of this SysUser is sent.
            SysUser sysUser = new SysUser();
            // sysUser is new, so every other property keeps its default value.
            setField(sysUser, value);
            worker.updateMyInfo(sysUser);
        }
    }
}
