package com.zaldador.cocoin.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.ServerTest;
import com.zaldador.cocoin.view.settings.Withdrawal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CouponActivityTest extends ServerTest {

    @Test
    public void getACouponPageListsTheServersCouponAds() throws Exception {
        signIn("screens1");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class).putExtra("where", "getAcoupon");
        CouponActivity screen = Robolectric.buildActivity(CouponActivity.class, open).setup().get();
        // the tab follows the page opened
        assertEquals(1, ((TabLayout) screen.findViewById(R.id.tabLayout)).getSelectedTabPosition());
        ListView list = screen.findViewById(R.id.getacoupon_listview);
        // two coupon ads and the footer, once the fragment hears the list was loaded
        await(() -> list.getCount() == 3);
    }

    @Test
    public void withdrawalScreenOpensAndGoesBack() {
        Withdrawal screen = Robolectric.buildActivity(Withdrawal.class).setup().get();
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
