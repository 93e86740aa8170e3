/*
 * Serializable arrow settings; type starts at -1, unlike position, which defaults to zero.
 */
package com.didiglobal.xengine.template.temp.mdel;

import java.io.Serializable;

public class XEArrowModel implements Serializable {

    /**
     * 箭头方向
     */
    public int type = -1;

    /**
     * 箭头位置
     */
    public int position;
}
