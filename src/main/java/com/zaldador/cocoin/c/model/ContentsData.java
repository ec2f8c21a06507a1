package com.zaldador.cocoin.c.model;

import io.realm.RealmObject;
import io.realm.com_zaldador_cocoin_c_model_ContentsDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * コンテンツ情報
 */

public class ContentsData extends RealmObject implements com_zaldador_cocoin_c_model_ContentsDataRealmProxyInterface {
    /**
     * Accessor names are reused across types: l() reads title, l(String) writes tag and l(int)
     * writes likeCount. The argument type alone picks the field.
     */
    private int id;

    private String title;               // タイトル
    private String body;                // 本文
    private String imageUrl;            // サムネイル画像URL
    private String linkUrl;             // リンク先URL
    private String videoUrl;            // 動画URL

    private int rewardCount;            // リワード獲得数
    private int coinCount;              // ポイント獲得数

    private int sortOrder;              // ソート順
    private int viewCount;              // 表示回数

    private int likeCount;              // いいね数
    private String tag;                 // タグ情報

    /**
     * A plain new ContentsData keeps 0 in every counter and null in every string until set.
     */
    public ContentsData() {
        // Realm プロキシとして生成された場合の初期化
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getTag() {
        return v();
    }


    public void setTag(String tag) {
        l(tag);
    }

    public String getVideoUrl() {
        return p();
    }

    public void setVideoUrl(String videoUrl) {
        // Calls the String overload of k. setViewCount below calls the int overload, which writes
        // viewCount instead.
        k(videoUrl);
    }

    public int getViewCount() {
        return t();
    }

    public void setViewCount(int viewCount) {
        k(viewCount);
    }

    public int getLikeCount() {
        return u();
    }

    public void setLikeCount(int likeCount) {
        l(likeCount);
    }

    /**
     * Stored through g(int). k() is the method that returns this id.
     */
    public void setId(int id) {
        g(id);
    }

    public String getTitle() {
        return l();
    }

    public void setTitle(String title) {
        // g(String) writes title, while setId above uses g(int) for id. Both names must stay
        // type-matched.
        g(title);
    }

    public String getBody() {
        return m();
    }

    public void setBody(String body) {
        h(body);
    }

    public String getImageUrl() {
        return n();
    }

    public void setImageUrl(String imageUrl) {
        i(imageUrl);
    }

    public String getLinkUrl() {
        return o();
    }

    public void setLinkUrl(String linkUrl) {
        j(linkUrl);
    }

    public int getRewardCount() {
        return q();
    }

    public void setRewardCount(int rewardCount) {
        h(rewardCount);
    }

    public int getCoinCount() {
        return r();
    }

    public void setCoinCount(int coinCount) {
        i(coinCount);
    }

    /**
     * Stored through j(int). The value is read back only through s(), and j(String) writes linkUrl
     * instead.
     */
    public void setSortOrder(int sortOrder) {
        j(sortOrder);
    }

    @Override
    public void j(String value) {
        this.linkUrl = value;
    }

    @Override
    public void i(String value) {
        this.imageUrl = value;
    }

    @Override
    public void i(int value) {
        this.coinCount = value;
    }

    @Override
    public void k(String value) {
        this.videoUrl = value;
    }

    @Override
    public void l(String value) {
        this.tag = value;
    }

    @Override
    public void h(String value) {
        this.body = value;
    }

    @Override
    public void l(int value) {
        this.likeCount = value;
    }

    @Override
    public String o() {
        return this.linkUrl;
    }

    @Override
    public String n() {
        return this.imageUrl;
    }

    @Override
    public int r() {
        return this.coinCount;
    }

    @Override
    public int k() {
        return this.id;
    }

    @Override
    public void j(int value) {
        this.sortOrder = value;
    }

    @Override
    public String p() {
        return this.videoUrl;
    }

    @Override
    public int s() {
        return this.sortOrder;
    }

    @Override
    public void g(int value) {
        this.id = value;
    }

    @Override
    public void k(int value) {
        this.viewCount = value;
    }

    @Override
    public String v() {
        return this.tag;
    }

    @Override
    public String m() {
        return this.body;
    }

    @Override
    public void g(String value) {
        this.title = value;
    }

    @Override
    public int u() {
        return this.likeCount;
    }

    @Override
    public void h(int value) {
        this.rewardCount = value;
    }

    @Override
    public String l() {
        return this.title;
    }

    @Override
    public int t() {
        return this.viewCount;
    }

    @Override
    public int q() {
        return this.rewardCount;
    }
}
