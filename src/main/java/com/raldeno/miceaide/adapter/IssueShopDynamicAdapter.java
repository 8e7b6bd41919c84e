/*
 * Shows picked image paths in issue_item cells of a grid backed by BaseDynamicGridAdapter, with an
 * empty last entry as the add-picture cell. getView reuses convertView when it is given; otherwise
 * it inflates a new cell and stores a CheeseViewHolder in its tag. Either way, build then binds
 * getItems() at the position. The add cell posts "select2". Delete removes the entry through the
 * base adapter, appends an empty slot if the last item is no longer empty, notifies, and posts an
 * EventBusUtil with code 0.
 */
package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.utils.EventBusUtil;
import com.raldeno.miceaide.utils.ImageUtility;
import com.raldeno.miceaide.view.dynamicgrid.BaseDynamicGridAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IssueShopDynamicAdapter extends BaseDynamicGridAdapter {
    private final ImageUtility imageUtility;


    public IssueShopDynamicAdapter(Context context, List<?> items, int columnCount) {
        super(context, items, columnCount);
        imageUtility= new ImageUtility(R.mipmap.moren);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheeseViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.issue_item, null);
            holder = new CheeseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Every view this method creates carries a CheeseViewHolder tag, so the cast holds for
            // the views it hands out.
            holder = (CheeseViewHolder) convertView.getTag();
        }
        holder.build(getItems(), position);

        return convertView;
    }

    // View Holder Pattern

    private class CheeseViewHolder {
        private ImageView iv,delete;

        private CheeseViewHolder(View convertView) {
            iv=(ImageView)convertView.findViewById(R.id.iv);
            delete=(ImageView)convertView.findViewById(R.id.delete);

        }

        void build(final List<Object> list, final int position) {
            // Items are expected to be non-null Strings; any other type makes this cast throw
            // ClassCastException.
            final String data=(String)list.get(position);
            // an empty last entry is the "add picture" slot
            if(data.equals("")&&position==(list.size()-1)){
                imageUtility.showImage("drawable://" + R.mipmap.moren,iv);
                iv.setVisibility(View.VISIBLE);
                delete.setVisibility(View.GONE);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post("select2");
                    }
                });

            }else{
                // A recycled add-slot view would otherwise keep opening the picker.
                iv.setOnClickListener(null);
                iv.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
                imageUtility.showImage("file://"+data, iv);
            }
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captured before the removal, while position still points at this entry, so
                    // the same object is both removed and posted.
                    Object removed = list.get(position);
                    remove(removed);
                    // The trailing empty slot is checked after the removal here, the reverse of
                    // the order used in the list adapters.
                    if(!list.get(list.size()-1).equals("")){
                        add("");
                    }
                    notifyDataSetChanged();
                    // The event carries the entry that was removed.
                    EventBus.getDefault().post(new EventBusUtil(0,removed));
                }
            });
        }
    }

}
