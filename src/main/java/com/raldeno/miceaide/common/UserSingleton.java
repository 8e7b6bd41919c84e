/*
 * Keeps the signed-in user's code, phone, avatar and token in shared preferences and in one
 * in-memory instance. saveUser writes both. clearUser blanks them, logs out through HxUtils,
 * clears the push alias and stops JPush. getSysUser rebuilds the user from preferences when none
 * is held.
 */
package com.raldeno.miceaide.common;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.raldeno.miceaide.MiceApplication;
import com.raldeno.miceaide.bean.SysUser;
import com.raldeno.miceaide.utils.HxUtils;
import com.sdsanmi.framework.util.SharedPreferencesUtil;

public class UserSingleton {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static UserSingleton ourInstance = new UserSingleton();

    private SysUser sysUser;

    private String token;

    public static UserSingleton getInstance() {
        return ourInstance;
    }

    /**
     * Login depends only on a non-empty stored ucode; after clearUser it is empty, so this returns
     * false.
     */
    public static boolean isLogin() {
        String ucode = SharedPreferencesUtil.get(MiceApplication.getInstance(), ProjectConstant.UCODE);
        if (TextUtils.isEmpty(ucode)) {
            return false;
        }
        return true;
    }

    private UserSingleton() {
    }

    public SysUser getSysUser() {
        // A null user, as after start or clearUser, is rebuilt from preferences, so this never
        // returns null.
        if (sysUser == null) {
            sysUser = new SysUser();
            sysUser.setUcode(SharedPreferencesUtil.get(MiceApplication.getInstance(), ProjectConstant.UCODE));
            sysUser.setPhone(SharedPreferencesUtil.get(MiceApplication.getInstance(), ProjectConstant.USER_PHONE));
            sysUser.setAvatar(SharedPreferencesUtil.get(MiceApplication.getInstance(), ProjectConstant.ICON));
            token = SharedPreferencesUtil.get(MiceApplication.getInstance(), ProjectConstant.TOKEN);
        }
        return sysUser;
    }

    public void setSysUser(SysUser sysUser) {
        this.sysUser = sysUser;
    }

    public String getToken() {
        // Always rereads preferences, so a value given only to setToken is replaced on the next
        // call.
        token = SharedPreferencesUtil.get(MiceApplication.getInstance(), ProjectConstant.TOKEN);
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void saveUser(Context mContext, SysUser mUser, String pass, String token) {
        SharedPreferencesUtil.save(mContext, ProjectConstant.UCODE, mUser.getUcode());
        SharedPreferencesUtil.save(mContext, ProjectConstant.USER_PHONE, mUser.getPhone());
        SharedPreferencesUtil.save(mContext, ProjectConstant.ICON, mUser.getAvatar());
        // The password goes to preferences only, not onto the SysUser.
        SharedPreferencesUtil.save(mContext, ProjectConstant.USER_PWD, pass);
        setSysUser(mUser);
        SharedPreferencesUtil.save(mContext, ProjectConstant.TOKEN, token);
        setToken(token);
    }

    public void clearUser(Context mContext) {
        SharedPreferencesUtil.save(mContext, ProjectConstant.UCODE, "");
        SharedPreferencesUtil.save(mContext, ProjectConstant.USER_PHONE, "");
        SharedPreferencesUtil.save(mContext, ProjectConstant.USER_PWD, "");
        SharedPreferencesUtil.save(mContext, ProjectConstant.ICON, "");
        setSysUser(null);
        SharedPreferencesUtil.save(mContext, ProjectConstant.TOKEN, "");
        setToken("");
        HxUtils.Logout();
        MiceApplication.getInstance().setAliasAndTags("");
        JPushInterface.stopPush(mContext);
    }
}
