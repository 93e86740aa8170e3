package com.didi.rfusion.widget.floating;

/**
 * An icon of the floating navigation bar (the left button).
 */
class RFFloatingIconAttr {
    int iconRes;
    boolean visible;
}
