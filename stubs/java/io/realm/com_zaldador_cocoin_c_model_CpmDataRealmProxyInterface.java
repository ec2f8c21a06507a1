// Stand-in for Realm Java (in memory): the accessor interface it generates for c.model.CpmData,
// under the names the model overrides.
package io.realm;

public interface com_zaldador_cocoin_c_model_CpmDataRealmProxyInterface {
    int realmGet$minImpressions();

    void realmSet$minImpressions(int value);

    int realmGet$maxImpressions();

    void realmSet$maxImpressions(int value);

    String realmGet$title();

    void realmSet$title(String value);

    String realmGet$description();

    void realmSet$description(String value);

    int realmGet$dailyLimit();

    void realmSet$dailyLimit(int value);

    int realmGet$currentCount();

    void realmSet$currentCount(int value);
}
