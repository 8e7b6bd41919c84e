/*
 * Mutable holder for one exhibitor's good. It carries identity and owner, category, text, two
 * integer flags, two image lists and a client-only check flag, each read and written through one
 * getter and setter with no validation or defaults. It is Serializable, so when it is serialized
 * its fields go with it, including both ArrayList image lists. The lists are stored and returned
 * by reference, so changes made through a getter's list show up in the bean.
 */
package com.raldeno.miceaide.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A good of an exhibitor. Serializable so it can be passed between screens.
 */
public class Good implements Serializable {
    private String goodsId;
    private String exhibitorId;
    private String exhibitorName;
    private String phone;
    private String name;
    private String categoryId;
    private String categoryName;
    private String content;
    /**
     * 0 while on sale.
     */
    private int status;
    /**
     * 0 when recommended.
     */
    private int isTop;
    private String thumbnail;
    /**
     * Formatted add time.
     */
    private String fAddTime;
    /**
     * Carousel and detail images; the edit and detail screens iterate them, so the server always
     * sends both.
     */
    private ArrayList<String> imgUrlLists;
    private ArrayList<String> detailsUrlLists;
    /**
     * Client-side check state in the goods lists.
     */
    private boolean isOk;

    /**
     * The accessors drop the is prefix of the field, so by JavaBeans naming the property is ok,
     * not isOk.
     */
    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getExhibitorId() {
        return exhibitorId;
    }

    public void setExhibitorId(String exhibitorId) {
        this.exhibitorId = exhibitorId;
    }

    public String getExhibitorName() {
        return exhibitorName;
    }

    public void setExhibitorName(String exhibitorName) {
        this.exhibitorName = exhibitorName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Like status, isTop is a plain int with no range check: any value is stored unchanged, and
     * only 0 carries the meaning given on the field.
     */
    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Here the f after get is lowercase, unlike the FTime-style accessors of the other beans, so
     * by JavaBeans naming this property is fAddTime.
     */
    public String getfAddTime() {
        return fAddTime;
    }

    public void setfAddTime(String fAddTime) {
        this.fAddTime = fAddTime;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing images through it changes
     * this bean.
     */
    public ArrayList<String> getImgUrlLists() {
        return imgUrlLists;
    }

    /**
     * Keeps the caller's list by reference; passing null leaves the field null, and iterating a
     * null list throws NullPointerException.
     */
    public void setImgUrlLists(ArrayList<String> imgUrlLists) {
        this.imgUrlLists = imgUrlLists;
    }

    public ArrayList<String> getDetailsUrlLists() {
        return detailsUrlLists;
    }

    public void setDetailsUrlLists(ArrayList<String> detailsUrlLists) {
        this.detailsUrlLists = detailsUrlLists;
    }
}
