// Stand-in for Realm Java (in memory): the accessor interface it generates for c.model.CacheItem,
// under the names the model overrides.
package io.realm;

public interface com_zaldador_cocoin_c_model_CacheItemRealmProxyInterface {
    int a(); // count

    boolean b(); // enabled

    void a(boolean value);

    void a(int value);
}
