package com.zaldador.cocoin.c.model;

import io.realm.RealmObject;
import io.realm.com_zaldador_cocoin_c_model_CpiDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * CPIに関するデータ
 */

public class CpiData extends RealmObject implements com_zaldador_cocoin_c_model_CpiDataRealmProxyInterface {
    /**
     * The names f and h each serve two fields. f() reads installLimit but f(String) writes
     * packageName. h() reads packageName but h(String) writes storeUrl.
     */
    private int installReward;      // インストールリワード
    private int installLimit;       // インストール上限
    private String appName;         // アプリ名
    private String packageName;     // パッケージ名
    private String iconUrl;         // アイコンURL
    private String storeUrl;        // アプリストアURL

    public CpiData() {
        // Realm プロキシとして生成された場合の初期化
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    public String getIconUrl() {
        return i();
    }

    public void setIconUrl(String iconUrl) {
        g(iconUrl);
    }

    /**
     * e() is the only reader of the value written here.
     */
    public void setInstallReward(int installReward) {
        c(installReward);
    }

    public int getInstallLimit() {
        return f();
    }

    public void setInstallLimit(int installLimit) {
        d(installLimit);
    }

    /**
     * appName is read back only through g(), while g(String) writes iconUrl.
     */
    public void setAppName(String appName) {
        e(appName);
    }

    public String getPackageName() {
        return h();
    }

    public void setPackageName(String packageName) {
        f(packageName);
    }

    public String getStoreUrl() {
        return j();
    }

    public void setStoreUrl(String storeUrl) {
        h(storeUrl);
    }


    @Override
    public int f() {
        return this.installLimit;
    }

    @Override
    public void e(String value) {
        this.appName = value;
    }

    @Override
    public void d(int value) {
        this.installLimit = value;
    }

    @Override
    public void c(int value) {
        this.installReward = value;
    }

    @Override
    public String h() {
        return this.packageName;
    }

    @Override
    public String j() {
        return this.storeUrl;
    }

    @Override
    public void g(String value) {
        this.iconUrl = value;
    }

    @Override
    public void h(String value) {
        this.storeUrl = value;
    }

    @Override
    public void f(String value) {
        this.packageName = value;
    }

    @Override
    public String g() {
        return this.appName;
    }

    @Override
    public int e() {
        return this.installReward;
    }

    @Override
    public String i() {
        return this.iconUrl;
    }
}
