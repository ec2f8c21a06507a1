// Stand-in for Realm Java (in memory): the accessor interface it generates for c.model.ContentsData,
// under the names the model overrides.
package io.realm;

public interface com_zaldador_cocoin_c_model_ContentsDataRealmProxyInterface {
    int k(); // id

    void g(int value);

    String l(); // title

    void g(String value);

    String m(); // body

    void h(String value);

    String n(); // imageUrl

    void i(String value);

    String o(); // linkUrl

    void j(String value);

    String p(); // videoUrl

    void k(String value);

    int q(); // rewardCount

    void h(int value);

    int r(); // coinCount

    void i(int value);

    int s(); // sortOrder

    void j(int value);

    int t(); // viewCount

    void k(int value);

    int u(); // likeCount

    void l(int value);

    String v(); // tag

    void l(String value);
}
