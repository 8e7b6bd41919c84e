/*
 * Builds the rows of the personal-center fair list. Each row shows a fair's image, name, hall,
 * date range and a fixed renewal label, and tapping the row opens that fair's detail screen. The
 * adapter hands its list to the base adapter and returns a new ViewHolder from each getHodler
 * call. Each holder inflates its row in initView and fills it in refreshView. refreshView uses the
 * views found in initView, so initView must run on a holder before refreshView.
 */
package com.raldeno.miceaide.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.sdsanmi.framework.util.TimeUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 个人中心会展列表
 * 
 */
public class MyCZ_ListAdapter extends defaultAdapter<Fair> {
  private final Activity context;
  private final ArrayList<Fair> list;
  private boolean isYS;
  private final ImageUtility imageUtility;
  private long Time;

  public MyCZ_ListAdapter(Activity context, ArrayList<Fair> list, boolean isYS) {
    super(list);
    this.context = context;
    this.list = list;
    this.isYS = isYS;
    // The loader is built once per adapter with a default image, and both constructors do the
    // same, so every row of one adapter shares it.
    imageUtility = new ImageUtility(R.mipmap.morenc);
  }

  public MyCZ_ListAdapter(Activity activity, ArrayList<Fair> list, boolean isYS, long time) {
    super(list);
    this.context = activity;
    this.list = list;
    this.isYS = isYS;
    this.Time = time;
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
      // xUtils fills each field marked with @ViewInject from the inflated row by its id, so those
      // fields stay null until this call has run.
      x.view().inject(this, convertView);
      return convertView;
    }

    @Override
    protected void refreshView(final Fair data, int position) {

      // Loads the fair image with rounded corners and passes a second fallback image for this
      // call.
      imageUtility.showcornerImage(data.getImgUrl(), img, R.mipmap.morencic);
      name.setText(data.getName());
      hzPlace.setText(data.getPavilionName());
      String endTime = TimeUtil.TransTime(data.getFEndTime(), "yyyy年MM月dd日");
      String startTime = TimeUtil.TransTime(data.getFStartTime(), "yyyy年MM月dd日");
      // Both dates are formatted with the same year-month-day pattern and joined start first, with
      // a hyphen between them.
      time.setText(startTime + "-" + endTime);

      // The price view is always hidden and the check box always shows the same renewal text,
      // whatever the item's data.
      money.setVisibility(View.GONE);
      downTime.setVisibility(View.VISIBLE);
      downTime.setText("我要续展");
      // A new listener is set on every bind so that it captures the current item; a row view that
      // is bound again opens the item it was last bound to.
      convertView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

          Intent intent = new Intent();
          intent.setClass(context, MiceDetailsActivity.class);
          // The detail screen receives the fair id under the key "id".
          intent.putExtra("id", data.getFairId());
          context.startActivity(intent);
        }
      });

    }
  }
}
