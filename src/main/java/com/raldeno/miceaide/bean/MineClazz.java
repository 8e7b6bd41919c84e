package com.raldeno.miceaide.bean;

/**
 * An industry of the class page. Also used for the synthetic "更多>>" entry.
 */
public class MineClazz {
    private String industryId;
    private String industryName;

    public MineClazz() {
    }

    /**
     * This builds an entry with a name only, and industryId stays null, as it does for the
     * synthetic entry.
     */
    public MineClazz(String industryName) {
        this.industryName = industryName;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }
}
