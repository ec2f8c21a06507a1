/*
 * Holds one display schedule entry as a Realm model, tying an ad and a content item to a date
 * range, a daily time window and a priority, along with saving counters, a daily-cap flag and the
 * facebook flag with its URL. It keeps both the numeric adId and contentsId and the linked AdData
 * and ContentsData objects, stored separately, so setting one side does not update the other.
 * Public accessors and toString go through the realmGet$/realmSet$ methods of its Realm proxy
 * interface, which read or write the private fields on a plain instance. The constructor injects
 * Realm context only when the object is a proxy subclass instance.
 */
package com.zaldador.cocoin.c.model;

import io.realm.RealmObject;
import io.realm.com_zaldador_cocoin_c_model_DisplayScheduleDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

/**
 * 表示データ
 */

public class DisplayScheduleData extends RealmObject implements com_zaldador_cocoin_c_model_DisplayScheduleDataRealmProxyInterface {
    // 更新フラグ
    private int updateFlag;

    // 保存されているコインの日付
    private int savingCoinDate;

    // 保存されているコイン記録(現在)
    private int savingRewardCount;

    // 日次上限を超えたフラグ
    private boolean isExceededDailyCap;

    // 保存回数
    private int savingCount;

    // 最終作成日時
    private String lastCreatedAt;

    // FB広告フラグ
    private boolean facebook;

    // FB広告の遷移先URL
    private String facebookUrl;

    /**
     * No uniqueness is checked; getId returns 0 on a plain instance until setId is called.
     */
    private int id;

    /**
     * Kept apart from contentsData: setContentsId(3) leaves the linked ContentsData unchanged, and
     * setContentsData does not update this id.
     */
    private int contentsId;        // コンテンツID

    /**
     * Like contentsId, independent of the adData link; the two can disagree unless callers set
     * both.
     */
    private int adId;              // 広告ID

    /**
     * Null until set. On a plain instance the setter keeps the caller's Date reference and the
     * getter hands back the same one, so changing that Date afterwards changes the stored value;
     * nothing here checks startDate against endDate.
     */
    private Date startDate;        // 開始日時

    private Date endDate;          // 終了日時

    /**
     * The display times are Strings stored without parsing, so their format is whatever callers
     * write; they are separate from startDate and endDate.
     */
    private String displayStartTime;    // 表示開始時刻

    private String displayEndTime;      // 表示終了時刻

    /**
     * A plain int with no range check, 0 until set.
     */
    private int priority;       // 優先順位

    /**
     * Read through isNever(); false on a plain instance until setNever(true).
     */
    private boolean never;

    // 広告データ
    private AdData adData;

    // コンテンツデータ
    private ContentsData contentsData;

    // 保存間隔
    private int savingInterval;

    // 保存回数の上限
    private int limitSavingCount;

