/*
 * An immutable cash-out product: six values fixed by the constructor and read through getters,
 * with id as an int and coin as a String.
 */
package com.zaldador.cocoin.model;

/**
 * A cash-out product under its header (payment method); type is the company.
 */
public class CashoutItem {
    private int id;
    private String header;
    private String imageKey;
    private String type;
    private String title;
    private String coin;

    /**
     * The arguments are id, header, imageKey, type, title, coin in that order; header and type are
     * both Strings, so swapping them still compiles.
     */
    public CashoutItem(int id, String header, String imageKey, String type, String title, String coin) {
        this.id = id;
        this.header = header;
        this.imageKey = imageKey;
        this.type = type;
        this.title = title;
        this.coin = coin;
    }

    public int getId() { return id; }
    public String getHeader() { return header; }
    public String getImageKey() { return imageKey; }
    public String getType() { return type; }
    public String getTitle() { return title; }
    public String getCoin() { return coin; }
}
