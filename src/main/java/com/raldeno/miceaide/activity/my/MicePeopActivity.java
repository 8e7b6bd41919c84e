/*
 * Lets the signed-in exhibitor edit their profile: description, company name, tag, logo and facade
 * image, starting from the values in the UserSingleton user. Name and tag are edited on MeActivity
 * and come back through onActivityResult under request codes 200 and 201. Tapping an image sets
 * code, asks for permissions under request 0, opens a one-picture picker, crops the pick with
 * UCrop using code as its request code, then uploads the crop. Description and image changes reach
 * the shared SysUser only after the server call succeeds, while name and tag are stored as soon as
 * they return.
 */
package com.raldeno.miceaide.activity.my;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.album.PicturePickActivity;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.SysUser;
import com.raldeno.miceaide.common.ProjectConstant;
import com.raldeno.miceaide.common.UserSingleton;
import com.raldeno.miceaide.myenum.MeEnum;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.raldeno.miceaide.utils.ImageUtility;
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
import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mice_peop)
public class MicePeopActivity extends BaseActivity {

    @ViewInject(R.id.icon)
    private ImageView icon;
    @ViewInject(R.id.img_facade)
    private ImageView imgFacade;
    @ViewInject(R.id.content)
    private EditText content;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.lin_facade)
    private LinearLayout linFacade;
    @ViewInject(R.id.lin_logo)
    private LinearLayout linLogo;
    @ViewInject(R.id.lin_company)
    private LinearLayout linCompany;
    @ViewInject(R.id.lin_tag)
    private LinearLayout linTag;
    @ViewInject(R.id.tag)
    private TextView tag;

    /**
     * Holds which image is being chosen: 1 for the logo, 2 for the facade. It must be set before
     * selectImage because it lasts through the permission and picker round trips and becomes the
     * UCrop request code that onActivityResult checks.
     */
    private int code;
    private ImageUtility imageUtility;

    @Override
    protected void init() {
        getCommonTitle().setText("参展商资料");
        getRightTextView().setText("确定");
        imageUtility = new ImageUtility(R.mipmap.morencic);
        // Fills every view from the shared SysUser before any listener is attached.
        showInfo();
        linTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MeActivity.class);
                intent.putExtra("me", MeEnum.CZSTAG);
                // The returned name extra is written to the tag view and the shared user in
                // onActivityResult under 201.
                startActivityForResult(intent, 201);
            }
        });
        linFacade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code = 2;
                selectImage();
            }
        });
        linCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MeActivity.class);
                intent.putExtra("me", MeEnum.CZSNAME);
                // The returned name extra becomes the company name in onActivityResult under 200.
                startActivityForResult(intent, 200);
            }
        });
        linLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code = 1;
                selectImage();
            }
        });
        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String description = content.getText().toString().trim();
                // Only a blank description is stopped here, and trim makes whitespace-only input
                // count as blank.
                if (TextUtils.isEmpty(description)) {
                    ToastUtil.showLongToast(mContext, "简介内容必须在1-500字符内");
                } else {
                    MiceNetWorker netWorker = new MiceNetWorker(mContext);
                    netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                        @Override
                        public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                            ToastUtil.showLongToast(mContext, (String) baseBean.getInfo());
                            // The shared user changes only after the server accepts the text, so a
                            // failed call keeps the old description in memory while the edit box
                            // shows the new one.
                            UserSingleton.getInstance().getSysUser().setDescrip(description);
                        }
                    });
                    // Only the description is sent, with the other arguments left empty or null.
                    netWorker.updateBaseInfo("", null, description, "");
                }
            }
        });
    }

    private void showInfo() {
        SysUser sysUser = UserSingleton.getInstance().getSysUser();
        content.setText(sysUser.getDescrip());
        name.setText(sysUser.getCompanyName());
        tag.setText(sysUser.getTag());
        imageUtility.showImage(sysUser.getLogoUrl().startsWith("http") ? sysUser.getLogoUrl() : "file://" + sysUser.getLogoUrl(), icon);
        imageUtility.showImage(sysUser.getImgUrl().startsWith("http") ? sysUser.getImgUrl() : "file://" + sysUser.getImgUrl(), imgFacade);
    }

    /**
     * Runs through the permission proxy when every permission for request 0 is granted. The picker
     * then returns under code SEL_PHOTO_REQUESTCODE with one picture.
     */
    @PermissionGrant(0)
    public void requestSdcardSuccess() {
        Intent intent = new Intent(mContext, PicturePickActivity.class);
        intent.putExtra("pictureNum", 1);
        startActivityForResult(intent, ProjectConstant.SEL_PHOTO_REQUESTCODE);
    }

    @PermissionDenied(0)
    public void requestSdcardFailed() {
        Toast.makeText(this, "权限授权失败，无法注册", Toast.LENGTH_SHORT).show();
    }

    private void selectImage() {
        // All three permissions share request code 0, which the proxy maps to requestSdcardSuccess
        // on grant or requestSdcardFailed on denial.
        MPermissions.requestPermissions(this, 0, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this forwarding MPermissions never sees the result, so neither annotated method
        // would run.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Name and tag are applied whenever data is present, without checking resultCode.
        if (data != null) {
            if (requestCode == 200) {
                String n = data.getStringExtra("name");
                name.setText(n);
                UserSingleton.getInstance().getSysUser().setCompanyName(n);
            } else if (requestCode == 201) {
                String n = data.getStringExtra("name");
                tag.setText(n);
                UserSingleton.getInstance().getSysUser().setTag(n);
            }

        }
        // The picker result is not gated on resultCode either, and only the first returned path is
        // used.
        if (requestCode == ProjectConstant.SEL_PHOTO_REQUESTCODE && data != null) {
            ArrayList<String> selImage = data.getStringArrayListExtra("choicePicture");
            if (selImage != null && selImage.size() > 0) {
                Logger.d("selImage:" + selImage.get(0));
                if (code == 2) {
                    // Facade: a 2:1 crop capped at 750x250. The timestamped name gives each crop
                    // its own file in the app directory.
                    UCrop.of(Uri.fromFile(new File(selImage.get(0))), Uri.fromFile(new File(FileUtil.getFileDir(mContext), "ZQ" + System.currentTimeMillis() + ".jpg")))
                            .withAspectRatio(2, 1)
                            .withMaxResultSize(750, 250)
                            .start(mContext, code);
                } else {
                    // Logo: a square crop capped at 750x750, returning under request code 1
                    // because code is 1 on this branch.
                    UCrop.of(Uri.fromFile(new File(selImage.get(0))), Uri.fromFile(new File(FileUtil.getFileDir(mContext), "ZQ" + System.currentTimeMillis() + ".jpg")))
                            .withAspectRatio(1, 1)
                            .withMaxResultSize(750, 750)
                            .start(mContext, code);
                }

            }
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                final Uri resultUri = UCrop.getOutput(data);
                final String path = resultUri.getPath();
                MiceNetWorker netWorker = new MiceNetWorker(mContext);
                netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                    @Override
                    public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                        // A reply may come after the screen has closed; Glide refuses a closed screen.
                        if (!isDestroyed()) {
                            Glide.with(mContext)
                                    .load(resultUri)
                                    .into(icon);
                        }
                        // Stored even when the screen is gone, so the shared user matches what the
                        // server accepted.
                        UserSingleton.getInstance().getSysUser().setLogoUrl(path);
                    }
                });
                netWorker.updateLogo(path);
            }
            if (requestCode == 2) {
                // Same flow as the logo, but uploaded through updateFacade, shown in imgFacade and
                // stored as the image URL.
                final Uri resultUri = UCrop.getOutput(data);
                final String path = resultUri.getPath();
                MiceNetWorker netWorker = new MiceNetWorker(mContext);
                netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
                    @Override
                    public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                        if (!isDestroyed()) {
                            Glide.with(mContext)
                                    .load(resultUri)
                                    .into(imgFacade);
                        }
                        UserSingleton.getInstance().getSysUser().setImgUrl(path);
                    }
                });
                netWorker.updateFacade(path);
            }
        }
    }
}
