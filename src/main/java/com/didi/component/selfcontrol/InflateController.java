package com.didi.component.selfcontrol;

import com.didi.component.core.ComponentParams;

/**
 * Decides for a self-controlled component whether it is built at all on a page and whether it
 * starts visible.
 */
public interface InflateController {

    boolean shouldInflate(ComponentParams params);

    boolean isVisible(ComponentParams params);
}
