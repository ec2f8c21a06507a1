/*
 * An immutable store item with five values fixed at construction; unlike CoinDirectItem2, its coin
 * is an int.
 */
package com.zaldador.cocoin.model;

/**
 * A telecom store item; coin is its price.
 */
public class CoinItem {
    private int id;
    private int coin;
    private String imageKey;
    private String companyName;
    private String title;

    /**
     * id and coin are both ints and come first, so passing them in the wrong order still compiles.
     */
    public CoinItem(int id, int coin, String imageKey, String companyName, String title) {
        this.id = id;
        this.coin = coin;
        this.imageKey = imageKey;
        this.companyName = companyName;
        this.title = title;
    }

    public int getId() { return id; }
    public int getCoin() { return coin; }
    public String getImageKey() { return imageKey; }
    public String getCompanyName() { return companyName; }
    public String getTitle() { return title; }
}
