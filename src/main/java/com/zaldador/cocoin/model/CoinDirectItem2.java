/*
 * An immutable gift item whose five values are set once by the constructor and read through
 * getters; id is an int and coin a String.
 */
package com.zaldador.cocoin.model;

/**
 * A Google Play gift item; coin is its price.
 */
public class CoinDirectItem2 {
    private int id;
    private String imageKey;
    private String companyName;
    private String title;
    private String coin;

    /**
     * imageKey, companyName, title and coin are all Strings, so the compiler cannot catch them
     * being passed in the wrong order.
     */
    public CoinDirectItem2(int id, String imageKey, String companyName, String title, String coin) {
        this.id = id;
        this.imageKey = imageKey;
        this.companyName = companyName;
        this.title = title;
        this.coin = coin;
    }

    public int getId() { return id; }
    public String getImageKey() { return imageKey; }
    public String getCompanyName() { return companyName; }
    public String getTitle() { return title; }
    public String getCoin() { return coin; }
}
