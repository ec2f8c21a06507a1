// Stand-in for Realm Java (in memory): the accessor interface it generates for c.model.DisplayScheduleData,
// under the names the model overrides.
package io.realm;

import com.zaldador.cocoin.c.model.AdData;
import com.zaldador.cocoin.c.model.ContentsData;

import java.util.Date;

public interface com_zaldador_cocoin_c_model_DisplayScheduleDataRealmProxyInterface {
    int realmGet$updateFlag();

    void realmSet$updateFlag(int value);

    int realmGet$savingCoinDate();

    void realmSet$savingCoinDate(int value);

    int realmGet$savingRewardCount();

    void realmSet$savingRewardCount(int value);

    boolean realmGet$isExceededDailyCap();

    void realmSet$isExceededDailyCap(boolean value);

    int realmGet$savingCount();

    void realmSet$savingCount(int value);

    String realmGet$lastCreatedAt();

    void realmSet$lastCreatedAt(String value);

    boolean realmGet$facebook();

    void realmSet$facebook(boolean value);

    String realmGet$facebookUrl();

    void realmSet$facebookUrl(String value);

    int realmGet$id();

    void realmSet$id(int value);

    int realmGet$contentsId();

    void realmSet$contentsId(int value);

    int realmGet$adId();

    void realmSet$adId(int value);

    Date realmGet$startDate();

    void realmSet$startDate(Date value);

    Date realmGet$endDate();

    void realmSet$endDate(Date value);

    String realmGet$displayStartTime();

    void realmSet$displayStartTime(String value);

    String realmGet$displayEndTime();

    void realmSet$displayEndTime(String value);

    int realmGet$priority();

    void realmSet$priority(int value);

    boolean realmGet$never();

    void realmSet$never(boolean value);

    AdData realmGet$adData();

    void realmSet$adData(AdData value);

    ContentsData realmGet$contentsData();

    void realmSet$contentsData(ContentsData value);

    int realmGet$savingInterval();

    void realmSet$savingInterval(int value);

    int realmGet$limitSavingCount();

    void realmSet$limitSavingCount(int value);
}
