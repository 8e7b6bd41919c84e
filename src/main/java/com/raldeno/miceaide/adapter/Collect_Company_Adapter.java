/*
 * Lists collected companies, each with an image, the company name and a delete button that cancels
 * the collection. Pressing delete opens a confirm dialog, and its right button sends cancelStore
 * with the row's store id. The item is removed from the list, and the adapter told to redraw, only
 * inside the success callback of that call. The isCZS flag picks which image field each row loads.
 */
package com.raldeno.miceaide.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.Collect_bean;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.view.SMAleartDialog;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.ToastUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Collect_Company_Adapter extends defaultAdapter<Collect_bean> {

	private final Activity context;
	private final ArrayList<Collect_bean> list;
	/**
	 * False unless the three-argument constructor sets it: true loads getLogoUrl, false loads
	 * getAvatar.
	 */
	private boolean isCZS;

	public Collect_Company_Adapter(Activity context, ArrayList<Collect_bean> list) {
		super(list);
		this.context = context;
		this.list = list;
	}

	public Collect_Company_Adapter(Activity context, ArrayList<Collect_bean> list, boolean isCZS) {
		super(list);
		this.context = context;
		this.list = list;
		this.isCZS = isCZS;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	protected BaseHolder getHodler(int position) {
		return new ViewHolder();
	}

	class ViewHolder extends BaseHolder<Collect_bean> {
		@ViewInject(R.id.iv)
		private ImageView iv;

		@ViewInject(R.id.delete)
		private Button delete;

		View convertView;

		@ViewInject(R.id.cbAli)
		private TextView cbAli;// 公司名

		@Override
		protected View initView() {
			convertView = View.inflate(context, R.layout.collect, null);
			x.view().inject(this, convertView);
			return convertView;
		}

		@Override
		protected void refreshView(final Collect_bean data, final int position) {
			if (isCZS) {
				// Glide shows R.mipmap.morencic while the image loads.
				Glide.with(context).load(data.getLogoUrl()).placeholder(R.mipmap.morencic).into(iv);
			}else {
				Glide.with(context).load(data.getAvatar()).placeholder(R.mipmap.morencic).into(iv);
			}

			cbAli.setText(data.getCompanyName());
			// Every row shows its delete button (the layout hides it by default).
			delete.setVisibility(View.VISIBLE);
			// Each refresh replaces the listener, so a click acts on the item bound by the latest
			// refresh.
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SMAleartDialog.showSMAleartDialog(context, "", "是否取消收藏", "取消", "确定", new SMAleartDialog.SMAleartDialogClick() {
						// The left button only closes the dialog; no request is sent.
						@Override
						public void leftClick() {

						}

						@Override
						public void rightClick() {
							MiceNetWorker netWorker = new MiceNetWorker(context);
							// The listener is attached before cancelStore is called, so the reply
							// is handled by this callback.
							netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(context) {
								@Override
								public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
									// The info is cast to String for the toast, so a success
									// response must carry a String there.
									ToastUtil.showLongToast(context, (String) baseBean.getInfo());
									// Only this success path removes the item; the row stays if
									// the call does not succeed.
									list.remove(data);
									notifyDataSetChanged();
								}
							});
							netWorker.cancelStore(data.getStoreId());
						}
					});
				}
			});
		}
	}
}
