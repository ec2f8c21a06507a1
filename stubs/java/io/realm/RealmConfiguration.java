// Stand-in for Realm Java (io.realm.RealmConfiguration), in memory: the native library cannot run on the JVM.
package io.realm;

/**
 * Names the store a Realm opens. Every configuration built here names the default file, so all of
 * them share one store, as configurations of the same file do.
 */
public class RealmConfiguration {
    final String fileName;

    private RealmConfiguration(String fileName) {
        this.fileName = fileName;
    }

    public static class Builder {
        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        /** The store lives in memory and has no schema versions, so no migration is ever needed. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration("default.realm");
        }
    }
}
