/*
 * Fills a simple pop_text_item list with the position code of each Position, one text per row,
 * with no click handling. The base adapter asks getHodler for a ViewHolder. Its initView finds the
 * single TextView once, and its refreshView writes the code for each bound item.
 */
package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.Position;

import java.util.ArrayList;

public class pop_Adapter extends defaultAdapter<Position> {

    private final Context context;
    private final ArrayList<Position> list;

    public pop_Adapter(Context context, ArrayList<Position> list) {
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

    class ViewHolder extends BaseHolder<Position> {
        View convertView;

        private TextView className;

        @Override
        protected View initView() {
            convertView = View.inflate(context, R.layout.pop_text_item, null);
            // The view is found by R.id.vName without injection, so the layout must contain that
            // id; otherwise className stays null and refreshView throws.
            className = (TextView) convertView.findViewById(R.id.vName);
            return convertView;
        }

        @Override
        protected void refreshView(Position data, int position) {
            className.setText(data.getPositionCode());
        }
    }
}
