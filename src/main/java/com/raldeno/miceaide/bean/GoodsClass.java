/*
 * Serializable record for one goods category of an exhibitor. It holds an id, a name, the owner
 * id, addTime as a long and fAddTime as a String; nothing here converts one time field into the
 * other.
 */
package com.raldeno.miceaide.bean;

import java.io.Serializable;

public class GoodsClass implements Serializable{
    private String categoryId;
    private String name;
    private String exhibitorId;
    private long addTime;
    /**
     * fAddTime has two accessor pairs, getfAddTime/setfAddTime and getFAddTime/setFAddTime, and
     * both pairs read and write this same field.
     */
    private String fAddTime;
    /**
     * A plain boolean that defaults to false; isOk() reads it and setOk() writes it.
     */
    private boolean isOk;

    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }

    public String getfAddTime() {
        return fAddTime;
    }

    public void setfAddTime(String fAddTime) {
        this.fAddTime = fAddTime;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExhibitorId() {
        return exhibitorId;
    }

    public void setExhibitorId(String exhibitorId) {
        this.exhibitorId = exhibitorId;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getFAddTime() {
        return fAddTime;
    }

    public void setFAddTime(String fAddTime) {
        this.fAddTime = fAddTime;
    }
}
