/*
 * Holds one booth's position code as a String, null until set, with no checks.
 */
package com.raldeno.miceaide.bean;

/**
 * A booth of a fair.
 */
public class Position {
    private String positionCode;

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }
}
