package com.zaldador.cocoin.model;

/**
 * A child row: a coin history entry (label, extra = coins) or a notice/FAQ body (amount = its id).
 */
public class RewardItem {
    private int amount;
    private String label;
    private String extra;

    public RewardItem(int amount, String label) {
        this.amount = amount;
        this.label = label;
    }

    public RewardItem(int amount, String label, String extra) {
        this(amount, label);
        this.extra = extra;
    }

    public int getAmount() { return amount; }
    public String getLabel() { return label; }
    public String getExtra() { return extra; }
}
