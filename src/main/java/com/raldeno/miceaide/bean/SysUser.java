/*
 * Mutable profile of the logged-in user. It holds contact and identity strings, company details,
 * membership state as three ints, and exhibitor media fields. Each field has exactly one getter
 * and setter with no validation or defaults, so the strings start null and the ints start 0.
 */
package com.raldeno.miceaide.bean;

/**
 * Logged-in user.
 */
public class SysUser {
    private String ucode;
    private String phone;
    private String avatar;
    private String nickName;
    private String realName;
    private String qqNumber;
    private String wechat;
    private String companyName;
    private String region;
    private String email;
    /**
     * Days left of the membership.
     */
    private int supDays;
    /**
     * 0 means super member.
     */
    private int isSup;
    /**
     * 3 means exhibitor.
     */
    private int userType;
    /**
     * descrip, tag, logoUrl, imgUrl and videoLink are stored as given; nothing here checks that
     * the link fields are well formed or non-empty.
     */
    private String descrip;
    private String tag;
    private String logoUrl;
    private String imgUrl;
    private String videoLink;

    public String getUcode() {
        return ucode;
    }

    public void setUcode(String ucode) {
        this.ucode = ucode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getQqNumber() {
        return qqNumber;
    }

    public void setQqNumber(String qqNumber) {
        this.qqNumber = qqNumber;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * A whole-day count held as an int; nothing here stops it from being zero or negative.
     */
    public int getSupDays() {
        return supDays;
    }

    public void setSupDays(int supDays) {
        this.supDays = supDays;
    }

    /**
     * The int default is 0, and 0 is the super-member value. An instance whose isSup was never set
     * therefore reads as a super member.
     */
    public int getIsSup() {
        return isSup;
    }

    public void setIsSup(int isSup) {
        this.isSup = isSup;
    }

    /**
     * Only 3 is given a meaning here. The default 0 therefore does not mark an exhibitor, and
     * other values are stored unchanged.
     */
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getDescrip() {
        return descrip;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }
}
