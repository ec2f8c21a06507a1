/*
 * Starts the app from its splash screen, IntroActivity, against the test server and checks where
 * each kind of user ends up. Phone.launch runs the launch, and the denied-permission test passes
 * it false. The version tests set the installed versionName on the package manager shadow before
 * signing in and building the splash. Each splash controller goes into splashes, and closeSplashes
 * destroys them all after the test. updateDialogs counts only the UpdateDialogs whose base context
 * is the given splash, so dialogs from other screens are left out.
 */
package com.zaldador.cocoin.introactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zaldador.cocoin.Phone;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.ServerTest;
import com.zaldador.cocoin.dialog.UpdateDialog;
import com.zaldador.cocoin.fragment.menu.ContentFragment;
import com.zaldador.cocoin.fragment.menu.HomeFragment;
import com.zaldador.cocoin.fragment.menu.SettingFragment;
import com.zaldador.cocoin.fragment.menu.StoreFragment;
import com.zaldador.cocoin.view.MainView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class IntroActivityTest extends ServerTest {
    /** The splashes a test opened, closed after it so that no later test's sign-in reaches them. */
    private final List<ActivityController<IntroActivity>> splashes = new ArrayList<>();

    @After
    public void closeSplashes() {
        splashes.forEach(splash -> splash.pause().stop().destroy());
    }

    @Test
    public void newUserWhoAllowsThePermissionsLandsOnSignIn() throws Exception {
        Activity screen = Phone.launch();
        // the version check against the server answered "a", which goes on
        assertEquals(SignInActivity.class, screen.getClass());
    }

    @Test
    public void signedInUserLandsOnTheMainScreenWithFourTabs() throws Exception {
        signIn("intro1");
        // The launch is expected to skip sign-in only when the "Login" flag is true as well as the
        // server sign-in being done.
        RuntimeEnvironment.getApplication().getSharedPreferences("User", 0).edit().putBoolean("Login", true).commit();
        Activity screen = Phone.launch();
        assertEquals(MainView.class, screen.getClass());
        // getItem builds each tab's fragment. Their classes at positions 0 to 3 fix the tab order
        // that other tests rely on, such as the store at 2 and settings at 3.
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) screen.findViewById(R.id.pager)).getAdapter();
        assertEquals(4, tabs.getCount());
        assertEquals(HomeFragment.class, tabs.getItem(0).getClass());
        assertEquals(ContentFragment.class, tabs.getItem(1).getClass());
        assertEquals(StoreFragment.class, tabs.getItem(2).getClass());
        assertEquals(SettingFragment.class, tabs.getItem(3).getClass());
    }

    @Test
    public void userWhoDeniesAPermissionIsLeftWithTheSplashClosed() throws Exception {
        Activity screen = Phone.launch(false);
        // The denied launch stays on the splash, which must be finishing and must have shown the
        // denial toast.
        assertEquals(IntroActivity.class, screen.getClass());
        assertTrue(screen.isFinishing());
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderVersionStillAllowedIsOfferedTheUpdateOnce() throws Exception {
        ActivityController<IntroActivity> splash = splashOfInstalledVersion("0.9");
        // The version check answers asynchronously, so the test waits for this splash's first
        // UpdateDialog.
        await(() -> updateDialogs(splash.get()) == 1);
        // back on the splash, the check runs again
        splash.pause().stop().restart().start().resume();
        // After the restart, settle lets the repeated check finish. The count must stay at 1, and
        // the splash must not be finishing, since this version is still allowed.
        settle();
        assertEquals(1, updateDialogs(splash.get()));
        assertFalse(splash.get().isFinishing());
    }

    @Test
    public void versionBelowTheMinimumOpensTheStorePage() throws Exception {
        splashOfInstalledVersion("0.8");
        Application app = RuntimeEnvironment.getApplication();
        // peekNextStartedActivity looks at the intent without removing it, so it is still there
        // for getNextStartedActivity below.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(app).getNextStartedActivity().getData());
    }

    /** A signed-in user opens the splash of the app installed at this version. */
    private ActivityController<IntroActivity> splashOfInstalledVersion(String version) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The versionName is changed before the splash is built, so the splash reads this version
        // when it runs its check.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
        // Each version signs in under its own name, such as "intro-0.9", so the two version tests
        // use separate accounts.
        signIn("intro-" + version);
        app.getSharedPreferences("User", 0).edit().putBoolean("Login", true).commit();
        ActivityController<IntroActivity> splash = Robolectric.buildActivity(IntroActivity.class).setup();
        splashes.add(splash);
        return splash;
    }

    /** UpdateDialogs this splash showed. */
    private static long updateDialogs(Activity splash) {
        // Looks through every dialog Robolectric has recorded. Each dialog's context is unwrapped
        // once with getBaseContext and compared with the splash, so only dialogs created on that
        // activity are counted.
        return ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof UpdateDialog
                        && ((ContextWrapper) dialog.getContext()).getBaseContext() == splash).count();
    }
}
