package com.didi.sdk.view.dialog;

/**
 * What an alert dialog shows above its text.
 */
public class AlertController {

    /** The kind of icon of an alert. */
    public enum IconType {
        INFO, RIGHT, ERROR, WARNING
    }
}
