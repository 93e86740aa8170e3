/*
 * Lays out rectangular map markers so that their info-window bubbles avoid each other. Markers are
 * sorted with pinned ones first and the rest by ascending height. Then each visible marker, in
 * that order, tests every later marker's bubble on each of four sides against its own bounds. The
 * sides that survive are kept per marker in a map shared across the loop, so every earlier visible
 * marker narrows a later marker's options. When the loop reaches a marker, it is hidden if no side
 * is left, or shown with its bubble on the first remaining side.
 */
package com.didi.map.global.component.dropoff.recmarker;

import android.util.Log;

import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.Marker;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.global.component.markers.view.recmarker.view.ISquareCollision;
import com.didi.map.global.component.markers.view.recmarker.view.RecMarkerImpl;
import com.didi.map.global.component.markers.view.recmarker.view.RecMarkerSquare;
import com.didi.map.global.component.markers.view.recmarker.view.Square;
import com.didi.sdk.apm.SystemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Every Square passed in must be a RecMarkerImpl, because the layout casts each one without a
 * check.
 */
public class DropOffSquareHelper implements ISquareCollision {
    private final int iconPadding = 0;
    /**
     * All four directions in declaration order, used as the full candidate list when a marker's
     * options have not been narrowed.
     */
    private List<Direction> allDirection = Arrays.asList(Direction.values());
    /**
     * Remaining bubble sides for each later marker, rebuilt on each sortAndHideWithWeight call;
     * each visible source overwrites the entry of every marker after it with a set ordered by
     * mComparator.
     */
    private Map<Square, Set<Direction>> avaliablePosition = new HashMap<>();
    private Comparator<Direction> mComparator;

    public DropOffSquareHelper() {
        // Orders directions by descending ordinal, so a set built with it iterates BOTTOM, TOP,
        // LEFT, RIGHT and its first element is the preferred bubble side.
        mComparator = new Comparator<Direction>() {
            @Override
            public int compare(Direction o1, Direction o2) {
                if (o1.ordinal() < o2.ordinal()) {
                    return 1;
                } else {
                    return -1;
                }
            }
        };
    }

