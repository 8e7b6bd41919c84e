/*
 * Plain holder for one booked fair: id, name, formatted time and booth code, all strings that stay
 * null until set. No accessor checks or converts anything.
 */
package com.raldeno.miceaide.bean;

/**
 * A fair where the exhibitor booked a booth.
 */
public class Fixed {
    private String fairId;
    private String fairName;
    /**
     * Formatted time.
     */
    private String fTime;
    private String positionCode;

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

    /**
     * Both leading letters are capitals, so by JavaBeans naming these accessors expose a property
     * called FTime, not fTime.
     */
    public String getFTime() {
        return fTime;
    }

    public void setFTime(String fTime) {
        this.fTime = fTime;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }
}
