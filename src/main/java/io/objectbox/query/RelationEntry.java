/*
 * Immutable pair of an index and a RelationInfo, visible only inside the query package.
 */
package io.objectbox.query;

import io.objectbox.relation.RelationInfo;

class RelationEntry {
    public final int index;
    public final RelationInfo relationInfo;

    RelationEntry(int index, RelationInfo relationInfo) {
        this.index = index;
        this.relationInfo = relationInfo;
    }
}
