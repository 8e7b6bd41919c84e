/*
 * A plain holder of a case's id, name and image URL, with a getter and setter for each and no
 * other logic.
 */
package com.raldeno.miceaide.bean;

/**
 * Case study of a decoration worker; caseId opens its web page.
 */
public class Case2 {
    private String caseId;
    private String name;
    private String imgUrl;

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
