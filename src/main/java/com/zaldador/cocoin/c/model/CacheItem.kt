/*
 * Stores an on/off flag and an integer count as a Realm record, read and written only through the
 * getter and setter pairs that the Realm proxy interface requires. When the instance is a Realm
 * proxy, the init block runs the proxy's context injection first.
 */
package com.zaldador.cocoin.c.model

import io.realm.com_zaldador_cocoin_c_model_CacheItemRealmProxyInterface
import io.realm.internal.RealmObjectProxy
import io.realm.RealmObject

open class CacheItem : RealmObject(), com_zaldador_cocoin_c_model_CacheItemRealmProxyInterface {
    private var enabled: Boolean = false
    private var count: Int = 0

    init {
        // proxy instances created by Realm run their own initialisation hook
        if (this is RealmObjectProxy) {
            `realm$injectObjectContext`()
        }
    }

    override fun `realmGet$count`(): Int {
        return count
    }

    override fun `realmGet$enabled`(): Boolean {
        return enabled
    }

    override fun `realmSet$enabled`(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun `realmSet$count`(count: Int) {
        this.count = count
    }
}
