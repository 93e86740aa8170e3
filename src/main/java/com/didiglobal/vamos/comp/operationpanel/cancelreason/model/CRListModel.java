/*
 * Serializable data holder for one cancel-reason entry: its text, id, reason type, alert flag and
 * operations.
 */
package com.didiglobal.vamos.comp.operationpanel.cancelreason.model;

import java.io.Serializable;

public class CRListModel implements Serializable {

    public int show_alert;
    public String text;
    public CancelReasonInfo.CancelReasonOperation operations;
    public String id;
    public int reason_type;

}
