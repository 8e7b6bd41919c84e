/*
 * Holds a name and a boxed Boolean flag. getTrue can return null, and unboxing that null throws.
 */
package com.raldeno.miceaide.bean;

public class Country {
    private String Vname;
    private Boolean isTrue;

    public Country(String vname, Boolean isTrue) {
        this.isTrue= isTrue;
        Vname = vname;
    }

    public Boolean getTrue() {
        return isTrue;
    }

    public void setTrue(Boolean aTrue) {
        isTrue = aTrue;
    }

    public String getVname() {
        return Vname;
    }

    public void setVname(String vname) {
        Vname = vname;
    }
}
