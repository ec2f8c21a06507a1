package com.zaldador.cocoin.c.model;

import io.realm.RealmObject;
import io.realm.com_zaldador_cocoin_c_model_CpmDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * CPMに関するデータ
 */

public class CpmData extends RealmObject implements com_zaldador_cocoin_c_model_CpmDataRealmProxyInterface {
    /**
     * Minimum and maximum are stored independently, and nothing here keeps minImpressions at or
     * below maxImpressions.
     */
    private int minImpressions;     // 最小インプレッション数
    private int maxImpressions;     // 最大インプレッション数
    private String title;           // タイトル
    private String description;     // タイトルサブ情報
    private int dailyLimit;         // 日次上限
    private int currentCount;       // 現在の件数

    public CpmData() {
        // Realm プロキシとして生成された場合の初期化
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * e(int) writes minImpressions and e() reads it back. f(int) and f() do the same for
     * maxImpressions.
     */
    public void setMinImpressions(int minImpressions) {
        e(minImpressions);
    }

    public void setMaxImpressions(int maxImpressions) {
        f(maxImpressions);
    }

    public String getTitle() {
        return g();
    }

    /**
     * c(String) writes title, but g() reads it back. g(int) writes dailyLimit instead, so the
     * argument type decides the field.
     */
    public void setTitle(String title) {
        c(title);
    }

    public String getDescription() {
        return h();
    }

    public void setDescription(String description) {
        d(description);
    }

    public int getDailyLimit() {
        return i();
    }

    public void setDailyLimit(int dailyLimit) {
        g(dailyLimit);
    }

    public int getCurrentCount() {
        return j();
    }

    /**
     * currentCount is stored as given and is not compared with dailyLimit here.
     */
    public void setCurrentCount(int currentCount) {
        h(currentCount);
    }

    @Override
    public void c(String value) {
        this.title = value;
    }

    @Override
    public void e(int value) {
        this.minImpressions = value;
    }

    @Override
    public String g() {
        return this.title;
    }

    @Override
    public String h() {
        return this.description;
    }

    @Override
    public void g(int value) {
        this.dailyLimit = value;
    }

    @Override
    public int j() {
        return this.currentCount;
    }

    @Override
    public void d(String value) {
        this.description = value;
    }

    @Override
    public void f(int value) {
        this.maxImpressions = value;
    }

    @Override
    public void h(int value) {
        this.currentCount = value;
    }

    @Override
    public int e() {
        return this.minImpressions;
    }

    @Override
    public int i() {
        return this.dailyLimit;
    }

    @Override
    public int f() {
        return this.maxImpressions;
    }
}
