/*
 * Builds a centered alert dialog from R.layout.dialog_alert with a title, a body of text or a
 * custom view, and sure/cancel buttons. The constructor inflates the layout and caches its views,
 * and the setters change their texts. The two static show methods each build a dialog, fill it,
 * show it, then attach click listeners. Those listeners call SMAleartDialogClick, leftClick for
 * the sure button and rightClick for cancel, and then dismiss the dialog. Callers who need other
 * button handling can fetch the buttons through the getters.
 */
package com.raldeno.miceaide.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.miceaide.R;

/**
 * 常规对话框,除了标题还可以自己设置内容显示的样式
 */
public class SMAleartDialog extends Dialog {

	private LinearLayout linAll;
	private TextView vTitle, vContent;
	private Button btnSure, btnCancel;
	private LinearLayout linMid;// 放内容

	public SMAleartDialog(Context context) {
		super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
		// The window background is made transparent so that only the layout's own background is
		// drawn. setCancelable(false) means the back key does not close the dialog, so only the
		// buttons (or a direct dismiss call) can.
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		this.setContentView(R.layout.dialog_alert);
		this.setCancelable(false);
		this.getWindow().setGravity(Gravity.CENTER);
		linAll = (LinearLayout) findViewById(R.id.linAll);
		vTitle = (TextView) findViewById(R.id.vTitle);
		vContent = (TextView) findViewById(R.id.vContent);
		btnSure = (Button) findViewById(R.id.btnSure);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		linMid = (LinearLayout) findViewById(R.id.linMid);

		// 对话框宽度为屏幕宽度的 90%
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams params = linAll.getLayoutParams();
		// The 90% width is written into linAll's existing layout params. For example, a 1080 px
		// wide display gives (int) (1080 * 0.9) = 972 px.
		params.width = (int) (width * 0.9);
	}

	/**
	 * Hides the text body and appends v to linMid. Each call adds one more view, so calling it
	 * twice shows both views.
	 */
	private void setCustomContent(View v) {
		vContent.setVisibility(View.GONE);
		linMid.addView(v);
	}

	/** 确定按钮文字 */
	public void setBtnSure(String text) {
		btnSure.setText(text);
	}

	/** 取消按钮文字 */
	public void setBtnCancel(String text) {
		btnCancel.setText(text);
	}

	/** 标题 */
	public void setMBDialogTitle(String text) {
		vTitle.setText(text);
	}

	/** 内容 */
	public void setMBDialogContent(String text) {
		vContent.setText(text);
	}


	/** 確定按鈕 */
	public Button getSureButton() {
		return btnSure;
	}

	/** 取消按鈕 */
	public Button getCancelButton() {
		return btnCancel;
	}

	/**
	 * leftText labels the sure button and rightText the cancel button; exceptions are caught and
	 * printed, so a failure shows nothing.
	 */
	public static void showSMAleartDialog(Activity activity, String title, String content, String leftText, String rightText, final SMAleartDialogClick dialogClick) {
		try {
			final SMAleartDialog dialog = new SMAleartDialog(activity);
			dialog.setBtnCancel(rightText);
			dialog.setBtnSure(leftText);
			dialog.setMBDialogTitle(title);
			dialog.setMBDialogContent(content);
			dialog.show();

			// Listeners are attached after show(), and each one runs the callback before
			// dismissing the dialog. The try block covers only building and showing the dialog, so
			// an exception thrown inside a callback is not caught here.
			dialog.getSureButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogClick.leftClick();
					dialog.dismiss();
				}
			});
			dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogClick.rightClick();
					dialog.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示样式对话框
	 */
	public static void showSMAlertDialog(Activity activity, String title, View vMid, String sureText, String cancelText, final SMAleartDialogClick dialogClick) {
		// There is no try block here, so a failure while building or showing the dialog propagates
		// to the caller.
		final SMAleartDialog dialog = new SMAleartDialog(activity);
		dialog.setCustomContent(vMid);
		dialog.setBtnCancel(cancelText);
		dialog.setBtnSure(sureText);
		dialog.setMBDialogTitle(title);
		dialog.show();

		dialog.getSureButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogClick.leftClick();
				dialog.dismiss();
			}
		});
		dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogClick.rightClick();
				dialog.dismiss();
			}
		});
	}

	/**
	 * leftClick is always wired to the sure button and rightClick to the cancel button.
	 */
	public interface SMAleartDialogClick {
		public void leftClick();

		public void rightClick();
	}
}
