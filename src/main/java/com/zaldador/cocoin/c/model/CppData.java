/*
 * Holds the CPP terms that AdData links to as a Realm model: cost, bonus, title, description, icon
 * URL, and current and maximum install counts. Public setters and getters move values through
 * realmSet$ and realmGet$ methods of its Realm proxy interface, which assign or return the private
 * fields on a plain instance. The constructor injects Realm context only when the object is a
 * proxy subclass instance.
 */
package com.zaldador.cocoin.c.model;

import io.realm.RealmObject;
import io.realm.com_zaldador_cocoin_c_model_CppDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * CPPに関するデータ
 */

public class CppData extends RealmObject implements com_zaldador_cocoin_c_model_CppDataRealmProxyInterface {
    /**
     * Holds 0 on a plain instance until setCost is called.
     */
    private int cost;

    /**
     * Has a setter but no public getter and is read through realmGet$bonus(); title below works
     * the same way, being read through realmGet$title().
     */
    private int bonus;                  // ボーナス
    private String title;               // タイトル
    private String description;         // 説明
    private String iconUrl;             // アイコンUrl
    /**
     * installCount and maxInstallCount are independent: setInstallCount(12) is stored even when
     * maxInstallCount is 10, since no comparison is made here.
     */
    private int installCount;           // インストール数
    private int maxInstallCount;        // 最大インストール数

    /**
     * A plain new CppData() fails the instanceof test and keeps its values in its own fields.
     */
    public CppData() {
        // Realm プロキシとして生成された場合の初期化
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * cost is read only through realmGet$cost().
     */
    public void setCost(int cost) {
        realmSet$cost(cost);
    }

    public void setBonus(int bonus) {
        realmSet$bonus(bonus);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public int getInstallCount() {
        return realmGet$installCount();
    }

    public String getIconUrl() {
        return realmGet$iconUrl();
    }

    public void setIconUrl(String iconUrl) {
        realmSet$iconUrl(iconUrl);
    }

    public void setInstallCount(int installCount) {
        realmSet$installCount(installCount);
    }

    public int getMaxInstallCount() {
        return realmGet$maxInstallCount();
    }

    public void setMaxInstallCount(int maxInstallCount) {
        realmSet$maxInstallCount(maxInstallCount);
    }


    /**
     * On a plain instance these methods are the only code that touches the fields, each as a
     * direct return or assignment.
     */
    @Override
    public int realmGet$bonus() {
        return this.bonus;
    }

    @Override
    public int realmGet$installCount() {
        return this.installCount;
    }

    @Override
    public String realmGet$iconUrl() {
        return this.iconUrl;
    }

    @Override
    public void realmSet$title(String value) {
        this.title = value;
    }

    @Override
    public int realmGet$maxInstallCount() {
        return this.maxInstallCount;
    }

    @Override
    public String realmGet$description() {
        return this.description;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public void realmSet$bonus(int value) {
        this.bonus = value;
    }

    @Override
    public void realmSet$maxInstallCount(int value) {
        this.maxInstallCount = value;
    }

    @Override
    public void realmSet$installCount(int value) {
        this.installCount = value;
    }

    @Override
    public int realmGet$cost() {
        return this.cost;
    }

    @Override
    public void realmSet$description(String value) {
        this.description = value;
    }

    @Override
    public void realmSet$cost(int value) {
        this.cost = value;
    }

    /**
     * Stores the icon URL text as given; getIconUrl returns it through realmGet$iconUrl.
     */
    @Override
    public void realmSet$iconUrl(String value) {
        this.iconUrl = value;
    }
}
