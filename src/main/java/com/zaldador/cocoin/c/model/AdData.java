package com.zaldador.cocoin.c.model;

import io.realm.RealmObject;
import io.realm.com_zaldador_cocoin_c_model_AdDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 広告データ
 */

public class AdData extends RealmObject implements com_zaldador_cocoin_c_model_AdDataRealmProxyInterface {
    /**
     * Every public getter and setter goes through the short interface methods below instead of the
     * fields. A subclass that overrides those methods therefore decides what is actually read and
     * written, so keep new accessors on the same route.
     */
    private int id;                 // ID

    private String codeAdType;      // 広告種別

    private String title;           // 広告タイトル

    private int displayWeight;      // 表示ウエイト

    private int landingReward;      // ランディングリワード

    private int lockingReward;      // ロッキングリワード

    private int targetMinAge;             // ターゲッティング(年齢下限)

    private int targetMaxAge;             // ターゲッティング(年齢上限)

    private String targetGender;        // ターゲッティング(性別)

    private int targetRegion1;          // ターゲッティング(エリア1)

    private int targetRegion2;          // ターゲッティング(エリア2)

    private int targetRegion3;          // ターゲッティング(エリア3)

    private String landingUrl;          // ランディングページのURL

    /**
     * The four pricing objects are independent references. Any of them may be null, and the
     * accessors pass null through unchanged.
     */
    private CpcData cpcData;              // CPCデータ

    private CpmData cpmData;              // CPMデータ

    private CpiData cpiData;              // CPIデータ

    private CppData cppData;              // CPPデータ


    /**
     * A plain new AdData skips this branch and keeps Java defaults: 0 for every int, and null for
     * the strings and the four pricing objects.
     */
    public AdData() {
        // Realm プロキシとして生成された場合の初期化
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public CpcData getCpcData() {
        return z();
    }

    public void setCpcData(CpcData cpcData) {
        // All four pricing setters call an overload named b. The declared parameter type picks the
        // overload, so setCpcData(null) still clears only cpcData.
        b(cpcData);
    }

    public CpmData getCpmData() {
        return A();
    }

    public void setCpmData(CpmData cpmData) {
        b(cpmData);
    }

    public CpiData getCpiData() {
        return B();
    }

    public void setCpiData(CpiData cpiData) {
        b(cpiData);
    }

    public CppData getCppData() {
        return C();
    }

    public void setCppData(CppData cppData) {
        b(cppData);
    }

    public int getId() {
        return m();
    }

    public void setId(int id) {
        // Writes id through j(int). The same value is read back through m(), not through j.
        j(id);
    }

    public String getCodeAdType() {
        return n();
    }

    public void setCodeAdType(String codeAdType) {
        e(codeAdType);
    }

    public String getTitle() {
        return o();
    }

    public void setTitle(String title) {
        f(title);
    }

    public void setDisplayWeight(int displayWeight) {
        k(displayWeight);
    }

    public int getLandingReward() {
        return q();
    }

    public void setLandingReward(int landingReward) {
        l(landingReward);
    }

    public int getLockingReward() {
        return r();
    }

    public void setLockingReward(int lockingReward) {
        m(lockingReward);
    }

    public void setTargetMinAge(int targetMinAge) {
        n(targetMinAge);
    }

    public void setTargetMaxAge(int targetMaxAge) {
        o(targetMaxAge);
    }

    public String getTargetGender() {
        return u();
    }

    public void setTargetGender(String targetGender) {
        g(targetGender);
    }

    public int getTargetRegion1() {
        return v();
    }

    public void setTargetRegion1(int targetRegion1) {
        p(targetRegion1);
    }

    public int getTargetRegion2() {
        return w();
    }

    public void setTargetRegion2(int targetRegion2) {
        q(targetRegion2);
    }

    public void setTargetRegion3(int targetRegion3) {
        r(targetRegion3);
    }

    public String getLandingUrl() {
        return y();
    }

    public void setLandingUrl(String landingUrl) {
        h(landingUrl);
    }


    @Override
    public String toString() {
        return "AdData{" +
                "id=" + m() +
                ", code_adType='" + n() + '\'' +
                ", title='" + o() + '\'' +
                ", displayWeight=" + p() +
                ", landingReward=" + q() +
                ", lockingReward=" + r() +
                ", targetMinAge=" + s() +
                ", targetMaxAge=" + t() +
                ", targetGender='" + u() + '\'' +
                ", code_targetRegion1=" + v() +
                ", code_targetRegion2=" + w() +
                ", code_targetRegion3=" + x() +
                ", landingUrl='" + y() + '\'' +
                ", cpcData=" + z() +
                ", cpmData=" + A() +
                ", cpiData=" + B() +
                ", cppData=" + C() +
                '}';
    }

    @Override
    public CpmData A() {
        return this.cpmData;
    }

    @Override
    public CpiData B() {
        return this.cpiData;
    }

    @Override
    public CppData C() {
        return this.cppData;
    }

    /**
     * These overloads differ only by parameter type, and each stores its value in the matching
     * pricing field.
     */
    @Override
    public void b(CpcData value) {
        this.cpcData = value;
    }

    @Override
    public void b(CpiData value) {
        this.cpiData = value;
    }

    @Override
    public void b(CpmData value) {
        this.cpmData = value;
    }

    @Override
    public void b(CppData value) {
        this.cppData = value;
    }

    @Override
    public void e(String value) {
        this.codeAdType = value;
    }

    @Override
    public void f(String value) {
        this.title = value;
    }

    @Override
    public void g(String value) {
        this.targetGender = value;
    }

    @Override
    public void h(String value) {
        this.landingUrl = value;
    }

    @Override
    public void j(int value) {
        this.id = value;
    }

    @Override
    public void k(int value) {
        this.displayWeight = value;
    }

    @Override
    public void l(int value) {
        this.landingReward = value;
    }

    /**
     * From here, names m through r come in pairs. The no-argument form reads one field and the int
     * form writes a different one. For example, m() returns id but m(int) stores lockingReward.
     */
    @Override
    public int m() {
        return this.id;
    }

    /**
     * Shares its name with the id reader above, yet stores lockingReward. Passing an int is what
     * selects this field.
     */
    @Override
    public void m(int value) {
        this.lockingReward = value;
    }

    @Override
    public String n() {
        return this.codeAdType;
    }

    @Override
    public void n(int value) {
        this.targetMinAge = value;
    }

    @Override
    public String o() {
        return this.title;
    }

    @Override
    public void o(int value) {
        this.targetMaxAge = value;
    }

    @Override
    public int p() {
        return this.displayWeight;
    }

    @Override
    public void p(int value) {
        this.targetRegion1 = value;
    }

    @Override
    public int q() {
        return this.landingReward;
    }

    @Override
    public void q(int value) {
        this.targetRegion2 = value;
    }

    @Override
    public int r() {
        return this.lockingReward;
    }

    @Override
    public void r(int value) {
        this.targetRegion3 = value;
    }

    @Override
    public int s() {
        return this.targetMinAge;
    }

    @Override
    public int t() {
        return this.targetMaxAge;
    }

    @Override
    public String u() {
        return this.targetGender;
    }

    @Override
    public int v() {
        return this.targetRegion1;
    }

    @Override
    public int w() {
        return this.targetRegion2;
    }

    @Override
    public int x() {
        return this.targetRegion3;
    }

    @Override
    public String y() {
        return this.landingUrl;
    }

    @Override
    public CpcData z() {
        return this.cpcData;
    }
}
