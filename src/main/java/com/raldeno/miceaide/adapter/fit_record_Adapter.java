/*
 * Renders one row per FitOrder with the worker name, product name, payment time, formatted total
 * and a thumbnail, and handles two taps. Tapping the worker name opens FitCompanyActivity with
 * that worker's name, id and phone. Tapping anywhere else on the row first fetches the product's
 * details over the network, then opens ProductDetailsActivity with the parsed Case. The base
 * defaultAdapter asks getHodler for a ViewHolder: initView inflates and injects the row once, and
 * refreshView rebinds it for each item. One imageUtility instance serves every row.
 */
package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeno.miceaide.MiceApplication;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.activity.home.ProductDetailsActivity;
import com.raldeno.miceaide.activity.my.FitCompanyActivity;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.Case;
import com.raldeno.miceaide.bean.FitOrder;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.utils.ImageUtility;
import com.raldeno.miceaide.utils.Utility;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;
import com.sdsanmi.framework.util.TimeUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class fit_record_Adapter extends defaultAdapter<FitOrder> {

    private final Context context;
    private final ArrayList<FitOrder> list;
    private final ImageUtility imageUtility;

    public fit_record_Adapter(Context context, ArrayList<FitOrder> list) {
        super(list);
        this.context = context;
        this.list = list;
        // A single ImageUtility, built with R.mipmap.morencic, loads the thumbnail for every row.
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

    class ViewHolder extends BaseHolder<FitOrder> {
        View convertView;
        @ViewInject(R.id.money)
        private TextView money;
        @ViewInject(R.id.vName)
        private TextView vName;
        @ViewInject(R.id.time)
        private TextView time;
        @ViewInject(R.id.iv)
        private ImageView iv;
        @ViewInject(R.id.name)
        private TextView name;

        @Override
        protected View initView() {
            convertView = View.inflate(context, R.layout.fit_record_item, null);
            // xUtils fills each @ViewInject field from convertView, and refreshView dereferences
            // those fields, so injection must run after inflation and before the first refresh.
            x.view().inject(this, convertView);
            return convertView;
        }

        @Override
        protected void refreshView(final FitOrder data, int position) {

            vName.setText(data.getWorkerName());
            // A fresh listener is attached on every refresh, so a recycled row always captures the
            // FitOrder it currently shows rather than an earlier one.
            vName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, FitCompanyActivity.class);
                    in.putExtra("company", data.getWorkerName());
                    in.putExtra("id", data.getWorkerId());
                    in.putExtra("phone", data.getPhone());
                    context.startActivity(in);
                }
            });
            name.setText(data.getProductname());
            // The payment time is passed through Long.valueOf and formatted by TimeUtil.TransTime
            // with a year-month-day hour:minute:second pattern.
            time.setText(TimeUtil.TransTime(Long.valueOf(data.getPaymentTime()), "yyyy-MM-dd HH:mm:ss"));
            money.setText(Utility.formatMoney(data.getTotalAmount()));
            imageUtility.showImage(data.getThumbnailUrl(), iv);
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each tap creates its own worker and listener, so tapping twice sends two
                    // requests and can open the details screen twice.
                    MiceNetWorker netWorker = new MiceNetWorker(MiceApplication.mContext);
                    netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(MiceApplication.mContext) {
                        @Override
                        public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {

                            try {
                                // The response info is cast to String and parsed into a Case. Any
                                // failure in the cast, the parse or startActivity is caught and
                                // only printed, so in that case the tap shows nothing.
                                Case aCase = JsonUtil.fromBean((String) baseBean.getInfo(), Case.class);
                                Intent in = new Intent(context, ProductDetailsActivity.class);
                                in.putExtra("data", aCase);
                                context.startActivity(in);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The request goes out only after the listener is attached, so onSuccess is
                    // ready before any response can arrive.
                    netWorker.productDetails(data.getProductId());
                }
            });

        }
    }
}
