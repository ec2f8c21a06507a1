/*
 * Maps coupon details onto the shared coupon row: product name as the title, company, end date,
 * image key, and the used flag that makes the base adapter draw the row at 0.2 alpha.
 */
package com.zaldador.cocoin.adapters;

import android.content.Context;

import com.zaldador.cocoin.model.CouponDetail;

import java.util.ArrayList;

/**
 * Rows of coupons to get with the end date. Coupons already taken are dimmed.
 */
public class ImageListAdapter extends CouponRowAdapter<CouponDetail> {

    public ImageListAdapter(Context context, ArrayList<CouponDetail> items) {
        super(context, items);
    }

    /**
     * The product name fills the row's title field.
     */
    @Override
    String title(CouponDetail item) { return item.getProductName(); }

    @Override
    String companyName(CouponDetail item) { return item.getCompanyName(); }

    @Override
    String date(CouponDetail item) { return item.getInDate(); }

    @Override
    String imageKey(CouponDetail item) { return item.getImage(); }

    @Override
    boolean isDimmed(CouponDetail item) { return item.isUsed(); }
}
