/*
 * Holds the CPI terms that AdData links to as a Realm model: an install reward and limit, app
 * name, package name, icon URL and store URL. Public setters and getters hand values to realmSet$
 * and realmGet$ methods of its Realm proxy interface, which assign or return the private fields on
 * a plain instance. The constructor injects Realm context only when the object is a proxy subclass
 * instance.
 */
package com.zaldador.cocoin.c.model;

import io.realm.RealmObject;
import io.realm.com_zaldador_cocoin_c_model_CpiDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * CPIに関するデータ
 */

public class CpiData extends RealmObject implements com_zaldador_cocoin_c_model_CpiDataRealmProxyInterface {
    /**
     * installReward and installLimit are separate ints; nothing here checks one against the other,
     * and both hold 0 on a plain instance until set.
     */
    private int installReward;      // インストールリワード
    private int installLimit;       // インストール上限
    private String appName;         // アプリ名
    /**
     * Stored as given; no format check is applied to the package name or to either URL below.
     */
    private String packageName;     // パッケージ名
    private String iconUrl;         // アイコンURL
    private String storeUrl;        // アプリストアURL

    /**
     * A plain new CpiData() fails the instanceof test and keeps its values in its own fields.
     */
    public CpiData() {
        // Realm プロキシとして生成された場合の初期化
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    public String getIconUrl() {
        return realmGet$iconUrl();
    }

    public void setIconUrl(String iconUrl) {
        realmSet$iconUrl(iconUrl);
    }

    /**
     * realmGet$installReward() is the only reader of the value written here.
     */
    public void setInstallReward(int installReward) {
        realmSet$installReward(installReward);
    }

    public int getInstallLimit() {
        return realmGet$installLimit();
    }

    public void setInstallLimit(int installLimit) {
        realmSet$installLimit(installLimit);
    }

    /**
     * appName is read back only through realmGet$appName().
     */
    public void setAppName(String appName) {
        realmSet$appName(appName);
    }

    public String getPackageName() {
        return realmGet$packageName();
    }

    public void setPackageName(String packageName) {
        realmSet$packageName(packageName);
    }

    public String getStoreUrl() {
        return realmGet$storeUrl();
    }

    public void setStoreUrl(String storeUrl) {
        realmSet$storeUrl(storeUrl);
    }


    /**
     * On a plain instance these methods are the only code that touches the fields, each as a
     * direct return or assignment.
     */
    @Override
    public int realmGet$installLimit() {
        return this.installLimit;
    }

    @Override
    public void realmSet$appName(String value) {
        this.appName = value;
    }

    @Override
    public void realmSet$installLimit(int value) {
        this.installLimit = value;
    }

    @Override
    public void realmSet$installReward(int value) {
        this.installReward = value;
    }

    @Override
    public String realmGet$packageName() {
        return this.packageName;
    }

    @Override
    public String realmGet$storeUrl() {
        return this.storeUrl;
    }

    @Override
    public void realmSet$iconUrl(String value) {
        this.iconUrl = value;
    }

    @Override
    public void realmSet$storeUrl(String value) {
        this.storeUrl = value;
    }

    @Override
    public void realmSet$packageName(String value) {
        this.packageName = value;
    }

    @Override
    public String realmGet$appName() {
        return this.appName;
    }

    @Override
    public int realmGet$installReward() {
        return this.installReward;
    }

    /**
     * Backs getIconUrl and returns null until setIconUrl has stored a value.
     */
    @Override
    public String realmGet$iconUrl() {
        return this.iconUrl;
    }
}
