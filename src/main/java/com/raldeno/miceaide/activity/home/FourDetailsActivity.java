/*
 * Shows one news item. init reads the "id" and "title" extras, and getData requests the detail for
 * that id. On success the response is parsed into IssL, and setData fills the text views and adds
 * one ImageView per detail image. It also makes the tell view dial the item's phone number.
 */
package com.raldeno.miceaide.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.IssL;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.utils.ImageUtility;
import com.raldeno.miceaide.utils.Utility;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;
import com.sdsanmi.framework.util.ToastUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_four_details)
public class FourDetailsActivity extends BaseActivity {
    @ViewInject(R.id.time)
    private TextView time;
    @ViewInject(R.id.place)
    private TextView place;
    @ViewInject(R.id.content)
    private TextView content;
    @ViewInject(R.id.title)
    private TextView title;
    /**
     * News id from the "id" extra, passed unchanged to getNewsDetail; if the extra is missing,
     * null is passed.
     */
    private String id;
    /**
     * Null until the detail response parses; setData and the tell listener read it only after that
     * point.
     */
    private IssL iss;
    @ViewInject(R.id.imgList)
    private LinearLayout imgList;
    @ViewInject(R.id.tell)
    private TextView tell;
    private ImageUtility imageUtility;

    @Override
    protected void init() {
        id = getIntent().getStringExtra("id");
        imageUtility = new ImageUtility(R.mipmap.morenc);
        getData();
        getCommonTitle().setText(getIntent().getStringExtra("title"));
    }

    private void setData() {
        // Publish time and hit count share one line, separated by three spaces; region and address
        // are joined with no separator.
        time.setText("发布时间：" + iss.getFPublishTime() + "   点击量：" + iss.getHits());
        place.setText("地址：" + iss.getRegion() + iss.getAddress());
        content.setText(iss.getContent());
        title.setText(iss.getTitle());
        // getDetailsImgList must not be null; otherwise setData throws inside onSuccess's try, and
        // the failure toast appears with the page only partly filled.
        for (int i = 0; i < iss.getDetailsImgList().size(); i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);
            imageUtility.showImage(iss.getDetailsImgList().get(i), imageView);
            imgList.addView(imageView);
        }
        tell.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The phone number is read from iss at the moment of the tap and handed to
                // Utility.makePhone.
                Utility.makePhone(mContext, iss.getPhone());

            }
        });
    }

    private void getData() {
        MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {

            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                try {
                    // On a parse failure the page stays blank and the tell button gets no
                    // listener; the user is told.
                    iss = JsonUtil.fromBean((String) baseBean.getInfo(), IssL.class);
                    setData();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast(mContext, "数据初始化失败");
                }
            }

        });
        netWorker.getNewsDetail(id);
    }
}
