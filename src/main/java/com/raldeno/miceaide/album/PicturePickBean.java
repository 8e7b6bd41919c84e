/*
 * Holds one picked picture as a path string and a Bitmap. Both stay null until set, and the
 * setters store the references they are given.
 */
package com.raldeno.miceaide.album;

import android.graphics.Bitmap;

public class PicturePickBean {
    private String pickPath;
    private Bitmap bit;

    public PicturePickBean() {
    }

    public String getPickPath() {
        return pickPath;
    }

    public void setPickPath(String pickPath) {
        this.pickPath = pickPath;
    }

    public Bitmap getBit() {
        return bit;
    }

    public void setBit(Bitmap bit) {
        this.bit = bit;
    }
}
