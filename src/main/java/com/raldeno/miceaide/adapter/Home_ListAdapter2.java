/*
 * Binds saved-item records (Collect_bean) into the same hz_itme rows and holder flow as the Fair
 * list, and adds removal of a saved item. When the adapter was built with a Time of -10000, the
 * downTime checkbox becomes a delete icon whose click opens an SMAleartDialog. Confirming with the
 * right-hand button sends cancelStore for the row's store id through a MiceNetWorker. On success
 * it toasts the returned info, removes the entry from the shared list and notifies the adapter.
 * Tapping a row opens MiceDetailsActivity with the collected id.
 */
package com.raldeno.miceaide.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.activity.home.MiceDetailsActivity;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.Collect_bean;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.utils.ImageUtility;
import com.raldeno.miceaide.utils.Utility;
import com.raldeno.miceaide.view.SMAleartDialog;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.TimeUtil;
import com.sdsanmi.framework.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Home_ListAdapter2 extends defaultAdapter<Collect_bean> {
    /**
     * This is the same list passed to super, so the success callback removes the entry from the
     * list this adapter was built with.
     */
    private final ArrayList<Collect_bean> list;

    private final ImageUtility imageUtility;
    private final Activity context;
    private boolean isYS;
    /**
     * Stays 0 under the three-argument constructor, so the delete icon only appears when -10000 is
     * passed to the four-argument one.
     */
    private long  Time;


    public Home_ListAdapter2(Activity context, ArrayList<Collect_bean> list, boolean isYS) {
        super(list);
        this.context = context;
        this.list = list;
        this.isYS = isYS;
        imageUtility = new ImageUtility(R.mipmap.morenc);
    }
    public Home_ListAdapter2(Activity context, ArrayList<Collect_bean> list, boolean isYS, long time) {
        super(list);
        this.context = context;
        this.list = list;
        this.isYS = isYS;
        Time = time;
        imageUtility = new ImageUtility(R.mipmap.morenc);
    }
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    @Override
    protected BaseHolder getHodler(int position) {
        return new ViewHolder();

    }

    class ViewHolder extends BaseHolder<Collect_bean> {
        @ViewInject(R.id.img)
        private ImageView img;

        @ViewInject(R.id.name)
        private TextView name;

        @ViewInject(R.id.hz_place)
        private TextView hzPlace;

        @ViewInject(R.id.time)
        private TextView time;

        @ViewInject(R.id.money)
        private TextView money;

        @ViewInject(R.id.downTime)
        private CheckBox downTime;
        @ViewInject(R.id.bz)
        private LinearLayout bz;
        View convertView;
        TextView tv;


        @Override
        protected View initView() {
            convertView = View.inflate(context, R.layout.hz_itme, null);
            // Must run before refreshView, because the annotated fields are null until inject
            // fills them from this view.
            x.view().inject(this, convertView);

            return convertView;
        }

        @Override
        protected void refreshView(final Collect_bean data, int position) {
            imageUtility.showcornerImage(data.getImgUrl(),img,R.mipmap.morencic);
            name.setText(data.getFairName());
            hzPlace.setText(data.getPavilionName());
           String endTime = TimeUtil.TransTime(data.getFEndTime(),"yyyy-MM-dd");
            String startTime = TimeUtil.TransTime(data.getFStartTime(),"yyyy-MM-dd");

            // The dates are joined with a hyphen here, unlike the tilde used in the Fair list.
            time.setText(startTime+"-"+endTime);
            // An empty price or exactly "0.00" shows the fixed label. Anything else is parsed as a
            // BigDecimal and throws NumberFormatException if it is not numeric.
            money.setText(TextUtils.isEmpty(data.getPrice()) || data.getPrice().equals("0.00") ? "免费" : Utility.formatMoney(new BigDecimal(data.getPrice())));
            // Turns the checkbox into a delete icon with no background. A tap only opens a
            // confirmation; nothing changes until the dialog answers.
            if (Time==-10000){
                downTime.setVisibility(View.VISIBLE);
                downTime.setBackgroundDrawable(null);
                downTime.setCompoundDrawablesWithIntrinsicBounds(null,null,context.getResources().getDrawable(R.mipmap.shanchu),null);
                downTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // leftClick is empty, so the left button only closes the dialog; only
                        // rightClick sends the request.
                        SMAleartDialog.showSMAleartDialog(context, "", "是否取消收藏", "取消", "确定", new SMAleartDialog.SMAleartDialogClick() {
                            @Override
                            public void leftClick() {

                            }

                            @Override
                            public void rightClick() {
                                // A new worker is made for each confirmation. Its listener is
                                // attached before cancelStore is called, so the success callback
                                // is in place when the request starts.
                                MiceNetWorker netWorker=new MiceNetWorker(context);
                                netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(context) {
                                    @Override
                                    public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                                        // The info is cast to String for the toast.
                                        // list.remove(Object) then drops the first entry equal to
                                        // data, and notifyDataSetChanged redraws the list without
                                        // that row.
                                        ToastUtil.showLongToast(context,(String)baseBean.getInfo());
                                        list.remove(data);
                                        notifyDataSetChanged();
                                    }
                                });
                                netWorker.cancelStore(data.getStoreId());
                            }
                        });
                    }
                });
            }

            // The listener is rebound on every refresh so a recycled view opens the item it now
            // shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MiceDetailsActivity.class);
                    // The detail screen gets the collected id, not the store id used for
                    // cancelStore, and no "fromYuShou" extra is sent.
                    intent.putExtra("id",data.getCollectedId());
                    context.startActivity(intent);

                }
            });




        }
    }
}
