/*
 * Minimal contract for info-window models: each model exposes a string tag.
 */
package com.didiglobal.vamos.comp.mapflow.infowindow.model;

public interface IInfoWindowModel {

    String getTag();
}
