/*
 * An immutable coupon-box entry with seven values fixed by the constructor and read through
 * getters. expired and expiredDate are separate inputs, so the class never works one out from the
 * other.
 */
package com.zaldador.cocoin.model;

/**
 * A coupon in the user's coupon box; type is "purchase" or "free".
 */
public class CouponItem {
    private String type;
    private boolean expired;
    private int id;
    private String title;
    private String companyName;
    private String expiredDate;
    private String imageKey;

    public CouponItem(String type, boolean expired, int id, String title, String companyName,
                      String expiredDate, String imageKey) {
        this.type = type;
        this.expired = expired;
        this.id = id;
        this.title = title;
        this.companyName = companyName;
        this.expiredDate = expiredDate;
        this.imageKey = imageKey;
    }

    public String getType() { return type; }
    public int getId() { return id; }
    public boolean isExpired() { return expired; }
    public String getTitle() { return title; }
    public String getCompanyName() { return companyName; }
    public String getExpiredDate() { return expiredDate; }
    public String getImageKey() { return imageKey; }
}
