/*
 * Shows picked image paths in issueshop_item cells, with an empty last entry acting as the
 * add-picture cell. This is the same binding as the issue list, except that the add cell's event
 * depends on isTwo: "select2" when set, "select" otherwise. This lets two pickers on one screen be
 * told apart. Deleting a picture edits the shared list, keeps one trailing empty slot and calls
 * notifyDataSetChanged.
 */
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

public class IssueShopAdapter extends defaultAdapter<String> {
    private final Context context;
    private final ArrayList<String> list;

    private final ImageUtility imageUtility;
    /**
     * False unless the three-argument constructor sets it. It is read only when the add cell is
     * tapped, to choose the event string.
     */
    private boolean isTwo;

    public IssueShopAdapter(Context context, ArrayList<String> list) {
        super(list);
        this.context = context;
        this.list = list;
        imageUtility= new ImageUtility(R.mipmap.moren);
    }

    public IssueShopAdapter(Context context, ArrayList<String> list, boolean isTwo) {
        super(list);
        this.context = context;
        this.list = list;
        this.isTwo = isTwo;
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
            convertView=View.inflate(context,R.layout.issueshop_item, null);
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
                        if (isTwo){
                            EventBus.getDefault().post("select2");

                        }else{
                            EventBus.getDefault().post("select");

                        }
                    }
                });
            }else{
                // Cleared so that a recycled add-slot view stops posting select events once it
                // shows a picture.
                iv.setOnClickListener(null);
                iv.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
                imageUtility.showImage("file://"+data, iv);
            }
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The slot is added before the removal. For example, ["a","b"] with position 0
                    // becomes ["a","b",""] and then ["b",""]. remove(Object) drops the first entry
                    // equal to the one at position, so with a repeated path the earliest copy
                    // goes.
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
