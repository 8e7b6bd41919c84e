/*
 * Lists ClassCountry names as class_text_item rows and colours a trailing "更多>>" entry differently
 * from the others.
 */
package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.ClassCountry;

import java.util.ArrayList;

public class Class_City_Adapter extends defaultAdapter<ClassCountry> {

	private final Context context;
	private final ArrayList<ClassCountry> list;

	public Class_City_Adapter(Context context, ArrayList<ClassCountry> list) {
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

	class ViewHolder extends BaseHolder<ClassCountry> {

		View convertView;
		private TextView className;

		@Override
		protected View initView() {
			convertView = View.inflate(context, R.layout.class_text_item, null);
			className = (TextView) convertView.findViewById(R.id.vName);
			return convertView;
		}

		@Override
		protected void refreshView(ClassCountry data, final int position) {
			className.setText(data.getName());

			// Only the last row whose name equals "更多>>" gets more_or: with five items and that
			// name at index 4 it is coloured, while the same name at index 2 stays white. Because
			// of the && short-circuit, getName is compared only on the last row, and the else
			// branch resets the colour so a refreshed holder keeps nothing from an earlier item.
			if (position==list.size()-1&& data.getName().equals("更多>>")) {
				className.setTextColor(context.getResources().getColor(R.color.more_or));
			}else {
				className.setTextColor(context.getResources().getColor(R.color.mk_white_color));
			}
		}
	}
}
