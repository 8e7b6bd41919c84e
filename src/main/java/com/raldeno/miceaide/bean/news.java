/*
 * Mutable holder for one news or travel-service item: id, title, thumbnail, formatted publish time
 * and link. Each is a String with a plain getter and setter and no validation, null until set.
 */
package com.raldeno.miceaide.bean;

/**
 * Fair news or travel service item.
 */
public class news {
    private String newsId;
    private String title;
    private String thumbnailUrl;
    /**
     * Formatted publish time.
     */
    private String fPublishTime;
    /**
     * linkUrl is kept as given; nothing here checks that it is a valid address or non-empty.
     */
    private String linkUrl;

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

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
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

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
