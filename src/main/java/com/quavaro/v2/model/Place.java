/*
 * Describes a selectable place with a name, address parts, coordinates and a PlaceType tag telling
 * where it came from. Every field is mutable and stays null, 0 or 0.0 until the code building the
 * place sets it, and source holds whatever object the place was built from.
 */
package com.quavaro.v2.model;

/**
 * A place offered in the pick-up search: from the server, from Foursquare or from the ride
 * history (whose JobHistory is kept as its source).
 */
public class Place {
    public enum PlaceType {
        FROM_SERVER,
        FOURSQUARE,
        HISTORY
    }

    private String name;
    private String description;
    private String address;
    /**
     * 0 stands for no number, for example when a history ride's number does not parse as an
     * integer.
     */
    private int number;
    private String city;
    private String postalCode;
    private double latitude;
    private double longitude;
    private PlaceType placeType;
    /**
     * Typed as Object so any origin record fits; a reader has to check placeType before casting
     * it.
     */
    private Object source;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public int getNumber() { return number; }
    public void setNumber(int number) { this.number = number; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getPostalCode() { return postalCode; }
    public void setPostalCode(String postalCode) { this.postalCode = postalCode; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public PlaceType getPlaceType() { return placeType; }
    public void setPlaceType(PlaceType placeType) { this.placeType = placeType; }
    public Object getSource() { return source; }
    public void setSource(Object source) { this.source = source; }
}
