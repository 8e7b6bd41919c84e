/*
 * Shows the name of each GoodsClass in a pop_text_item row, the same single-text layout
 * pop_Adapter uses for position codes. The holder created by getHodler finds the TextView once in
 * initView, and refreshView rewrites its text each time the row is bound to another item.
 */
package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.GoodsClass;

import java.util.ArrayList;

public class pop_Adapter2 extends defaultAdapter<GoodsClass> {

    private final Context context;
    private final ArrayList<GoodsClass> list;

    public pop_Adapter2(Context context, ArrayList<GoodsClass> list) {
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

    class ViewHolder extends BaseHolder<GoodsClass> {
        View convertView;
        private TextView className;

        @Override
        protected View initView() {
            convertView = View.inflate(context, R.layout.pop_text_item, null);
            // The lookup is by R.id.vName, so that id must exist in pop_text_item or refreshView
            // fails on a null className.
            className = (TextView) convertView.findViewById(R.id.vName);
            return convertView;
        }

        @Override
        protected void refreshView(GoodsClass data, int position) {
            // The name comes straight from the bound item, and a null name leaves the row with
            // empty text.
            className.setText(data.getName());
        }
    }
}
