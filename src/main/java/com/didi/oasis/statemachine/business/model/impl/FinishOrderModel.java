/*
 * Reply body type for the finish order call; it adds no fields of its own.
 */
package com.didi.oasis.statemachine.business.model.impl;

import com.didi.oasis.statemachine.business.model.BaseServingModel;

public class FinishOrderModel extends BaseServingModel {
}
