/*
 * Lets the user create or edit a goods listing (name, category, content, two checkbox flags, an
 * icon and two image lists) and sends it with publishGoods. When the intent carries a Good, its
 * fields fill the form and its remote images are downloaded into cache files, so each list entry
 * is a local path. Image picks start from an EventBus string or the icon row. Each pick passes
 * through a permission request, the picture picker and a UCrop step, and returns to
 * onActivityResult, where the shared field code decides which list or the icon gets the file. Each
 * list keeps a trailing empty-string placeholder that marks its add slot.
 */
package com.raldeno.miceaide.activity.my;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.adapter.IssueShopAdapter;
import com.raldeno.miceaide.album.PicturePickActivity;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.Good;
import com.raldeno.miceaide.bean.GoodsClass;
import com.raldeno.miceaide.common.ProjectConstant;
import com.raldeno.miceaide.myenum.MessagerEnum;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.utils.EventBusUtil;
import com.raldeno.miceaide.utils.FiledUtil;
import com.raldeno.miceaide.utils.ImageUtility;
import com.raldeno.miceaide.utils.Utility;
import com.raldeno.miceaide.view.AllGridView;
import com.raldeno.miceaide.view.dynamicgrid.ALLDynamicGridView;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.FileUtil;
import com.sdsanmi.framework.util.Logger;
import com.sdsanmi.framework.util.ToastUtil;
import com.yalantis.ucrop.UCrop;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 发布商品
 */
@ContentView(R.layout.activity_issue_shop)
public class IssueShopActivity extends BaseActivity {
    @ViewInject(R.id.ALLDy)
    private ALLDynamicGridView ALLDy;


    @ViewInject(R.id.check_up)
    private CheckBox checkUp;
    @ViewInject(R.id.btnSumbit)
    private Button btnSumbit;

    @ViewInject(R.id.allGv)
    private AllGridView allGv;

    /**
     * Adapter over urls for allGv. It is replaced, not notified, when a cropped picture arrives
     * with request code 0.
     */
    private IssueShopAdapter issueAdapter;
    /**
     * Adapter over durl for ALLDy, built with the extra true flag. It is only ever notified, never
     * replaced.
     */
    private IssueShopAdapter issueShopDynamicAdapter;

    @ViewInject(R.id.iv_icon)
    private ImageView ivIcon;
    @ViewInject(R.id.good_name)
    private EditText goodName;//名称
    @ViewInject(R.id.check_recommend)
    private CheckBox checkRecommend;
    @ViewInject(R.id.content)
    private EditText etContent;//内容
    @ViewInject(R.id.lin_clazz)
    private LinearLayout linClazz;
    @ViewInject(R.id.tv_clazz)
    private TextView tvClazz;
    @ViewInject(R.id.lin_img)
    private LinearLayout linImg;



    /**
     * Read from the intent extra "data". A null value means a new listing, so goodId stays null
     * and is passed to publishGoods as null.
     */
    private Good good;

    private String goodId;

    @Override
    protected void init() {
        // Registering here and unregistering in onDestroy bracket the activity's life. Both
        // helloEventBus overloads run on the main thread, so they can touch views and the lists.
        EventBus.getDefault().register(this);

        getCommonTitle().setText("发布商品");
        good = (Good) getIntent().getSerializableExtra("data");


        urls = new ArrayList<>();
        durl = new ArrayList<>();
        // Each list starts with one "" entry. Every append removes it first and adds it back
        // afterwards, which keeps it last.
        urls.add("");
        durl.add("");

        issueAdapter = new IssueShopAdapter(mContext, urls);
        allGv.setAdapter(issueAdapter);

        issueShopDynamicAdapter = new IssueShopAdapter(mContext, durl, true);
        ALLDy.setAdapter(issueShopDynamicAdapter);

        // Only an edit prefills the form; a new listing starts empty.
        if (good != null) setGood();
    }

