// Stand-in for Realm Java (in memory): the accessor interface it generates for c.model.CpmData,
// under the names the model overrides.
package io.realm;

public interface com_zaldador_cocoin_c_model_CpmDataRealmProxyInterface {
    int e(); // minImpressions

    void e(int value);

    int f(); // maxImpressions

    void f(int value);

    String g(); // title

    void c(String value);

    String h(); // description

    void d(String value);

    int i(); // dailyLimit

    void g(int value);

    int j(); // currentCount

    void h(int value);
}
