/*
 * Builds a list of single text rows from a list of strings. Each holder finds its text view in
 * initView and fills it in refreshView. refreshView reads the text from the adapter's own list by
 * position.
 */
package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;

import java.util.ArrayList;

public class TicketItmeAdapter extends defaultAdapter<String> {
  private final Context context;
  private final ArrayList<String> list;

  public TicketItmeAdapter(Context context, ArrayList<String> list) {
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
    View convertView;
    private TextView className;

    @Override
    protected View initView() {
      convertView = View.inflate(context, R.layout.class_text_item, null);
      // The text view is found once here and kept for every later refresh of this holder.
      className = (TextView) convertView.findViewById(R.id.vName);

      return convertView;
    }

    @Override
    protected void refreshView(String data, int position) {
      // The text comes from the adapter's list at this position, not from the data argument. The
      // position must therefore be a valid index into that list.
      className.setText(list.get(position));

    }
  }
}
