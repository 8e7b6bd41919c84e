package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.utils.ImageUtility;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class IssueAdapter extends defaultAdapter<String> {
    private final Context context;
    private final ArrayList<String> list;

    private final ImageUtility imageUtility;


    public IssueAdapter(Context context, ArrayList<String> list) {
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

    class ViewHolder extends BaseHolder<String> {
        private ImageView iv,delete;
        private TextView className;
        View convertView;

        @Override
        protected View initView() {
            convertView=View.inflate(context,R.layout.issue_item, null);
            iv=(ImageView)convertView.findViewById(R.id.iv);
            delete=(ImageView)convertView.findViewById(R.id.delete);
            return convertView;
        }

        @Override
        protected void refreshView(final String data, final int position) {
            // an empty last entry is the "add picture" slot
            if(data.equals("")&&position==(list.size()-1)){
                imageUtility.showImage("drawable://" + R.mipmap.moren,iv);
                iv.setVisibility(View.VISIBLE);
                delete.setVisibility(View.GONE);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a plain String is posted, so no path or position travels with the
                        // event.
                        EventBus.getDefault().post("select");
                    }
                });
            }else{
                // A recycled add-slot view would otherwise keep opening the picker.
                iv.setOnClickListener(null);
                iv.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
                imageUtility.showImage("file://"+data, iv);
            }
            // Attached in both branches, but the delete button is GONE on the add slot, so in
            // practice only picture cells use it.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The empty slot is added before the removal, so the add cell is never lost.
                    // For example, ["a","b","c"] with position 1 becomes ["a","b","c",""] and then
                    // ["a","c",""]. remove(Object) drops the first equal entry, so if a path
                    // appears twice the earliest copy is the one removed.
                    if(!list.get(list.size()-1).equals("")){
                       list.add("");
                    }
                    list.remove(list.get(position));
                    notifyDataSetChanged();
                }
            });
        }
    }


}
