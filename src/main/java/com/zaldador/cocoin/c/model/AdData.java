/*
 * Holds one ad record as a Realm model: ad type code, title, display weight, landing and locking
 * rewards, age, gender and three-region targeting, a landing URL, and links to a CpcData, CpmData,
 * CpiData and CppData. On an instance made with new, the values sit in the private fields, which
 * are read and assigned only by the realmGet$ and realmSet$ methods of the Realm proxy interface
 * this class implements. The constructor's instanceof check separates a plain instance from a
 * Realm proxy subclass instance, and only the proxy gets its Realm context injected. toString
 * flattens the record, including the nested pricing objects, into one line for logs.
 */
package com.zaldador.cocoin.c.model;

import io.realm.RealmObject;
import io.realm.com_zaldador_cocoin_c_model_AdDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 広告データ
 */

public class AdData extends RealmObject implements com_zaldador_cocoin_c_model_AdDataRealmProxyInterface {
    /**
     * Every public getter and setter goes through the Realm accessor methods below instead of the
     * fields. A subclass that overrides those methods therefore decides what is actually read and
     * written, so keep new accessors on the same route.
     */
    private int id;                 // ID

    /**
     * Null until set on a plain instance; toString prints it under the label code_adType, not
     * codeAdType, so search logs by that label.
     */
    private String codeAdType;      // 広告種別

    private String title;           // 広告タイトル

    /**
     * Has a public setter but no public getter, so the weight is read back through
     * realmGet$displayWeight(), as toString does; a plain instance holds 0 until setDisplayWeight
     * is called.
     */
    private int displayWeight;      // 表示ウエイト

    private int landingReward;      // ランディングリワード

    private int lockingReward;      // ロッキングリワード

    /**
     * Stored as given with no check against targetMaxAge: setTargetMinAge(40) followed by
     * setTargetMaxAge(20) keeps 40 and 20. Like targetMaxAge, it has no public getter and is read
     * through its realmGet$ method.
     */
    private int targetMinAge;             // ターゲッティング(年齢下限)

    private int targetMaxAge;             // ターゲッティング(年齢上限)

    private String targetGender;        // ターゲッティング(性別)

    /**
     * The three region ints are independent of one another and default to 0; toString labels them
     * code_targetRegion1 to code_targetRegion3, and targetRegion3 has a setter but is read back
     * only through realmGet$targetRegion3().
     */
    private int targetRegion1;          // ターゲッティング(エリア1)

    private int targetRegion2;          // ターゲッティング(エリア2)

    private int targetRegion3;          // ターゲッティング(エリア3)

    private String landingUrl;          // ランディングページのURL

    /**
     * The four pricing links are separate references, each null until set; nothing in this class
     * requires exactly one of them to be present, and toString prints a missing link as null.
     */
    private CpcData cpcData;              // CPCデータ

    private CpmData cpmData;              // CPMデータ

    private CpiData cpiData;              // CPIデータ

    private CppData cppData;              // CPPデータ


