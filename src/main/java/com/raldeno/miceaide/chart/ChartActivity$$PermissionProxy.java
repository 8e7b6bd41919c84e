/*
 * Routes ChartActivity's permission results by request code: a grant for code 0 calls
 * requestSdcardSuccess, a denial for code 0 calls requestSdcardFailed, and any other code is
 * ignored.
 */
package com.raldeno.miceaide.chart;

import com.zhy.m.permission.PermissionProxy;

public class ChartActivity$$PermissionProxy implements PermissionProxy<ChartActivity> {
    @Override
    public void grant(ChartActivity source, int requestCode) {
        switch (requestCode) {
            case 0:
                source.requestSdcardSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(ChartActivity source, int requestCode) {
        switch (requestCode) {
            case 0:
                source.requestSdcardFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(ChartActivity source, int requestCode) {
        // Code 0 and every other code do nothing here.
        switch (requestCode) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Returns false for code 0 and for every other code alike.
        switch (requestCode) {
            case 0:
                return false;
            default:
                return false;
        }
    }
}
