// Stand-in for the map renderer (a host): the map SDK's types as their callers use them; objects keep what is set so it can be read back, and nothing is drawn.
package com.didi.common.map.listener;

import com.didi.common.map.model.Line;

/** Stand-in map renderer (host): a tap on a line. */
public interface OnLineClickListener {
    void onLineClick(Line line);
}
