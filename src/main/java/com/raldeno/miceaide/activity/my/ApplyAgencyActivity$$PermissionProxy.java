/*
 * Routes permission-request outcomes for ApplyAgencyActivity by request code. When code 0 is
 * granted it calls requestSdcardSuccess, and when it is denied it calls requestSdcardFailed; every
 * other code is ignored. No rationale step ever runs, because needShowRationale returns false for
 * every code and rationale has an empty body.
 */
package com.raldeno.miceaide.activity.my;

import com.zhy.m.permission.PermissionProxy;

/**
 * Proxy class for <code>com.raldeno.miceaide.activity.my.ApplyAgencyActivity</code>.
 */
public class ApplyAgencyActivity$$PermissionProxy implements PermissionProxy<ApplyAgencyActivity> {
    @Override
    public void grant(ApplyAgencyActivity source, int what) {
        switch (what) {
            case 0:
                source.requestSdcardSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(ApplyAgencyActivity source, int what) {
        switch (what) {
            case 0:
                source.requestSdcardFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(ApplyAgencyActivity source, int what) {

    }
    @Override
    public boolean needShowRationale(int what) {
        return false;
    }
}