    /**
     * A plain new DisplayScheduleData() fails the instanceof test and keeps its values in its own
     * fields.
     */
    public DisplayScheduleData() {
        // Realm プロキシとして生成された場合の初期化
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * updateFlag has no public getter; it is read back through realmGet$updateFlag(), as toString
     * does.
     */
    public void setUpdateFlag(int updateFlag) {
        realmSet$updateFlag(updateFlag);
    }

    public int getSavingCoinDate() {
        return realmGet$savingCoinDate();
    }


    public void setSavingCoinDate(int savingCoinDate) {
        realmSet$savingCoinDate(savingCoinDate);
    }

    public int getSavingRewardCount() {
        return realmGet$savingRewardCount();
    }

    public void setSavingRewardCount(int savingRewardCount) {
        realmSet$savingRewardCount(savingRewardCount);
    }

    /**
     * The public pair is isExceededDailyCap and setExceededDailyCap, while the Realm accessors
     * keep the field's is prefix: realmGet$isExceededDailyCap and realmSet$isExceededDailyCap.
     */
    public boolean isExceededDailyCap() {
        return realmGet$isExceededDailyCap();
    }

    public void setExceededDailyCap(boolean exceededDailyCap) {
        realmSet$isExceededDailyCap(exceededDailyCap);
    }

    /**
     * savingCount is not compared to limitSavingCount in this class; a count of 5 against a limit
     * of 5 is simply stored.
     */
    public int getSavingCount() {
        return realmGet$savingCount();
    }

    public void setSavingCount(int savingCount) {
        realmSet$savingCount(savingCount);
    }

    /**
     * A String rather than a Date, so no parsing happens on set or get.
     */
    public String getLastCreatedAt() {
        return realmGet$lastCreatedAt();
    }

    public void setLastCreatedAt(String lastCreatedAt) {
        realmSet$lastCreatedAt(lastCreatedAt);
    }

    /**
     * A plain int with no unit or bounds enforced here; 0 on a plain instance.
     */
    public int getSavingInterval() {
        return realmGet$savingInterval();
    }

    public void setSavingInterval(int savingInterval) {
        realmSet$savingInterval(savingInterval);
    }

    public int getLimitSavingCount() {
        return realmGet$limitSavingCount();
    }

    public void setLimitSavingCount(int limitSavingCount) {
        realmSet$limitSavingCount(limitSavingCount);
    }

    public boolean isNever() {
        return realmGet$never();
    }

    public void setNever(boolean never) {
        realmSet$never(never);
    }

    public int getPriority() {
        return realmGet$priority();
    }

    public void setPriority(int priority) {
        realmSet$priority(priority);
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    /**
     * Returns the linked AdData, or null if none was set; the result does not depend on getAdId().
     */
    public AdData getAdData() {
        return realmGet$adData();
    }

    public void setAdData(AdData adData) {
        realmSet$adData(adData);
    }

    public ContentsData getContentsData() {
        return realmGet$contentsData();
    }

    public void setContentsData(ContentsData contentsData) {
        realmSet$contentsData(contentsData);
    }

    public int getContentsId() {
        return realmGet$contentsId();
    }

    public void setContentsId(int contentsId) {
        realmSet$contentsId(contentsId);
    }

    public int getAdId() {
        return realmGet$adId();
    }

    public void setAdId(int adId) {
        realmSet$adId(adId);
    }

    public Date getStartDate() {
        return realmGet$startDate();
    }

    public void setStartDate(Date startDate) {
        realmSet$startDate(startDate);
    }

    public Date getEndDate() {
        return realmGet$endDate();
    }

    public void setEndDate(Date endDate) {
        realmSet$endDate(endDate);
    }

    public String getDisplayStartTime() {
        return realmGet$displayStartTime();
    }

    public void setDisplayStartTime(String displayStartTime) {
        realmSet$displayStartTime(displayStartTime);
    }

    public String getDisplayEndTime() {
        return realmGet$displayEndTime();
    }

    public void setDisplayEndTime(String displayEndTime) {
        realmSet$displayEndTime(displayEndTime);
    }

    /**
     * Reads through the realmGet$ methods, including facebook and facebookUrl, which have no
     * public getters. The labels contents_id and ad_id differ from the field names, AdData's own
     * full dump is nested inside, and a null link prints as null.
     */
    @Override
    public String toString() {
        return "DisplayScheduleData{" +
                "updateFlag=" + realmGet$updateFlag() +
                ", savingCoinDate=" + realmGet$savingCoinDate() +
                ", savingRewardCount=" + realmGet$savingRewardCount() +
                ", isExceededDailyCap=" + realmGet$isExceededDailyCap() +
                ", savingCount=" + realmGet$savingCount() +
                ", lastCreatedAt='" + realmGet$lastCreatedAt() + '\'' +
                ", facebook=" + realmGet$facebook() +
                ", facebookUrl='" + realmGet$facebookUrl() + '\'' +
                ", id=" + realmGet$id() +
                ", contents_id=" + realmGet$contentsId() +
                ", ad_id=" + realmGet$adId() +
                ", startDate=" + realmGet$startDate() +
                ", endDate=" + realmGet$endDate() +
                ", displayStartTime='" + realmGet$displayStartTime() + '\'' +
                ", displayEndTime='" + realmGet$displayEndTime() + '\'' +
                ", priority=" + realmGet$priority() +
                ", never=" + realmGet$never() +
                ", adData=" + realmGet$adData() +
                ", contentsData=" + realmGet$contentsData() +
                ", savingInterval=" + realmGet$savingInterval() +
                ", limitSavingCount=" + realmGet$limitSavingCount() +
                '}';
    }

    /**
     * The realmGet$/realmSet$ methods below are the only code in the class that touches the
     * fields; on a plain instance each is a direct return or assignment.
     */
    @Override
    public void realmSet$adId(int value) {
        this.adId = value;
    }

    @Override
    public void realmSet$savingCount(int value) {
        this.savingCount = value;
    }

    @Override
    public void realmSet$endDate(Date value) {
        this.endDate = value;
    }

    @Override
    public void realmSet$id(int value) {
        this.id = value;
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$displayStartTime() {
        return this.displayStartTime;
    }

    @Override
    public int realmGet$adId() {
        return this.adId;
    }

    @Override
    public void realmSet$contentsId(int value) {
        this.contentsId = value;
    }

    @Override
    public void realmSet$limitSavingCount(int value) {
        this.limitSavingCount = value;
    }

    @Override
    public Date realmGet$startDate() {
        return this.startDate;
    }

    @Override
    public int realmGet$contentsId() {
        return this.contentsId;
    }

    @Override
    public void realmSet$facebookUrl(String value) {
        this.facebookUrl = value;
    }

    @Override
    public void realmSet$priority(int value) {
        this.priority = value;
    }

    /**
     * facebook and facebookUrl are reached only through their Realm accessors; they have no getters
     * or setters.
     */
    @Override
    public boolean realmGet$facebook() {
        return this.facebook;
    }

    @Override
    public void realmSet$contentsData(ContentsData value) {
        this.contentsData = value;
    }

    @Override
    public void realmSet$savingCoinDate(int value) {
        this.savingCoinDate = value;
    }

    @Override
    public void realmSet$savingRewardCount(int value) {
        this.savingRewardCount = value;
    }

    @Override
    public void realmSet$displayStartTime(String value) {
        this.displayStartTime = value;
    }

    @Override
    public int realmGet$savingRewardCount() {
        return this.savingRewardCount;
    }

    @Override
    public void realmSet$displayEndTime(String value) {
        this.displayEndTime = value;
    }

    @Override
    public void realmSet$startDate(Date value) {
        this.startDate = value;
    }

    @Override
    public String realmGet$lastCreatedAt() {
        return this.lastCreatedAt;
    }

    @Override
    public void realmSet$adData(AdData value) {
        this.adData = value;
    }

    @Override
    public String realmGet$facebookUrl() {
        return this.facebookUrl;
    }

    @Override
    public int realmGet$savingInterval() {
        return this.savingInterval;
    }

    /**
     * The sole writer of the facebook flag; a plain instance holds false until this is called.
     */
    @Override
    public void realmSet$facebook(boolean value) {
        this.facebook = value;
    }

    @Override
    public int realmGet$updateFlag() {
        return this.updateFlag;
    }

    @Override
    public boolean realmGet$never() {
        return this.never;
    }

    @Override
    public boolean realmGet$isExceededDailyCap() {
        return this.isExceededDailyCap;
    }

    @Override
    public void realmSet$isExceededDailyCap(boolean value) {
        this.isExceededDailyCap = value;
    }

    @Override
    public Date realmGet$endDate() {
        return this.endDate;
    }

    @Override
    public void realmSet$updateFlag(int value) {
        this.updateFlag = value;
    }

    @Override
    public int realmGet$limitSavingCount() {
        return this.limitSavingCount;
    }

    @Override
    public void realmSet$lastCreatedAt(String value) {
        this.lastCreatedAt = value;
    }

    @Override
    public int realmGet$savingCoinDate() {
        return this.savingCoinDate;
    }

    @Override
    public AdData realmGet$adData() {
        return this.adData;
    }

    @Override
    public void realmSet$never(boolean value) {
        this.never = value;
    }

    @Override
    public ContentsData realmGet$contentsData() {
        return this.contentsData;
    }

    @Override
    public String realmGet$displayEndTime() {
        return this.displayEndTime;
    }

    @Override
    public int realmGet$savingCount() {
        return this.savingCount;
    }

    @Override
    public int realmGet$priority() {
        return this.priority;
    }

    /**
     * Stores the interval as given; 0 and negative values are kept too.
     */
    @Override
    public void realmSet$savingInterval(int value) {
        this.savingInterval = value;
    }
}
