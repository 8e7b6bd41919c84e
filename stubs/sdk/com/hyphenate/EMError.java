// Stand-in for Hyphenate's com.hyphenate.EMError: the disconnection reasons the app checks.
package com.hyphenate;

public class EMError {
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;
}
