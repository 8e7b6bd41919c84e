/*
 * Shows the signed-in user's profile from UserSingleton and lets each field be changed. Most rows
 * open MeActivity with a MeEnum extra. The region row edits through AreaDialog and a server
 * update. The avatar row runs a permission request, then PicturePickActivity, a UCrop crop and an
 * upload. Each update writes into the shared SysUser and posts MessagerEnum.REFRESHME over
 * EventBus, which refesh turns into a redraw; a "vipDays" string event makes login reload the user
 * from the server, and the EventBus registration lives from init to onDestroy.
 */
package com.raldeno.miceaide.activity.my;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.album.PicturePickActivity;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.ClassCountry;
import com.raldeno.miceaide.bean.SysUser;
import com.raldeno.miceaide.common.ProjectConstant;
import com.raldeno.miceaide.common.UserSingleton;
import com.raldeno.miceaide.myenum.MeEnum;
import com.raldeno.miceaide.myenum.MessagerEnum;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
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

@ContentView(R.layout.activity_update_me)
public class UpdateMeActivity extends BaseActivity {


    @ViewInject(R.id.lin_icon)
    private LinearLayout linIcon;
    @ViewInject(R.id.lin_nickName)
    private LinearLayout linNickName;
    @ViewInject(R.id.lin_name)
    private LinearLayout linName;
    @ViewInject(R.id.lin_qq)
    private LinearLayout linQq;
    @ViewInject(R.id.lin_wx)
    private LinearLayout linWx;
    @ViewInject(R.id.lin_company)
    private LinearLayout linCompany;
    @ViewInject(R.id.lin_place)
    private LinearLayout linPlace;
    @ViewInject(R.id.lin_e)
    private LinearLayout linE;
    @ViewInject(R.id.lin_password)
    private LinearLayout linPassword;
    @ViewInject(R.id.icon)
    private ImageView icon;
    @ViewInject(R.id.nickName)
    private TextView nickName;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.qq)
    private TextView qq;
    @ViewInject(R.id.wx)
    private TextView wx;
    @ViewInject(R.id.company)
    private TextView company;
    @ViewInject(R.id.place)
    private TextView place;
    @ViewInject(R.id.e)
    private TextView email;
    @ViewInject(R.id.vip)
    private TextView vip;
    @ViewInject(R.id.lin_vip)
    private LinearLayout linVip;

    /**
     * Reloaded from UserSingleton on every showInfo call. The handlers below declare their own
     * local SysUser variables, which shadow this field.
     */
    private SysUser sysUser;

    @Override
    protected void init() {
        getCommonTitle().setText("个人资料");
        // Registering here, before any request is started, lets refesh and logun receive events
        // posted by this screen's own callbacks and by other screens.
        EventBus.getDefault().register(this);
        showInfo();
    }

    private void showInfo() {
        // A reply may come after the screen has closed; Glide refuses a closed screen.
        if (isDestroyed()) return;
        // The singleton is reread each time so edits saved by MeActivity or the handlers below
        // show up without a new server call.
        sysUser = UserSingleton.getInstance().getSysUser();
        // If the avatar URL is missing or fails to load, the moren_p drawable is shown instead.
        Glide.with(this).load(sysUser.getAvatar()).error(getResources().getDrawable(R.mipmap.moren_p)).into(icon);
        nickName.setText(sysUser.getNickName());
        name.setText(sysUser.getRealName());
        qq.setText(sysUser.getQqNumber());
        wx.setText(sysUser.getWechat());
        company.setText(sysUser.getCompanyName());
        place.setText(sysUser.getRegion());
        email.setText(sysUser.getEmail());
        vip.setText("剩余天数：" + sysUser.getSupDays() + "天");
    }

    /**
     * Logs in again with the phone and password stored in SharedPreferences, but only when a
     * non-empty "ucode" is stored. On success the returned user replaces the singleton's and the
     * screen redraws; on failure a long toast is shown.
     */
    private void login() {
        if (!TextUtils.isEmpty(SharedPreferencesUtil.get(mContext, "ucode"))) {
            MiceNetWorker netWorker = new MiceNetWorker(mContext);
            netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                @Override
                public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                    SysUser user = (SysUser) baseBean.getInfo();
                    UserSingleton.getInstance().setSysUser(user);
                    showInfo();
                }

                @Override
                public void onFailed(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean, int failedType) {
                    ToastUtil.showLongToast(UpdateMeActivity.this.mContext, "请求错误");
                }
            });
            netWorker.login(SharedPreferencesUtil.get(mContext, "user_phone"),
                    SharedPreferencesUtil.get(mContext, "user_pwd"));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refesh(MessagerEnum s) {
        if (s == MessagerEnum.REFRESHME) {
            showInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logun(String message) {
        if (message.equals("vipDays")) {
            login();
        }
    }

    /**
     * The 0 here must match the request code in selectImage and the case 0 in the permission
     * proxy.
     */
    @PermissionGrant(0)
    public void requestSdcardSuccess() {
        Intent intent = new Intent(mContext, PicturePickActivity.class);
        intent.putExtra("pictureNum", 1);
        // The picked path comes back in onActivityResult under the "choicePicture" extra.
        startActivityForResult(intent, ProjectConstant.SEL_PHOTO_REQUESTCODE);
    }

    @PermissionDenied(0)
    public void requestSdcardFailed() {
        Toast.makeText(this, "权限授权失败，无法进入相册", Toast.LENGTH_SHORT).show();
    }

    private void selectImage() {
        // All three permissions are requested under code 0, and the proxy calls
        // requestSdcardSuccess or requestSdcardFailed from the combined result.
        MPermissions.requestPermissions(this, 0,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to MPermissions is what lets the proxy call the annotated grant and denied
        // methods.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Event(value = {R.id.lin_icon, R.id.lin_nickName, R.id.lin_name, R.id.lin_qq, R.id.lin_wx, R.id.lin_place, R.id.lin_company, R.id.lin_e, R.id.lin_password, R.id.lin_vip}, type = View.OnClickListener.class)
    private void onClick(View view) {
        // Built for every click but only the MeActivity rows use it; the other rows start their
        // own intents or open a dialog.
        Intent intent = new Intent(mContext, MeActivity.class);
        switch (view.getId()) {
            case R.id.lin_icon:
                selectImage();
                break;
            case R.id.lin_nickName:
                intent.putExtra("me", MeEnum.NICKNAME);
                startActivity(intent);
                break;
            case R.id.lin_name:
                intent.putExtra("me", MeEnum.REALNAME);
                startActivity(intent);
                break;
            case R.id.lin_qq:
                intent.putExtra("me", MeEnum.QQNUMBER);
                startActivity(intent);
                break;
            case R.id.lin_wx:
                intent.putExtra("me", MeEnum.WECHAT);
                startActivity(intent);
                break;
            case R.id.lin_company:
                intent.putExtra("me", MeEnum.COMPANYNAME);
                startActivity(intent);
                break;
            case R.id.lin_place:
                // Only the province and city names are joined with no separator; the district is
                // ignored. For example "Shandong" and "Jinan" become "ShandongJinan".
                new AreaDialog(mContext, new AreaDialog.AreaSelect() {
                    @Override
                    public void ChoiceArea(final ClassCountry provinceBean, final ClassCountry cityBean, final ClassCountry districtBean) {
                        MiceNetWorker netWorker = new MiceNetWorker(mContext);
                        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                            @Override
                            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                                // On success the shared user is changed in place and REFRESHME is
                                // posted, so refesh redraws this screen.
                                SysUser sysUser = UserSingleton.getInstance().getSysUser();
                                sysUser.setRegion(provinceBean.getName() + cityBean.getName());
                                EventBus.getDefault().post(MessagerEnum.REFRESHME);
                            }
                        });
                        // A fresh SysUser carrying only the region is sent, leaving its other
                        // fields unset.
                        SysUser sysUser = new SysUser();
                        sysUser.setRegion(provinceBean.getName() + cityBean.getName());
                        netWorker.updateMyInfo(sysUser);
                    }
                }).show();
                break;
            case R.id.lin_e:
                intent.putExtra("me", MeEnum.EMAIL);
                startActivity(intent);
                break;
            case R.id.lin_password:
                startActivity(new Intent(mContext, UpdatePwdActivity.class));
                break;
            case R.id.lin_vip:
                startActivity(new Intent(mContext, PayVipChoiceActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ProjectConstant.SEL_PHOTO_REQUESTCODE) {
            // A cancelled pick returns null data, and the method stops here.
            if (data == null || data.getStringArrayListExtra("choicePicture") == null) return;
            ArrayList<String> selImage = data.getStringArrayListExtra("choicePicture");
            // Only the first selected path is used, matching pictureNum 1 in requestSdcardSuccess.
            if (selImage != null && selImage.size() > 0) {
                Logger.d("selImage:" + selImage.get(0));
                Uri sourceUri = Uri.fromFile(new File(selImage.get(0)));
                // The crop goes to a new file in the app's file directory named "ZQ" plus the
                // current milliseconds plus ".jpg", so each crop gets its own name.
                Uri destinationUri = Uri.fromFile(new File(FileUtil.getFileDir(mContext), "ZQ" + System.currentTimeMillis() + ".jpg"));
                // The crop is square and at most 500 by 500 pixels. It is started with request
                // code 0, which the avatar branch below checks.
                UCrop.of(sourceUri, destinationUri)
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(500, 500)
                        .start(mContext, 0);
            }
        }
        //更新头像
        if (resultCode == RESULT_OK && requestCode == 0) {
            // UCrop.getOutput reads the cropped file's Uri from the result. Its local path is
            // uploaded, and the reply's info is taken as the new avatar URL.
            final Uri resultUri = UCrop.getOutput(data);
            String path = resultUri.getPath();
            MiceNetWorker netWorker = new MiceNetWorker(mContext);
            netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                @Override
                public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                    String url = (String) baseBean.getInfo();
                    SysUser sysUser = UserSingleton.getInstance().getSysUser();
                    sysUser.setAvatar(url);
                    EventBus.getDefault().post(MessagerEnum.REFRESHME);
                    // The posted REFRESHME also reaches refesh on this screen. Since showInfo only
                    // rereads the singleton, running it twice draws the same data.
                    showInfo();
                }
            });
            netWorker.updateIcon(path);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering releases EventBus's hold on this activity, so events posted after it
        // closes no longer reach it.
        EventBus.getDefault().unregister(this);
    }
}
