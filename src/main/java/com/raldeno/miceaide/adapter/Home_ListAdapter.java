/*
 * Binds a list of Fair records into rows built from the hz_itme layout. getHodler hands the base
 * adapter a new ViewHolder; its initView inflates the layout and lets xUtils fill the annotated
 * view fields, and refreshView writes one Fair into them. Two settings fixed at construction
 * change every row alike: isYS shows a day countdown, and a Time of -10000 turns the downTime
 * checkbox into an icon button. Tapping a row opens MiceDetailsActivity for that fair.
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
import com.raldeno.miceaide.bean.Fair;
import com.raldeno.miceaide.utils.ImageUtility;
import com.raldeno.miceaide.utils.Utility;
import com.sdsanmi.framework.util.TimeUtil;
import com.sdsanmi.framework.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Home_ListAdapter extends defaultAdapter<Fair> {
    private final ArrayList<Fair> list;

    private final ImageUtility imageUtility;
    private final Activity context;
    private boolean isYS;
    /**
     * Stays 0 when the three-argument constructor is used, so the icon branch in refreshView is
     * skipped; only the four-argument constructor can set it.
     */
    private long  Time;


    public Home_ListAdapter(Activity context, ArrayList<Fair> list,boolean isYS) {
        super(list);
        this.context = context;
        this.list = list;
        this.isYS = isYS;
        imageUtility = new ImageUtility(R.mipmap.morenc);
    }
    public Home_ListAdapter(Activity context, ArrayList<Fair> list, boolean isYS, long time) {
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

    class ViewHolder extends BaseHolder<Fair> {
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
            // Must run after inflation and before refreshView, because the annotated fields stay
            // null until inject fills them from this view.
            x.view().inject(this, convertView);

            return convertView;
        }

        @Override
        protected void refreshView(final Fair data, int position) {
            imageUtility.showcornerImage(data.getImgUrl(),img,R.mipmap.morencic);
            name.setText(data.getName());
            hzPlace.setText(data.getPavilionName());
           // Both timestamps are formatted as yyyy-MM-dd and then joined with a tilde into a
           // single range string for the time view.
           String endTime = TimeUtil.TransTime(data.getFEndTime(),"yyyy-MM-dd");
            String startTime = TimeUtil.TransTime(data.getFStartTime(),"yyyy-MM-dd");

            time.setText(startTime+"~"+endTime);
            // An empty price or exactly the string "0.00" shows the fixed label "免费". Any other
            // value is parsed as a BigDecimal, so "0" or "0.0" still go through formatMoney, and a
            // price that is not numeric throws NumberFormatException here.
            money.setText(TextUtils.isEmpty(data.getPrice()) || data.getPrice().equals("0.00") ? "免费" : Utility.formatMoney(new BigDecimal(data.getPrice())));
            // Makes the checkbox visible, clears its background and puts the shanchu drawable on
            // its right side; a click on it only shows a long toast.
            if (Time==-10000){
                downTime.setVisibility(View.VISIBLE);
                downTime.setBackgroundDrawable(null);
                downTime.setCompoundDrawablesWithIntrinsicBounds(null,null,context.getResources().getDrawable(R.mipmap.shanchu),null);
                downTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showLongToast(context, ":::");
                    }
                });
            }
            // isYS and Time are the same for every row, so each row takes the same branches. If
            // both apply, this runs second and sets the countdown text on the already restyled
            // checkbox.
            if (isYS){
                downTime.setVisibility(View.VISIBLE);
                downTime.setText("倒计时"+data.getCountdown()+"天");
            }
            // The listener is set again on every bind, so a recycled view opens the fair it now
            // shows; isYS goes under "fromYuShou" and the fair id under "id".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MiceDetailsActivity.class);
                    intent.putExtra("fromYuShou",isYS);
                    intent.putExtra("id",data.getFairId());
                    context.startActivity(intent);

                }
            });




        }
    }
}
