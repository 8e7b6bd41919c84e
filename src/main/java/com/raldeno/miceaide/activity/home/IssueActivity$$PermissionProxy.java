/*
 * Routes permission results for IssueActivity's request code 0: a grant calls
 * requestSdcardSuccess, a denial calls requestSdcardFailed, and any other code does nothing.
 */
package com.raldeno.miceaide.activity.home;

import com.zhy.m.permission.PermissionProxy;

public class IssueActivity$$PermissionProxy implements PermissionProxy<IssueActivity> {


    public void grant(IssueActivity source, int requestCode) {
        switch (requestCode) {
            case 0:
                source.requestSdcardSuccess();
                break;
            default:
                break;
        }
    }

    public void denied(IssueActivity source, int requestCode) {
        switch (requestCode) {
            case 0:
                source.requestSdcardFailed();
                break;
            default:
                break;
        }
    }

    /**
     * Code 0 has no rationale step, and needShowRationale returns false for every code.
     */
    public void rationale(IssueActivity source, int requestCode) {
        switch (requestCode) {
            case 0:
                break;

            default:
                break;
        }
    }

    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            case 0:
                return false;
            default:
                return false;
        }
    }
}
