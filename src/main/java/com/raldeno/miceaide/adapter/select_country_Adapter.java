/*
 * Shows ClassCountry names in country_item rows and colours each row's background according to the
 * left flag given at construction. With left false, every row is white. With left true, a row is
 * white only when its item's getTrue() returns true, and half_blue otherwise.
 */
package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.ClassCountry;

import java.util.ArrayList;

public class select_country_Adapter extends defaultAdapter<ClassCountry> {

    private final Context context;
    private final ArrayList<ClassCountry> list;

    public select_country_Adapter(Context context, ArrayList<ClassCountry> list, boolean left) {
        super(list);
        this.context = context;
        this.list = list;
        this.left = left;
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
        View convertView;
        private TextView className;

        @Override
        protected View initView() {
            convertView = View.inflate(context, R.layout.country_item, null);
            className = (TextView) convertView.findViewById(R.id.vName);
            return convertView;
        }

        @Override
        protected void refreshView(ClassCountry data, int position) {
            className.setText(data.getName());
            // Every branch sets a colour, so a recycled row never keeps the background of the item
            // it showed before.
            if (!left) {
                className.setBackgroundColor(context.getResources().getColor(R.color.mk_white_color));
            } else {
                // For example, with left true an item whose getTrue() is true shows white, and
                // each other item shows half_blue.
                if (list.get(position).getTrue()) {
                    className.setBackgroundColor(context.getResources().getColor(R.color.mk_white_color));
                } else {
                    className.setBackgroundColor(context.getResources().getColor(R.color.half_blue));
                }

            }
        }
    }

    /**
     * Set only in the constructor; chooses between uniform white rows and per-item highlighting.
     */
    private boolean left;
}