    /**
     * A plain new AdData() fails the instanceof test and skips injection, keeping its values in
     * its own fields; the test must stay ahead of any other work in the constructor so a proxy has
     * its context before use.
     */
    public AdData() {
        // Realm プロキシとして生成された場合の初期化
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns whatever realmGet$cpcData() yields; on a plain instance that is the same reference
     * last passed to setCpcData, or null if none was passed.
     */
    public CpcData getCpcData() {
        return realmGet$cpcData();
    }

    public void setCpcData(CpcData cpcData) {
        realmSet$cpcData(cpcData);
    }

    public CpmData getCpmData() {
        return realmGet$cpmData();
    }

    public void setCpmData(CpmData cpmData) {
        realmSet$cpmData(cpmData);
    }

    public CpiData getCpiData() {
        return realmGet$cpiData();
    }

    public void setCpiData(CpiData cpiData) {
        realmSet$cpiData(cpiData);
    }

    public CppData getCppData() {
        return realmGet$cppData();
    }

    public void setCppData(CppData cppData) {
        realmSet$cppData(cppData);
    }

    /**
     * Worked example on a plain instance: setId(7) stores 7 through realmSet$id, and getId() then
     * returns 7 through realmGet$id; before any set it returns 0.
     */
    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getCodeAdType() {
        return realmGet$codeAdType();
    }

    public void setCodeAdType(String codeAdType) {
        realmSet$codeAdType(codeAdType);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void setDisplayWeight(int displayWeight) {
        realmSet$displayWeight(displayWeight);
    }

    public int getLandingReward() {
        return realmGet$landingReward();
    }

    /**
     * Any int is accepted here, including 0 or a negative number; no bounds are applied on the way
     * to realmSet$landingReward.
     */
    public void setLandingReward(int landingReward) {
        realmSet$landingReward(landingReward);
    }

    public int getLockingReward() {
        return realmGet$lockingReward();
    }

    public void setLockingReward(int lockingReward) {
        realmSet$lockingReward(lockingReward);
    }

    public void setTargetMinAge(int targetMinAge) {
        realmSet$targetMinAge(targetMinAge);
    }

    public void setTargetMaxAge(int targetMaxAge) {
        realmSet$targetMaxAge(targetMaxAge);
    }

    public String getTargetGender() {
        return realmGet$targetGender();
    }

    /**
     * Free-form String with null allowed; no list of permitted gender codes is checked here.
     */
    public void setTargetGender(String targetGender) {
        realmSet$targetGender(targetGender);
    }

    public int getTargetRegion1() {
        return realmGet$targetRegion1();
    }

    public void setTargetRegion1(int targetRegion1) {
        realmSet$targetRegion1(targetRegion1);
    }

    public int getTargetRegion2() {
        return realmGet$targetRegion2();
    }

    public void setTargetRegion2(int targetRegion2) {
        realmSet$targetRegion2(targetRegion2);
    }

    public void setTargetRegion3(int targetRegion3) {
        realmSet$targetRegion3(targetRegion3);
    }

    public String getLandingUrl() {
        return realmGet$landingUrl();
    }

    /**
     * The URL is kept as plain text, without parsing or validation.
     */
    public void setLandingUrl(String landingUrl) {
        realmSet$landingUrl(landingUrl);
    }


    /**
     * Reads each value through its realmGet$ method rather than the field, so a proxy reports the
     * values stored behind it. String values are wrapped in single quotes, null Strings and links
     * print as null, and the four links are appended using their own toString.
     */
    @Override
    public String toString() {
        return "AdData{" +
                "id=" + realmGet$id() +
                ", code_adType='" + realmGet$codeAdType() + '\'' +
                ", title='" + realmGet$title() + '\'' +
                ", displayWeight=" + realmGet$displayWeight() +
                ", landingReward=" + realmGet$landingReward() +
                ", lockingReward=" + realmGet$lockingReward() +
                ", targetMinAge=" + realmGet$targetMinAge() +
                ", targetMaxAge=" + realmGet$targetMaxAge() +
                ", targetGender='" + realmGet$targetGender() + '\'' +
                ", code_targetRegion1=" + realmGet$targetRegion1() +
                ", code_targetRegion2=" + realmGet$targetRegion2() +
                ", code_targetRegion3=" + realmGet$targetRegion3() +
                ", landingUrl='" + realmGet$landingUrl() + '\'' +
                ", cpcData=" + realmGet$cpcData() +
                ", cpmData=" + realmGet$cpmData() +
                ", cpiData=" + realmGet$cpiData() +
                ", cppData=" + realmGet$cppData() +
                '}';
    }

    /**
     * On a plain instance each realmGet$/realmSet$ method below is a direct field return or
     * assignment, and together they are the only code in the class that touches the fields.
     */
    @Override
    public CpmData realmGet$cpmData() {
        return this.cpmData;
    }

    @Override
    public CpiData realmGet$cpiData() {
        return this.cpiData;
    }

    @Override
    public CppData realmGet$cppData() {
        return this.cppData;
    }

    @Override
    public void realmSet$cpcData(CpcData value) {
        this.cpcData = value;
    }

    @Override
    public void realmSet$cpiData(CpiData value) {
        this.cpiData = value;
    }

    @Override
    public void realmSet$cpmData(CpmData value) {
        this.cpmData = value;
    }

    @Override
    public void realmSet$cppData(CppData value) {
        this.cppData = value;
    }

    @Override
    public void realmSet$codeAdType(String value) {
        this.codeAdType = value;
    }

    @Override
    public void realmSet$title(String value) {
        this.title = value;
    }

    @Override
    public void realmSet$targetGender(String value) {
        this.targetGender = value;
    }

    @Override
    public void realmSet$landingUrl(String value) {
        this.landingUrl = value;
    }

    /**
     * Assigns the id with no uniqueness check, so two AdData objects can hold the same id.
     */
    @Override
    public void realmSet$id(int value) {
        this.id = value;
    }

    @Override
    public void realmSet$displayWeight(int value) {
        this.displayWeight = value;
    }

    @Override
    public void realmSet$landingReward(int value) {
        this.landingReward = value;
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$lockingReward(int value) {
        this.lockingReward = value;
    }

    @Override
    public String realmGet$codeAdType() {
        return this.codeAdType;
    }

    @Override
    public void realmSet$targetMinAge(int value) {
        this.targetMinAge = value;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public void realmSet$targetMaxAge(int value) {
        this.targetMaxAge = value;
    }

    @Override
    public int realmGet$displayWeight() {
        return this.displayWeight;
    }

    @Override
    public void realmSet$targetRegion1(int value) {
        this.targetRegion1 = value;
    }

    @Override
    public int realmGet$landingReward() {
        return this.landingReward;
    }

    @Override
    public void realmSet$targetRegion2(int value) {
        this.targetRegion2 = value;
    }

    @Override
    public int realmGet$lockingReward() {
        return this.lockingReward;
    }

    @Override
    public void realmSet$targetRegion3(int value) {
        this.targetRegion3 = value;
    }

    @Override
    public int realmGet$targetMinAge() {
        return this.targetMinAge;
    }

    @Override
    public int realmGet$targetMaxAge() {
        return this.targetMaxAge;
    }

    @Override
    public String realmGet$targetGender() {
        return this.targetGender;
    }

    @Override
    public int realmGet$targetRegion1() {
        return this.targetRegion1;
    }

    @Override
    public int realmGet$targetRegion2() {
        return this.targetRegion2;
    }

    @Override
    public int realmGet$targetRegion3() {
        return this.targetRegion3;
    }

    @Override
    public String realmGet$landingUrl() {
        return this.landingUrl;
    }

    /**
     * Reader for the cpcData link; getCpcData and toString both reach the field through it,
     * pairing with realmSet$cpcData above.
     */
    @Override
    public CpcData realmGet$cpcData() {
        return this.cpcData;
    }
}
