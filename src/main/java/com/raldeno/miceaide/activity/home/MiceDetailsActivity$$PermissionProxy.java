/*
 * Routes runtime-permission results for request code 0 to MiceDetailsActivity, where a grant calls
 * requestSdcardSuccess and a denial calls requestSdcardFailed. Other codes do nothing, and no
 * rationale is ever shown.
 */
package com.raldeno.miceaide.activity.home;

import com.zhy.m.permission.PermissionProxy;

public class MiceDetailsActivity$$PermissionProxy implements PermissionProxy<MiceDetailsActivity> {
  @Override
  public void grant(MiceDetailsActivity source, int requestCode) {
    switch (requestCode) {
      case 0:
        source.requestSdcardSuccess();
        break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }

  @Override
  public void rationale(MiceDetailsActivity source, int requestCode) {
  }

  @Override
  public void denied(MiceDetailsActivity source, int requestCode) {
    switch (requestCode) {
      case 0:
        source.requestSdcardFailed();
        break;
    }
  }
}
