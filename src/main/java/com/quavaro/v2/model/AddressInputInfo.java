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

    /** The number as typed: its digits, or 0 when it has none. */
    public AddressInputInfo(String address, String number, String city, String neighborhood) {
        this(address, parseNumber(number), city, neighborhood);
    }

    private static int parseNumber(String number) {
        String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
        return digits.isEmpty() || digits.length() > 9 ? 0 : Integer.parseInt(digits);
    }

    public String getAddress() { return address; }
    public int getNumber() { return number; }
    public String getNeighborhood() { return neighborhood; }
    public String getCity() { return city; }
}
