/*
 * Routes permission results for IssueShopActivity by request code: a grant with code 0 calls
 * requestSdcardSuccess and a denial with code 0 calls requestSdcardFailed, while other codes do
 * nothing. needShowRationale returns false for every code, and rationale does nothing.
 */
package com.raldeno.miceaide.activity.my;

import com.zhy.m.permission.PermissionProxy;

public class IssueShopActivity$$PermissionProxy implements PermissionProxy<IssueShopActivity> {


    @Override
    public void grant(IssueShopActivity source, int requestCode) {
        switch (requestCode) {
            case 0:
                source.requestSdcardSuccess();
                break;

            default:
                break;
        }
    }

    @Override
    public void denied(IssueShopActivity source, int requestCode) {
        switch (requestCode) {
            case 0:
                source.requestSdcardFailed();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            case 0:
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    public void rationale(IssueShopActivity source, int requestCode) {

    }
}
