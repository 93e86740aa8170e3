// Stand-in for the maker's UI framework (nova): where the refresh header stands for a pull distance.
package com.didi.app.nova.support.view.pullToRefresh;

public interface IRefreshOffsetCalculator {
    int calculateRefreshOffset(int headerHeight, int pullDistance, int refreshDistance);
}
