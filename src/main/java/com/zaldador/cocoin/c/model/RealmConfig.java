/*
 * Shared Realm configuration that deletes the database whenever a migration is needed.
 */
package com.zaldador.cocoin.c.model;

import io.realm.RealmConfiguration;

public class RealmConfig {
    public static RealmConfiguration config = new RealmConfiguration.Builder()
            .deleteRealmIfMigrationNeeded()
            .build();
}
