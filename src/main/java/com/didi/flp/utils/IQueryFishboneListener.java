/*
 * Receives the result of a fishbone rectangle query, which may be null.
 */
package com.didi.flp.utils;

import com.didi.flp.data_structure.LinkBrief;

public interface IQueryFishboneListener {
    void querySuc(LinkBrief[] result);
}
