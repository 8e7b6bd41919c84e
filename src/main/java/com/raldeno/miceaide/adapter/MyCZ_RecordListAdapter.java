/*
 * Builds the rows of the personal-center list of exhibition records, with image, name, hall, date
 * range and a renewal button, and turns a tap on that button into a renewal request. The button's
 * look and behaviour depend only on the record's isExtension flag. A successful request clears the
 * flag and redraws the list, so the button turns gray and stops sending requests. The adapter
 * returns a new holder from each getHodler call. refreshView relies on the views that initView
 * injected, so initView must run on a holder before refreshView.
 */
package com.raldeno.miceaide.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.miceaide.MiceApplication;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.activity.home.MiceDetailsActivity;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.MyMiceRecord;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.utils.ImageUtility;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.TimeUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 个人中心会展列表
 * 
 */
public class MyCZ_RecordListAdapter extends defaultAdapter<MyMiceRecord> {
  private final Activity context;
  private final ArrayList<MyMiceRecord> list;
  private final ImageUtility imageUtility;
  private long Time;

  public MyCZ_RecordListAdapter(Activity activity, ArrayList<MyMiceRecord> list) {
    super(list);
    this.context = activity;
    this.list = list;
    // One image loader with a default image serves every row of this adapter.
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

  class ViewHolder extends BaseHolder<MyMiceRecord> {

    @ViewInject(R.id.img)
    private ImageView img;

    View convertView;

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

    TextView tv;

    @Override
    protected View initView() {
      convertView = View.inflate(context, R.layout.hz_itme, null);
      // xUtils fills the @ViewInject fields from the row by id; refreshView would hit null fields
      // without this.
      x.view().inject(this, convertView);
      return convertView;
    }

    @Override
    protected void refreshView(final MyMiceRecord data, int position) {
      imageUtility.showcornerImage(data.getFairImgUrl(), img, R.mipmap.morencic);
      name.setText(data.getFairName());
      hzPlace.setText(data.getPavilionName());
      // Dates here use the numeric yyyy-MM-dd pattern, joined start first with a hyphen.
      String endTime = TimeUtil.TransTime(data.getFEndTime(), "yyyy-MM-dd");
      String startTime = TimeUtil.TransTime(data.getFStartTime(), "yyyy-MM-dd");
      time.setText(startTime + "-" + endTime);

      money.setVisibility(View.GONE);
      downTime.setVisibility(View.VISIBLE);
      downTime.setText("我要续展");
      // A flag of exactly 1 gives the active background; 0 or any other value gives the gray one.
      if (data.getIsExtension() == 1) {
        downTime.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.home_cic_b));

      } else {
        downTime.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.home_cic_bgray));
      }
      // Listeners are replaced on each bind so that they act on the record currently shown in this
      // row.
      downTime.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // Only a record whose flag is 1 sends a request; for any other value the tap does
          // nothing.
          if (data.getIsExtension() == 1) {
            // The worker and its listener are built on the application context.
            MiceNetWorker netWorker = new MiceNetWorker(MiceApplication.mContext);
            // The listener is attached before the request is started so that the success callback
            // is in place when the reply arrives.
            netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(MiceApplication.mContext) {
              @Override
              public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                // Clearing the flag and notifying the adapter redraws this row with the gray
                // background, and later taps on it are ignored.
                data.setIsExtension(0);
                notifyDataSetChanged();
              }
            });
            // The request is keyed by the record's position id, not by its fair id.
            netWorker.extensionFair(data.getPositionId());
          }
        }
      });
      convertView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          Intent intent = new Intent();
          intent.setClass(context, MiceDetailsActivity.class);
          intent.putExtra("id", data.getFairId());
          // The row itself opens the fair detail screen with the fair id under the key "id".
          context.startActivity(intent);
        }
      });

    }
  }
}
