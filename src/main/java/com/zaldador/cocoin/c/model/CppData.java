package com.zaldador.cocoin.c.model;

import io.realm.RealmObject;
import io.realm.com_zaldador_cocoin_c_model_CppDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * CPPに関するデータ
 */

public class CppData extends RealmObject implements com_zaldador_cocoin_c_model_CppDataRealmProxyInterface {
    /**
     * f() returns title, but f(int) writes bonus and f(String) writes iconUrl. Each name's field
     * depends on the argument type.
     */
    private int cost;

    private int bonus;                  // ボーナス
    private String title;               // タイトル
    private String description;         // 説明
    private String iconUrl;             // アイコンUrl
    private int installCount;           // インストール数
    private int maxInstallCount;        // 最大インストール数

    public CppData() {
        // Realm プロキシとして生成された場合の初期化
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * e(int) stores cost and e(String) stores description, while e() returns bonus. cost itself is
     * read only through d().
     */
    public void setCost(int cost) {
        e(cost);
    }

    public void setBonus(int bonus) {
        f(bonus);
    }

    public String getDescription() {
        return g();
    }

    public void setTitle(String title) {
        d(title);
    }

    public void setDescription(String description) {
        e(description);
    }

    public int getInstallCount() {
        return i();
    }

    public String getIconUrl() {
        return h();
    }

    public void setIconUrl(String iconUrl) {
        f(iconUrl);
    }

    public void setInstallCount(int installCount) {
        g(installCount);
    }

    public int getMaxInstallCount() {
        return j();
    }

    /**
     * installCount and maxInstallCount are stored separately. Nothing here keeps installCount at
     * or below the maximum.
     */
    public void setMaxInstallCount(int maxInstallCount) {
        h(maxInstallCount);
    }


    @Override
    public int e() {
        return this.bonus;
    }

    @Override
    public int i() {
        return this.installCount;
    }

    @Override
    public String h() {
        return this.iconUrl;
    }

    @Override
    public void d(String value) {
        this.title = value;
    }

    @Override
    public int j() {
        return this.maxInstallCount;
    }

    @Override
    public String g() {
        return this.description;
    }

    @Override
    public String f() {
        return this.title;
    }

    @Override
    public void f(int value) {
        this.bonus = value;
    }

    @Override
    public void h(int value) {
        this.maxInstallCount = value;
    }

    @Override
    public void g(int value) {
        this.installCount = value;
    }

    @Override
    public int d() {
        return this.cost;
    }

    @Override
    public void e(String value) {
        this.description = value;
    }

    @Override
    public void e(int value) {
        this.cost = value;
    }

    @Override
    public void f(String value) {
        this.iconUrl = value;
    }
}
