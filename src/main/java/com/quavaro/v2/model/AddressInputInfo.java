package com.quavaro.v2.model;

import java.io.Serializable;

/**
 * The address as the passenger typed it: street, number (0 when none), city and neighborhood.
 */
public class AddressInputInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String address;
    private final int number;
    private final String neighborhood;
    private final String city;

    public AddressInputInfo(String address, int number, String city, String neighborhood) {
        this.address = address;
        this.number = number;
        this.neighborhood = neighborhood;
        this.city = city;
    }

    public String getAddress() { return address; }
    public int getNumber() { return number; }
    public String getNeighborhood() { return neighborhood; }
    public String getCity() { return city; }
}
