/*
 * Holds one content item as a Realm model: title, body text, image, link and video URLs, reward
 * and coin counts, sort order, view and like counts, and a tag string. Callers use the public
 * setters and getters, which pass values into realmSet$ methods and take them back out of
 * realmGet$ methods from the Realm proxy interface; on a plain instance those methods read or
 * assign the private fields. The constructor injects Realm context only when the object is a proxy
 * subclass instance.
 */
package com.zaldador.cocoin.c.model;

import io.realm.RealmObject;
import io.realm.com_zaldador_cocoin_c_model_ContentsDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * コンテンツ情報
 */

public class ContentsData extends RealmObject implements com_zaldador_cocoin_c_model_ContentsDataRealmProxyInterface {
    /**
     * Has a setter but no public getter; the id is read through realmGet$id(), and a plain
     * instance holds 0 until setId is called.
     */
    private int id;

    private String title;               // タイトル
    private String body;                // 本文
    private String imageUrl;            // サムネイル画像URL
    private String linkUrl;             // リンク先URL
    private String videoUrl;            // 動画URL

    /**
     * Counts are plain ints with no lower bound or overflow check: setRewardCount(-1) stores -1,
     * and the class does not relate rewardCount to coinCount.
     */
    private int rewardCount;            // リワード獲得数
    private int coinCount;              // ポイント獲得数

    /**
     * A plain instance holds 0 here until setSortOrder is called, so unset items share order 0.
     */
    private int sortOrder;              // ソート順
    private int viewCount;              // 表示回数

    private int likeCount;              // いいね数
    /**
     * A single String, null until set; this class does no splitting or parsing of it.
     */
    private String tag;                 // タグ情報

    /**
     * A plain new ContentsData() fails the instanceof test, skips injection and keeps its values
     * in its own fields.
     */
    public ContentsData() {
        // Realm プロキシとして生成された場合の初期化
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getTag() {
        return realmGet$tag();
    }


    public void setTag(String tag) {
        realmSet$tag(tag);
    }

    public String getVideoUrl() {
        return realmGet$videoUrl();
    }

    public void setVideoUrl(String videoUrl) {
        realmSet$videoUrl(videoUrl);
    }

    /**
     * Nothing in this class increments the count, so a caller that bumps it writes
     * setViewCount(getViewCount() + 1), turning 4 into 5; the same holds for the like count.
     */
    public int getViewCount() {
        return realmGet$viewCount();
    }

    public void setViewCount(int viewCount) {
        realmSet$viewCount(viewCount);
    }

    public int getLikeCount() {
        return realmGet$likeCount();
    }

    public void setLikeCount(int likeCount) {
        realmSet$likeCount(likeCount);
    }

    /**
     * Stores the id through realmSet$id with no uniqueness check.
     */
    public void setId(int id) {
        realmSet$id(id);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getBody() {
        return realmGet$body();
    }

    public void setBody(String body) {
        realmSet$body(body);
    }

    public String getImageUrl() {
        return realmGet$imageUrl();
    }

    public void setImageUrl(String imageUrl) {
        realmSet$imageUrl(imageUrl);
    }

    public String getLinkUrl() {
        return realmGet$linkUrl();
    }

    public void setLinkUrl(String linkUrl) {
        realmSet$linkUrl(linkUrl);
    }

    public int getRewardCount() {
        return realmGet$rewardCount();
    }

    public void setRewardCount(int rewardCount) {
        realmSet$rewardCount(rewardCount);
    }

    public int getCoinCount() {
        return realmGet$coinCount();
    }

    public void setCoinCount(int coinCount) {
        realmSet$coinCount(coinCount);
    }

    /**
     * The value is read back only through realmGet$sortOrder().
     */
    public void setSortOrder(int sortOrder) {
        realmSet$sortOrder(sortOrder);
    }

    /**
     * The realmGet$/realmSet$ methods below are the only code in the class that reads or writes
     * the fields; on a plain instance each is a direct return or assignment.
     */
    @Override
    public void realmSet$linkUrl(String value) {
        this.linkUrl = value;
    }

    @Override
    public void realmSet$imageUrl(String value) {
        this.imageUrl = value;
    }

    @Override
    public void realmSet$coinCount(int value) {
        this.coinCount = value;
    }

    @Override
    public void realmSet$videoUrl(String value) {
        this.videoUrl = value;
    }

    @Override
    public void realmSet$tag(String value) {
        this.tag = value;
    }

    @Override
    public void realmSet$body(String value) {
        this.body = value;
    }

    @Override
    public void realmSet$likeCount(int value) {
        this.likeCount = value;
    }

    @Override
    public String realmGet$linkUrl() {
        return this.linkUrl;
    }

    @Override
    public String realmGet$imageUrl() {
        return this.imageUrl;
    }

    @Override
    public int realmGet$coinCount() {
        return this.coinCount;
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$sortOrder(int value) {
        this.sortOrder = value;
    }

    @Override
    public String realmGet$videoUrl() {
        return this.videoUrl;
    }

    /**
     * Returns 0 on a plain instance where setSortOrder was never called.
     */
    @Override
    public int realmGet$sortOrder() {
        return this.sortOrder;
    }

    @Override
    public void realmSet$id(int value) {
        this.id = value;
    }

    @Override
    public void realmSet$viewCount(int value) {
        this.viewCount = value;
    }

    @Override
    public String realmGet$tag() {
        return this.tag;
    }

    @Override
    public String realmGet$body() {
        return this.body;
    }

    @Override
    public void realmSet$title(String value) {
        this.title = value;
    }

    @Override
    public int realmGet$likeCount() {
        return this.likeCount;
    }

    @Override
    public void realmSet$rewardCount(int value) {
        this.rewardCount = value;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public int realmGet$viewCount() {
        return this.viewCount;
    }

    /**
     * Backs getRewardCount and returns the last stored int as is, without clamping.
     */
    @Override
    public int realmGet$rewardCount() {
        return this.rewardCount;
    }
}
