/*
 * Lists Fee records as R.layout.fee_item rows showing the recharge time, a days-and-fee line and
 * the payment name. A fresh ViewHolder inflates and injects its row in initView, and refreshView
 * then sets the three text views from one Fee.
 */
package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.Fee;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Check_vip_Adapter extends defaultAdapter<Fee> {

	private final Context context;
	private final ArrayList<Fee> list;

	public Check_vip_Adapter(Context context, ArrayList<Fee> list) {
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

	class ViewHolder extends BaseHolder<Fee> {
		View convertView;

		@ViewInject(R.id.time)
		private TextView time;

		@ViewInject(R.id.fee)
		private TextView fee;

		@ViewInject(R.id.way)
		private TextView way;

		@Override
		protected View initView() {
			convertView = View.inflate(context, R.layout.fee_item, null);
			// Injection must run before refreshView, which writes straight into time, fee and way.
			x.view().inject(this, convertView);
			return convertView;
		}

		@Override
		protected void refreshView(Fee data, final int position) {
			time.setText(data.getFRechargeTime());
			// Joins days, the literal "天", a slash and the fee, so 30 days with fee 99 shows as
			// "30天/99".
			fee.setText(data.getDays() + "天" + "/" + data.getFee());
			way.setText(data.getPaymentName());
		}
	}
}
