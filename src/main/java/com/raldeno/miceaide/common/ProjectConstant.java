/*
 * Holds string keys for intent extras and shared preferences, a few fixed values, and two mutable
 * static fields.
 */
package com.raldeno.miceaide.common;

/**
 * 项目中的常量
 */
public class ProjectConstant {

    public static final String APP_START_UP_TIMES = "0";

    public static final String SHARE = "share";

    public static final String NEW_IGNORE_VERSION = "ignore_version";

    public static final String PAGE_SIZE = "10";

    public static final String USER_PHONE="user_phone";
    public static final String USER_PWD="user_pwd";
    public static final String ICON = "icon";
    public static final String TOKEN="token";
    public static final String UCODE="ucode";
    /**
     * Sex codes are the strings "1" and "2", compared as text, not as numbers.
     */
    public static final String SEX_MAN="1";
    public static final String SEX_WOMAN="2";
    public static final String CLASSTYPE = "ClassType";


    /**
     * CommonWebViewActivity reads its title and page address under these keys, and ShareActivity
     * receives its share link and title under the same keys.
     */
    public static final String WV_TITLE = "title";
    public static final String WV_URL = "url";

    //城市json的文件名
    public static final String CITY_FILENAME = "area.json";

    public static final String VCODE = "code";
    /**
     * The SHARE_* keys let the shared link, title and image differ from the page being shown.
     */
    public static final String SHARE_URL = "share_url";
    public static final String SHARE_TITLE = "share_title";
    public static final String SHARE_IMAGE = "share_img";
    public static final String WJ = "wj";
    public static final String CZS = "czs";
    public static final String YS = "ys";
    public static final String MORESTRING = "更多>>";
    /**
     * FAIRID and WXPAYTYPE are not final, so any code can change them and every reader sees one
     * process-wide value; WXPAYTYPE starts at 0.
     */
    public static String FAIRID;
    /**
     * 0x100 is 256 in decimal.
     */
    public static final int SEL_PHOTO_REQUESTCODE = 0x100;
    public static final String SHOW_HOME = "1";
    public static final String SHOW_ETC = "2";
    public static final String result = "result";
    public static int WXPAYTYPE=0;
    public static final String COUNTRY ="country";
}
