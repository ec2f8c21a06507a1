// Stand-in for Realm Java (in memory): the accessor interface it generates for c.model.AdData,
// under the names the model overrides.
package io.realm;

import com.zaldador.cocoin.c.model.CpcData;
import com.zaldador.cocoin.c.model.CpiData;
import com.zaldador.cocoin.c.model.CpmData;
import com.zaldador.cocoin.c.model.CppData;

public interface com_zaldador_cocoin_c_model_AdDataRealmProxyInterface {
    int m(); // id

    void j(int value);

    String n(); // codeAdType

    void e(String value);

    String o(); // title

    void f(String value);

    int p(); // displayWeight

    void k(int value);

    int q(); // landingReward

    void l(int value);

    int r(); // lockingReward

    void m(int value);

    int s(); // targetMinAge

    void n(int value);

    int t(); // targetMaxAge

    void o(int value);

    String u(); // targetGender

    void g(String value);

    int v(); // targetRegion1

    void p(int value);

    int w(); // targetRegion2

    void q(int value);

    int x(); // targetRegion3

    void r(int value);

    String y(); // landingUrl

    void h(String value);

    CpcData z(); // cpcData

    void b(CpcData value);

    CpmData A(); // cpmData

    void b(CpmData value);

    CpiData B(); // cpiData

    void b(CpiData value);

    CppData C(); // cppData

    void b(CppData value);
}
