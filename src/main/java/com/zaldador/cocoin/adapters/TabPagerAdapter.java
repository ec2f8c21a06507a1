/*
 * Creates the main tab fragments by position for a ViewPager, with the page count set by the
 * caller.
 */
package com.zaldador.cocoin.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zaldador.cocoin.fragment.menu.ContentFragment;
import com.zaldador.cocoin.fragment.menu.HomeFragment;
import com.zaldador.cocoin.fragment.menu.SettingFragment;
import com.zaldador.cocoin.fragment.menu.StoreFragment;

/**
 * The main tabs in MainView's order: 0 home, 1 contents, 2 store, 3 settings.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private int pageCount;

    public TabPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
        // position yet, so each tab is built once and then reused while its fragment is kept.
        switch (position) {
            case 0:
                return new HomeFragment();
            case 1:
                return new ContentFragment();
            case 2:
                return new StoreFragment();
            case 3:
                return new SettingFragment();
            // Positions past 3 have no fragment here and give null.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
