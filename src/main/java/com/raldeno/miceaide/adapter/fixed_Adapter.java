/*
 * Binds each Fixed entry to a fixed_item row that shows the fair name, the time text and the booth
 * position code, with no click handling. The base adapter obtains a ViewHolder from getHodler. The
 * holder inflates and injects its row once, and refreshView then rewrites the three texts for
 * whichever item the row currently shows.
 */
package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.Fixed;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class fixed_Adapter extends defaultAdapter<Fixed> {

    private final Context context;
    private final ArrayList<Fixed> list;

    public fixed_Adapter(Context context, ArrayList<Fixed> list) {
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

    class ViewHolder extends BaseHolder<Fixed> {
        View convertView;
        @ViewInject(R.id.num)
        private TextView num;
        @ViewInject(R.id.buyType)
        private TextView buyType;

        @ViewInject(R.id.vName)
        private TextView vName;
        @ViewInject(R.id.time)
        private TextView time;

        @Override
        protected View initView() {
            convertView = View.inflate(context, R.layout.fixed_item, null);
            // Injection fills the @ViewInject fields from the inflated row, and refreshView
            // dereferences them, so this must follow inflation.
            x.view().inject(this, convertView);

            return convertView;
        }

        @Override
        protected void refreshView(Fixed data, int position) {

            vName.setText(data.getFairName());
            time.setText(data.getFTime());
            // The position code is prefixed with the literal booth label, e.g. code A12 is shown
            // as 展位：A12.
            num.setText("展位：" + data.getPositionCode());
        }
    }
}
