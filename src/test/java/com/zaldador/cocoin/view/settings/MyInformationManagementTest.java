/*
 * Checks the profile form opened from the settings tab. The first test reads the account's id and
 * email from the server, then clicks save with the gender missing and then the birth year missing,
 * and each time a toast names the missing field. It fills the form, and the first full save must
 * close the form and pay 300 coins. Reopening shows the saved values, and saving again posts no
 * notification. The second test makes the server fail the profile fetch with three statuses and
 * then fail a save. It expects the server_error toast each time, a hidden form and a form that
 * stays open.
 */
package com.zaldador.cocoin.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.ServerTest;
import com.zaldador.cocoin.fragment.menu.SettingFragmentTest;
import com.zaldador.cocoin.view.MainView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotification;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

public class MyInformationManagementTest extends ServerTest {

    /** Opens the profile from the settings tab and waits for the server's profile. */
    private static Activity openProfile(MainView main) {
        main.findViewById(R.id.MyInformationManagement).performClick();
        // Under Robolectric the click only records the intent, so the test builds the started
        // activity itself from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(MyInformationManagement.class, intent).setup().visible().get();
        // The scroll view shows only after the profile has loaded, so its being shown marks the
        // form as ready.
        await(() -> form.findViewById(R.id.scrollView).isShown());
        return form;
    }

    @Test
    public void firstSaveOfTheProfileEarnsCoinsAndASecondOnlySaves() throws Exception {
        signIn("jset-p1");
        MainView main = SettingFragmentTest.settingsTab();
        ShadowNotificationManager notes = shadowOf(main.getSystemService(NotificationManager.class));
        Activity form = openProfile(main);
        // The form is filled from the server: the id is the account's cocoin id and the email
        // follows the name signed in with.
        assertEquals(server.cocoinId("jset-p1"), ((TextView) form.findViewById(R.id.myId)).getText().toString());
        assertEquals("jset-p1@example.com", ((TextView) form.findViewById(R.id.emailEdit)).getText().toString());
        form.findViewById(R.id.save).performClick();
        // With no gender chosen, save is refused with the gender_select toast.
        assertEquals(form.getString(R.string.gender_select), ShadowToast.getTextOfLatestToast());
        ((Spinner) form.findViewById(R.id.spinner1)).setSelection(2);
        // Idling the main looper lets the spinner deliver its selection before the next save reads
        // it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        form.findViewById(R.id.save).performClick();
        assertEquals(form.getString(R.string.birth_select), ShadowToast.getTextOfLatestToast());

        ((Spinner) form.findViewById(R.id.yearSpinner)).setSelection(60);
        ((Spinner) form.findViewById(R.id.spinner2)).setSelection(2);
        ((TextView) form.findViewById(R.id.myNickname)).setText("Bo");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        form.findViewById(R.id.save).performClick();
        // Closing, the Saved toast and the coin notification all follow the server's reply, so the
        // three are waited for together.
        await(() -> form.isFinishing() && "Saved".equals(ShadowToast.getTextOfLatestToast()) && notes.size() == 1);
        ShadowNotification coins = shadowOf(notes.getNotification(0));
        // The first complete save pays 300 coins, shown as noti_coin, a space and the amount.
        assertEquals(form.getString(R.string.noti_coin) + " 300 coins", coins.getContentText());

        // the saved profile comes back; saving it again reports no coins
        main.getSystemService(NotificationManager.class).cancelAll();
        // With the notifications and the toast record cleared, the second save is judged on its
        // own.
        ShadowToast.reset();
        Activity again = openProfile(main);
        assertEquals("Bo", ((TextView) again.findViewById(R.id.myNickname)).getText().toString());
        // Both spinners come back at position 2, where they were saved.
        assertEquals(2, ((Spinner) again.findViewById(R.id.spinner1)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) again.findViewById(R.id.spinner2)).getSelectedItemPosition());
        again.findViewById(R.id.save).performClick();
        await(() -> again.isFinishing() && "Saved".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals(0, notes.size());
    }

    @Test
    public void profileThatCannotBeReadOrSavedSaysSo() throws Exception {
        signIn("jset-p2");
        MainView main = SettingFragmentTest.settingsTab();
        String error = main.getString(R.string.server_error);
        // 404 reaches the form with no data; 500 and 400 answer the fetch with an error
        for (int status : new int[] {404, 500, 400}) {
            // Each pass sets the failure before it opens a new form, so that form's first fetch
            // meets it.
            server.fail(status);
            ShadowToast.reset();
            main.findViewById(R.id.MyInformationManagement).performClick();
            MyInformationManagement form = Robolectric.buildActivity(MyInformationManagement.class,
                    shadowOf(main).getNextStartedActivity()).setup().visible().get();
            // The progress dialog closing marks the fetch as done, whether it succeeded or not.
            await(() -> !form.getProgressDialog().isShowing());
            assertEquals(error, ShadowToast.getTextOfLatestToast());
            // On every failure the form stays hidden behind the server_error toast.
            assertFalse(form.findViewById(R.id.scrollView).isShown());
        }

        server.fail(-1);
        // The profile loads this time, since openProfile waits for the form to show.
        Activity form = openProfile(main);
        ((Spinner) form.findViewById(R.id.spinner1)).setSelection(2);
        ((Spinner) form.findViewById(R.id.yearSpinner)).setSelection(60);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The form is already loaded, so only the save meets this failure.
        server.fail(400);
        ShadowToast.reset();
        form.findViewById(R.id.save).performClick();
        // The toast comes after the server's reply, so any toast is waited for before the text is
        // compared.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // A failed save keeps the form open for another try.
        assertFalse(form.isFinishing());
    }
}
