/*
 * Serializable pair of float coordinates, slat and slng. toString prints them in the form
 * "slat=31.2, slng=121.5".
 */
package com.raldeno.miceaide.bean;

import java.io.Serializable;

public class StationData implements Serializable {
    private float slat;
    private float slng;

    public float getSlat() {
        return slat;
    }

    public void setSlat(float slat) {
        this.slat = slat;
    }

    public float getSlng() {
        return slng;
    }

    public void setSlng(float slng) {
        this.slng = slng;
    }

    @Override
    public String toString() {
        return "slat=" + slat +
                ", slng=" + slng;
    }
}
