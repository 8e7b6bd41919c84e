/*
 * Collects an exhibitor application, made of an approving organisation and cropped photos, and
 * submits it. Tapping one of the four image views stores its slot number in imageSlot and requests
 * permissions under code 0. On grant, the picker opens; its first image is sent to UCrop, with
 * imageSlot as the crop request code. The crop result then fills that slot's path and view. The
 * organisation comes back from CheckCompanyActivity with result code 10. submit checks the company
 * and the first three paths in order, and sends the request only when all of them are present.
 */
package com.raldeno.miceaide.activity.my;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.album.PicturePickActivity;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.Company;
import com.raldeno.miceaide.common.ProjectConstant;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_apply_agency)
public class ApplyAgencyActivity extends BaseActivity {
    @ViewInject(R.id.card_1)
    private ImageView card1;
    @ViewInject(R.id.card_2)
    private ImageView card2;
    @ViewInject(R.id.company_1)
    private ImageView company1;
    @ViewInject(R.id.company_2)
    private ImageView company2;
    /**
     * Cropped file paths for slots 1 to 4, in the order card_1, card_2, company_1, company_2. Each
     * stays null until its crop succeeds, and submit sends only path1 to path3.
     */
    private String path1;
    private String path2;
    private String path3;
    private String path4;
    @ViewInject(R.id.select)
    private TextView select;//选择组织单位
    /**
     * Filled from CheckCompanyActivity's result; submit will not send while it is null.
     */
    private Company company;
    @ViewInject(R.id.submit)
    private TextView submit;

    /**
     * Slot of the image view tapped last, from 1 to 4. It doubles as the request code of the crop
     * started for that slot.
     */
    private int imageSlot = -1;

    @Override
    protected void init() {
        getCommonTitle().setText("申请参展商");
    }


    /**
     * Each image view sets imageSlot before selectImage, because the crop result is matched
     * against imageSlot to choose which path and view to fill.
     */
    @Event({R.id.select, R.id.card_1,R.id.card_2,R.id.company_1,R.id.company_2,R.id.submit})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.select://选择审核单位
               // The request code 0 used here is never checked on return; the chosen company is
               // recognised by result code 10 instead.
               startActivityForResult(new Intent(mContext,CheckCompanyActivity.class),0);
                break;
            case R.id.card_1:
                imageSlot = 1;
                selectImage();
                break;
            case R.id.card_2:
                imageSlot = 2;
                selectImage();
                break;
            case R.id.company_1:
                imageSlot = 3;
                selectImage();
                break;
            case R.id.company_2:
                imageSlot = 4;
                selectImage();
                break;
            case R.id.submit:
                submit();
                break;
        }
    }
   /**
    * The listener is attached before validation, but the request is sent only from the last
    * branch. On success the server's info text is shown as a toast and the screen closes.
    */
   private void submit(){
       MiceNetWorker netWorker = new MiceNetWorker(mContext);
       netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
           @Override
           public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
               ToastUtil.showLongToast(mContext, (String) baseBean.getInfo());
               finish();
           }

           @Override
           public void onPostExecute(RaldenoNetWorker netWorker, RaldenoNetTask netTask) {
                super.onPostExecute(netWorker, netTask);
           }
       });
       // The checks stop at the first missing item, so only one toast is shown, in this order:
       // company, path1, path2, path3.
       if (company==null){
           ToastUtil.showLongToast(mContext,"请选择审核单位");
       }else if (TextUtils.isEmpty(path1)){
           ToastUtil.showLongToast(mContext,"请上传身份证");
       }else if (TextUtils.isEmpty(path2)){
           ToastUtil.showLongToast(mContext,"请上传身份证");
       }else if (TextUtils.isEmpty(path3)){
           ToastUtil.showLongToast(mContext,"请上传营业执照");
       }else {
           // Sends the organisation's ucode together with the three paths.
           netWorker.applyExhibitor(company.getUcode(),path1,path2,path3);
       }

   }

    /**
     * Called through the generated permission proxy when request 0 is granted. It opens the picker
     * for a single image, using request code SEL_PHOTO_REQUESTCODE.
     */
    @PermissionGrant(0)
    public void requestSdcardSuccess() {
        Intent intent = new Intent(mContext, PicturePickActivity.class);
        intent.putExtra("pictureNum", 1);
        startActivityForResult(intent, ProjectConstant.SEL_PHOTO_REQUESTCODE);
    }

    /**
     * Called through the proxy when request 0 is denied. The picker is not opened and imageSlot
     * keeps its value.
     */
    @PermissionDenied(0)
    public void requestSdcardFailed() {
        Toast.makeText(this, "权限授权失败，无法注册", Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for three permissions under request code 0. The generated proxy maps the outcome to
     * requestSdcardSuccess or requestSdcardFailed.
     */
    private void selectImage() {
        //申请读取手机状态、读取存储和相机权限
        MPermissions.requestPermissions(this, 0, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to MPermissions, which dispatches it through
        // ApplyAgencyActivity$$PermissionProxy to the annotated methods.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code SEL_PHOTO_REQUESTCODE is the picker result. The first chosen image is cropped
        // into a new timestamped file in the app directory, and imageSlot is reused as the crop
        // request code.
        if (requestCode == ProjectConstant.SEL_PHOTO_REQUESTCODE && data != null) {
            if (data.getStringArrayListExtra("choicePicture") != null) {
                ArrayList<String> selImage = data.getStringArrayListExtra("choicePicture");
                if (selImage != null && selImage.size() > 0) {
                    Logger.d("selImage:"+selImage.get(0));
                    // Example: tapping company_1 sets imageSlot to 3, so the crop comes back with
                    // request code 3 and fills path3 and company1.
                    UCrop.of(Uri.fromFile(new File(selImage.get(0))),  //传递原图
                            Uri.fromFile(new File(FileUtil.getFileDir(mContext), "ZQ"
                                    + System.currentTimeMillis() + ".jpg")))//输出文件
                            .start(mContext,imageSlot);
                }
            }
        }
        // CheckCompanyActivity returns result code 10 with the chosen Company under the key
        // company. Only the result code is tested here, not the request code.
        if (resultCode==10){
            company= (Company) data.getSerializableExtra("company");
            select.setText("选择举办单位"+"      "+company.getCompanyName());
        }
        // Matches successful crop results only; SEL_PHOTO_REQUESTCODE (256) never equals a slot
        // number from 1 to 4. If imageSlot is still -1, no result will match it.
        if (requestCode==imageSlot){
            // A cancelled crop, or one with no data, leaves that slot's path and image unchanged.
            if (resultCode==RESULT_OK&&data!=null){
                Uri resultUri = UCrop.getOutput(data);//获取图片结果
                // At this point requestCode equals imageSlot, so at most one of the four branches
                // runs.
                if (requestCode==1){
                    path1=resultUri.getPath();
                    Glide.with(mContext).load(resultUri).placeholder(R.mipmap.moren).into(card1);
                }
                if (requestCode==2){
                    path2=resultUri.getPath();
                    Glide.with(mContext).load(resultUri).placeholder(R.mipmap.moren).into(card2);
                }
                if (requestCode==3){
                    path3=resultUri.getPath();
                    Glide.with(mContext).load(resultUri).placeholder(R.mipmap.moren).into(company1);
                }
                if (requestCode==4){
                    path4=resultUri.getPath();
                    Glide.with(mContext).load(resultUri).placeholder(R.mipmap.moren).into(company2);
                }



            }
        }


    }
}
