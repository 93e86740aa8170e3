/*
 * Serializable title and content pair, each with its own warning flag, and both flags start false
 * until set.
 */
package com.didiglobal.oasis.common.model;

import java.io.Serializable;

public class OasStatusData implements Serializable {
    public String title;
    public String content;
    public boolean titleWarning = false;
    public boolean contentWarning = false;
}
