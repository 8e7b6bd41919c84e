/*
 * Builds the rows of a company goods grid, each with a name and a thumbnail, where tapping a row
 * opens that good's detail screen. The adapter returns a new holder from each getHodler call.
 * initView finds the two views by id, and refreshView sizes the image, loads it and sets the click
 * listener. refreshView needs initView to have run first.
 */
package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.activity.home.GoodDetailsActivity;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.Good;
import com.sdsanmi.framework.util.WindowSize;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

/**
 * 企业列表
 * 
 */
public class companylist_Adapter extends defaultAdapter<Good> {
	private final Context context;
	private final ArrayList<Good> list;

	public companylist_Adapter(Context context, ArrayList<Good> list) {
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

	class ViewHolder extends BaseHolder<Good> {
		View convertView;
		private TextView className;
		private ImageView iv;

		@Override
		protected View initView() {
			convertView = View.inflate(context, R.layout.company_list, null);
			className = (TextView) convertView.findViewById(R.id.vName);
			iv = (ImageView) convertView.findViewById(R.id.iv);
			// Both views are looked up once per holder and kept for later refreshes.
			return convertView;
		}

		@Override
		protected void refreshView(final Good data, int position) {
			className.setText(data.getName());
			// The image height is half the screen width minus 10dp in pixels. For example, a
			// 1080px-wide screen at density 3 gives 540 - 30 = 510px. The height is set before the
			// load so the image lands in a box of that size.
			iv.getLayoutParams().height = (WindowSize.getWidth(context)/2)
					- DensityUtil.dip2px(10);
			// Glide shows the placeholder while the thumbnail loads.
			Glide.with(context).load(data.getThumbnail())
					.placeholder(R.mipmap.morencic).into(iv);

			// The listener is set on each bind so that it captures the good currently shown in
			// this row.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(context,GoodDetailsActivity.class);
					// The whole Good is passed as an extra, which compiles only because it is
					// Serializable or Parcelable.
					i.putExtra("data", data);
					// The detail screen is told that this good is not the user's own.
					i.putExtra("isMe", false);
					context.startActivity(i);
					
				}
			});
		}
	}
}
