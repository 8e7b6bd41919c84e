/*
 * Shows a QR code for the current user. The value stored under ucode is put in a map under
 * exhibitorId, serialised to JSON with fastjson, and drawn into the image view by ZxingCreate.
 */
package com.raldeno.miceaide.activity.my;

import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.raldeno.miceaide.MiceApplication;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.utils.ZxingCreate;
import com.sdsanmi.framework.util.Logger;
import com.sdsanmi.framework.util.SharedPreferencesUtil;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 *我的二维码
 * */
@ContentView(R.layout.activity_er_wm)
public class ErWmActivity extends BaseActivity{

    @ViewInject(R.id.iv)
    private ImageView iv;

    @Override
    protected void init() {
        getCommonTitle().setText("我的二维码");
        HashMap<Object,Object> payload=new HashMap<>();
        // The stored ucode becomes the only field of the encoded JSON, so the QR code carries
        // nothing else.
        payload.put("exhibitorId", SharedPreferencesUtil.get(MiceApplication.getInstance(), "ucode"));
        String s= JSON.toJSONString(payload);
        Logger.d(s);
        iv.setImageBitmap(ZxingCreate.createImage(s));//生成二维码图片

    }
}
