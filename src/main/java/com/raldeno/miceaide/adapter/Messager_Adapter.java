/*
 * Shows Message records as message_item rows with a time and the content. initView looks up
 * className by id and then lets xUtils inject the annotated fields; refreshView writes the
 * record's time text and content on each bind.
 */
package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.Message;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Messager_Adapter extends defaultAdapter<Message> {
    private final Context context;
    private final ArrayList<Message> list;



    public Messager_Adapter(Context context, ArrayList<Message> list) {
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

    class ViewHolder extends BaseHolder<Message> {
        @ViewInject(R.id.buyType)
        private TextView buyType;
        @ViewInject(R.id.num)
        private TextView num;
        @ViewInject(R.id.time)
        private TextView time;
        /**
         * This field has no ViewInject annotation, so inject skips it; initView fills it by hand
         * from vName.
         */
        private TextView className;
        View convertView;

        @Override
        protected View initView() {
            convertView=View.inflate(context,R.layout.message_item, null);
            className=(TextView)convertView.findViewById(R.id.vName);
            // Runs after the manual lookup and fills buyType, num and time, which must all exist
            // in message_item.
            x.view().inject(this, convertView);
            return convertView;
        }

        @Override
        protected void refreshView(Message data, int position) {
            // getFRcdTime is shown as it comes, without the date formatting used in the fair
            // lists.
            time.setText(data.getFRcdTime());
            className.setText(data.getContent());
        }
    }
}
