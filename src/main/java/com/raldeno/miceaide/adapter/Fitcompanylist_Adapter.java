/*
 * Shows Case items as image cards with a title, and tapping a card opens ProductDetailsActivity
 * with the whole Case. The list can be swapped through setList. Each refresh sizes the image from
 * the screen width, loads the thumbnail and rebinds the click to the current item.
 */
package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.activity.home.ProductDetailsActivity;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.Case;
import com.raldeno.miceaide.utils.ImageUtility;
import com.sdsanmi.framework.util.WindowSize;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

public class Fitcompanylist_Adapter extends defaultAdapter<Case> {

	private final Context context;
	/**
	 * Not final because setList replaces it; it has to stay the same list that was handed to the
	 * base adapter.
	 */
	private ArrayList<Case> list;
	private final ImageUtility imageUtility;

	public Fitcompanylist_Adapter(Context context, ArrayList<Case> list) {
		super(list);
		this.context = context;
		this.list = list;
		imageUtility = new ImageUtility(R.mipmap.morencic);
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	protected BaseHolder getHodler(int position) {
		return new ViewHolder();
	}

	/**
	 * Shows another list: both this class's reference and the base adapter's are replaced.
	 */
	public void setList(ArrayList<Case> all) {
		this.list = all;
		super.setList(all);
		// Without this call the view keeps drawing the old rows until some other change triggers a
		// redraw.
		notifyDataSetChanged();
	}

	class ViewHolder extends BaseHolder<Case> {

		View convertView;
		private TextView className;
		private ImageView iv;

		@Override
		protected View initView() {
			convertView = View.inflate(context, R.layout.company_list, null);
			className = (TextView) convertView.findViewById(R.id.vName);
			iv = (ImageView) convertView.findViewById(R.id.iv);
			return convertView;
		}

		@Override
		protected void refreshView(final Case data, final int position) {
			className.setText(data.getTitle());
			LayoutParams iv_lp = iv.getLayoutParams();
			// The height is half the screen width less 10dp: a 720 px wide screen at density 2
			// gives 360 - 20 = 340 px.
			iv_lp.height = WindowSize.getWidth(context) / 2
					- DensityUtil.dip2px(10);
			imageUtility.showImage(data.getThumbnailUrl(), iv);

			convertView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,ProductDetailsActivity.class);
							// The Case itself is passed as the "data" extra, so it must be
							// Serializable or Parcelable for putExtra to accept it.
							intent.putExtra("data", data);
							context.startActivity(intent);
						}
					});
		}
	}
}
