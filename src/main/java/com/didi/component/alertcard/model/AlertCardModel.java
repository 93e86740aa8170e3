/*
 * Holds what an alert card shows: a type code, a title, a message and two button labels. Each
 * setter returns the same instance, so a whole card can be built in one chained expression.
 */
package com.didi.component.alertcard.model;

public class AlertCardModel {
    /**
     * Codes meant for setType; a model built without setType keeps the int default 0, which
     * matches neither code.
     */
    public static int TYPE_DRIVER_TRAIL_REJECT_ORDER = 1;
    public static int TYPE_FINISH_ORDER_JUDGE = 2;

    private int type;

    private CharSequence title;

    private CharSequence message;

    private CharSequence positiveButton;

    private CharSequence negativeButton;

    public int getType() {
        return type;
    }

    /**
     * Returns this so calls chain, e.g. new AlertCardModel().setType(2).setTitle(t).setMessage(m).
     */
    public AlertCardModel setType(int type) {
        this.type = type;
        return this;
    }

    public CharSequence getTitle() {
        return title;
    }

    public AlertCardModel setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public CharSequence getMessage() {
        return message;
    }

    public AlertCardModel setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public CharSequence getPositiveButton() {
        return positiveButton;
    }

    public AlertCardModel setPositiveButton(CharSequence positiveButton) {
        this.positiveButton = positiveButton;
        return this;
    }

    public CharSequence getNegativeButton() {
        return negativeButton;
    }

    public AlertCardModel setNegativeButton(CharSequence negativeButton) {
        this.negativeButton = negativeButton;
        return this;
    }
}
