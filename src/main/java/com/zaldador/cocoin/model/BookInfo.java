/*
 * A mutable holder for one user's coin totals, each kept as a String just as its setter receives
 * it, plus two JSONArray lists. It has only the default constructor, so a reader fills it through
 * the setters, and any field left unset stays null.
 */
package com.zaldador.cocoin.model;

import org.json.JSONArray;

/**
 * Coin summary of the user, as CoinService reads it from the coin endpoint.
 */
public class BookInfo {
    /**
     * The totals are Strings, so no arithmetic happens here; a caller that adds them up has to
     * parse each one and deal with null for fields never set.
     */
    private String coin;
    private String saveCoin;
    private String cpcCoin;
    private String cpaCoin;
    private String cpiCoin;
    private String inviteCoin;
    private String eventCoin;
    private String useCoin;
    private String offerwallCoin;
    private String expiredCoin;
    /**
     * expiredDate holds the raw text given to its setter; no date parsing is done.
     */
    private String expiredDate;
    /**
     * The arrays are stored by reference, so later changes to a JSONArray passed in show through
     * getCpiList and getPurchaseList.
     */
    private JSONArray cpiList;
    private JSONArray purchaseList;

    public String getCoin() { return coin; }
    public void setCoin(String coin) { this.coin = coin; }
    public String getSaveCoin() { return saveCoin; }
    public void setSaveCoin(String saveCoin) { this.saveCoin = saveCoin; }
    public String getCpcCoin() { return cpcCoin; }
    public void setCpcCoin(String cpcCoin) { this.cpcCoin = cpcCoin; }
    public void setCpaCoin(String cpaCoin) { this.cpaCoin = cpaCoin; }
    public String getCpiCoin() { return cpiCoin; }
    public void setCpiCoin(String cpiCoin) { this.cpiCoin = cpiCoin; }
    public String getInviteCoin() { return inviteCoin; }
    public void setInviteCoin(String inviteCoin) { this.inviteCoin = inviteCoin; }
    public String getEventCoin() { return eventCoin; }
    public void setEventCoin(String eventCoin) { this.eventCoin = eventCoin; }
    public String getUseCoin() { return useCoin; }
    public void setUseCoin(String useCoin) { this.useCoin = useCoin; }
    public String getOfferwallCoin() { return offerwallCoin; }
    public void setOfferwallCoin(String offerwallCoin) { this.offerwallCoin = offerwallCoin; }
    public String getExpiredCoin() { return expiredCoin; }
    public void setExpiredCoin(String expiredCoin) { this.expiredCoin = expiredCoin; }
    public String getExpiredDate() { return expiredDate; }
    public void setExpiredDate(String expiredDate) { this.expiredDate = expiredDate; }
    public JSONArray getCpiList() { return cpiList; }
    public void setCpiList(JSONArray cpiList) { this.cpiList = cpiList; }
    public JSONArray getPurchaseList() { return purchaseList; }
    public void setPurchaseList(JSONArray purchaseList) { this.purchaseList = purchaseList; }
}
