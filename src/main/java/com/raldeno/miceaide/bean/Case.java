package com.raldeno.miceaide.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Decoration product (package) of a worker, shown in lists and on the product detail screen.
 * Serializable so it can be passed between screens.
 */
public class Case implements Serializable {
    /**
     * Serializable without a serialVersionUID, so changing the fields changes the default id, and
     * copies serialized before the change no longer read back.
     */
    private String productId;
    private String title;
    /**
     * Stored as a double, so sums can be inexact: 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double price;
    private String content;
    private String thumbnailUrl;
    /**
     * Carousel images; may be null.
     */
    private ArrayList<String> imgUrlLists;
    /**
     * Detail images; the detail screen iterates it, so the server always sends it.
     */
    private ArrayList<String> detailsUrlLists;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Returns the list itself, so a caller's changes alter this Case.
     */
    public ArrayList<String> getImgUrlLists() {
        return imgUrlLists;
    }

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
