/*
 * Mutable holder for one fair where a booth is held. It stores booth and fair ids, fair name and
 * image, venue, formatted start and end, and a renewal flag. Each field has one getter and setter
 * with no checks, so the strings start null and isExtension starts 0.
 */
package com.raldeno.miceaide.bean;

/**
 * A fair where the exhibitor holds a booth.
 */
public class MyMiceRecord {
    private String positionId;
    private String fairId;
    private String fairName;
    private String fairImgUrl;
    private String pavilionName;
    /**
     * Formatted start and end time.
     */
    private String fStartTime;
    private String fEndTime;
    /**
     * 1 when the booth can be renewed.
     */
    private int isExtension;

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getFairId() {
        return fairId;
    }

    public void setFairId(String fairId) {
        this.fairId = fairId;
    }

    public String getFairName() {
        return fairName;
    }

    public void setFairName(String fairName) {
        this.fairName = fairName;
    }

    public String getFairImgUrl() {
        return fairImgUrl;
    }

    public void setFairImgUrl(String fairImgUrl) {
        this.fairImgUrl = fairImgUrl;
    }

    public String getPavilionName() {
        return pavilionName;
    }

    public void setPavilionName(String pavilionName) {
        this.pavilionName = pavilionName;
    }

    /**
     * The capital F accessors map, by JavaBeans naming, to properties FStartTime and FEndTime.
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

    /**
     * A plain int with no range check; only the value 1 carries the meaning given on the field,
     * and any other value is stored unchanged.
     */
    public int getIsExtension() {
        return isExtension;
    }

    public void setIsExtension(int isExtension) {
        this.isExtension = isExtension;
    }
}
