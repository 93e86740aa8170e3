// Stand-in for the maker's safety-toolkit SDK: a located place as the toolkit's location service reports it.
package com.didi.safetoolkit.model;

public class SfLocation {
    public double lat;
    public double lng;
    public String address;
    public String cityId;
    public String cityName;
    public String coordinate_type;
    public String displayName;
    public String fullName;
    public String name;
}
