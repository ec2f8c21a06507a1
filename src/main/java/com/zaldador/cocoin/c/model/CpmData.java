/*
 * Holds the CPM terms that AdData links to as a Realm model: minimum and maximum impressions, a
 * title and description, a daily limit and a current count. Public setters and getters move values
 * through realmSet$ and realmGet$ methods of its Realm proxy interface, which assign or return the
 * private fields on a plain instance. The constructor injects Realm context only when the object
 * is a proxy subclass instance.
 */
package com.zaldador.cocoin.c.model;

import io.realm.RealmObject;
import io.realm.com_zaldador_cocoin_c_model_CpmDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * CPMに関するデータ
 */

public class CpmData extends RealmObject implements com_zaldador_cocoin_c_model_CpmDataRealmProxyInterface {
    /**
     * Both impression bounds have setters but no public getters, so they are read through
     * realmGet$minImpressions() and realmGet$maxImpressions(). No check keeps min at or below max:
     * setMinImpressions(500) with setMaxImpressions(100) stores both.
     */
    private int minImpressions;     // 最小インプレッション数
    private int maxImpressions;     // 最大インプレッション数
    private String title;           // タイトル
    private String description;     // タイトルサブ情報
    private int dailyLimit;         // 日次上限
    /**
     * Not compared to dailyLimit here; a caller that enforces the limit reads both, for example
     * currentCount 10 against dailyLimit 10.
     */
    private int currentCount;       // 現在の件数

    /**
     * A plain new CpmData() fails the instanceof test and keeps its values in its own fields.
     */
    public CpmData() {
        // Realm プロキシとして生成された場合の初期化
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setMinImpressions(int minImpressions) {
        realmSet$minImpressions(minImpressions);
    }

    public void setMaxImpressions(int maxImpressions) {
        realmSet$maxImpressions(maxImpressions);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public int getDailyLimit() {
        return realmGet$dailyLimit();
    }

    public void setDailyLimit(int dailyLimit) {
        realmSet$dailyLimit(dailyLimit);
    }

    public int getCurrentCount() {
        return realmGet$currentCount();
    }

    public void setCurrentCount(int currentCount) {
        realmSet$currentCount(currentCount);
    }

    /**
     * On a plain instance these methods are the only code that reads or writes the fields.
     */
    @Override
    public void realmSet$title(String value) {
        this.title = value;
    }

    @Override
    public void realmSet$minImpressions(int value) {
        this.minImpressions = value;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public String realmGet$description() {
        return this.description;
    }

    @Override
    public void realmSet$dailyLimit(int value) {
        this.dailyLimit = value;
    }

    @Override
    public int realmGet$currentCount() {
        return this.currentCount;
    }

    @Override
    public void realmSet$description(String value) {
        this.description = value;
    }

    @Override
    public void realmSet$maxImpressions(int value) {
        this.maxImpressions = value;
    }

    @Override
    public void realmSet$currentCount(int value) {
        this.currentCount = value;
    }

    @Override
    public int realmGet$minImpressions() {
        return this.minImpressions;
    }

    @Override
    public int realmGet$dailyLimit() {
        return this.dailyLimit;
    }

    /**
     * Reader for maxImpressions; it holds 0 on a plain instance until setMaxImpressions is called.
     */
    @Override
    public int realmGet$maxImpressions() {
        return this.maxImpressions;
    }
}
