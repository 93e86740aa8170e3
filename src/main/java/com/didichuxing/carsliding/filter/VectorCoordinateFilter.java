/*
 * Declares a test that compares a coordinate with the one before it.
 */
package com.didichuxing.carsliding.filter;

import com.didichuxing.carsliding.model.VectorCoordinate;

public interface VectorCoordinateFilter {
    public boolean filter(VectorCoordinate preCoordinate, VectorCoordinate coordinate);
}
