/*
 * Edits the video link stored on the logged-in user. The field is filled from the cached user. The
 * right button in the title bar checks the text and sends it with updateBaseInfo. On success the
 * cached user gets the new link, so the next visit shows it.
 */
package com.raldeno.miceaide.activity.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.common.UserSingleton;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.utils.Utility;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.ToastUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_vidio)
public class MyVidioActivity extends BaseActivity {


    @ViewInject(R.id.et_content)
    private EditText etContent;

    @Override
    protected void init() {
        getCommonTitle().setText("我的视频");
        getRightTextView().setText("确定");
        // An empty or null link leaves the field blank.
        String videoLink = UserSingleton.getInstance().getSysUser().getVideoLink();
        if (!TextUtils.isEmpty(videoLink)) {
            etContent.setText(videoLink);
        }
        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only users whose isSup value is 0 get past this check; any other value shows a
                // toast and sends nothing.
                if (UserSingleton.getInstance().getSysUser().getIsSup() == 0) {
                    final String content = Utility.getContent(etContent);
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.showLongToast(mContext, "内容不能为空");
                        return;
                    }
                    if (content.startsWith("http://") || content.startsWith("https://")) {
                        MiceNetWorker netWorker = new MiceNetWorker(mContext);
                        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                                ToastUtil.showLongToast(mContext, "保存成功");
                                // The cache changes only after success, so a failed request keeps
                                // the old link.
                                UserSingleton.getInstance().getSysUser().setVideoLink(content);
                            }
                        });
                        // The link is the fourth argument; the other arguments are empty strings
                        // and null.
                        netWorker.updateBaseInfo("", null, "", content);

                    } else {
                        ToastUtil.showLongToast(mContext, "请输入以http://或https://视频网址");
                    }
                } else {
                    ToastUtil.showLongToast(mContext, "您现在还不是超级会员，还不能上传视频！");
                }
            }
        });
    }
}
