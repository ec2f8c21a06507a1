/*
 * One class covers two shapes of coupon. The eight-argument constructor fills the list fields, and
 * the nine-argument one chains to it with expired and used set to false, then adds price, explain
 * and whereToUse. Any field the chosen constructor does not set stays null.
 */
package com.zaldador.cocoin.model;

/**
 * A coupon: from the "get a coupon" list (used = already taken) or a gift coupon's detail.
 */
public class CouponDetail {
    private String tag;
    private boolean expired;
    private boolean used;
    private int id;
    private String productName;
    private String companyName;
    private String inDate;
    private String image;
    private String price;
    private String explain;
    private String whereToUse;

    /**
     * price, explain and whereToUse stay null when this constructor is used.
     */
    public CouponDetail(String tag, boolean expired, boolean used, int id, String productName,
                        String companyName, String inDate, String image) {
        this.tag = tag;
        this.expired = expired;
        this.used = used;
        this.id = id;
        this.productName = productName;
        this.companyName = companyName;
        this.inDate = inDate;
        this.image = image;
    }

    public CouponDetail(String tag, int id, String productName, String companyName, String inDate,
                        String image, String price, String explain, String whereToUse) {
        // Chaining fixes expired and used to false, so a coupon built this way always returns
        // false from isUsed.
        this(tag, false, false, id, productName, companyName, inDate, image);
        this.price = price;
        this.explain = explain;
        this.whereToUse = whereToUse;
    }

    public boolean isUsed() { return used; }
    public int getId() { return id; }
    public String getProductName() { return productName; }
    public String getCompanyName() { return companyName; }
    public String getInDate() { return inDate; }
    public String getImage() { return image; }
    public String getPrice() { return price; }
    public String getExplain() { return explain; }
    public String getWhereToUse() { return whereToUse; }
}
