/*
 * Routes permission results for UpdateMeActivity to its callbacks. Request code 0 sends a grant to
 * requestSdcardSuccess and a denial to requestSdcardFailed. Other codes are ignored, and no
 * rationale is ever shown.
 */
package com.raldeno.miceaide.activity.my;

import com.zhy.m.permission.PermissionProxy;

public class UpdateMeActivity$$PermissionProxy implements PermissionProxy<UpdateMeActivity> {
    @Override
    public void grant(UpdateMeActivity source, int requestCode) {
        switch (requestCode) {
            case 0:
                source.requestSdcardSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(UpdateMeActivity source, int requestCode) {
        switch (requestCode) {
            case 0:
                source.requestSdcardFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(UpdateMeActivity source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
