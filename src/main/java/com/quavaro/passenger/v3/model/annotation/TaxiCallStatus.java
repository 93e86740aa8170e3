/*
 * Annotation with no members and SOURCE retention, so it never reaches class files.
 */
package com.quavaro.passenger.v3.model.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TaxiCallStatus {

}
