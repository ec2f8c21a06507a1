/*
 * Maps coupon-box items onto the shared coupon row: title, company, expiry date in the date slot
 * and the image key, with expired coupons drawn at 0.2 alpha by the base adapter.
 */
package com.zaldador.cocoin.adapters;

import android.content.Context;

import com.zaldador.cocoin.model.CouponItem;

import java.util.ArrayList;

/**
 * Rows of the user's coupon box with the expiry date. Expired coupons are dimmed.
 */
public class CouponAdapter extends CouponRowAdapter<CouponItem> {

    public CouponAdapter(Context context, ArrayList<CouponItem> items) {
        super(context, items);
    }

    @Override
    String title(CouponItem item) { return item.getTitle(); }

    @Override
    String companyName(CouponItem item) { return item.getCompanyName(); }

    /**
     * The expiry date fills the row's inDate field.
     */
    @Override
    String date(CouponItem item) { return item.getExpiredDate(); }

    @Override
    String imageKey(CouponItem item) { return item.getImageKey(); }

    @Override
    boolean isDimmed(CouponItem item) { return item.isExpired(); }
}
