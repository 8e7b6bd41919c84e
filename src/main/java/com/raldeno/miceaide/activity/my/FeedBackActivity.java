/*
 * Sends the user's free-text feedback to the server; the title bar's right-hand text acts as the
 * submit button. A click reads the edit box, rejects blank input with a short toast, and otherwise
 * sends one saveAdvice request. On success it thanks the user and closes the activity.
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
import com.sdsanmi.framework.util.ToastUtil;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_feed_back)
public class FeedBackActivity extends BaseActivity {

	@Override
	protected void init() {
		getCommonTitle().setText("意见反馈");
		getRightTextView().setText("提交");

		// Declared final so the click listener below can read it. It is looked up by id, not
		// injected.
		final EditText content = (EditText) findViewById(R.id.content);
		

		getRightTextView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String s = content.getText().toString().trim();
				// Because the text is trimmed first, input of only spaces or line breaks also
				// counts as empty, and nothing is sent.
				if(TextUtils.isEmpty(s)){
					ToastUtil.showShortToast(mContext, "内容为空");
				}
				else{
					MiceNetWorker netWorker = new MiceNetWorker(mContext);
					// Only onSuccess is overridden, so a failed request is left to the listener's
					// own handling and the screen stays open.
					netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext){
							@Override
							public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
								ToastUtil.showShortToast(mContext, "谢谢您的支持！");
								FeedBackActivity.this.finish();
							}

						});
					netWorker.saveAdvice(s);
				}
			}
		});

	}
}
