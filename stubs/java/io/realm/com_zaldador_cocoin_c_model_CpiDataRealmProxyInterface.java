// Stand-in for Realm Java (in memory): the accessor interface it generates for c.model.CpiData,
// under the names the model overrides.
package io.realm;

public interface com_zaldador_cocoin_c_model_CpiDataRealmProxyInterface {
    int e(); // installReward

    void c(int value);

    int f(); // installLimit

    void d(int value);

    String g(); // appName

    void e(String value);

    String h(); // packageName

    void f(String value);

    String i(); // iconUrl

    void g(String value);

    String j(); // storeUrl

    void h(String value);
}
