/*
 * Holds what a plain alert shows, filled by chained setters that each return this, for example new
 * NormalDialogInfo(id).setTitle(t).setPositiveText(ok).setCancelable(false). Every text and the
 * icon stay null until set. Nothing here draws the dialog; the getters are read by whatever
 * renders it.
 */
package com.didi.component.common.dialog;

import com.didi.component.core.dialog.DialogInfo;

/**
 * A plain alert: title, message and up to three buttons. The page reports the pressed button
 * with {@link #BUTTON_POSITIVE}, {@link #BUTTON_NEGATIVE} or {@link #BUTTON_NEUTRAL}.
 */
public class NormalDialogInfo extends DialogInfo {

    /**
     * Fixed ids 1 to 3 that tell the three buttons apart when the page reports a press.
     */
    public static final int BUTTON_POSITIVE = 1;
    public static final int BUTTON_NEGATIVE = 2;
    public static final int BUTTON_NEUTRAL = 3;

    private CharSequence mTitle;
    private CharSequence mMessage;
    private CharSequence mPositiveText;
    private CharSequence mNegativeText;
    private CharSequence mNeutralText;
    /**
     * Kept as Object, so any icon type can be stored. The getter hands it back unchanged, and
     * callers must know what they put in.
     */
    private Object mIcon;
    /**
     * Both default to true, so a new info shows the icon and the close button unless they are
     * turned off.
     */
    private boolean mIconVisible = true;
    private boolean mCloseVisible = true;

    public NormalDialogInfo(int dialogId) {
        super(dialogId);
    }

    /** Hides or shows the icon above the title. */
    public NormalDialogInfo setIconVisible(boolean visible) {
        mIconVisible = visible;
        return this;
    }

    /** Hides or shows the close button in the corner. */
    public NormalDialogInfo setCloseVisible(boolean visible) {
        mCloseVisible = visible;
        return this;
    }

    public boolean isIconVisible() {
        return mIconVisible;
    }

    public boolean isCloseVisible() {
        return mCloseVisible;
    }

    public NormalDialogInfo setTitle(CharSequence title) {
        mTitle = title;
        return this;
    }

    public NormalDialogInfo setMessage(CharSequence message) {
        mMessage = message;
        return this;
    }

    public NormalDialogInfo setPositiveText(CharSequence text) {
        mPositiveText = text;
        return this;
    }

    public NormalDialogInfo setNegativeText(CharSequence text) {
        mNegativeText = text;
        return this;
    }

    public NormalDialogInfo setNeutralText(CharSequence text) {
        mNeutralText = text;
        return this;
    }

    public NormalDialogInfo setIcon(Object icon) {
        mIcon = icon;
        return this;
    }

    /**
     * Overridden only to narrow the return type, so setCancelable can sit in the same chain as the
     * other setters. The flag itself is kept by DialogInfo.
     */
    @Override
    public NormalDialogInfo setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public CharSequence getMessage() {
        return mMessage;
    }

    public CharSequence getPositiveText() {
        return mPositiveText;
    }

    public CharSequence getNegativeText() {
        return mNegativeText;
    }

    public CharSequence getNeutralText() {
        return mNeutralText;
    }

    public Object getIcon() {
        return mIcon;
    }
}
