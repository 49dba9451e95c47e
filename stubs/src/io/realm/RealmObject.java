// Stands in for io.realm.RealmObject (Realm Java): the base class of the stored models.
package io.realm;

public abstract class RealmObject {

    /**
     * Removes this stored object from its table. Like Realm, it must run inside a write
     * transaction of this thread's Realm, on an object that the store holds.
     */
    public final void deleteFromRealm() {
        Realm.deleteStored(this);
    }
}
