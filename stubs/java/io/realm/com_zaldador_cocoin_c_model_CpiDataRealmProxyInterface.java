// Stand-in for Realm Java (in memory): the accessor interface it generates for c.model.CpiData,
// under the names the model overrides.
package io.realm;

public interface com_zaldador_cocoin_c_model_CpiDataRealmProxyInterface {
    int realmGet$installReward();

    void realmSet$installReward(int value);

    int realmGet$installLimit();

    void realmSet$installLimit(int value);

    String realmGet$appName();

    void realmSet$appName(String value);

    String realmGet$packageName();

    void realmSet$packageName(String value);

    String realmGet$iconUrl();

    void realmSet$iconUrl(String value);

    String realmGet$storeUrl();

    void realmSet$storeUrl(String value);
}
