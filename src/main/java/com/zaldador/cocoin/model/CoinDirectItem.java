package com.zaldador.cocoin.model;

/**
 * A list row: either a header row (header only) or a body row with an empty header.
 */
public class CoinDirectItem {
    private String header = "";
    private String id;
    private String name;
    private String type;
    private String coin;

    public CoinDirectItem(String header) {
        this.header = header;
    }

    public CoinDirectItem(String id, String name, String type, String coin) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.coin = coin;
    }

    public String getHeader() { return header; }
    public String getName() { return name; }
    public String getType() { return type; }
    public String getCoin() { return coin; }
}
