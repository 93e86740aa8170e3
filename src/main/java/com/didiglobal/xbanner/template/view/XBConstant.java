/*
 * Integer codes shared with XBTemplateUtil for banner arrow icons. Icon types choose the arrow
 * drawable, and position values are distinct bits that can be OR-ed together and are tested with a
 * mask.
 */
package com.didiglobal.xbanner.template.view;

class XBConstant {
    /**
     * 无ICON
     */
    public static final int ICON_TYPE_NONE = -1;

    /**
     * light gray arrow ‘>’
     */
    public static final int ICON_TYPE_LIGHT_GRAY = 0;

    /**
     * white arrow ‘>’
     */
    public static final int ICON_TYPE_WHITE = 1;

    /**
     * 标题右侧
     */
    public static final int ICON_TITLE_POSITION = 1;
    /**
     * 副标题右侧
     */
    public static final int ICON_SUBTITLE_POSITION = 2;
    /**
     * 整体位于banner右侧
     */
    public static final int ICON_RIGHT_POSITION = 4;
}
