/*
 * Lists Good items in gooding_itme rows, each with a selection checkbox, name, thumbnail and add
 * time, and gives each row four tap actions. The eye icon opens GoodDetailsActivity. The share
 * icon requests a share URL and then opens ShareActivity. Tapping rl toggles the item's selected
 * flag and posts MessagerEnum.GOODSITEMREFRESH on EventBus. Tapping the rest of the row opens
 * IssueShopActivity with the Good. The selected state is stored in each Good through isOk/setOk,
 * so it survives row recycling and subscribers can read it after the event. When isEd is true, the
 * share icon is hidden.
 */
package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeno.miceaide.MiceApplication;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.activity.home.GoodDetailsActivity;
import com.raldeno.miceaide.activity.my.IssueShopActivity;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.Good;
import com.raldeno.miceaide.myenum.MessagerEnum;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.share.ShareActivity;
import com.raldeno.miceaide.utils.ImageUtility;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class gooding_Adapter extends defaultAdapter<Good> {

    private final Context context;
    private final ArrayList<Good> list;
    private ImageUtility imageUtility;
    /**
     * When true, rows hide the share icon; the two-argument constructor leaves it false.
     */
    private boolean isEd;

    public gooding_Adapter(Context context, ArrayList<Good> list) {
        super(list);
        this.context = context;
        this.list = list;
        imageUtility = new ImageUtility(R.mipmap.morencic);
    }

    public gooding_Adapter(Context context, ArrayList<Good> list, boolean isEd, Handler handler) {
        super(list);
        this.context = context;
        this.list = list;
        this.isEd = isEd;
        this.handler = handler;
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

    class ViewHolder extends BaseHolder<Good> {
        View convertView;
        @ViewInject(R.id.fx)
        private ImageView fx;

        @ViewInject(R.id.eye)
        private ImageView eye;
        @ViewInject(R.id.rl)
        private RelativeLayout rl;
        private TextView className;
        @ViewInject(R.id.iv)
        private ImageView iv;
        @ViewInject(R.id.time)
        private TextView time;
        @ViewInject(R.id.radio)
        private CheckBox radio;
        @ViewInject(R.id.vName)
        private TextView vName;

        @Override
        protected View initView() {
            convertView = View.inflate(context, R.layout.gooding_itme, null);
            // className is looked up by the same R.id.vName as the injected vName field, so both
            // refer to the same TextView.
            className = (TextView) convertView.findViewById(R.id.vName);
            x.view().inject(this, convertView);

            return convertView;
        }

        @Override
        protected void refreshView(final Good data, int position) {


            // The checkbox is set from the model flag on every bind, so a recycled row never keeps
            // the previous item's check state.
            radio.setChecked(data.isOk());
            // The name is read through list.get(position) rather than from data, which assumes
            // position indexes this adapter's own list.
            className.setText(list.get(position).getName());
            imageUtility.showImage(data.getThumbnail(), iv);
            time.setText(data.getfAddTime());


            // isEd is fixed for the adapter's lifetime, so every row is either hidden here or
            // keeps the visibility the layout gives the share icon.
            if (isEd) {
                fx.setVisibility(View.GONE);
            }

            eye.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, GoodDetailsActivity.class);
                    in.putExtra("data", data);
                    context.startActivity(in);
                }
            });


            fx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MiceNetWorker netWorker = new MiceNetWorker(context);
                    netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(context) {
                        @Override
                        public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {

                            Intent in = new Intent(MiceApplication.mContext, ShareActivity.class);

                            // The share URL comes from the "url" key of the JSON string in the
                            // response info. Title, image and content come from the tapped Good.
                            in.putExtra("url", JsonUtil.fromString((String) baseBean.getInfo(), "url"));
                            in.putExtra("title", data.getName());
                            in.putExtra("image", data.getThumbnail());
                            in.putExtra("content", data.getContent());

                            context.startActivity(in);
                        }
                    });
                    // The listener is already set at this point; when data is null, no request is
                    // sent and the listener never fires.
                    if (data != null) {
                        netWorker.shareGoodsDetail(data.getGoodsId());
                    }
                }
            });

            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle starts from the model flag rather than the checkbox, then copies
                    // the checkbox back into the model, so both end up equal. For example, a Good
                    // with isOk false becomes checked and isOk true.
                    radio.setChecked(!data.isOk());
                    data.setOk(radio.isChecked());
                    // Subscribers to GOODSITEMREFRESH are told before the list redraws.
                    // notifyDataSetChanged then rebinds every visible row from the updated flags.
                    EventBus.getDefault().post(MessagerEnum.GOODSITEMREFRESH);
                    notifyDataSetChanged();
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, IssueShopActivity.class);
                    in.putExtra("data", data);
                    context.startActivity(in);
                }
            });
        }
    }

    private Handler handler;
}
