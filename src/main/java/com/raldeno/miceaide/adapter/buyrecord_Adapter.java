/*
 * Builds the rows of the purchase-record list, each showing the fair name, purchase time, payment
 * method and fee. The adapter returns a new holder from each getHodler call. initView inflates the
 * row, finds the name by hand and injects the rest, and refreshView then writes one PayRecord into
 * those views.
 */
package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.PayRecord;
import com.raldeno.miceaide.utils.Utility;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class buyrecord_Adapter extends defaultAdapter<PayRecord> {
  private final Context context;
  private final ArrayList<PayRecord> list;

  public buyrecord_Adapter(Context context, ArrayList<PayRecord> list) {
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

  class ViewHolder extends BaseHolder<PayRecord> {
    View convertView;
    private TextView className;

    @ViewInject(R.id.time)
    private TextView time;

    @ViewInject(R.id.buyType)
    private TextView buyType;

    @ViewInject(R.id.num)
    private TextView num;

    @Override
    protected View initView() {
      convertView = View.inflate(context, R.layout.fixed_item, null);
      className = (TextView) convertView.findViewById(R.id.vName);
      // This injects time, buyType and num; className was found just above.
      x.view().inject(this, convertView);
      return convertView;
    }

    @Override
    protected void refreshView(PayRecord data, int position) {
      className.setText(data.getFairName());
      time.setText(data.getFBuyTime());
      // Payment types 0, 1 and 2 each map to a fixed label. For any other value none of these
      // branches sets text, so the label keeps whatever text it had before this call.
      if (data.getPaymentType() == 0) {
        buyType.setText("微信支付");
      }
      if (data.getPaymentType() == 1) {
        buyType.setText("支付宝支付");
      }
      if (data.getPaymentType() == 2) {
        buyType.setText("银联支付");
      }
      // The fee goes through formatMoney and is prefixed with a fixed fee label.
      num.setText("费用：" + Utility.formatMoney(data.getFee()));
      // The label is made visible on every bind, even when no branch above set its text.
      buyType.setVisibility(View.VISIBLE);
    }
  }
}
