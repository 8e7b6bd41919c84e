/*
 * Mutable holder for one classified-info list row: id, title, address, phone and thumbnail, each a
 * String with a plain getter and setter and no validation. Every field is null until set, and
 * since all fields are Strings, the whole row is written when the object is serialized.
 */
package com.raldeno.miceaide.bean;

import java.io.Serializable;

/**
 * Classified info list item.
 * Serializable so it can be passed between screens.
 */
public class Iss implements Serializable {
    private String newsId;
    private String title;
    private String address;
    private String phone;
    private String thumbnailUrl;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
