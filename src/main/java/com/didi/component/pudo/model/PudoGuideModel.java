/*
 * Serializable holder for a station's name and link string.
 */
package com.didi.component.pudo.model;

import java.io.Serializable;

public class PudoGuideModel implements Serializable {

    public String stationName;

    public String stationLink;
}
