/*
 * Builds the rows of the outside-services list from news items. Each row shows the item's
 * thumbnail and title in the selectagen layout. The adapter returns a new holder from each
 * getHodler call. initView inflates the row and injects its views, and refreshView then writes one
 * item into them.
 */
package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.news;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 对外服务
 * 
 */
public class Out_Services_Adapter extends defaultAdapter<news> {
    private final Context context;
    private final ArrayList<news> list;

    public Out_Services_Adapter(Context context, ArrayList<news> list) {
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

    class ViewHolder extends BaseHolder<news> {

        View convertView;

        @ViewInject(R.id.delete)
        private Button delete;

        @ViewInject(R.id.cbAli)
        private TextView cbAli;

        @ViewInject(R.id.iv)
        private ImageView iv;

        @Override
        protected View initView() {
            convertView = View.inflate(context, R.layout.selectagen, null);
            // xUtils fills each @ViewInject field from the row by its id; cbAli and iv stay null
            // without this.
            x.view().inject(this, convertView);
            return convertView;
        }

        @Override
        protected void refreshView(news data, int position) {
            // Glide shows the placeholder until the thumbnail has loaded into the image view.
            Glide.with(context).load(data.getThumbnailUrl()).placeholder(R.mipmap.morencic).into(iv);
            // The item's title is placed in the text view.
            cbAli.setText(data.getTitle());
        }
    }
}
