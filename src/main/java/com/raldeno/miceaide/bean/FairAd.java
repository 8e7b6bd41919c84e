package com.raldeno.miceaide.bean;

/**
 * Advert image shown in the international carousel.
 */
public class FairAd {
    /**
     * The only field. An ad without imgUrl has nothing to show.
     */
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
