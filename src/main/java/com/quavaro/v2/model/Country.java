/*
 * Holds one country's display name, two- and three-letter codes and phone code in plain fields
 * that are set one by one after construction; toString gives the name, so anything that renders
 * the object as text shows its name.
 */
package com.quavaro.v2.model;

/**
 * A country of the countries_* arrays: its name, ISO codes and phone code.
 */
public class Country implements java.io.Serializable {
    private String name;
    private String alpha2;
    private String alpha3;
    private String phoneCode;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAlpha2() { return alpha2; }
    public void setAlpha2(String alpha2) { this.alpha2 = alpha2; }
    public String getAlpha3() { return alpha3; }
    public void setAlpha3(String alpha3) { this.alpha3 = alpha3; }
    public String getPhoneCode() { return phoneCode; }
    public void setPhoneCode(String phoneCode) { this.phoneCode = phoneCode; }

    /**
     * Returns only the name, which is null until setName has been called.
     */
    @Override
    public String toString() {
        return name;
    }
}
