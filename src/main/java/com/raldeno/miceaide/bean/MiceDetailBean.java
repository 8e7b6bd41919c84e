/*
 * Aggregates the details of one fair: the Fair record, its organizer as a Company, a MicePoint
 * pavilion and a list of position image strings. Alongside these it keeps several int flags and
 * counters. All values are stored and returned as given.
 */
package com.raldeno.miceaide.bean;

import java.util.ArrayList;

public class MiceDetailBean {
    private Fair fairDetail;
    /**
     * fairIsStore and orgIsStore are int flags kept apart from their counts, fairStoreCount and
     * orgStoreCount. Setting one does not touch the other, and an unset one reads as 0.
     */
    private int fairIsStore;
    private int fairStoreCount;
    private int orgIsStore;
    private Company organizer;
    private int orgStoreCount;
    private MicePoint mallPavilion;
    /**
     * fairCount is set on its own; nothing here derives it from the other fields.
     */
    private int fairCount;
    /**
     * Stays null until set, and getPositionImgs returns it without the null-to-empty fallback used
     * by CountryList's getters.
     */
    private ArrayList<String> positionImgs;

    public MicePoint getMallPavilion() {
        return mallPavilion;
    }

    public void setMallPavilion(MicePoint mallPavilion) {
        this.mallPavilion = mallPavilion;
    }

    public int getFairStoreCount() {
        return fairStoreCount;
    }

    public void setFairStoreCount(int fairStoreCount) {
        this.fairStoreCount = fairStoreCount;
    }

    public Fair getFairDetail() {
        return fairDetail;
    }

    public void setFairDetail(Fair fairDetail) {
        this.fairDetail = fairDetail;
    }

    public int getFairIsStore() {
        return fairIsStore;
    }

    public void setFairIsStore(int fairIsStore) {
        this.fairIsStore = fairIsStore;
    }

    public int getOrgIsStore() {
        return orgIsStore;
    }

    public void setOrgIsStore(int orgIsStore) {
        this.orgIsStore = orgIsStore;
    }

    public Company getOrganizer() {
        return organizer;
    }

    public void setOrganizer(Company organizer) {
        this.organizer = organizer;
    }

    public int getOrgStoreCount() {
        return orgStoreCount;
    }

    public void setOrgStoreCount(int orgStoreCount) {
        this.orgStoreCount = orgStoreCount;
    }

    public int getFairCount() {
        return fairCount;
    }

    public void setFairCount(int fairCount) {
        this.fairCount = fairCount;
    }

    public ArrayList<String> getPositionImgs() {
        return positionImgs;
    }

    public void setPositionImgs(ArrayList<String> positionImgs) {
        this.positionImgs = positionImgs;
    }
}
