/*
 * Groups ClassCountry lists into a hot list, lettered lists a through g, and a continents list.
 * Every getter except getgCountries returns a fresh empty ArrayList when its field is null, so
 * callers can iterate without a null check. The empty list is new on each call and is never
 * stored, so adding to it does not change this object.
 */
package com.raldeno.miceaide.bean;

import java.util.ArrayList;
import java.util.List;

public class CountryList {
    /**
     * Each list field stays null until its setter runs; the getters, except getgCountries, hide
     * that null from callers.
     */
    private List<ClassCountry> hotCountries;
    private List<ClassCountry> aCountries;
    private List<ClassCountry> bCountries;
    private List<ClassCountry> cCountries;
    private List<ClassCountry> dCountries;
    private List<ClassCountry> eCountries;
    private List<ClassCountry> fCountries;
    private List<ClassCountry> gCountries;

    private List<ClassCountry> continents;

    /**
     * Unlike the other getters, this returns null when gCountries was never set.
     */
    public List<ClassCountry> getgCountries() {
        return gCountries;
    }

    public void setgCountries(List<ClassCountry> gCountries) {
        this.gCountries = gCountries;
    }

    public List<ClassCountry> getdCountries() {
        if (dCountries == null) {
            // The new list is not saved into dCountries, so items added to it are lost unless
            // setdCountries is called with it.
            return new ArrayList<>();
        }
        return dCountries;
    }

    public void setdCountries(List<ClassCountry> dCountries) {
        this.dCountries = dCountries;
    }

    public List<ClassCountry> geteCountries() {
        if (eCountries == null) {
            return new ArrayList<>();
        }
        return eCountries;
    }

    public void seteCountries(List<ClassCountry> eCountries) {
        this.eCountries = eCountries;
    }

    public List<ClassCountry> getaCountries() {
        if (aCountries == null) {
            return new ArrayList<>();
        }
        return aCountries;
    }

    public void setaCountries(List<ClassCountry> aCountries) {
        this.aCountries = aCountries;
    }

    public List<ClassCountry> getcCountries() {
        if (cCountries == null) {
            return new ArrayList<>();
        }
        return cCountries;
    }

    public void setcCountries(List<ClassCountry> cCountries) {
        this.cCountries = cCountries;
    }


    public List<ClassCountry> getHotCountries() {
        // Same rule as the lettered lists: a null field yields a new empty list, and a set field
        // yields the stored list itself.
        if (hotCountries == null) {
            return new ArrayList<>();
        }
        return hotCountries;
    }

    public void setHotCountries(List<ClassCountry> hotCountries) {
        this.hotCountries = hotCountries;
    }

    public List<ClassCountry> getfCountries() {
        if (fCountries == null) {
            return new ArrayList<>();
        }
        return fCountries;
    }

    public void setfCountries(List<ClassCountry> fCountries) {
        this.fCountries = fCountries;
    }

    public List<ClassCountry> getbCountries() {
        if (bCountries == null) {
            return new ArrayList<>();
        }
        return bCountries;
    }

    public void setbCountries(List<ClassCountry> bCountries) {
        this.bCountries = bCountries;
    }
    public List<ClassCountry> getContinents() {
        // Same null-to-empty rule as the lettered lists.
        if (continents == null) {
            return new ArrayList<>();
        }
        return continents;
    }

    public void setContinents(List<ClassCountry> continents) {
        this.continents = continents;
    }
}
