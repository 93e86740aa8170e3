package com.didi.soda.search.component.header;

/**
 * What the search result list asks of the search header: hide the sort bar while the list scrolls,
 * and know whether results are on screen.
 */
public interface SearchHeaderInterface {
    void setSortViewVisible(int visibility);

    void setResultViewVisible(int visibility);
}
