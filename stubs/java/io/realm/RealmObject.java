// Stand-in for Realm Java (io.realm.RealmObject), in memory: the native library cannot run on the JVM.
package io.realm;

/**
 * Base of the stored model classes. An object is managed once createObject made it or a query
 * returned it; it then belongs to the Realm that last handed it out.
 */
public abstract class RealmObject {
    Realm realm;

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realm.delete(this);
    }
}
