/*
 * Shows Company items as R.layout.selectagen rows, each with the company's avatar image and name.
 * getHodler hands out a fresh ViewHolder. The holder inflates its row and injects the views once
 * in initView, then refreshView writes one item's data into them.
 */
package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.Company;
import com.raldeno.miceaide.utils.ImageUtility;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Check_Company_Adapter extends defaultAdapter<Company> {

	private final Context context;
	private final ArrayList<Company> list;
	private final ImageUtility imageUtility;

	public Check_Company_Adapter(Context context, ArrayList<Company> list) {
		super(list);
		this.context = context;
		this.list = list;
		imageUtility = new ImageUtility(R.mipmap.morencic);
	}

	/**
	 * Passes straight to the base adapter, so the row types are whatever defaultAdapter returns.
	 */
	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	protected BaseHolder getHodler(int position) {
		return new ViewHolder();
	}

	class ViewHolder extends BaseHolder<Company> {
		@ViewInject(R.id.iv)
		private ImageView iv;

		@ViewInject(R.id.delete)
		private Button delete;

		View convertView;

		@ViewInject(R.id.cbAli)
		private TextView cbAli;// 公司名

		@Override
		protected View initView() {
			convertView = View.inflate(context, R.layout.selectagen, null);
			// xUtils fills the @ViewInject fields from the inflated row; refreshView writes into
			// iv and cbAli, so they must be set here first.
			x.view().inject(this, convertView);
			return convertView;
		}

		@Override
		protected void refreshView(Company data, final int position) {
			// The avatar goes through the one ImageUtility that the constructor built with
			// R.mipmap.morencic.
			imageUtility.showImage(data.getAvatar(), iv);
			cbAli.setText(data.getCompanyName());

		}
	}
}
