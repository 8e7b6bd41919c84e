package com.raldeno.miceaide.bean;

import java.io.Serializable;

/**
 * Serializable ticket entry holding a code, ucode, the fair's id and name, the holder's nickName,
 * the pavilion name and a start time, each kept exactly as set.
 */
public class Ticket implements Serializable {
    private String ucode;
    private String fairId;
    private String nickName;
    private String fairName;
    private String pavilionName;
    /**
     * startTime is a long and fStartTime a separate String. Setting one does not update the other,
     * so a caller that needs both must set both.
     */
    private long startTime;
    private String fStartTime;

    public String getUcode() {
        return ucode;
    }

    public void setUcode(String ucode) {
        this.ucode = ucode;
    }

    public String getFairId() {
        return fairId;
    }

    public void setFairId(String fairId) {
        this.fairId = fairId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getFStartTime() {
        return fStartTime;
    }

    public void setFStartTime(String fStartTime) {
        this.fStartTime = fStartTime;
    }
}
