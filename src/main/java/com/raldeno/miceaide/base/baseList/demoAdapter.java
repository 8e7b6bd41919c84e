/*
 * Sample adapter over a String list. It passes the list to defaultAdapter, and getHodler creates a
 * new ViewHolder on every call.
 */
package com.raldeno.miceaide.base.baseList;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class demoAdapter extends defaultAdapter<String> {
    private final Context context;
    private final ArrayList<String> list;

    public demoAdapter(Context context, ArrayList<String> objects) {
        super(objects);
        this.context = context;
        // list holds the same reference that was handed to the parent constructor.
        list = objects;
    }

    @Override
    public int getItemViewType(int position) {
        //这里可以根据list的类型不同，给不同的listview更换
        return super.getItemViewType(position);
    }

    @Override
    protected BaseHolder getHodler(int position) {
        //创建了新的viewHodler
        return new ViewHolder();
    }

    class ViewHolder extends BaseHolder<String>{

        /**
         * This field hides BaseHolder's package-private convertView, and getContentView returns
         * the parent's field, not this one.
         */
        View convertView;
        TextView tv;

        @Override
        protected View initView() {
            return null;
        }

        @Override
        protected void refreshView(String data, int position) {

        }
    }
}
