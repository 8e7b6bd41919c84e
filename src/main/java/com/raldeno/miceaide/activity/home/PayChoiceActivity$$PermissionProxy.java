/*
 * Routes permission results for request code 0 to PayChoiceActivity: a grant calls
 * requestSdcardSuccess and a denial calls requestSdcardFailed. Other codes do nothing, and no
 * rationale is shown because needShowRationale returns false.
 */
package com.raldeno.miceaide.activity.home;

import com.zhy.m.permission.PermissionProxy;

public class PayChoiceActivity$$PermissionProxy implements PermissionProxy<PayChoiceActivity> {

  @Override
  public void grant(PayChoiceActivity source, int requestCode) {
    switch(requestCode) {
      case 0:
        source.requestSdcardSuccess();
        break;
    }
  }

  @Override
  public void denied(PayChoiceActivity source, int requestCode) {
    switch(requestCode) {
      case 0:
        source.requestSdcardFailed();
        break;
    }
  }

  @Override
  public void rationale(PayChoiceActivity source, int requestCode) {
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }
}
