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
     * Overloads split by argument type across unrelated fields. d(Date) sets endDate, d(boolean)
     * sets facebook and d(String) sets lastCreatedAt. c and e are split the same way, so a changed
     * argument type silently changes the target field.
     */
    private int id;

    /**
     * contentsId and adId are kept apart from contentsData and adData. Setting an id does not
     * update the linked object, and setting the object does not update the id.
     */
    private int contentsId;        // コンテンツID

    private int adId;              // 広告ID

    /**
     * D() and E() return the field's own Date object. On a plain instance, mutating the returned
     * Date changes the stored value.
     */
    private Date startDate;        // 開始日時

    private Date endDate;          // 終了日時

    /**
     * The display times are plain strings. Nothing here parses them or checks the start against
     * the end.
     */
    private String displayStartTime;    // 表示開始時刻

    private String displayEndTime;      // 表示終了時刻

    private int priority;       // 優先順位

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
     * A plain instance starts with 0 in every int, false in every flag, and null in dates, strings
     * and linked objects.
     */
    public DisplayScheduleData() {
        // Realm プロキシとして生成された場合の初期化
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setUpdateFlag(int updateFlag) {
        k(updateFlag);
    }

    public int getSavingCoinDate() {
        return t();
    }


    public void setSavingCoinDate(int savingCoinDate) {
        l(savingCoinDate);
    }

    public int getSavingRewardCount() {
        return u();
    }

    public void setSavingRewardCount(int savingRewardCount) {
        m(savingRewardCount);
    }

    public boolean isExceededDailyCap() {
        return v();
    }

    /**
     * Writes through c(boolean). Calling c with a Date writes startDate instead.
     */
    public void setExceededDailyCap(boolean exceededDailyCap) {
        c(exceededDailyCap);
    }

    public int getSavingCount() {
        return w();
    }

    public void setSavingCount(int savingCount) {
        n(savingCount);
    }

    public String getLastCreatedAt() {
        return x();
    }

    public void setLastCreatedAt(String lastCreatedAt) {
        // Goes through d(String). d(Date) from setEndDate and d(boolean) write other fields.
        d(lastCreatedAt);
    }

    public int getSavingInterval() {
        return L();
    }

    public void setSavingInterval(int savingInterval) {
        s(savingInterval);
    }

    public int getLimitSavingCount() {
        return M();
    }

    public void setLimitSavingCount(int limitSavingCount) {
        t(limitSavingCount);
    }

    public boolean isNever() {
        return I();
    }

    public void setNever(boolean never) {
        e(never);
    }

    public int getPriority() {
        return H();
    }

    public void setPriority(int priority) {
        r(priority);
    }

    public int getId() {
        return A();
    }

    public void setId(int id) {
        o(id);
    }

    public AdData getAdData() {
        return J();
    }

    public void setAdData(AdData adData) {
        b(adData);
    }

    public ContentsData getContentsData() {
        return K();
    }

    public void setContentsData(ContentsData contentsData) {
        b(contentsData);
    }

    public int getContentsId() {
        return B();
    }

    public void setContentsId(int contentsId) {
        p(contentsId);
    }

    public int getAdId() {
        return C();
    }

    public void setAdId(int adId) {
        q(adId);
    }

    public Date getStartDate() {
        return D();
    }

    public void setStartDate(Date startDate) {
        c(startDate);
    }

    public Date getEndDate() {
        return E();
    }

    public void setEndDate(Date endDate) {
        d(endDate);
    }

    public String getDisplayStartTime() {
        return F();
    }

    public void setDisplayStartTime(String displayStartTime) {
        f(displayStartTime);
    }

    public String getDisplayEndTime() {
        return G();
    }

    public void setDisplayEndTime(String displayEndTime) {
        g(displayEndTime);
    }

    @Override
    public String toString() {
        // adData is printed through AdData.toString, so its fields and its four pricing objects
        // appear nested here. Unset links, dates and strings print as null, for example
        // startDate=null.
        return "DisplayScheduleData{" +
                "updateFlag=" + s() +
                ", savingCoinDate=" + t() +
                ", savingRewardCount=" + u() +
                ", isExceededDailyCap=" + v() +
                ", savingCount=" + w() +
                ", lastCreatedAt='" + x() + '\'' +
                ", facebook=" + y() +
                ", facebookUrl='" + z() + '\'' +
                ", id=" + A() +
                ", contents_id=" + B() +
                ", ad_id=" + C() +
                ", startDate=" + D() +
                ", endDate=" + E() +
                ", displayStartTime='" + F() + '\'' +
                ", displayEndTime='" + G() + '\'' +
                ", priority=" + H() +
                ", never=" + I() +
                ", adData=" + J() +
                ", contentsData=" + K() +
                ", savingInterval=" + L() +
                ", limitSavingCount=" + M() +
                '}';
    }

    @Override
    public void q(int value) {
        this.adId = value;
    }

    @Override
    public void n(int value) {
        this.savingCount = value;
    }

    @Override
    public void d(Date value) {
        this.endDate = value;
    }

    @Override
    public void o(int value) {
        this.id = value;
    }

    @Override
    public int A() {
        return this.id;
    }

    @Override
    public String F() {
        return this.displayStartTime;
    }

    @Override
    public int C() {
        return this.adId;
    }

    @Override
    public void p(int value) {
        this.contentsId = value;
    }

    @Override
    public void t(int value) {
        this.limitSavingCount = value;
    }

    @Override
    public Date D() {
        return this.startDate;
    }

    @Override
    public int B() {
        return this.contentsId;
    }

    @Override
    public void e(String value) {
        this.facebookUrl = value;
    }

    @Override
    public void r(int value) {
        this.priority = value;
    }

    /**
     * facebook and facebookUrl are reached only through y(), d(boolean), z() and e(String). These
     * short names are the sole access path.
     */
    @Override
    public boolean y() {
        return this.facebook;
    }

    @Override
    public void b(ContentsData value) {
        this.contentsData = value;
    }

    @Override
    public void l(int value) {
        this.savingCoinDate = value;
    }

    @Override
    public void m(int value) {
        this.savingRewardCount = value;
    }

    @Override
    public void f(String value) {
        this.displayStartTime = value;
    }

    @Override
    public int u() {
        return this.savingRewardCount;
    }

    @Override
    public void g(String value) {
        this.displayEndTime = value;
    }

    @Override
    public void c(Date value) {
        this.startDate = value;
    }

    @Override
    public String x() {
        return this.lastCreatedAt;
    }

    @Override
    public void b(AdData value) {
        this.adData = value;
    }

    @Override
    public String z() {
        return this.facebookUrl;
    }

    @Override
    public int L() {
        return this.savingInterval;
    }

    @Override
    public void d(boolean value) {
        this.facebook = value;
    }

    @Override
    public int s() {
        return this.updateFlag;
    }

    @Override
    public boolean I() {
        return this.never;
    }

    @Override
    public boolean v() {
        return this.isExceededDailyCap;
    }

    @Override
    public void c(boolean value) {
        this.isExceededDailyCap = value;
    }

    @Override
    public Date E() {
        return this.endDate;
    }

    @Override
    public void k(int value) {
        this.updateFlag = value;
    }

    @Override
    public int M() {
        return this.limitSavingCount;
    }

    @Override
    public void d(String value) {
        this.lastCreatedAt = value;
    }

    @Override
    public int t() {
        return this.savingCoinDate;
    }

    @Override
    public AdData J() {
        return this.adData;
    }

    @Override
    public void e(boolean value) {
        this.never = value;
    }

    @Override
    public ContentsData K() {
        return this.contentsData;
    }

    @Override
    public String G() {
        return this.displayEndTime;
    }

    @Override
    public int w() {
        return this.savingCount;
    }

    @Override
    public int H() {
        return this.priority;
    }

    @Override
    public void s(int value) {
        this.savingInterval = value;
    }
}
