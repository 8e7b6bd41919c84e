/*
 * Shows a list of image addresses as llimg rows, loading each one with Glide and using morenc as
 * the placeholder. ViewHolder finds its ImageView once in initView, and refreshView starts a Glide
 * load into it on every bind.
 */
package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;

import java.util.ArrayList;

public class LLTwo_Adapter extends defaultAdapter<String> {
    private final ArrayList<String> list;

    private final Context context;

    public LLTwo_Adapter(Context context, ArrayList<String> list) {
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

    class ViewHolder extends BaseHolder<String> {
        private ImageView iv;
        View convertView;

        @Override
        protected View initView() {
            convertView=View.inflate(context, R.layout.llimg, null);
            iv=(ImageView)convertView.findViewById(R.id.iv);
            return convertView;
        }


        @Override
        protected void refreshView(final String data, final int position) {
            // Glide.with(context) ties the load to that context. Calling into(iv) on a reused view
            // replaces the earlier request for it, so a recycled row shows the placeholder rather
            // than the old image while loading.
            Glide.with(context)
                    .load(data) .placeholder(R.mipmap.morenc)
                    .into(iv);

                }

        }

    }
