// Stand-in for Realm Java (in memory): the accessor interface it generates for c.model.CpcData,
// under the names the model overrides.
package io.realm;

public interface com_zaldador_cocoin_c_model_CpcDataRealmProxyInterface {
    int realmGet$baseReward();

    void realmSet$baseReward(int value);

    int realmGet$dailyLimit();

    void realmSet$dailyLimit(int value);

    String realmGet$name();

    void realmSet$name(String value);

    String realmGet$unit();

    void realmSet$unit(String value);

    String realmGet$note();

    void realmSet$note(String value);

    int realmGet$count();

    void realmSet$count(int value);

    int realmGet$totalAmount();

    void realmSet$totalAmount(int value);
}
