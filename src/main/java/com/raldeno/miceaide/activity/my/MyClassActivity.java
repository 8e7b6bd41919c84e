/*
 * Lets the user pick, rename or delete a goods category from a list loaded from the server, then
 * returns the pick to the calling activity. getDatas fills goodsClasses through queryCategory.
 * When the list is not empty, it posts message 0 to the handler so the first entry becomes
 * selected. The handler takes every list action, with the position in msg.obj: what 0 selects, 1
 * asks to delete, and 2 opens the rename dialog. The handler is also given to myclass_Adapter. A
 * successful rename or delete posts an EventBusUtil event and then reloads the list, which sets
 * the selection back to index 0.
 */
package com.raldeno.miceaide.activity.my;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.adapter.myclass_Adapter;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.GoodsClass;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.utils.EventBusUtil;
import com.raldeno.miceaide.view.DrawableCenterTextView;
import com.raldeno.miceaide.view.SMAleartDialog;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;
import com.sdsanmi.framework.util.ToastUtil;
import com.sdsanmi.framework.util.WindowSize;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_class)
public class MyClassActivity extends BaseActivity {

    @ViewInject(R.id.add)
    private DrawableCenterTextView add;
    @ViewInject(R.id.cancel)
    private TextView cancel;
    @ViewInject(R.id.ok)
    private TextView ok;
    @ViewInject(R.id.list)
    private ListView list;
    private myclass_Adapter myclass_adapter;
    @ViewInject(R.id.rl)
    private RelativeLayout rl;
    /**
     * Position in goodsClasses of the chosen category, or -1 when nothing is chosen; the OK button
     * will not finish while it is -1.
     */
    private int selectedIndex = -1;
    /**
     * Kept as a field so the save callback can close the same dialog that show() opened.
     */
    private AlertDialog dialog;
    private String content = "";

    /**
     * Shared by the adapter and every network callback; it is cleared and refilled in place, so
     * the adapter keeps the same list reference.
     */
    private ArrayList<GoodsClass> goodsClasses = new ArrayList<>();

    /**
     * Opens a rename dialog filled with the category's current name. The text is trimmed and
     * checked before any request is sent. A blank name, or one shorter than 4 characters such as
     * "abc", only shows a toast and leaves the dialog open.
     */
    public void show(final GoodsClass goodsClass) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        View dialogView = View.inflate(mContext, R.layout.add_class, null);
        dialog = builder.create();
        dialog.setView(dialogView, 0, 0, 0, 0);
        dialog.show();
        final EditText editText = (EditText) dialogView.findViewById(R.id.content);
        editText.setText(goodsClass.getName());
        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String newName = editText.getText().toString().trim();
                if (TextUtils.isEmpty(newName)) {
                    ToastUtil.showLongToast(mContext, "分类名称为空");
                    return;
                }
                if (newName.length() < 4) {
                    ToastUtil.showLongToast(mContext, "分类名称必须大于4位");
                    return;
                }
                // Each save uses its own worker. In onSuccess the listener updates the local
                // object, tells subscribers with event type 2, closes the dialog and reloads the
                // list.
                MiceNetWorker netWorker = new MiceNetWorker(mContext);
                netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                    public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                        ToastUtil.showLongToast(mContext, (String) baseBean.getInfo());
                        goodsClass.setName(newName);
                        EventBus.getDefault().post(new EventBusUtil(2, goodsClass));
                        dialog.cancel();
                        getDatas();
                    }
                });
                try {
                    // The name is URL-encoded as UTF-8, so a space becomes "+". Java always
                    // supports UTF-8, so the catch branch is not expected to run.
                    netWorker.saveCategory(URLEncoder.encode(newName, "utf-8"), goodsClass.getCategoryId());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void init() {
        // Stretches the window to fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex == -1) {
                    ToastUtil.showLongToast(mContext, "请选择分类");
                } else {
                    // Returns result code 50 with the whole selected GoodsClass under the "name"
                    // extra.
                    setResult(50, new Intent().putExtra("name", goodsClasses.get(selectedIndex)));
                    finish();
                }
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 100 with an empty intent tells the caller the user wants to add a
                // category instead of picking one.
                setResult(100, new Intent());
                finish();
            }
        });
        getDatas();
        myclass_adapter = new myclass_Adapter(mContext, goodsClasses, handler);
        list.setAdapter(myclass_adapter);
        // Limits the list to a quarter of WindowSize.getHeight; for example, 1920 gives 480
        // pixels.
        list.getLayoutParams().height = WindowSize.getHeight(mContext) / 4;
    }

    /**
     * Reloads all categories; on success the old entries are dropped before the "listItems" array
     * from the response info is added.
     */
    private void getDatas() {
        MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                goodsClasses.clear();
                goodsClasses.addAll(JsonUtil.fromList((String) baseBean.getInfo(), "listItems", GoodsClass.class));
                myclass_adapter.notifyDataSetChanged();
                if (goodsClasses.size() > 0) {
                    handler.obtainMessage(0, 0).sendToTarget();
                } else {
                    // nothing left to select
                    selectedIndex = -1;
                }
            }
        });
        netWorker.queryCategory();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Only one entry carries the ok flag: every flag is cleared first, then the
                    // flag at the given position is set.
                    selectedIndex = (int) msg.obj;
                    for (int i = 0; i < goodsClasses.size(); i++) {
                        goodsClasses.get(i).setOk(false);
                    }
                    goodsClasses.get(selectedIndex).setOk(true);
                    myclass_adapter.notifyDataSetChanged();
                    break;
                case 1:
                    final int position = (int) msg.obj;
                    // Deletion needs confirmation. The left button does nothing, and the right one
                    // sends the delete request for that category id.
                    SMAleartDialog.showSMAleartDialog(mContext, "", "是否删除分类", "取消", "确定", new SMAleartDialog.SMAleartDialogClick() {
                        public void leftClick() {
                        }

                        public void rightClick() {
                            MiceNetWorker netWorker = new MiceNetWorker(mContext);
                            netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                                public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                                    // The removed item is read and posted as event type 1 before
                                    // getDatas is called, because the reload replaces the list
                                    // entries.
                                    EventBus.getDefault().post(new EventBusUtil(1, goodsClasses.get(position)));
                                    ToastUtil.showLongToast(mContext, (String) baseBean.getInfo());
                                    getDatas();
                                }
                            });
                            netWorker.deleteCategory(goodsClasses.get(position).getCategoryId());
                        }
                    });
                    break;
                case 2:
                    // The dialog edits the very object held in goodsClasses.
                    show(goodsClasses.get((int) msg.obj));
                    break;
            }
        }
    };
}
