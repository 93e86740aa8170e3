// Stand-in for the maker's car-sliding SDK: one driver's car and its recent positions.
package com.didichuxing.carsliding.model;

public class Driver {
    private final String id;
    private final VectorCoordinateList coordinates = new VectorCoordinateList();

    public Driver(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public VectorCoordinateList getVectorCoordinateList() {
        return coordinates;
    }
}
