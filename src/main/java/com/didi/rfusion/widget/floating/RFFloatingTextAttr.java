package com.didi.rfusion.widget.floating;

/**
 * A text of the floating navigation bar (title or right button).
 */
class RFFloatingTextAttr {
    CharSequence text;
    int color;
}
