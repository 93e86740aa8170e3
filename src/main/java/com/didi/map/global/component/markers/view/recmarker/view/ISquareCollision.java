package com.didi.map.global.component.markers.view.recmarker.view;

import java.util.List;

/** Decides which of the given boxes stay shown when they overlap, by their weight. */
public interface ISquareCollision {

    void sortAndHideWithWeight(List<Square> targets);
}
