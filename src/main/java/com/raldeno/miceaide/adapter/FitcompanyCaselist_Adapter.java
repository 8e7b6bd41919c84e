/*
 * Shows Case2 cases as image cards with a name, and tapping a card opens the case detail page in
 * CommonWebViewActivity. Each refresh sets the image height from the screen width, loads the image
 * through ImageUtility and rebinds the click to the current item.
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
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.Case2;
import com.raldeno.miceaide.common.CommonWebViewActivity;
import com.raldeno.miceaide.net.MiceHttpInformation;
import com.raldeno.miceaide.utils.ImageUtility;
import com.sdsanmi.framework.util.WindowSize;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

public class FitcompanyCaselist_Adapter extends defaultAdapter<Case2> {

	private final Context context;
	private final ArrayList<Case2> list;
	private final ImageUtility imageUtility;

	public FitcompanyCaselist_Adapter(Context context, ArrayList<Case2> list) {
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

	class ViewHolder extends BaseHolder<Case2> {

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
		protected void refreshView(final Case2 data, final int position) {
			className.setText(data.getName());
			LayoutParams iv_lp = iv.getLayoutParams();
			// The height is half the screen width minus 10dp in pixels: on a 1080 px wide screen
			// at density 3 that is 540 - 30 = 510 px. The params object is changed in place, not
			// replaced.
			iv_lp.height = WindowSize.getWidth(context) / 2
					- DensityUtil.dip2px(10);
			imageUtility.showImage(data.getImgUrl(), iv);

			// Rebinding on each refresh keeps the click tied to the item just shown.
			convertView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent i = new Intent(context, CommonWebViewActivity.class);
							i.putExtra("title", "案例详情");
							// The detail URL is the CASEDETAIL path with the case id as a query
							// parameter, so id 42 gives the path followed by "?caseId=42".
							i.putExtra("url", MiceHttpInformation.CASEDETAIL.getUrlPath() + "?caseId="+data.getCaseId());
							// The web view activity receives share as false.
							i.putExtra("share", false);
							context.startActivity(i);
						}
					});
		}
	}
}
