/*
 * Collects a post's title, address, phone, content, region and one to six pictures, then sends
 * them with publishNews. Pictures arrive through a chain: a "select" String on the EventBus starts
 * a permission request, a grant opens the picture picker, the picked file is cropped square, and
 * the crop's path is added to urls, which the grid shows. A successful publish posts GOODSREFRESH
 * and closes the screen.
 */
package com.raldeno.miceaide.activity.home;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.adapter.IssueAdapter;
import com.raldeno.miceaide.album.PicturePickActivity;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.ClassCountry;
import com.raldeno.miceaide.common.ProjectConstant;
import com.raldeno.miceaide.myenum.MessagerEnum;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.utils.Utility;
import com.raldeno.miceaide.view.AllGridView;
import com.raldeno.miceaide.view.AreaDialog;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.FileUtil;
import com.sdsanmi.framework.util.Logger;
import com.sdsanmi.framework.util.SharedPreferencesUtil;
import com.sdsanmi.framework.util.ToastUtil;
import com.yalantis.ucrop.UCrop;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_issue)
public class IssueActivity extends BaseActivity {
    @ViewInject(R.id.tellNum)
    private EditText etTellNum;
    @ViewInject(R.id.title)
    private EditText etTitle;
    @ViewInject(R.id.content)
    private EditText etContent;
    @ViewInject(R.id.place)
    private EditText etPlace;
    @ViewInject(R.id.gv)
    private AllGridView gv;
    @ViewInject(R.id.city)
    private TextView city;
    /**
     * go fills these from the inputs, except region, provinceId and cityId, which selectCity sets,
     * and type, which comes from preferences.
     */
    private String title, content, region, place, phone, type, provinceId, cityId,countryId;
    private IssueAdapter issueAdapter;
    /**
     * urls backs the picture grid and holds the picked paths plus an empty string as the add slot.
     * imgs is urls without that slot and is the list actually sent.
     */
    ArrayList<String> urls, imgs = new ArrayList<String>();
    Handler handler = new Handler();

    protected void init() {
        getCommonTitle().setText("发布");
        getRightTextView().setText("发布");
        EventBus.getDefault().register(this);

        urls = new ArrayList<String>();
        // The grid starts with only the empty add slot.
        urls.add("");
        issueAdapter = new IssueAdapter(mContext, urls);
        gv.setAdapter(issueAdapter);


    }

    @Event(R.id.tv_right)
    private void go(View view) {
        title = Utility.getContent(etTitle);
        place = Utility.getContent(etPlace);
        phone = Utility.getContent(etTellNum);
        content = Utility.getContent(etContent);
        // Checks run in order and stop at the first failure, putting the error and focus on that
        // field. The region check needs all three of region, provinceId and cityId.
        if (TextUtils.isEmpty(title)) {
            etTitle.setError("标题不能为空");
            etTitle.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(place)) {
            etPlace.setError("详细地址不能为空");
            etPlace.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            etTellNum.setError("电话不能为空");
            etTellNum.requestFocus();
            return;
        }
        if (!Utility.isPhoneNO(phone)) {
            etTellNum.setError("电话格式不正确");
            etTellNum.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(content)) {
            etContent.setError("内容不能为空");
            etContent.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(region) || TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId)) {
            ToastUtil.showLongToast(mContext, "请选择地区");
            return;
        }
        if (urls != null || urls.size() > 1) {
            // rebuild from the current picture list so repeated taps don't duplicate images
            imgs.clear();
            imgs.addAll(urls);
            imgs.remove("");
        }
        // If urls holds only the add slot, imgs ends up empty and publishing is refused.
        if (imgs.size() < 1) {
            ToastUtil.showLongToast(mContext, "图片最少一张");
            return;
        }

        MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(
                mContext) {
            @Override
            public void onSuccess(RaldenoNetWorker netWorker,
                                  RaldenoNetTask netTask, BaseBean baseBean) {
                // Posts GOODSREFRESH on the bus, then closes the screen.
                EventBus.getDefault().post(MessagerEnum.GOODSREFRESH);
                finish();
            }
        });
        // Maps the stored ClassType to the type the server expects: 2 gives 1, 4 gives 2, 5 gives
        // 3, 6 gives 4. Any other value is sent unchanged. No result of one check matches a later
        // check, so no value is remapped twice.
        type = SharedPreferencesUtil.get(mContext, "ClassType");
        if (type.equals("2")) {
            type = "1";
        }
        if (type.equals("4")) {
            type = "2";
        }
        if (type.equals("5")) {
            type = "3";
        }
        if (type.equals("6")) {
            type = "4";
        }


        // The country sent is the "country" preference, which is saved when a country is picked on
        // InternationalActivity.
        netWorker.publishNews(title, type, region, place, phone, content, SharedPreferencesUtil.get(mContext, "country"), provinceId, cityId,
                imgs);
    }


    @Event(R.id.ll_city)
    private void selectCity(View view) {
        new AreaDialog(mContext, new AreaDialog.AreaSelect() {
            @Override
            public void ChoiceArea(ClassCountry provinceBean, ClassCountry cityBean, ClassCountry districtBean) {
                provinceId = "";
                cityId = "";
                // The region text is the province name followed directly by the city name. The
                // district argument is not used.
                region = provinceBean.getName() + cityBean.getName();
                city.setText(region);
                provinceId = provinceBean.getRegionId();
                cityId = cityBean.getRegionId();
            }
        }).show();
    }


    @PermissionGrant(0)
    public void requestSdcardSuccess() {
        Intent intent = new Intent(mContext, PicturePickActivity.class);
        // The picker is asked for a single picture, and onActivityResult uses only the first
        // returned path.
        intent.putExtra("pictureNum", 1);
        startActivityForResult(intent, ProjectConstant.SEL_PHOTO_REQUESTCODE);
    }

    @PermissionDenied(0)
    public void requestSdcardFailed() {
        Toast.makeText(this, "权限授权失败，无法注册", Toast.LENGTH_SHORT).show();
    }

    private void selectImage() {
        // Asks for all three permissions under request code 0, which the proxy maps to
        // requestSdcardSuccess or requestSdcardFailed.
        MPermissions.requestPermissions(this, 0,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Hands the result to MPermissions so it can call the code 0 handlers through the proxy.
        MPermissions
                .onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // First step: a picture picked with SEL_PHOTO_REQUESTCODE goes to a square crop capped at
        // 750x750. The crop result comes back under request code 0.
        if (requestCode == ProjectConstant.SEL_PHOTO_REQUESTCODE
                && data != null
                && data.getStringArrayListExtra("choicePicture") != null) {
            ArrayList<String> selImage = data
                    .getStringArrayListExtra("choicePicture");
            if (null != selImage && selImage.size() > 0) {
                Logger.d("selImage:" + selImage.get(0));
                Uri sourceUri = Uri.fromFile(new File(selImage.get(0)));
                // The timestamped name gives each crop its own file in the app's file directory.
                String fileName = "ZQ" + System.currentTimeMillis();
                UCrop.of(sourceUri, Uri.fromFile(new File(FileUtil.getFileDir(mContext), fileName + ".jpg")))
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(750, 750)
                        .start(mContext, 0);
            }
        }
        if (resultCode == RESULT_OK && requestCode == 0) {
            Uri resultUri = UCrop.getOutput(data);
            String path = resultUri.getPath();
            // Drops the add slot, adds the crop, then adds the slot back while there are fewer
            // than 6 entries. From [""], the first crop gives [p1, ""]. Five crops give five paths
            // plus the slot. A sixth crop gives six paths and no slot, which caps the pictures at
            // six.
            urls.remove("");
            urls.add(path);
            if (urls.size() < 6) {
                urls.add("");
            }
            // A new adapter is built over the same urls list after every crop.
            issueAdapter = new IssueAdapter(mContext, urls);
            gv.setAdapter(issueAdapter);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helloEventBus(String message) {
        // Any String "select" posted on the bus starts the picture flow. Other strings are
        // ignored.
        if (message.equals("select")) {
            selectImage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops calling helloEventBus after the screen is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
