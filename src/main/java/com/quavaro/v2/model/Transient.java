/*
 * Marker annotation with no members; TaxiCall puts it on note and getNote.
 */
package com.quavaro.v2.model;

public @interface Transient {
	
}
