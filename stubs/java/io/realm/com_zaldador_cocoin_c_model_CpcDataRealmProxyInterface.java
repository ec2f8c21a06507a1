// Stand-in for Realm Java (in memory): the accessor interface it generates for c.model.CpcData,
// under the names the model overrides.
package io.realm;

public interface com_zaldador_cocoin_c_model_CpcDataRealmProxyInterface {
    int f(); // baseReward

    void e(int value);

    int g(); // dailyLimit

    void f(int value);

    String h(); // name

    void d(String value);

    String i(); // unit

    void e(String value);

    String j(); // note

    void f(String value);

    int k(); // count

    void g(int value);

    int l(); // totalAmount

    void h(int value);
}
