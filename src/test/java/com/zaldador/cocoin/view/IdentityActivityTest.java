/*
 * Checks IdentityActivity's phone verification: the email and phone typed on the screen are sent,
 * a VerificationDialog takes the code, and a wrong code is rejected before the code the server
 * sent is accepted. After an OkDialog is dismissed, the tests read back the screen's result and
 * what it wrote to the "User" preferences. The second test also starts with an input the server
 * refuses, then corrects it, and uses tickers to check that the dialog's countdown thread stops
 * once the dialog is closed. Each step that waits on the server uses await, since replies arrive
 * off the main thread.
 */
package com.zaldador.cocoin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.ServerTest;
import com.zaldador.cocoin.dialog.OkDialog;
import com.zaldador.cocoin.dialog.VerificationDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class IdentityActivityTest extends ServerTest {

    @Test
    public void phoneIsVerifiedWithTheCodeTheServerSent() throws Exception {
        // signIn comes from ServerTest and must run before the screen is built, so the
        // verification request is made for a known user.
        signIn("jstore5");
        IdentityActivity screen = Robolectric.buildActivity(IdentityActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.emailEdit)).setText("bo@example.com");
        ((TextView) screen.findViewById(R.id.phoneEdit)).setText("5550107005");
        screen.findViewById(R.id.verification).performClick();
        // found among the shown dialogs: a dialog left over from an earlier screen may come later
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof VerificationDialog && d.isShowing()));
        Dialog code = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof VerificationDialog).findFirst().get();
        ((TextView) code.findViewById(R.id.number)).setText("12");
        code.findViewById(R.id.certify).performClick();
        assertEquals(screen.getString(R.string.Toast_verfication_fail), ShadowToast.getTextOfLatestToast());
        ((TextView) code.findViewById(R.id.number)).setText(server.lastCode("5550107005"));
        code.findViewById(R.id.certify).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof OkDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // the screen closes with the result its starter reads, and the store's detail reads the flag
        assertTrue(screen.isFinishing());
        // With the screen finishing, its result code must be 0.
        assertEquals(0, shadowOf(screen).getResultCode());
        assertTrue(screen.getSharedPreferences("User", 0).getBoolean("certificate", false));
    }

    /** Threads that tick a VerificationDialog's countdown. */
    private static long tickers() {
        return Thread.getAllStackTraces().values().stream().filter(trace -> Arrays.stream(trace)
                .anyMatch(f -> f.getClassName().startsWith(VerificationDialog.class.getName()))).count();
    }

    @Test
    public void theCodeDialogTakesTheCorrectedNumberAndStopsTickingWhenClosed() throws Exception {
        signIn("j25-identity");
        IdentityActivity screen = Robolectric.buildActivity(IdentityActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.emailEdit)).setText("old@example.com");
        ((TextView) screen.findViewById(R.id.phoneEdit)).setText("55501070251234567");
        screen.findViewById(R.id.verification).performClick();
        await(() -> screen.getString(R.string.Verification_Fail).equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) screen.findViewById(R.id.emailEdit)).setText("bo@example.com");
        ((TextView) screen.findViewById(R.id.phoneEdit)).setText("5550107025");
        screen.findViewById(R.id.verification).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof VerificationDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog code = ShadowDialog.getLatestDialog();
        // Counted while the dialog is showing, so after it closes the count must be exactly one
        // lower, for example 3 before and 2 after.
        long ticking = tickers();
        ((TextView) code.findViewById(R.id.number)).setText(server.lastCode("5550107025"));
        code.findViewById(R.id.certify).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof OkDialog);
        // The stored number and email must be the corrected values, not the ones from the refused
        // first attempt.
        assertEquals("5550107025", screen.getSharedPreferences("User", 0).getString("phoneNumber", null));
        assertEquals("bo@example.com", screen.getSharedPreferences("User", 0).getString("email", null));
        // the closed dialog's countdown ends
        await(() -> tickers() == ticking - 1);
    }
}
