package com.didi.app.nova.support.view.pullToRefresh;

class DefaultRefreshOffsetCalculator implements IRefreshOffsetCalculator {

    /*
     * calculate the offset of refresh header top offset relative to start pan position (i.e. pull down position).
     *
     * When pull down the list, the refresh header displays.
     * Hence, the offset of refresh header display should be computed as follow:
     * +-------------------+         +-------------------+
     * | Item 1            |         |                   |
     * |                   |         |                   |
     * |                   |         |                   |
     * | Item 2            |         |    refresh header |
     * |                   |         |                   |
     * |                   |         |                   |
     * | Item 3            |         |                   |
     * |                   |         |                   |
     * |                   |         +-------------------+
     * | Item 4            |         | Item 1            |
     * |                   |         |                   |
     * |                   |         |                   |
     * |                   |         | Item 2            |
     * |                   |         |                   |
     * +-------------------+         +-------------------+
     *
     *  |------------------|         |------------------|
     *  | headerHeight|
     *  |-----------|
     *
     *  |------------------------|
     *    scroll of recyclerview
     *             |~~~~~~~~~~~~~~~~~~~~~~~|
     *           pull distance
     *
     * When pull distance is not positive, the refresh header is moved up by headerHeight so it stays hidden.
     * While pull distance is less than refreshDistance, the header is moved up by
     * headerHeight * (1 - pullDistance / refreshDistance), reaching the start pan position at refreshDistance.
     * When pull distance >= refreshDistance, the refresh header top relative to start pan position is
     * (pullDistance - refreshDistance), so the header keeps moving along with the recyclerview.
     */
    @Override
    public int calculateRefreshOffset(int headerHeight, int pullDistance, int refreshDistance) {
        int offset;
        // This test runs first, so with refreshDistance at or below zero any non-negative pull
        // lands here. The division below therefore only runs when 0 < pullDistance <
        // refreshDistance.
        if (pullDistance >= refreshDistance) {
            offset = pullDistance - refreshDistance;
        } else if (pullDistance <= 0) {
            // At zero or negative pull the header sits a full headerHeight above, matching the
            // limit of the middle branch as the pull nears zero.
            offset = -headerHeight;
        } else {
            // The ratio lies between -1 and 0. For example, headerHeight 100, pull 30 and refresh
            // 60 give -0.5, so the offset is -50.
            float radio = pullDistance * 1.0f / refreshDistance - 1.0f;
            // The cast truncates toward zero. For example, -33.3 becomes -33, so the header sits
            // slightly lower than exact.
            offset = (int) (headerHeight * radio);
        }
        return offset;
    }
}
