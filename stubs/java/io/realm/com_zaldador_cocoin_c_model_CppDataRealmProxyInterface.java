// Stand-in for Realm Java (in memory): the accessor interface it generates for c.model.CppData,
// under the names the model overrides.
package io.realm;

public interface com_zaldador_cocoin_c_model_CppDataRealmProxyInterface {
    int d(); // cost

    void e(int value);

    int e(); // bonus

    void f(int value);

    String f(); // title

    void d(String value);

    String g(); // description

    void e(String value);

    String h(); // iconUrl

    void f(String value);

    int i(); // installCount

    void g(int value);

    int j(); // maxInstallCount

    void h(int value);
}
