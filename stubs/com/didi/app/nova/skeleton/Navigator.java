// Stand-in for the maker's Nova app framework (skeleton), which the soda pages build on: moves between the pages of a scope.
package com.didi.app.nova.skeleton;

public interface Navigator {
    /** Closes the current page. */
    void finish();

    /** Closes the current page and hands the result to the page below it. */
    void finish(android.os.Bundle result);
}
