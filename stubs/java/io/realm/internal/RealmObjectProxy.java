// Stand-in for Realm Java (io.realm.internal.RealmObjectProxy), in memory: the native library cannot run on the JVM.
package io.realm.internal;

/**
 * Marks the classes Realm generates around a model. The in-memory store stores the model classes
 * themselves, so nothing implements it; the models only test for it.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
