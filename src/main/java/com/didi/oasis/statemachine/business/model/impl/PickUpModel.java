/*
 * Reply body type for the pick up call; it adds no fields of its own.
 */
package com.didi.oasis.statemachine.business.model.impl;

import com.didi.oasis.statemachine.business.model.BaseServingModel;

public class PickUpModel extends BaseServingModel {
}