    /**
     * Pinned markers come first, and two pinned markers compare equal; the rest are ordered by
     * ascending height. Equal heights, and pairs where either target is not a RecMarkerImpl, give
     * 0, and Collections.sort is stable, so ties keep their input order. Example: unpinned heights
     * 30 and 40 give -1, so the 30-high marker comes first.
     */
    public int compareSquare(RecMarkerSquare o1, RecMarkerSquare o2) {
        Square from = o1.getTarget();
        Square to = o2.getTarget();
        if (from instanceof RecMarkerImpl && to instanceof RecMarkerImpl) {
            if (((RecMarkerImpl) from).isPined) {
                return ((RecMarkerImpl) to).isPined ? 0 : -1;
            }
            if (((RecMarkerImpl) to).isPined) {
                return 1;
            }
            if (from.getHeight() < to.getHeight()) {
                return -1;
            }
            if (from.getHeight() > to.getHeight()) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public void sortAndHideWithWeight(List<Square> targets) {
        // Returns before the map is cleared, so an empty list changes nothing.
        if (CollectionUtil.isEmpty(targets)) {
            return;
        }
        // Each target is wrapped so that the collision check of RecMarkerSquare can be used; the
        // wrapper keeps the original Square as its target.
        List<RecMarkerSquare> squares = new ArrayList<>();
        for (Square target : targets) {
            RecMarkerSquare squareImpl = new RecMarkerSquare(target);
            squares.add(squareImpl);
        }

        //钉住的在前，其余按高度升序
        Collections.sort(squares, this::compareSquare);
        // Entries from an earlier call must not carry over, since an entry found here narrows the
        // sides that a source will test.
        avaliablePosition.clear();
        for (int from = 0; from < squares.size(); from++) {
            SystemUtils.log(Log.DEBUG, "CollisionXXX", " cur index " + from, null,
                    "com.didi.map.global.component.dropoff.recmarker.DropOffSquareHelper", 72);
            SystemUtils.log(Log.DEBUG, "CollisionXXX", "  -----------------  ", null,
                    "com.didi.map.global.component.dropoff.recmarker.DropOffSquareHelper", 73);
            Square fromSquare = squares.get(from).getTarget();
            // The first sorted marker keeps its current visibility and bubble side; every later
            // one takes its state from the set left by the visible markers before it. Example: a
            // remaining set {TOP, LEFT} shows the marker with its bubble on TOP.
            if (from != 0) {
                Set<Direction> remainPositions = avaliablePosition.get(fromSquare);
                if (CollectionUtil.isEmpty(remainPositions)) {
                    ((RecMarkerImpl) fromSquare).visible(false);
                } else {
                    //默认显示在剩余位置的第一个
                    ((RecMarkerImpl) fromSquare).visible(true);
                    ((RecMarkerImpl) fromSquare).setBubblePosition(getInfoWindowPosition(new ArrayList<>(remainPositions).get(0)));
                }
            }
            // A hidden marker does not constrain later ones, so their entries keep whatever
            // earlier sources left.
            if (!((RecMarkerImpl) fromSquare).isVisible()) {
                continue;
            }

            RecMarkerSquare fromSquareImpl = squares.get(from);
            // Only later markers are tested, so a marker's placement never depends on markers
            // after it in sorted order.
            for (int to = from + 1; to < squares.size(); to++) {
                RecMarkerSquare toSquareImpl = squares.get(to);
                Square toSquare = toSquareImpl.getTarget();

                SystemUtils.log(Log.DEBUG, "CollisionXXX", " from index = " + from + " to = " + to, null,
                        "com.didi.map.global.component.dropoff.recmarker.DropOffSquareHelper", 101);

                //计算目标marker的所有可用的位置
                Set<Direction> availablePosition = calculateAvailablePosition(fromSquareImpl, toSquareImpl);

                SystemUtils.log(Log.DEBUG, "CollisionXXX", " available positions = "
                        + Arrays.toString(availablePosition.toArray()) + "\n", null,
                        "com.didi.map.global.component.dropoff.recmarker.DropOffSquareHelper", 105);
                SystemUtils.log(Log.DEBUG, "CollisionXXX", "  -----------------  ", null,
                        "com.didi.map.global.component.dropoff.recmarker.DropOffSquareHelper", 106);
                // The entry is replaced, not merged; the narrowing comes from
                // calculateAvailablePosition reading the old entry as its candidate list.
                avaliablePosition.put(toSquare, availablePosition);
            }
        }
    }

    /**
     * Returns the sides on which the target's bubble would not overlap the source's bounds,
     * ordered by mComparator. Each alternative is shifted from the target's current bubble side. A
     * target without an info-window marker gets an empty set, which hides it when the loop reaches
     * it.
     */
    private Set<Direction> calculateAvailablePosition(RecMarkerSquare fromSquareImpl, RecMarkerSquare toSquareImpl) {
        Square fromSquare = fromSquareImpl.getTarget();
        Square toSquare = toSquareImpl.getTarget();
        Set<Direction> availablePosition = new TreeSet<>(mComparator);
        Direction curPos = getDirection(((RecMarkerImpl) toSquare).getBubblePosition());
        boolean isVisible = ((RecMarkerImpl) toSquare).isVisible();

        // fromInfoWindow and fromIcon are both read from the target marker: its bubble size and
        // its icon size shape each alternative placement.
        Marker fromInfoWindow = ((RecMarkerImpl) toSquare).getInfoWindowMarker();
        if (fromInfoWindow != null) {
            Marker fromIcon = ((RecMarkerImpl) toSquare).getMarker();
            //从候选位置开始计算，排除掉重叠的位置
            List<Direction> canditateDirect;
            // A pinned source, or one that no earlier source has narrowed, tests all directions.
            // Any other source only re-tests what earlier sources left.
            if (((RecMarkerImpl) fromSquare).isPined || !avaliablePosition.containsKey(toSquare)) {
                canditateDirect = allDirection;
            } else {
                // Copying the earlier set means only sides that every earlier source allowed are
                // tested. Example: {BOTTOM, LEFT} from an earlier source plus a clash on LEFT here
                // leaves {BOTTOM}.
                canditateDirect = new ArrayList<>(avaliablePosition.get(toSquare));
            }
            SystemUtils.log(Log.DEBUG, "CollisionXXX", " isVisible = " + isVisible, null,
                    "com.didi.map.global.component.dropoff.recmarker.DropOffSquareHelper", 146);
            for (Direction remainPos : canditateDirect) {
                SystemUtils.log(Log.DEBUG, "CollisionXXX", " curPos = " + curPos + " remainPos = " +
                                remainPos, null,
                        "com.didi.map.global.component.dropoff.recmarker.DropOffSquareHelper", 152);

                // Builds the target's bounds as they would be with the bubble on remainPos; when
                // remainPos is the current side, the bounds are unchanged.
                SquareDelegate changedSquare = checkAlternativePosition(toSquare, fromInfoWindow.getMarkerSize(),
                        fromIcon.getMarkerSize(), curPos, remainPos);

                RecMarkerSquare recMarkerSquare = new RecMarkerSquare(changedSquare);

                //更换成新的direction之后，然后再计算是否碰撞
                SystemUtils.log(Log.DEBUG, "CollisionXXX", "first " + "x = " + fromSquare.getX() + " y" +
                                " = " + fromSquare.getY() + " width = " + fromSquare.getWidth() + " height = " +
                                fromSquare.getHeight(), null,
                        "com.didi.map.global.component.dropoff.recmarker.DropOffSquareHelper", 160);

                // This log passes the arguments in reverse order; the decision below calls the
                // collision check on the source.
                SystemUtils.log(Log.DEBUG, "CollisionXXX", " isCollision = " + recMarkerSquare.isCollision(
                        fromSquareImpl, 0), null,
                        "com.didi.map.global.component.dropoff.recmarker.DropOffSquareHelper", 165);
                SystemUtils.log(Log.DEBUG, "CollisionXXX", "  -----------------  ", null,
                        "com.didi.map.global.component.dropoff.recmarker.DropOffSquareHelper", 166);

                // A margin of 0 means that only real overlap rules out a side.
                if (!fromSquareImpl.isCollision(recMarkerSquare, 0)) {
                    availablePosition.add(remainPos);
                }
            }
        }
        return availablePosition;
    }

    /**
     * 根据信息窗的方向，检测所能够显示的其余的直接
     *
     * @param toSquare      目标图标,跟fromSquare发生冲突
     */
    private SquareDelegate checkAlternativePosition(Square toSquare, Marker.MarkerSize
            fromInfoSize, Marker.MarkerSize fromIconSize, Direction curDirection, Direction remainDirect) {
        // Starts from a copy of the target's bounds; the setters below change only the copy.
        SquareDelegate squareDelegate = new SquareDelegate(toSquare);
        SystemUtils.log(Log.DEBUG, "CollisionXXX", "change BEFORE " + "x = " + squareDelegate.getX() +
                " y = " + squareDelegate.getY() + " width = " + squareDelegate.getWidth() +
                " height = " + squareDelegate.getHeight(), null,
                "com.didi.map.global.component.dropoff.recmarker.DropOffSquareHelper", 184);

        //如果是方向是相同的则直接跳出
        if (curDirection == remainDirect) {
            return squareDelegate;
        }
        int curInfoWidth = fromInfoSize.width;
        int curInfoHeight = fromInfoSize.height;

        // Top to bottom shifts y by the full bubble height, and left to right shifts x by the full
        // bubble width. A vertical side to a horizontal one makes the box bubble plus icon width
        // by the taller height; the reverse makes it the wider width by bubble plus icon height. x
        // and y then shift by half the bubble size with integer division. Example: a 100x40 bubble
        // and a 30x30 icon going TOP to LEFT from x=500, y=300 give width 130, height 40, x=450,
        // y=320.
        switch (curDirection) {
            case TOP:

                if (remainDirect == Direction.LEFT) {
                    squareDelegate.setHeight(Math.max(fromInfoSize.height, fromIconSize.height));
                    squareDelegate.setWidth(fromInfoSize.width + fromIconSize.width);
                    squareDelegate.setX(toSquare.getX() - curInfoWidth / 2 - 0);
                    squareDelegate.setY(toSquare.getY() + curInfoHeight / 2);
                } else if (remainDirect == Direction.RIGHT) {
                    squareDelegate.setWidth(fromInfoSize.width + fromIconSize.width);
                    squareDelegate.setHeight(Math.max(fromInfoSize.height, fromIconSize.height));
                    squareDelegate.setX(toSquare.getX() + curInfoWidth / 2 + 0);
                    squareDelegate.setY(toSquare.getY() + curInfoHeight / 2);
                } else if (remainDirect == Direction.BOTTOM) {
                    // Size stays the same; a 40-high bubble moved from TOP to BOTTOM adds 40 to y.
                    squareDelegate.setY(toSquare.getY() + curInfoHeight);
                }
                break;
            case BOTTOM:
                if (remainDirect == Direction.LEFT) {
                    squareDelegate.setWidth(fromInfoSize.width + fromIconSize.width);
                    squareDelegate.setHeight(Math.max(fromInfoSize.height, fromIconSize.height));
                    squareDelegate.setX(toSquare.getX() - curInfoWidth / 2 - 0);
                    squareDelegate.setY(toSquare.getY() - curInfoHeight / 2);
                } else if (remainDirect == Direction.RIGHT) {
                    squareDelegate.setWidth(fromInfoSize.width + fromIconSize.width);
                    squareDelegate.setHeight(Math.max(fromInfoSize.height, fromIconSize.height));
                    squareDelegate.setX(toSquare.getX() + curInfoWidth / 2 + 0);
                    squareDelegate.setY(toSquare.getY() - curInfoHeight / 2);
                } else if (remainDirect == Direction.TOP) {
                    squareDelegate.setY(toSquare.getY() - curInfoHeight);
                }
                break;
            case LEFT:
                if (remainDirect == Direction.RIGHT) {
                    //参与冲突检测的时候，左右是左右放一起的。
                    squareDelegate.setX(toSquare.getX() + curInfoWidth);
                } else if (remainDirect == Direction.TOP) {
                    squareDelegate.setWidth(Math.max(fromInfoSize.width, fromIconSize.width));
                    squareDelegate.setHeight(fromIconSize.height + fromInfoSize.height);
                    squareDelegate.setX(toSquare.getX() + curInfoWidth / 2);
                    squareDelegate.setY(toSquare.getY() - curInfoHeight / 2);
                } else if (remainDirect == Direction.BOTTOM) {
                    squareDelegate.setWidth(Math.max(fromInfoSize.width, fromIconSize.width));
                    squareDelegate.setHeight(fromInfoSize.height + fromIconSize.height + 0 + 0);
                    squareDelegate.setX(toSquare.getX() + curInfoWidth / 2);
                    squareDelegate.setY(toSquare.getY() + curInfoHeight / 2);
                }
                break;
            case RIGHT:
                if (remainDirect == Direction.LEFT) {
                    //参与冲突检测的时候，左右是左右放一起的。
                    squareDelegate.setX(toSquare.getX() - curInfoWidth);

                } else if (remainDirect == Direction.TOP) {
                    squareDelegate.setWidth(Math.max(fromInfoSize.width, fromIconSize.width));
                    squareDelegate.setHeight(fromIconSize.height + fromInfoSize.height);
                    squareDelegate.setX(toSquare.getX() - fromInfoSize.width / 2);
                    squareDelegate.setY(toSquare.getY() - curInfoHeight / 2);
                } else if (remainDirect == Direction.BOTTOM) {
                    squareDelegate.setWidth(Math.max(fromInfoSize.width, fromIconSize.width));
                    squareDelegate.setHeight(fromIconSize.height + fromInfoSize.height + 0 + 0);
                    squareDelegate.setX(toSquare.getX() - curInfoWidth / 2);
                    squareDelegate.setY(toSquare.getY() + curInfoHeight / 2);
                }
                break;
        }
        SystemUtils.log(Log.DEBUG, "CollisionXXX", "change AFTER " + "x = " + squareDelegate.getX() +
                " y = " + squareDelegate.getY() + " width = " + squareDelegate.getWidth() +
                " height = " + squareDelegate.getHeight(), null,
                "com.didi.map.global.component.dropoff.recmarker.DropOffSquareHelper", 263);
        return squareDelegate;
    }

    /**
     * Maps each bubble position one-to-one onto Direction; any other value falls back to BOTTOM,
     * the side that mComparator ranks first.
     */
    private Direction getDirection(InfoWindow.Position position) {
        Direction direction = Direction.BOTTOM;
        switch (position) {
            case TOP:
                direction = Direction.TOP;
                break;
            case BOTTOM:
                direction = Direction.BOTTOM;
                break;
            case LEFT:
                direction = Direction.LEFT;
                break;
            case RIGHT:
                direction = Direction.RIGHT;
                break;
        }
        return direction;
    }

    /**
     * Inverse of getDirection, used to apply the chosen side; BOTTOM is the fallback.
     */
    private InfoWindow.Position getInfoWindowPosition(Direction direction) {
        InfoWindow.Position aoiPosition = InfoWindow.Position.BOTTOM;
        switch (direction) {
            case TOP:
                aoiPosition = InfoWindow.Position.TOP;
                break;
            case BOTTOM:
                aoiPosition = InfoWindow.Position.BOTTOM;
                break;
            case LEFT:
                aoiPosition = InfoWindow.Position.LEFT;
                break;
            case RIGHT:
                aoiPosition = InfoWindow.Position.RIGHT;
                break;
        }
        return aoiPosition;
    }

    /**
     * Declaration order matters: mComparator ranks by reverse ordinal, so BOTTOM is preferred,
     * then TOP, LEFT and RIGHT.
     */
    private enum Direction {
        RIGHT, LEFT, TOP, BOTTOM
    }

    /**
     * Mutable snapshot of a Square's bounds, used as a trial bubble placement. Only position and
     * size take part: direction is always 0, compareTo treats all as equal, and handler and apply
     * do nothing.
     */
    private class SquareDelegate implements Square {
        private double x;
        private double y;
        private float width;
        private float height;
        private Square target;

        public SquareDelegate(Square target) {
            this.target = target;
            // With a null target, all bounds stay 0.
            if (target != null) {
                this.x = target.getX();
                this.y = target.getY();
                this.width = target.getWidth();
                this.height = target.getHeight();
            }
        }

        public void setX(double x) {
            this.x = x;
        }

        public void setY(double y) {
            this.y = y;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        @Override
        public double getX() {
            return x;
        }

        @Override
        public double getY() {
            return y;
        }

        @Override
        public float getWidth() {
            return width;
        }

        @Override
        public float getHeight() {
            return height;
        }

        @Override
        public int getDirection() {
            return 0;
        }

        @Override
        public void setDirection(int direction) {

        }

        @Override
        public int compareTo(Square square) {
            return 0;
        }

        @Override
        public void handler(int direction) {

        }

        @Override
        public void apply() {

        }
    }


}
