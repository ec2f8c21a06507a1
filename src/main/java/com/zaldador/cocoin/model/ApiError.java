/*
 * An immutable holder: all eight values are fixed by the single constructor and afterwards only
 * read through getters.
 */
package com.zaldador.cocoin.model;

/**
 * Detail of one store item: price, texts, image and whether the user can buy it.
 */
public class ApiError {
    /**
     * The price is kept as an int, unlike the String amounts in several other models.
     */
    private int price;
    private String charge;
    private String explain;
    private String image;
    private String validity;
    private boolean certified;
    private boolean purchasable;
    private String phone;

    /**
     * certified and purchasable are separate flags; this class only stores them and derives
     * neither from the other.
     */
    public ApiError(int price, String charge, String explain, String image, String validity,
                    boolean certified, boolean purchasable, String phone) {
        this.price = price;
        this.charge = charge;
        this.explain = explain;
        this.image = image;
        this.validity = validity;
        this.certified = certified;
        this.purchasable = purchasable;
        this.phone = phone;
    }

    public int getPrice() { return price; }
    public String getExplain() { return explain; }
    public String getImage() { return image; }
    public String getValidity() { return validity; }
    public boolean isCertified() { return certified; }
    public boolean isPurchasable() { return purchasable; }
    public String getPhone() { return phone; }
}
