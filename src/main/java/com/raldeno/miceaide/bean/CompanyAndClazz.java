/*
 * Pairs one exhibitor's Company details with its list of goods categories and an int flag,
 * fairIsStore. The getters return the fields as stored, so cateList is null until set.
 */
package com.raldeno.miceaide.bean;

import java.util.ArrayList;

/**
 * 参展企业
 */
public class CompanyAndClazz {
    private Company exhibitorDetail;
    private ArrayList<GoodsClass> cateList;
    /**
     * An int field, so it reads as 0 until set.
     */
    private int fairIsStore;

    public Company getExhibitorDetail() {
        return exhibitorDetail;
    }

    public void setExhibitorDetail(Company exhibitorDetail) {
        this.exhibitorDetail = exhibitorDetail;
    }

    public ArrayList<GoodsClass> getCateList() {
        return cateList;
    }

    public void setCateList(ArrayList<GoodsClass> cateList) {
        this.cateList = cateList;
    }

    public int getFairIsStore() {
        return fairIsStore;
    }

    public void setFairIsStore(int fairIsStore) {
        this.fairIsStore = fairIsStore;
    }
}
