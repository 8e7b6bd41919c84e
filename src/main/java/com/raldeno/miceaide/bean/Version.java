/*
 * Holds the latest version's code, update flag and download address as three strings. Because flag
 * is a String, the required check is against the text "1", not the number 1.
 */
package com.raldeno.miceaide.bean;

/**
 * Latest app version. flag "1" means the update is required.
 */
public class Version {
    /**
     * The version code is text, so comparing it needs parsing: as strings, "10" sorts before "9".
     */
    private String versionCode;
    private String flag;
    private String url;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
