// Stand-in for Realm Java (in memory): the accessor interface it generates for c.model.CppData,
// under the names the model overrides.
package io.realm;

public interface com_zaldador_cocoin_c_model_CppDataRealmProxyInterface {
    int realmGet$cost();

    void realmSet$cost(int value);

    int realmGet$bonus();

    void realmSet$bonus(int value);

    String realmGet$title();

    void realmSet$title(String value);

    String realmGet$description();

    void realmSet$description(String value);

    String realmGet$iconUrl();

    void realmSet$iconUrl(String value);

    int realmGet$installCount();

    void realmSet$installCount(int value);

    int realmGet$maxInstallCount();

    void realmSet$maxInstallCount(int value);
}
