/*
 * A serializable holder of a company's string fields, with a getter and setter for each and no
 * logic. Its ucode is the value a favourite of an exhibitor or organizer stores as collectedId, so
 * the two can be matched by that string.
 */
package com.raldeno.miceaide.bean;

import java.io.Serializable;

/**
 * Company: an organizer, an exhibitor or a decoration worker.
 * Serializable so it can be passed between screens.
 */
public class Company implements Serializable {
    /**
     * The company's id; the other fields are display data.
     */
    private String ucode;
    private String companyName;
    private String phone;
    private String avatar;
    private String logoUrl;
    /**
     * imgUrl, logoUrl and avatar are three separate image URLs, each with its own getter.
     */
    private String imgUrl;
    private String tag;
    private String descrip;
    private String videoLink;
    private String productImg;

    public String getUcode() {
        return ucode;
    }

    public void setUcode(String ucode) {
        this.ucode = ucode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDescrip() {
        return descrip;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }
}
