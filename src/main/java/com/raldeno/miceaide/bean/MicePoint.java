package com.raldeno.miceaide.bean;

/**
 * Exhibition venue of a fair.
 */
public class MicePoint {
    private String pavilionName;
    /**
     * "lng,lat"; empty when the venue has no position.
     */
    private String lngAndLat;

    public String getPavilionName() {
        return pavilionName;
    }

    public void setPavilionName(String pavilionName) {
        this.pavilionName = pavilionName;
    }

    /**
     * Longitude comes before latitude. For example, "117.0,36.6" has lng 117.0 and lat 36.6.
     */
    public String getLngAndLat() {
        return lngAndLat;
    }

    public void setLngAndLat(String lngAndLat) {
        this.lngAndLat = lngAndLat;
    }
}
