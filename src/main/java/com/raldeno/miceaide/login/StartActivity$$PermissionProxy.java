/*
 * Routes permission results for StartActivity: request code 0 sends a grant to
 * requestSdcardSuccess and a denial to requestSdcardFailed, any other code does nothing, and no
 * rationale is ever shown.
 */
package com.raldeno.miceaide.login;

import com.zhy.m.permission.PermissionProxy;

/**
 * 功能描述：PermissionProxy代理类<br/>
 */
public class StartActivity$$PermissionProxy implements PermissionProxy<StartActivity> {

    @Override
    public void grant(StartActivity source, int requestCode) {
        // This 0 must match the code passed to MPermissions.requestPermissions in StartActivity.
        switch (requestCode) {
            case 0:
                source.requestSdcardSuccess();
                break;
        }
    }

    @Override
    public void denied(StartActivity source, int requestCode) {
        switch (requestCode) {
            case 0:
                source.requestSdcardFailed();
                break;
        }
    }

    @Override
    public void rationale(StartActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
