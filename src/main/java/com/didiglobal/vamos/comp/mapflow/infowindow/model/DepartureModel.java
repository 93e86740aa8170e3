package com.didiglobal.vamos.comp.mapflow.infowindow.model;

/**
 * What a departure/destination bubble shows, as the vamos map flow names it: the ride bubble's
 * model (a message, optionally an ETA value and unit on its left, an arrow, a loading state).
 */
public class DepartureModel extends com.didi.component.mapflow.infowindow.model.DepartureModel {
}
