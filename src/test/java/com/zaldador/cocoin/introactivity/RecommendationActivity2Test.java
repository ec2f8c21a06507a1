/*
 * Drives RecommendationActivity2, where a new user enters a referee id, against the test server.
 * enter types an id, clicks complete and returns the first RefereeDialog shown after that click.
 * The first test makes another user known to the server, then enters a bad id, a good id and the
 * good id again; the third attempt's OK leads to MainView, and skip also goes there. The second
 * test checks that a screen recreated, or skipped, before its answer arrives shows no
 * RefereeDialog.
 */
package com.zaldador.cocoin.introactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.widget.TextView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.AccountApi;
import com.zaldador.cocoin.api.ServerTest;
import com.zaldador.cocoin.dialog.RefereeDialog;
import com.zaldador.cocoin.view.MainView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Optional;
import java.util.function.Supplier;

public class RecommendationActivity2Test extends ServerTest {

    private static Dialog enter(RecommendationActivity2 screen, String id) {
        // The count of dialogs already shown marks where this click's dialogs begin; with 3
        // already shown, for example, skip(3) starts the search at the fourth.
        int before = ShadowDialog.getShownDialogs().size();
        ((TextView) screen.findViewById(R.id.id)).setText(id);
        screen.findViewById(R.id.complete).performClick();
        // the next referee dialog: another screen's dialog may show meanwhile, before or after it
        Supplier<Optional<Dialog>> referee = () -> ShadowDialog.getShownDialogs().stream().skip(before)
                .filter(d -> d instanceof RefereeDialog).findFirst();
        // The Supplier builds a new stream on each poll, so dialogs recorded since the last poll
        // are included.
        await(() -> referee.get().isPresent());
        return referee.get().get();
    }

    private static String text(Dialog d, int view) {
        return ((TextView) d.findViewById(view)).getText().toString();
    }

    @Test
    public void anotherUsersIdIsTakenOnceThenFailsAndSkipGoesOn() throws Exception {
        signIn("jset-r0");
        // Once the first user's info has been fetched, the test waits until the server knows an id
        // for that user before signing in as the second.
        new AccountApi().fetchUserInfo((error, code, data) -> { });
        await(() -> server.cocoinId("jset-r0") != null);
        signIn("jset-r1");
        RecommendationActivity2 screen = Robolectric.buildActivity(RecommendationActivity2.class).setup().get();
        // Every attempt counts toward three, success or not: the bad id is 1/3, the good id the
        // second and the repeat 3/3.
        Dialog bad = enter(screen, "ab");
        assertEquals(screen.getString(R.string.referee_fail), text(bad, R.id.title));
        assertTrue(text(bad, R.id.content).contains("(1/3)"));
        bad.findViewById(R.id.ok).performClick();

        Dialog ok = enter(screen, server.cocoinId("jset-r0"));
        assertEquals(screen.getString(R.string.referee_success), text(ok, R.id.title));
        // a second referee is refused: the third attempt's OK goes on to the main screen
        Dialog again = enter(screen, server.cocoinId("jset-r0"));
        assertTrue(text(again, R.id.content).contains("(3/3)"));
        // OK on the third attempt's dialog finishes the screen and starts MainView.
        again.findViewById(R.id.ok).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(MainView.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        RecommendationActivity2 skipping = Robolectric.buildActivity(RecommendationActivity2.class).setup().get();
        skipping.findViewById(R.id.skip).performClick();
        assertEquals(MainView.class.getName(), shadowOf(skipping).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenLeftOrTurnedBeforeTheAnswerShowsNoDialog() throws Exception {
        signIn("jset-r2");
        ActivityController<RecommendationActivity2> turning = Robolectric.buildActivity(RecommendationActivity2.class).setup();
        RecommendationActivity2 turned = turning.get();
        ((TextView) turned.findViewById(R.id.id)).setText("abc123");
        turned.findViewById(R.id.complete).performClick();
        // recreate replaces the activity while its request is still pending; turned keeps the old
        // instance for the check at the end.
        turning.recreate();
        RecommendationActivity2 skipped = Robolectric.buildActivity(RecommendationActivity2.class).setup().get();
        ((TextView) skipped.findViewById(R.id.id)).setText("abc123");
        skipped.findViewById(R.id.complete).performClick();
        // Clicking skip right after complete leaves the screen before the answer arrives.
        skipped.findViewById(R.id.skip).performClick();
        // settle lets both pending answers arrive before the dialogs are counted.
        settle();
        // Dialogs are matched by base context, so RefereeDialogs from other screens in this test
        // are not counted.
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RefereeDialog
                && (((ContextWrapper) d.getContext()).getBaseContext() == turned
                || ((ContextWrapper) d.getContext()).getBaseContext() == skipped)).count());
    }
}
