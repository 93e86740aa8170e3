package com.didi.soda.customer.foundation.rpc.entity;

import java.io.Serializable;

/**
 * An entity of the food-delivery server's answers.
 */
public interface IEntity extends Serializable {
}
