/*
 * Lists VipFee plans in payvip rows, each a radio button labelled with the plan's day count and a
 * money text showing its formatted fee. On every bind, the radio's checked state mirrors the
 * item's isTure flag. Tapping a radio does not change that flag here.
 */
package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.VipFee;
import com.raldeno.miceaide.utils.Utility;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class vipList_Adapter extends defaultAdapter<VipFee> {

    private final Context context;
    private final ArrayList<VipFee> list;

    public vipList_Adapter(Context context, ArrayList<VipFee> list) {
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

    class ViewHolder extends BaseHolder<VipFee> {
        View convertView;
        @ViewInject(R.id.money)
        private TextView money;
        @ViewInject(R.id.cbAli)
        private RadioButton cbAli;

        @Override
        protected View initView() {
            convertView = View.inflate(context, R.layout.payvip, null);
            x.view().inject(this, convertView);
            return convertView;
        }

        @Override
        protected void refreshView(VipFee data, int position) {
            // The checked state comes from the model on each bind, so a recycled row never carries
            // over another plan's selection.
            cbAli.setChecked(data.isTure());
            // The day count is followed by the 天 label, e.g. 30 days shows as 30天.
            cbAli.setText(data.getDays() + "天");
            // The fee is shown as the text returned by Utility.formatMoney.
            money.setText(Utility.formatMoney(data.getFee()));
        }
    }
}
