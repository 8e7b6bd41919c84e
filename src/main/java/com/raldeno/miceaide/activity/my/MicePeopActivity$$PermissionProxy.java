/*
 * Sends permission results for request code 0 to MicePeopActivity's success or failure method and
 * ignores other codes. No rationale is ever shown, because needShowRationale always returns false.
 */
package com.raldeno.miceaide.activity.my;

import com.zhy.m.permission.PermissionProxy;

public class MicePeopActivity$$PermissionProxy implements PermissionProxy<MicePeopActivity> {
  @Override
  public void grant(MicePeopActivity source, int requestCode) {
    switch (requestCode) {
      case 0:
        source.requestSdcardSuccess();
        break;
    }
  }

  @Override
  public void denied(MicePeopActivity source, int requestCode) {
    switch (requestCode) {
      case 0:
        source.requestSdcardFailed();
        break;
    }
  }

  @Override
  public void rationale(MicePeopActivity source, int requestCode) {

  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }
}
