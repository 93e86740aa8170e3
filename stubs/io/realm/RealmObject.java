// Stand-in for Realm's io.realm.RealmObject (Realm has no JVM library): the base class of
// stored models, here a plain object with nothing managed.
package io.realm;

public abstract class RealmObject {
    public RealmObject() {
    }

    /** Plain objects are never managed by a Realm, so they are always valid. */
    public boolean isValid() {
        return true;
    }
}
