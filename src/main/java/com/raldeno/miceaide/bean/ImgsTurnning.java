/*
 * Holds a list of HomeImgs entries and a single URL string. The getter returns the stored list
 * reference, so changes made through it change this object.
 */
package com.raldeno.miceaide.bean;

import java.util.ArrayList;

public class ImgsTurnning {
    private ArrayList<HomeImgs> index_imgs_list;
    private String index_imgs_url;

    public String getIndex_imgs_url() {
        return index_imgs_url;
    }

    public void setIndex_imgs_url(String index_imgs_url) {
        this.index_imgs_url = index_imgs_url;
    }

    public ArrayList<HomeImgs> getIndex_imgs_list() {
        return index_imgs_list;
    }

    public void setIndex_imgs_list(ArrayList<HomeImgs> index_imgs_list) {
        this.index_imgs_list = index_imgs_list;
    }
}
