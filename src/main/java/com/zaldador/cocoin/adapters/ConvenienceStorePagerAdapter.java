/*
 * Maps pager positions to three convenience-store fragments, 0 to 2 in order, and returns null for
 * any other position. The page count is fixed by the constructor's argument and should not exceed
 * 3.
 */
package com.zaldador.cocoin.adapters;

import android.support.v4.app.Fragment;

import com.zaldador.cocoin.fragment.conveniencestore.ConvenienceStoreFragment;
import com.zaldador.cocoin.fragment.conveniencestore.OxxoCouponFragment;
import com.zaldador.cocoin.fragment.conveniencestore.SevenElevenCouponFragment;

public class ConvenienceStorePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    /**
     * Returned from getCount. The switch below only covers positions 0 to 2.
     */
    private int pageCount;

    public ConvenienceStorePagerAdapter(android.support.v4.app.FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ConvenienceStoreFragment();
            case 1:
                return new OxxoCouponFragment();
            case 2:
                return new SevenElevenCouponFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
