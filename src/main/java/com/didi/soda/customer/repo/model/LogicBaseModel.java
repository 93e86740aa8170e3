package com.didi.soda.customer.repo.model;

/**
 * An event of a list item's logic: its type says what happened.
 */
public class LogicBaseModel {
    public final String mType;

    public LogicBaseModel(String type) {
        mType = type;
    }
}
