/*
 * Builds the rows of the saved-companies list, each showing a company's avatar and name. The
 * adapter returns a new holder from each getHodler call. The holder inflates the collect layout
 * and injects its views in initView. refreshView then writes one Company into those views, so
 * initView must run first.
 */
package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.Company;
import com.raldeno.miceaide.utils.ImageUtility;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的收藏
 * 
 */
public class Myzx_Adapter extends defaultAdapter<Company> {
  private final Context context;
  private final ArrayList<Company> list;
  private final ImageUtility imageUtility;

  public Myzx_Adapter(Context context, ArrayList<Company> list) {
    super(list);
    this.context = context;
    this.list = list;
    // The loader is created once with a default image and is shared by every row.
    imageUtility = new ImageUtility(R.mipmap.morencic);
  }

  @Override
  public int getItemViewType(int position) {
    return super.getItemViewType(position);
  }

  @Override
  protected BaseHolder getHodler(int position) {
    return new ViewHolder();
  }

  class ViewHolder extends BaseHolder<Company> {

    View convertView;

    @ViewInject(R.id.delete)
    private Button delete;

    @ViewInject(R.id.cbAli)
    private TextView cbAli;

    @ViewInject(R.id.iv)
    private ImageView iv;

    @Override
    protected View initView() {
      convertView = View.inflate(context, R.layout.collect, null);
      // xUtils fills each @ViewInject field from the inflated row by its id.
      x.view().inject(this, convertView);
      return convertView;
    }

    @Override
    protected void refreshView(Company data, int position) {
      // The avatar goes through the plain showImage call, with no fallback image given per call.
      imageUtility.showImage(data.getAvatar(), iv);
      // The row's text shows the company name.
      cbAli.setText(data.getCompanyName());
    }
  }
}
