package com.raldeno.miceaide.bean;

import java.io.Serializable;

/**
 * Exhibitor entry of a fair or of the international list.
 * Serializable so it can be passed between screens.
 */
public class InternalAD implements Serializable {
    private String ucode;
    private String companyName;
    private String imgUrl;
    /**
     * Booth code is a String here, as in Fixed and Position, so codes from these beans must be
     * compared with equals, not ==.
     */
    private String positionCode;

    public String getUcode() {
        return ucode;
    }

    public void setUcode(String ucode) {
        this.ucode = ucode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }
}
