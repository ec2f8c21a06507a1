/*
 * Gives a support-library FragmentPagerAdapter its pages: positions 0 to 5 each map to a fixed
 * contents fragment, created anew in getItem. The count comes from the caller. A count above 6
 * makes getItem return null for the extra positions, and a count below 6 leaves the later cases
 * unused.
 */
package com.zaldador.cocoin.adapters;

import android.support.v4.app.Fragment;

import com.zaldador.cocoin.fragment.contents.ContentsAllFragment;
import com.zaldador.cocoin.fragment.contents.ContentsAllFragment2;
import com.zaldador.cocoin.fragment.contents.ContentsBannerFragment;
import com.zaldador.cocoin.fragment.contents.ContentsFragment;
import com.zaldador.cocoin.fragment.contents.ContentsFragment2;
import com.zaldador.cocoin.fragment.contents.ContentsListFragment;

public class ContentsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    /**
     * Number of pages, fixed at construction and returned from getCount.
     */
    private int pageCount;

    public ContentsPagerAdapter(android.support.v4.app.FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager does not already hold a
        // fragment for the position, so each case builds a new instance.
        switch (position) {
            case 0:
                return new ContentsBannerFragment();
            case 1:
                return new ContentsFragment();
            case 2:
                return new ContentsAllFragment2();
            case 3:
                return new ContentsFragment2();
            case 4:
                return new ContentsListFragment();
            case 5:
                return new ContentsAllFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
