/*
 * Supplies two coupon pages, my coupons at 0 and get coupon at 1, for a support
 * FragmentPagerAdapter. Any other position yields null, so the constructor's page count should be
 * at most 2.
 */
package com.zaldador.cocoin.adapters;

import android.support.v4.app.Fragment;

import com.zaldador.cocoin.fragment.coupon.GetCouponFragment;
import com.zaldador.cocoin.fragment.coupon.MyCouponFragment;

public class CouponPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private int pageCount;

    public CouponPagerAdapter(android.support.v4.app.FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new MyCouponFragment();
            case 1:
                return new GetCouponFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
