package com.zaldador.cocoin.c.model;

import io.realm.RealmObject;
import io.realm.com_zaldador_cocoin_c_model_CpcDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * CPCに関するデータ
 */

public class CpcData extends RealmObject implements com_zaldador_cocoin_c_model_CpcDataRealmProxyInterface {
    /**
     * Several accessor names are overloaded by type: f(int) sets dailyLimit, f(String) sets note
     * and f() reads baseReward.
     */
    private int baseReward;         // 案件単価
    private int dailyLimit;         // 日次制限
    private String name;            // 案件名
    private String unit;            // 単位
    private String note;            // 説明
    private int count;              // 達成件数
    private int totalAmount;        // 合計成果報酬額

    public CpcData() {
        // Realm プロキシとして生成された場合の初期化
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    public void setDailyLimit(int dailyLimit) {
        f(dailyLimit);
    }

    public String getName() {
        return h();
    }

    public void setName(String name) {
        d(name);
    }

    /**
     * e(int) writes baseReward, whereas e(String), used by setUnit, writes unit.
     */
    public void setBaseReward(int baseReward) {
        e(baseReward);
    }

    public String getUnit() {
        return i();
    }

    public void setUnit(String unit) {
        e(unit);
    }

    public String getNote() {
        return j();
    }

    public void setNote(String note) {
        f(note);
    }

    public void setCount(int count) {
        g(count);
    }

    public int getCount() {
        return k();
    }

    /**
     * totalAmount is stored as given. It is not computed here from count or baseReward.
     */
    public void setTotalAmount(int totalAmount) {
        h(totalAmount);
    }

    public int getTotalAmount() {
        return l();
    }


    @Override
    public void d(String value) {
        this.name = value;
    }

    @Override
    public void f(int value) {
        this.dailyLimit = value;
    }

    @Override
    public void g(int value) {
        this.count = value;
    }

    @Override
    public String i() {
        return this.unit;
    }

    @Override
    public void h(int value) {
        this.totalAmount = value;
    }

    @Override
    public int f() {
        return this.baseReward;
    }

    @Override
    public void e(int value) {
        this.baseReward = value;
    }

    @Override
    public String h() {
        return this.name;
    }

    @Override
    public int g() {
        return this.dailyLimit;
    }

    @Override
    public int k() {
        return this.count;
    }

    @Override
    public void e(String value) {
        this.unit = value;
    }

    @Override
    public int l() {
        return this.totalAmount;
    }

    @Override
    public String j() {
        return this.note;
    }

    @Override
    public void f(String value) {
        this.note = value;
    }
}
