/*
 * Reply body type for the begin charge call; it adds no fields of its own.
 */
package com.didi.oasis.statemachine.business.model.impl;

import com.didi.oasis.statemachine.business.model.BaseServingModel;

public class BeginChargeModel extends BaseServingModel {
}
