// Stand-in for Realm Java (in memory): the accessor interface it generates for c.model.ContentsData,
// under the names the model overrides.
package io.realm;

public interface com_zaldador_cocoin_c_model_ContentsDataRealmProxyInterface {
    int realmGet$id();

    void realmSet$id(int value);

    String realmGet$title();

    void realmSet$title(String value);

    String realmGet$body();

    void realmSet$body(String value);

    String realmGet$imageUrl();

    void realmSet$imageUrl(String value);

    String realmGet$linkUrl();

    void realmSet$linkUrl(String value);

    String realmGet$videoUrl();

    void realmSet$videoUrl(String value);

    int realmGet$rewardCount();

    void realmSet$rewardCount(int value);

    int realmGet$coinCount();

    void realmSet$coinCount(int value);

    int realmGet$sortOrder();

    void realmSet$sortOrder(int value);

    int realmGet$viewCount();

    void realmSet$viewCount(int value);

    int realmGet$likeCount();

    void realmSet$likeCount(int value);

    String realmGet$tag();

    void realmSet$tag(String value);
}
