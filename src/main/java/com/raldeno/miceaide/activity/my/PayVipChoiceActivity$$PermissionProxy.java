/*
 * Sends MPermissions results for request code 0 back to PayVipChoiceActivity: a grant calls
 * requestSdcardSuccess and a denial calls requestSdcardFailed, while other codes do nothing.
 */
package com.raldeno.miceaide.activity.my;

import com.zhy.m.permission.PermissionProxy;

public class PayVipChoiceActivity$$PermissionProxy implements PermissionProxy<PayVipChoiceActivity> {
    @Override
    public void grant(PayVipChoiceActivity source, int requestCode) {
        switch (requestCode) {
            case 0: {
                source.requestSdcardSuccess();
                break;
            }
        }
    }

    @Override
    public void denied(PayVipChoiceActivity source, int requestCode) {
        switch (requestCode) {
            case 0: {
                source.requestSdcardFailed();
                break;
            }
        }
    }

    @Override
    public void rationale(PayVipChoiceActivity source, int requestCode) {

    }

    /**
     * Returning false for every code means no rationale step is asked for, which is why rationale
     * above has no body.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
