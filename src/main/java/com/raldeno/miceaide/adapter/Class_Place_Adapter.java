/*
 * Lists MineClazz industry names as class_text_item rows and colours a trailing "更多>>" entry
 * differently from the others.
 */
package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.MineClazz;

import java.util.ArrayList;

public class Class_Place_Adapter extends defaultAdapter<MineClazz> {

	private final Context context;
	private final ArrayList<MineClazz> list;

	public Class_Place_Adapter(Context context, ArrayList<MineClazz> list) {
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

	class ViewHolder extends BaseHolder<MineClazz> {

		View convertView;
		private TextView className;

		@Override
		protected View initView() {
			convertView = View.inflate(context, R.layout.class_text_item, null);
			className = (TextView) convertView.findViewById(R.id.vName);
			return convertView;
		}

		@Override
		protected void refreshView(MineClazz data, final int position) {
			className.setText(data.getIndustryName());

			// Only the last row whose industry name equals "更多>>" gets more_or: with five items
			// and that name at index 4 it is coloured, while at index 2 it stays white. Because of
			// the && short-circuit, the comparison runs only on the last row, and the else branch
			// resets the colour so a refreshed holder keeps nothing from an earlier item.
			if (position==list.size()-1&& data.getIndustryName().equals("更多>>")) {
				className.setTextColor(context.getResources().getColor(R.color.more_or));
			}else {
				className.setTextColor(context.getResources().getColor(R.color.mk_white_color));
			}
		}
	}
}
