// Stand-in for Realm Java (in memory): the accessor interface it generates for c.model.DisplayScheduleData,
// under the names the model overrides.
package io.realm;

import com.zaldador.cocoin.c.model.AdData;
import com.zaldador.cocoin.c.model.ContentsData;

import java.util.Date;

public interface com_zaldador_cocoin_c_model_DisplayScheduleDataRealmProxyInterface {
    int s(); // updateFlag

    void k(int value);

    int t(); // savingCoinDate

    void l(int value);

    int u(); // savingRewardCount

    void m(int value);

    boolean v(); // isExceededDailyCap

    void c(boolean value);

    int w(); // savingCount

    void n(int value);

    String x(); // lastCreatedAt

    void d(String value);

    boolean y(); // facebook

    void d(boolean value);

    String z(); // facebookUrl

    void e(String value);

    int A(); // id

    void o(int value);

    int B(); // contentsId

    void p(int value);

    int C(); // adId

    void q(int value);

    Date D(); // startDate

    void c(Date value);

    Date E(); // endDate

    void d(Date value);

    String F(); // displayStartTime

    void f(String value);

    String G(); // displayEndTime

    void g(String value);

    int H(); // priority

    void r(int value);

    boolean I(); // never

    void e(boolean value);

    AdData J(); // adData

    void b(AdData value);

    ContentsData K(); // contentsData

    void b(ContentsData value);

    int L(); // savingInterval

    void s(int value);

    int M(); // limitSavingCount

    void t(int value);
}
