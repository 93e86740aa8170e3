/*
 * Gives a list of VectorCoordinate objects its own named type and adds nothing to it.
 */
package com.didichuxing.carsliding.model;

import java.util.ArrayList;

public class VectorCoordinateList extends ArrayList<VectorCoordinate> {

}
