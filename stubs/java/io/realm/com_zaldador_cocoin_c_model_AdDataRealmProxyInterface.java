// Stand-in for Realm Java (in memory): the accessor interface it generates for c.model.AdData,
// under the names the model overrides.
package io.realm;

import com.zaldador.cocoin.c.model.CpcData;
import com.zaldador.cocoin.c.model.CpiData;
import com.zaldador.cocoin.c.model.CpmData;
import com.zaldador.cocoin.c.model.CppData;

public interface com_zaldador_cocoin_c_model_AdDataRealmProxyInterface {
    int realmGet$id();

    void realmSet$id(int value);

    String realmGet$codeAdType();

    void realmSet$codeAdType(String value);

    String realmGet$title();

    void realmSet$title(String value);

    int realmGet$displayWeight();

    void realmSet$displayWeight(int value);

    int realmGet$landingReward();

    void realmSet$landingReward(int value);

    int realmGet$lockingReward();

    void realmSet$lockingReward(int value);

    int realmGet$targetMinAge();

    void realmSet$targetMinAge(int value);

    int realmGet$targetMaxAge();

    void realmSet$targetMaxAge(int value);

    String realmGet$targetGender();

    void realmSet$targetGender(String value);

    int realmGet$targetRegion1();

    void realmSet$targetRegion1(int value);

    int realmGet$targetRegion2();

    void realmSet$targetRegion2(int value);

    int realmGet$targetRegion3();

    void realmSet$targetRegion3(int value);

    String realmGet$landingUrl();

    void realmSet$landingUrl(String value);

    CpcData realmGet$cpcData();

    void realmSet$cpcData(CpcData value);

    CpmData realmGet$cpmData();

    void realmSet$cpmData(CpmData value);

    CpiData realmGet$cpiData();

    void realmSet$cpiData(CpiData value);

    CppData realmGet$cppData();

    void realmSet$cppData(CppData value);
}
