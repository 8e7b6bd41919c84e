/*
 * Builds a plain list of fair names for choosing a fair. Each holder inflates one text row in
 * initView and writes the fair's name into it in refreshView. refreshView needs initView to have
 * found the text view first.
 */
package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.Fair;

import java.util.ArrayList;

public class SelectMice_Adapter extends defaultAdapter<Fair> {
  private final Context context;
  private final ArrayList<Fair> list;

  public SelectMice_Adapter(Context context, ArrayList<Fair> list) {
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

  class ViewHolder extends BaseHolder<Fair> {
    View convertView;
    private TextView className;

    @Override
    protected View initView() {
      convertView = View.inflate(context, R.layout.micetext_item, null);
      // The text view is looked up once per holder and kept, so each later refresh sets text
      // without a fresh search.
      className = (TextView) convertView.findViewById(R.id.vName);
      return convertView;
    }

    @Override
    protected void refreshView(Fair data, int position) {
      // Only the fair's name is shown; no other field of the item is read.
      className.setText(data.getName());
    }
  }
}
