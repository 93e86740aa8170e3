package com.didi.common.map.listener;

import com.didi.common.map.model.Line;

/** Stand-in map renderer (host): a tap on a line. */
public interface OnLineClickListener {
    void onLineClick(Line line);
}
