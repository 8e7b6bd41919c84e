/*
 * Only string fields with a getter and setter each, and no logic. storeId and collectedId are
 * separate ids, so code that removes the favourite needs storeId, while code that opens the
 * exhibitor, organizer or fair it points to needs collectedId.
 */
package com.raldeno.miceaide.bean;

/**
 * One favourite: an exhibitor, an organizer or a fair. collectedId is the ucode of the
 * exhibitor or organizer, or the fair id; storeId identifies the favourite itself.
 */
public class Collect_bean {
    private String storeId;
    private String collectedId;
    private String companyName;
    private String logoUrl;
    private String avatar;
    private String imgUrl;
    private String fairName;
    private String pavilionName;
    /**
     * Formatted start and end time.
     */
    private String fStartTime;
    /**
     * Formatted end time, paired with fStartTime.
     */
    private String fEndTime;
    /**
     * Ticket price as text; empty or "0.00" means free.
     */
    private String price;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getCollectedId() {
        return collectedId;
    }

    public void setCollectedId(String collectedId) {
        this.collectedId = collectedId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getFairName() {
        return fairName;
    }

    public void setFairName(String fairName) {
        this.fairName = fairName;
    }

    public String getPavilionName() {
        return pavilionName;
    }

    public void setPavilionName(String pavilionName) {
        this.pavilionName = pavilionName;
    }

    /**
     * The accessors use a capital F (getFStartTime) while the field is fStartTime; a rename on
     * either side must keep the pair matching.
     */
    public String getFStartTime() {
        return fStartTime;
    }

    public void setFStartTime(String fStartTime) {
        this.fStartTime = fStartTime;
    }

    public String getFEndTime() {
        return fEndTime;
    }

    public void setFEndTime(String fEndTime) {
        this.fEndTime = fEndTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
