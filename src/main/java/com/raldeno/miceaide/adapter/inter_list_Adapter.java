/*
 * Shows each InternalAD as an inter_list_item card with an image drawn through showcornerImage,
 * the company name and the position code. Tapping a card opens CompanyActivity with the company
 * name and the whole InternalAD. Views are looked up once in initView and reused by refreshView
 * for every item the recycled row later shows.
 */
package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.activity.home.CompanyActivity;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.InternalAD;
import com.raldeno.miceaide.utils.ImageUtility;
import com.sdsanmi.framework.util.WindowSize;

import java.util.ArrayList;

public class inter_list_Adapter extends defaultAdapter<InternalAD> {

    private final Context context;
    private final ArrayList<InternalAD> list;
    private final ImageUtility imageUtility;

    public inter_list_Adapter(Context context, ArrayList<InternalAD> list) {
        super(list);
        this.context = context;
        this.list = list;
        imageUtility = new ImageUtility(R.mipmap.morenc);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected BaseHolder getHodler(int position) {
        return new ViewHolder();
    }

    class ViewHolder extends BaseHolder<InternalAD> {
        View convertView;
        private ImageView iv;
        private TextView vName;

        private TextView num;

        @Override
        protected View initView() {
            convertView = View.inflate(context, R.layout.inter_list_item, null);
            iv = (ImageView) convertView.findViewById(R.id.iv);
            // The image height is set to half the window width, e.g. a width of 1080 gives a
            // height of 540. It is set once per inflated row, so recycled rows keep it.
            iv.getLayoutParams().height = WindowSize.getWidth(context) / 2;
            vName = (TextView) convertView.findViewById(R.id.vName);
            num = (TextView) convertView.findViewById(R.id.num);
            return convertView;
        }

        @Override
        protected void refreshView(final InternalAD data, int position) {
            // R.mipmap.morenc is passed again on each call, the same drawable the constructor was
            // given.
            imageUtility.showcornerImage(data.getImgUrl(), iv, R.mipmap.morenc);
            vName.setText(data.getCompanyName());
            num.setText(data.getPositionCode());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole InternalAD is put in the Intent, so putExtra requires InternalAD
                    // to be Serializable or Parcelable.
                    Intent in = new Intent(context, CompanyActivity.class);
                    in.putExtra("company", data.getCompanyName());
                    in.putExtra("data", data);
                    context.startActivity(in);
                }
            });
        }
    }
}
