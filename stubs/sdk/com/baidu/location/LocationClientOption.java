// Stand-in for Baidu location's com.baidu.location.LocationClientOption: the client's settings; the stand-in
// location client has nothing to tune, so they are accepted and ignored.
package com.baidu.location;

public class LocationClientOption {

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setTimeOut(int timeOut) {
    }

    public void setCoorType(String coorType) {
    }
}
