/*
 * Routes permission results for MyAdActivity by request code: for code 0, a grant calls
 * requestSdcardSuccess and a denial calls requestSdcardFailed, while other codes do nothing.
 */
package com.raldeno.miceaide.activity.my;

import com.zhy.m.permission.PermissionProxy;

public class MyAdActivity$$PermissionProxy implements PermissionProxy<MyAdActivity> {
  @Override
  public void grant(MyAdActivity source, int requestCode) {
    switch (requestCode) {
      case 0:
        source.requestSdcardSuccess();
        break;
    }
  }

  @Override
  public void denied(MyAdActivity source, int requestCode) {
    switch (requestCode) {
      case 0:
        source.requestSdcardFailed();
        break;
    }
  }

  @Override
  public void rationale(MyAdActivity source, int requestCode) {
  }

  /**
   * No rationale step is used, because this returns false for code 0 and for every other code, and
   * rationale is empty.
   */
  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
      case 0:
        return false;
    }
    return false;
  }
}
