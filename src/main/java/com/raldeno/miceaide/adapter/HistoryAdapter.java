/*
 * Lists saved history entries by name, each with a delete control. Confirming a delete removes the
 * entry from MiceHistoryDB by name, removes it from the list and posts MessagerEnum.REFRESH on
 * EventBus. This adapter never calls notifyDataSetChanged itself, so redrawing depends on whatever
 * handles that event.
 */
package com.raldeno.miceaide.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.dao.MiceHistoryDB;
import com.raldeno.miceaide.dao.MiceHistorybean;
import com.raldeno.miceaide.myenum.MessagerEnum;
import com.raldeno.miceaide.view.SMAleartDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HistoryAdapter extends defaultAdapter<MiceHistorybean> {

	private final Activity context;
	private ArrayList<MiceHistorybean> list;

	public HistoryAdapter(Activity context, ArrayList<MiceHistorybean> list) {
		super(list);
		this.context = context;
		this.list = list;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	protected BaseHolder getHodler(int position) {
		return new ViewHolder();
	}

	class ViewHolder extends BaseHolder<MiceHistorybean> {

		View convertView;
		private TextView className;
		@ViewInject(R.id.delete)
		private LinearLayout delete;

		@Override
		protected View initView() {
			convertView = View.inflate(context, R.layout.histroy_item, null);
			// Injection fills delete, and className is then looked up by hand, so both ids must
			// exist in histroy_item.
			x.view().inject(this,convertView);
			className = (TextView) convertView.findViewById(R.id.vName);
			return convertView;
		}

		@Override
		protected void refreshView(final MiceHistorybean data, final int position) {
			className.setText(list.get(position).getName());
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SMAleartDialog.showSMAleartDialog(context, "", "是否删除本条记录", "取消", "确认", new SMAleartDialog.SMAleartDialogClick() {
						@Override
						public void leftClick() {

						}

						@Override
						public void rightClick() {
							// The database delete looks the entry up by name. It has to run before
							// the list removal, because afterwards list.get(position) would return
							// a different item or run past the end.
							MiceHistoryDB.getIntance().deleteHistroy(list.get(position).getName());
							list.remove( list.get(position));
							// Posting REFRESH announces that the history changed; the rows are not
							// redrawn here.
							EventBus.getDefault().post(MessagerEnum.REFRESH);
						}
					});
				}
			});
		}
	}
}
