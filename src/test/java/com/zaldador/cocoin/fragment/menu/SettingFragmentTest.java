/*
 * Exercises MainView's settings tab against the test server. settingsTab builds a visible MainView
 * and clicks the fourth tab. It then drains the main looper so the tab's rows exist before
 * anything looks them up, and both tests start from it. The first test saves a profile, checks
 * that each settings row starts its screen and turns off the lock-screen switch. It then withdraws
 * the account and checks that signing in again with the same account brings up the withdrawal
 * dialog. The second checks that the contact row starts nothing when no activity can handle it.
 */
package com.zaldador.cocoin.fragment.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.AccountApi;
import com.zaldador.cocoin.api.ServerTest;
import com.zaldador.cocoin.dialog.OkDialog;
import com.zaldador.cocoin.dialog.WithdrawCompleteDialog;
import com.zaldador.cocoin.introactivity.SignInActivityTest;
import com.zaldador.cocoin.lockscreens.ScreenReceiver;
import com.zaldador.cocoin.model.UserData;
import com.zaldador.cocoin.view.MainView;
import com.zaldador.cocoin.view.settings.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SettingFragmentTest extends ServerTest {

    /** The main screen with its settings tab selected, as the user taps it. */
    public static MainView settingsTab() {
        MainView main = Robolectric.buildActivity(MainView.class).setup().visible().get();
        // The TabLayout is found by position, as the second child of the pager's parent, so
        // changing the order of MainView's layout breaks this lookup.
        TabLayout tabs = (TabLayout) ((ViewGroup) main.findViewById(R.id.pager).getParent()).getChildAt(1);
        ((View) tabs.getTabAt(3).getCustomView().getParent()).performClick();
        // Idling the main looper runs the work queued by the click, so the settings fragment's
        // views exist when the caller searches for them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void rowsOpenTheirScreensAndWithdrawingEndsTheAccount() throws Exception {
        signIn("jset-w1");
        boolean[] saved = {false};
        // onError records nothing, so only a successful save lets the wait end; the save also
        // earns the 300 coins that the withdrawal dialog reports later.
        new AccountApi().saveUserInfo(new UserData(), new AccountApi.ProfileUpdateListener() {
            public void onInfoSaved(boolean first) { saved[0] = true; }
            public void onError(String message) { }
        });
        await(() -> saved[0]);
        MainView main = settingsTab();
        // rows and screens pair by index; the last row, the coin-coupon registration, is expected
        // to start the Withdrawal screen.
        int[] rows = {R.id.InterestContentSetting, R.id.NotificationSetting, R.id.MyInformationManagement, R.id.Notice, R.id.FAQ,
                R.id.ServiceInformation, R.id.CompanyIntroductionAndInquiry, R.id.CoinCouponRegistration};
        Class<?>[] screens = {InterestContentSetting.class, NotificationSetting.class, MyInformationManagement.class, Notice.class,
                FAQ.class, ServiceInformation.class, CompanyIntroductionAndInquiry.class, Withdrawal.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // the lock-screen switch turned off: a screen-off no longer opens the lock screen
        main.getSharedPreferences("User", 0).edit().putBoolean("Login", true).commit();
        // Login was set to true just above, so when no lock screen starts, the only cause left is
        // this click turning the switch off.
        main.findViewById(R.id.switch1).performClick();
        // The receiver is invoked directly with a screen-off intent; any activity it started would
        // be recorded on the application's shadow, which is checked next.
        new ScreenReceiver().onReceive(main, new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        main.findViewById(R.id.Withdrawal).performClick();
        Dialog withdraw = ShadowDialog.getLatestDialog();
        TextView balance = withdraw.findViewById(R.id.content);
        // The dialog fills in its text after loading the balance, so it is polled until it reports
        // the coins earned by the profile save.
        await(() -> balance.getText().toString().contains("300 coins and 0 coupons"));
        withdraw.findViewById(R.id.buy).performClick();
        // An OkDialog marks the end of the withdrawal, and by then the Firebase user must be
        // signed out.
        await(() -> ShadowDialog.getLatestDialog() instanceof OkDialog);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // the same Google account signs in again: the server refuses the withdrawn account
        SignInActivityTest.signInWithGoogle("jset-w1");
        await(() -> ShadowDialog.getLatestDialog() instanceof WithdrawCompleteDialog);
    }

    @Test
    public void contactRowOnAPhoneWithNoEmailAppDoesNothing() throws Exception {
        signIn("jset-w2");
        MainView main = settingsTab();
        // no app on this phone handles mailto:
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.ContactUs).performClick();
        // With activity checking on, a null here means the click left no started activity on
        // record.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
