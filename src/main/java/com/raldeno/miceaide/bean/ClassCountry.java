package com.raldeno.miceaide.bean;

/**
 * A region: a country, continent, province or city. Also used for the synthetic "热门" and "更多"
 * entries of the lists.
 */
public class ClassCountry {
    private String regionId;
    private String name;
    private String topPic;
    /**
     * Client-side selection flag of the continent list; a primitive, so it is false when absent.
     */
    private boolean isTrue;

    public ClassCountry() {
    }

    public ClassCountry(String name) {
        this.name = name;
    }

    /**
     * The argument order is topPic then name. ClassCountry(String) sets only the name.
     */
    public ClassCountry(String topPic, String name) {
        this.topPic = topPic;
        this.name = name;
    }

    /**
     * For the continent list, with the selection flag set from the start.
     */
    public ClassCountry(String name, boolean isTrue) {
        this.name = name;
        this.isTrue = isTrue;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTopPic() {
        return topPic;
    }

    public void setTopPic(String topPic) {
        this.topPic = topPic;
    }

    /**
     * With these accessor names, JavaBeans introspection sees the property as "true", not
     * "isTrue".
     */
    public boolean getTrue() {
        return isTrue;
    }

    public void setTrue(boolean aTrue) {
        isTrue = aTrue;
    }
}
