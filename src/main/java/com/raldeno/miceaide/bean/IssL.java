/*
 * Mutable holder for the detail of one classified info: text fields, an int hit count and a list
 * of image addresses, each with a getter and setter and no checks. Unlike the list row it does not
 * implement Serializable.
 */
package com.raldeno.miceaide.bean;

import java.util.ArrayList;

/**
 * Classified info detail.
 */
public class IssL {
    private String title;
    /**
     * Formatted publish time.
     */
    private String fPublishTime;
    /**
     * Being a primitive int, hits is 0 until set and can never be null.
     */
    private int hits;
    private String region;
    private String address;
    private String content;
    private String phone;
    /**
     * Detail images; the detail screen iterates it, so the server always sends it.
     */
    private ArrayList<String> detailsImgList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * With a capital F after get, JavaBeans naming exposes this as the property FPublishTime.
     */
    public String getFPublishTime() {
        return fPublishTime;
    }

    public void setFPublishTime(String fPublishTime) {
        this.fPublishTime = fPublishTime;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns the held list itself, so edits through it change this bean; a null passed to
     * setDetailsImgList stays null.
     */
    public ArrayList<String> getDetailsImgList() {
        return detailsImgList;
    }

    public void setDetailsImgList(ArrayList<String> detailsImgList) {
        this.detailsImgList = detailsImgList;
    }
}
