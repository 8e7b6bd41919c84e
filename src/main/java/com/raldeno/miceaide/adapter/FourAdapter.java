/*
 * Lists Iss entries as four_item rows with a title, an address, a thumbnail and a phone icon that
 * dials the entry's number. refreshView reads one item, loads its image through ImageUtility
 * (built with R.mipmap.moren) and binds the phone icon to that item.
 */
package com.raldeno.miceaide.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.Iss;
import com.raldeno.miceaide.utils.ImageUtility;
import com.raldeno.miceaide.utils.Utility;

import java.util.ArrayList;

public class FourAdapter extends defaultAdapter<Iss> {

	private final Activity context;
	private final ArrayList<Iss> list;
	private final ImageUtility imageUtility;

	public FourAdapter(Activity context, ArrayList<Iss> list) {
		super(list);
		this.context = context;
		this.list = list;
		imageUtility = new ImageUtility(R.mipmap.moren);
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	protected BaseHolder getHodler(int position) {
		return new ViewHolder();
	}

	class ViewHolder extends BaseHolder<Iss> {

		View convertView;
		/**
		 * tell is the phone icon; iv holds the thumbnail.
		 */
		ImageView iv, tell;
		TextView title, place;

		@Override
		protected View initView() {
			convertView = View.inflate(context, R.layout.four_item, null);
			title = (TextView) convertView.findViewById(R.id.title);
			place = (TextView) convertView.findViewById(R.id.place);
			iv = (ImageView) convertView.findViewById(R.id.iv);
			tell = (ImageView) convertView.findViewById(R.id.tell);
			return convertView;
		}

		@Override
		protected void refreshView(final Iss data, final int position) {
			// The title is read from list by position, while the address, image and phone come
			// from data.
			title.setText(list.get(position).getTitle());
			place.setText(data.getAddress());
			imageUtility.showImage(data.getThumbnailUrl(), iv);
			// The listener captures data, so a tap passes the phone of the item last bound to this
			// row to Utility.makePhone.
			tell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utility.makePhone(context,data.getPhone());
				}
			});
		}
	}
}
