package com.zaldador.cocoin.model;

import org.json.JSONObject;

/**
 * A "coin direct" row: a CPI ad kept as its JSON object, or a plain action row without one.
 */
public class CoinDirectData {
    private JSONObject adJson;
    private String name;
    private String type;
    private String coin;
    private String image;
    private boolean use;

    public CoinDirectData(JSONObject adJson) {
        this.adJson = adJson;
    }

    public CoinDirectData(String name, String type, String coin, String image, boolean use) {
        this.name = name;
        this.type = type;
        this.coin = coin;
        this.image = image;
        this.use = use;
    }

    public JSONObject getAdJson() { return adJson; }
    public String getName() { return name; }
    public String getType() { return type; }
    public String getCoin() { return coin; }
    public boolean isUse() { return use; }
}
