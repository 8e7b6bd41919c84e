package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.view.CircleImageView;

import java.util.ArrayList;

public class ClassAdapter extends defaultAdapter<String> {

	private final Context context;

	private final ArrayList<String> list;
	
	/**
	 * Defaults to false, so the two-argument constructor uses the ids icons.
	 */
	private boolean isCzs = false;

	public  ClassAdapter(Context context, ArrayList<String> list) {
		super(list);
		this.context = context;
		this.list = list;
	}
	
	public ClassAdapter(Context context, ArrayList<String> list, boolean isCzs) {
		super(list);
		this.context = context;
		this.list = list;
		this.isCzs = isCzs;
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
	 * Both tables hold eight icons and are indexed by row position, so the list must hold at most
	 * eight strings or refreshView throws ArrayIndexOutOfBoundsException.
	 */
	private int[] ids = {R.mipmap.icon_zhanhui,R.mipmap.icon_quanqiu,R.mipmap.icon_dajian,R.mipmap.icon_zixun,R.mipmap.icon_canyin,R.mipmap.icon_wuliu,R.mipmap.icon_zulin,R.mipmap.icon_chuxing};
	private int[] czs = {R.mipmap.icon_fbsps,R.mipmap.icon_cksp,R.mipmap.icon_wdzx,R.mipmap.icon_wdgg,R.mipmap.icon_wdsp,R.mipmap.icon_ydzh,R.mipmap.icon_wdsz,R.mipmap.icon_wdewm};
	class ViewHolder extends BaseHolder<String> {
		View convertView;
		private TextView className;
		private CircleImageView iv;

		@Override
		protected View initView() {
			convertView = View.inflate(context, R.layout.item_class, null);
			iv = (CircleImageView) convertView.findViewById(R.id.igClass);
			className = (TextView) convertView.findViewById(R.id.vName);
			return convertView;
		}

		@Override
		protected void refreshView(String data, final int position) {
			// The text is read from list by position rather than from data.
			className.setText(list.get(position));
			
			// The border is set to the transfer colour on every refresh.
			iv.setBorderColor(context.getResources().getColor(R.color.transfer));
			if (!isCzs) {
				ImageLoader.getInstance().displayImage("drawable://"+ids[position],iv);
			}else {
				ImageLoader.getInstance().displayImage("drawable://"+czs[position],iv);
			}
		}
	}
}
