/*
 * Routes MPermissions results for request code 0 to PayShopChoiceActivity's callbacks: a grant
 * calls requestSdcardSuccess, a denial calls requestSdcardFailed, and any other code is ignored.
 */
package com.raldeno.miceaide.activity.home;

import com.zhy.m.permission.PermissionProxy;

public class PayShopChoiceActivity$$PermissionProxy implements PermissionProxy<PayShopChoiceActivity> {

    @Override
    public void grant(PayShopChoiceActivity source, int requestCode) {
        switch(requestCode) {
    case 0:
    		source.requestSdcardSuccess();
		    break;
    default:
    		break;
    }
    }

    @Override
    public void denied(PayShopChoiceActivity source, int requestCode) {
        switch(requestCode) {
    case 0:
    		source.requestSdcardFailed();
		    break;
    default:
    		break;
    }
    }

    @Override
    public void rationale(PayShopChoiceActivity source, int requestCode) {
        switch(requestCode) {
    default:
    		break;
    }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
    switch(requestCode) {
    default:
    		return false;
    }
    }
}
