/*
 * Hides markers that overlap a higher-ranked marker and shows the rest. Targets are ranked with
 * pinned ones first and then by input order, and each marker that stays a source checks every
 * lower-ranked marker for collision. A collision hides the lower marker at once and records it as
 * invisible; a currently hidden marker with no collision is only recorded as a candidate. After
 * all pairs are checked, candidates that never collided are shown.
 */
package com.didi.map.global.component.dropoff.recmarker;

import com.didi.common.map.util.CollectionUtil;
import com.didi.map.global.component.markers.view.recmarker.view.ISquareCollision;
import com.didi.map.global.component.markers.view.recmarker.view.RecMarkerImpl;
import com.didi.map.global.component.markers.view.recmarker.view.RecMarkerSquare;
import com.didi.map.global.component.markers.view.recmarker.view.Square;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SimpleDropOffSquareHelper implements ISquareCollision {

    /**
     * Hidden markers to show once the loop ends, unless they also land in invisibleResult.
     */
    private Set<Square> visibleResult = new HashSet<>();
    /**
     * Markers that some source collided with during this call.
     */
    private Set<Square> invisibleResult = new HashSet<>();

    @Override
    public void sortAndHideWithWeight(List<Square> targets) {
        if (CollectionUtil.isEmpty(targets)) {
            return;
        }
        List<RecMarkerSquare> squares = new ArrayList<>();
        for (int i = 0; i < targets.size(); i++) {
            Square target = targets.get(i);
            // Example: three targets get priorities 3, 2 and 1.
            RecMarkerSquare squareImpl = new RecMarkerSquare(target);
            // 列表中越靠前，优先级越高
            squareImpl.priority = targets.size() - i;
            squares.add(squareImpl);
        }

        //钉住的在前，其余按优先级降序
        Collections.sort(squares, this::compareSquare);
        // Both sets hold only this call's results.
        invisibleResult.clear();
        visibleResult.clear();
        for (int from = 0; from < squares.size(); from++) {
            RecMarkerSquare fromSquareImpl = squares.get(from);
            Square fromSquare = fromSquareImpl.getTarget();
            // The first sorted marker always acts as a source and, if hidden, is shown again.
            // Later hidden markers act as sources only if no source collided with them, since
            // they will be shown again.
            if (from != 0) {
                if (!((RecMarkerImpl) fromSquare).isVisible() && invisibleResult.contains(fromSquare)) {
                    continue;
                }
            } else if (!((RecMarkerImpl) fromSquare).isVisible()) {
                visibleResult.add(fromSquare);
            }
            for (int to = from + 1; to < squares.size(); to++) {
                RecMarkerSquare toSquareImpl = squares.get(to);
                Square toSquare = toSquareImpl.getTarget();
                // Margin 0: only real overlap counts.
                if (fromSquareImpl.isCollision(toSquareImpl, 0)) {
                    // Hiding happens at once, so later iterations see the marker as hidden and
                    // skip it as a source.
                    if (((RecMarkerImpl) toSquare).isVisible()) {
                        ((RecMarkerImpl) toSquare).visible(false);
                    }
                    invisibleResult.add(toSquare);
                } else {
                    // 状态变化的才调用visible()
                    if (!((RecMarkerImpl) toSquare).isVisible()) {
                        visibleResult.add(toSquare);
                    }
                }
            }
        }

        // 统一调用visible()函数
        List<Square> list = new ArrayList<>();
        // Showing is deferred, because a marker that one source found clear may still collide with
        // a later source.
        for (Square visibleSquare : visibleResult) {
            if (!invisibleResult.contains(visibleSquare)) {
                list.add(visibleSquare);
            }
        }

        for (Square square : list) {
            ((RecMarkerImpl)square).visible(true);
        }
    }

    /**
     * Pinned markers come before unpinned ones; otherwise, and between two pinned markers, higher
     * priority comes first. Example: priorities 3 and 1 return -1. Equal priorities would return
     * 1, which does not arise here, since each target gets a distinct value.
     */
    public int compareSquare(RecMarkerSquare o1, RecMarkerSquare o2) {
        Square from = o1.getTarget();
        Square to = o2.getTarget();
        if (from instanceof RecMarkerImpl && to instanceof RecMarkerImpl) {
            if (((RecMarkerImpl) from).isPined && !((RecMarkerImpl) to).isPined) {
                return -1;
            }
            if (((RecMarkerImpl) to).isPined && !((RecMarkerImpl) from).isPined) {
                return 1;
            }
            if (o1.priority > o2.priority) {
                return -1;
            } else {
                return 1;
            }
        }
        return 0;
    }
}