    private void setGood() {
        goodId = good.getGoodsId();

        goodName.setText(good.getName());
        tvClazz.setText(good.getCategoryName());
        // Only the category id is copied into clazz, and that id is what the category events in
        // helloEventBus compare against. The name is not set on clazz here.
        clazz = new GoodsClass();
        clazz.setCategoryId(good.getCategoryId());
        etContent.setText(good.getContent());
        // A status or isTop of 0 maps to checked. This matches the submit step, which sends "0"
        // for checked and "1" for unchecked.
        checkUp.setChecked(good.getStatus() == 0);
        checkRecommend.setChecked(good.getIsTop() == 0);


        ImageUtility imageUtility = new ImageUtility(R.mipmap.morencic);
        // The thumbnail is shown in ivIcon and also saved to a cache file, because submission
        // sends iconImg as a local path.
        imageUtility.ShowHttpImage(ivIcon, good.getThumbnail(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                File file = new File(FileUtil.getCacheDir(mContext), UUID.randomUUID() + ".jpg");
                // A null bitmap or a failed save leaves iconImg as it was.
                if (bitmap != null) {
                    if (FiledUtil.saveBitmap(bitmap, file)) {
                        iconImg = file.getAbsolutePath();
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });


        // Each image is saved to a cache file of its own, so no download overwrites another.
        for (String str : good.getImgUrlLists()) {
            // loadImage is asynchronous, so paths are appended in the order the downloads finish,
            // which may differ from the order in the list.
            ImageLoader.getInstance().loadImage(str, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    File file = new File(FileUtil.getCacheDir(mContext), UUID.randomUUID() + ".jpg");
                    // If the save fails, that image is skipped and drops out of the edited
                    // listing.
                    if (FiledUtil.saveBitmap(bitmap, file)) {
                        // Removing "" before the append and re-adding it only while the list has
                        // fewer than 6 entries keeps the placeholder last and stops it once the
                        // list is full. For example, appending a sixth path leaves 6 entries and no
                        // slot.
                        durl.remove("");
                        durl.add(file.getAbsolutePath());
                        if (durl.size() < 6) durl.add("");
                        issueShopDynamicAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }


        // Detail images fill urls the same way but with no size cap, so the placeholder is always
        // added back.
        for (String str : good.getDetailsUrlLists()) {
            ImageLoader.getInstance().loadImage(str, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    File file = new File(FileUtil.getCacheDir(mContext), UUID.randomUUID() + ".jpg");
                    if (FiledUtil.saveBitmap(bitmap, file)) {
                        urls.remove("");
                        urls.add(file.getAbsolutePath());
                        urls.add("");
                        issueAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the register call in init; otherwise the bus would keep a reference to the
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helloEventBus(String message) {

        // "select" targets urls and "select2" targets durl. code is stored before the permission
        // request because onActivityResult reads it after the picker and the crop return.
        if (message.equals("select")) {
            code = 0;
            selectImage();
        }

        if (message.equals("select2")) {
            code = 1;
            selectImage();
        }

    }

    ArrayList<String> imgs = new ArrayList<>();
    ArrayList<String> dimgs = new ArrayList<>();
    ArrayList<String> urls;
    ArrayList<String> durl;
    private String iconImg = "";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helloEventBus(EventBusUtil message) {
        // What 0 removes from durl is the path in the message; durl keeps its add slot.
        if (message.getMsgWhat() == 0) {
            Logger.d("" + durl.size());
            durl.remove(message.getMsgStr());
            // A full list of six has no "", so after a removal one is appended. For example, 6
            // paths become 5 paths plus the slot.
            if (!durl.contains("")) durl.add("");
            Logger.d("" + durl.size());
        }
        // Whats 1 and 2 carry a GoodsClass in msgStr, and each acts only when its category id
        // equals that of the chosen clazz.
        if (message.getMsgWhat() == 1) {
            GoodsClass clazz  = (GoodsClass) message.getMsgStr();
            // this.clazz is the good's category when editing, else the one MyClassActivity returned
            // with result 50, or null before one is chosen.
            if (this.clazz != null && clazz.getCategoryId().equals(this.clazz.getCategoryId())) {
                // Clearing the text makes submission stop with the empty-category toast until
                // another category is picked.
                tvClazz.setText("");
            }
        }
        if (message.getMsgWhat() == 2) {
            GoodsClass clazz  = (GoodsClass) message.getMsgStr();
            if (this.clazz != null && clazz.getCategoryId().equals(this.clazz.getCategoryId())) {
                // The chosen category's label is refreshed from the name in the event.
                tvClazz.setText(clazz.getName());
            }
        }
    }


    /**
     * Stays -100 until the first pick. The values 0, 1 and 2 select urls, durl and the icon, and
     * they also serve as the UCrop request codes.
     */
    private int code = -100;

    private GoodsClass clazz;

    /**
     * Opened when a child activity returns result code 100. The dialog stays open on empty or
     * short input and closes only after saveCategory succeeds.
     */
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.add_class, null);
        builder.setView(view);
        final EditText editText = (EditText) view.findViewById(R.id.content);
        final AlertDialog dialog = builder.show();
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = editText.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.showLongToast(mContext, "分类名称为空");
                } else {
                    // Trimmed names of 1 to 3 characters are rejected; names of 4 or more pass.
                    if (s.length() < 4) {
                        ToastUtil.showLongToast(mContext, "分类名称必须大于4位");
                        return;
                    }
                    MiceNetWorker netWorker = new MiceNetWorker(mContext);
                    netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                        @Override
                        public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask,
                                              BaseBean data) {
                            ToastUtil.showLongToast(mContext, (String) data.getInfo());
                            dialog.dismiss();
                        }
                    });
                    // The name is URL-encoded as UTF-8 before sending. Java always supports UTF-8,
                    // so the catch only prints the stack trace.
                    try {
                        netWorker.saveCategory(URLEncoder.encode(s, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }


            }
        });
    }

    @Event({R.id.lin_clazz, R.id.lin_img, R.id.btnSumbit})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_clazz:
                // Request code 10 opens the category list. Its reply is read through result codes
                // 50 and 100 in onActivityResult, not through this request code.
                startActivityForResult(new Intent(mContext, MyClassActivity.class), 10);
                break;
            case R.id.lin_img:
                // Code 2 sends the cropped picture to the icon instead of a list.
                code = 2;
                selectImage();
                break;

            case R.id.btnSumbit:
                String name = Utility.getContent(goodName);
                // Name and category are required; content may be empty.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showLongToast(mContext, "商品名称不能为空");
                    break;
                }
                String categoryName = Utility.getContent(tvClazz);
                if (TextUtils.isEmpty(categoryName)) {
                    ToastUtil.showLongToast(mContext, "商品分类不能为空");
                    break;
                }

                String content = Utility.getContent(etContent);

                ArrayList<String> t = new ArrayList<>();
                ArrayList<String> s = new ArrayList<>();
                // The placeholder is stripped from copies, so the on-screen lists keep their
                // slots. A list holding only "" is sent as an empty list.
                if (urls.size() > 1) {
                    t.addAll(urls);
                    t.remove("");
                }
                if (durl.size() > 1) {
                    s.addAll(durl);
                    s.remove("");
                }
                MiceNetWorker netWorker = new MiceNetWorker(mContext);
                netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {

                    @Override
                    public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask,
                                          BaseBean data) {
                        ToastUtil.showLongToast(mContext, (String) data.getInfo());
                        EventBus.getDefault().post(MessagerEnum.GOODSREFRESH);
                        finish();

                    }
                });
                // durl goes as s and urls as t, and goodId is null for a new listing. On success,
                // GOODSREFRESH is posted on the bus and the activity finishes.
                netWorker.publishGoods(goodId, name, categoryName, content, checkUp.isChecked() ? "0" : "1",
                        checkRecommend.isChecked() ? "0" : "1", iconImg, s, t);
                break;
        }
    }

    /**
     * Reached through the proxy when permission request 0 is granted.
     */
    @PermissionGrant(0)
    public void requestSdcardSuccess() {

        Intent intent = new Intent(mContext, PicturePickActivity.class);
        intent.putExtra("pictureNum", 1);
        // The picker returns one picture, and onActivityResult reads it under request code
        // SEL_PHOTO_REQUESTCODE.
        startActivityForResult(intent, ProjectConstant.SEL_PHOTO_REQUESTCODE);
        // 表示这个权限我们允许了
    }

    /**
     * Reached when request 0 is denied. No picker opens, and code keeps the value just set.
     */
    @PermissionDenied(0)
    public void requestSdcardFailed() {
        // 表示我们限却了这个权限
        Toast.makeText(this, "权限授权失败，无法注册", Toast.LENGTH_SHORT).show();

    }

    /**
     * 检测动态权限
     *
     */
    private void selectImage() {

        // All three permissions share request code 0, which the proxy maps to requestSdcardSuccess
        // or requestSdcardFailed.
        MPermissions.requestPermissions(this, 0, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to MPermissions, which reaches the annotated methods through
        // IssueShopActivity$$PermissionProxy.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cropped results come back with request code 0, 1 or 2, taken from code, so these must
        // not collide with SEL_PHOTO_REQUESTCODE (256) or with 10 used for the category picker.
        if (requestCode == ProjectConstant.SEL_PHOTO_REQUESTCODE && data != null) {
            // Only the first chosen path is cropped, matching pictureNum 1. The output goes to a
            // new file in the app's file directory, named with a "ZQ" prefix and the current time.
            if (data.getStringArrayListExtra("choicePicture") != null) {
                ArrayList<String> selImage = data.getStringArrayListExtra("choicePicture");
                if (selImage != null && selImage.size() > 0) {
                    Logger.d("selImage:" + selImage.get(0));
                    // code 1 crops to 2:1 with at most 750x325. code 2, the icon, crops to a
                    // 750x750 square. code 0 is cropped with no fixed ratio or size limit.
                    if (code == 1) {
                        UCrop.of(Uri.fromFile(new File(selImage.get(0))), Uri.fromFile(new File(FileUtil.getFileDir(mContext), "ZQ" + System.currentTimeMillis() + ".jpg")))
                                .withAspectRatio(2, 1)
                                .withMaxResultSize(750, 325)
                                .start(mContext, code);
                    } else if (code == 2) {
                        UCrop.of(Uri.fromFile(new File(selImage.get(0))), Uri.fromFile(new File(FileUtil.getFileDir(mContext), "ZQ" + System.currentTimeMillis() + ".jpg")))
                                .withAspectRatio(1, 1)
                                .withMaxResultSize(750, 750)
                                .start(mContext, code);
                    } else {
                        UCrop.of(Uri.fromFile(new File(selImage.get(0))), Uri.fromFile(new File(FileUtil.getFileDir(mContext), "ZQ" + System.currentTimeMillis() + ".jpg")))
                                .start(mContext, code);
                    }
                }
            }
        }

        // Result codes 100 and 50 are checked whatever the request code.
        if (resultCode == 100) {
            show();
        }
        // Result 50 carries the chosen GoodsClass under "name". It replaces clazz, and its name
        // fills tvClazz.
        if (resultCode == 50 && data != null) {
            clazz = (GoodsClass) data.getSerializableExtra("name");
            tvClazz.setText(clazz.getName());
        }
        // Request code 0 appends to urls and rebuilds its adapter. Request code 1 appends to durl
        // under the same six-entry cap as the downloads. Request code 2 replaces iconImg and shows
        // the file in ivIcon with Glide.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {//通道
                final Uri resultUri = UCrop.getOutput(data);
                urls.remove("");
                urls.add(resultUri.getPath());
                urls.add("");
                issueAdapter = new IssueShopAdapter(mContext, urls);
                allGv.setAdapter(issueAdapter);
            }
            if (requestCode == 1) {//通道
                final Uri resultUri = UCrop.getOutput(data);
                durl.remove("");
                durl.add(resultUri.getPath());
                if (durl.size() < 6) durl.add("");
                issueShopDynamicAdapter.notifyDataSetChanged();
            }
            if (requestCode == 2) {//通道
                final Uri resultUri = UCrop.getOutput(data);
                iconImg = resultUri.getPath();
                Glide.with(mContext).load(resultUri).into(ivIcon);
            }
        }
    }
}
