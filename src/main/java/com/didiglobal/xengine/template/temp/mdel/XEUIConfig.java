/*
 * Serializable height limits and status for the UI; every field is an int defaulting to zero.
 */
package com.didiglobal.xengine.template.temp.mdel;

import java.io.Serializable;

public class XEUIConfig implements Serializable {
    public int min_height;
    public int max_height;
    public int status; // 状态
}
