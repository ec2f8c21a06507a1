/*
 * Holds the CPC terms that AdData links to as a Realm model: a base reward, daily limit, name,
 * unit, note, achieved count and total amount. Its public setters and getters pass values through
 * realmSet$ and realmGet$ methods of its Realm proxy interface, which touch the private fields on
 * a plain instance. The constructor injects Realm context only when the object is a proxy subclass
 * instance.
 */
package com.zaldador.cocoin.c.model;

import io.realm.RealmObject;
import io.realm.com_zaldador_cocoin_c_model_CpcDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * CPCに関するデータ
 */

public class CpcData extends RealmObject implements com_zaldador_cocoin_c_model_CpcDataRealmProxyInterface {
    /**
     * baseReward and dailyLimit have setters but no public getters; they are read back through
     * realmGet$baseReward() and realmGet$dailyLimit().
     */
    private int baseReward;         // 案件単価
    private int dailyLimit;         // 日次制限
    private String name;            // 案件名
    private String unit;            // 単位
    private String note;            // 説明
    /**
     * count and totalAmount are independent ints: setCount(3) leaves totalAmount unchanged, and no
     * value here is derived from another field.
     */
    private int count;              // 達成件数
    private int totalAmount;        // 合計成果報酬額

    /**
     * A plain new CpcData() fails the instanceof test and keeps its values in its own fields.
     */
    public CpcData() {
        // Realm プロキシとして生成された場合の初期化
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    public void setDailyLimit(int dailyLimit) {
        realmSet$dailyLimit(dailyLimit);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setBaseReward(int baseReward) {
        realmSet$baseReward(baseReward);
    }

    public String getUnit() {
        return realmGet$unit();
    }

    public void setUnit(String unit) {
        realmSet$unit(unit);
    }

    public String getNote() {
        return realmGet$note();
    }

    public void setNote(String note) {
        realmSet$note(note);
    }

    public void setCount(int count) {
        realmSet$count(count);
    }

    public int getCount() {
        return realmGet$count();
    }

    public void setTotalAmount(int totalAmount) {
        realmSet$totalAmount(totalAmount);
    }

    public int getTotalAmount() {
        return realmGet$totalAmount();
    }


    /**
     * On a plain instance these methods are the only code that reads or writes the fields, each as
     * a direct assignment or return.
     */
    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public void realmSet$dailyLimit(int value) {
        this.dailyLimit = value;
    }

    @Override
    public void realmSet$count(int value) {
        this.count = value;
    }

    @Override
    public String realmGet$unit() {
        return this.unit;
    }

    @Override
    public void realmSet$totalAmount(int value) {
        this.totalAmount = value;
    }

    @Override
    public int realmGet$baseReward() {
        return this.baseReward;
    }

    @Override
    public void realmSet$baseReward(int value) {
        this.baseReward = value;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public int realmGet$dailyLimit() {
        return this.dailyLimit;
    }

    @Override
    public int realmGet$count() {
        return this.count;
    }

    @Override
    public void realmSet$unit(String value) {
        this.unit = value;
    }

    @Override
    public int realmGet$totalAmount() {
        return this.totalAmount;
    }

    @Override
    public String realmGet$note() {
        return this.note;
    }

    /**
     * Stores the note text as given, null included.
     */
    @Override
    public void realmSet$note(String value) {
        this.note = value;
    }
}
