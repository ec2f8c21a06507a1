// Stand-in for Realm Java (in memory): the accessor interface it generates for c.model.CacheItem,
// under the names the model overrides.
package io.realm;

public interface com_zaldador_cocoin_c_model_CacheItemRealmProxyInterface {
    int realmGet$count();

    boolean realmGet$enabled();

    void realmSet$enabled(boolean value);

    void realmSet$count(int value);
}
