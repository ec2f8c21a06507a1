package com.zaldador.cocoin.introactivity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zaldador.cocoin.Phone;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.ServerTest;
import com.zaldador.cocoin.fragment.menu.ContentFragment;
import com.zaldador.cocoin.fragment.menu.HomeFragment;
import com.zaldador.cocoin.fragment.menu.SettingFragment;
import com.zaldador.cocoin.fragment.menu.StoreFragment;
import com.zaldador.cocoin.view.MainView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class IntroActivityTest extends ServerTest {

    @Test
    public void newUserWhoAllowsThePermissionsLandsOnSignIn() throws Exception {
        Activity screen = Phone.launch();
        // the version check against the server answered "a", which goes on
        assertEquals(SignInActivity.class, screen.getClass());
    }

    @Test
    public void signedInUserLandsOnTheMainScreenWithFourTabs() throws Exception {
        signIn("intro1");
        RuntimeEnvironment.getApplication().getSharedPreferences("User", 0).edit().putBoolean("Login", true).commit();
        Activity screen = Phone.launch();
        assertEquals(MainView.class, screen.getClass());
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) screen.findViewById(R.id.pager)).getAdapter();
        assertEquals(4, tabs.getCount());
        assertEquals(HomeFragment.class, tabs.getItem(0).getClass());
        assertEquals(ContentFragment.class, tabs.getItem(1).getClass());
        assertEquals(StoreFragment.class, tabs.getItem(2).getClass());
        assertEquals(SettingFragment.class, tabs.getItem(3).getClass());
    }
}
