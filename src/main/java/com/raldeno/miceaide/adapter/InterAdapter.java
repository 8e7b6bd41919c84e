/*
 * Shows ClassCountry entries as item_class rows, each with a circular image and a name. ViewHolder
 * looks up its two views by id once in initView, and refreshView sets the border colour, the name
 * and the top picture for one entry on each bind.
 */
package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.ClassCountry;
import com.raldeno.miceaide.utils.ImageUtility;
import com.raldeno.miceaide.view.CircleImageView;

import java.util.ArrayList;

public class InterAdapter extends defaultAdapter<ClassCountry> {
    private final Context context;
    private final ArrayList<ClassCountry> list;

    private final ImageUtility imageUtility;

    public InterAdapter(Context context, ArrayList<ClassCountry> list) {
        super(list);
        this.context = context;
        this.list = list;
        imageUtility= new ImageUtility(R.mipmap.moren);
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
        private CircleImageView iv;
        private TextView className;
        View convertView;
        @Override
        protected View initView() {
            convertView=View.inflate(context,R.layout.item_class, null);
            // The views are looked up by hand with findViewById rather than through xUtils
            // injection, so these casts must match the view types in item_class.
            iv=(CircleImageView)convertView.findViewById(R.id.igClass);
            className=(TextView)convertView.findViewById(R.id.vName);
            return convertView;
        }

        @Override
        protected void refreshView(ClassCountry data, int position) {
            iv.setBorderColor(context.getResources().getColor(R.color.transfer));
            // The name is read from the stored list by position while the image comes from data.
            // Both refer to the same entry only as long as position indexes the list given to the
            // constructor.
            className.setText(list.get(position).getName());
            imageUtility.showImage(data.getTopPic(),iv);
        }
    }
}
