/*
 * Walks the phone-number change from the profile screen: a too-short number is refused, a valid
 * number passes through a loading screen to a code screen, and a second request within a minute is
 * refused. A wrong code fails and the server's code succeeds, after which the profile shows the
 * new number and a further change is refused as too soon. Screens are chained by next, which
 * builds whatever activity the previous one started, and send and toast wrap the repeated
 * send-and-wait steps.
 */
package com.zaldador.cocoin.view.certification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.ServerTest;
import com.zaldador.cocoin.view.settings.MyInformationManagement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PhoneInputActivityTest extends ServerTest {

    /**
     * Builds the activity named by the intent the given screen started, passing that same intent
     * so its extras arrive too.
     */
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Sends the number, then builds the loading screen it starts and waits until that screen
     * finishes, which is when the server has answered.
     */
    private static Activity send(Activity input, String phone) throws Exception {
        ((TextView) input.findViewById(R.id.phoneEdit)).setText(phone);
        input.findViewById(R.id.send).performClick();
        Activity loading = next(input);
        await(loading::isFinishing);
        return loading;
    }

    /**
     * Waits until the latest toast matches the string resource, since the toast appears only after
     * the server's reply.
     */
    private static void toast(Activity on, int text) {
        await(() -> on.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void verifiedPhoneShowsInTheProfileAndTheLimitsAreTold() throws Exception {
        signIn("jset-c1");
        Activity form = Robolectric.buildActivity(MyInformationManagement.class).setup().visible().get();
        await(() -> form.findViewById(R.id.scrollView).isShown());
        form.findViewById(R.id.phoneChange).performClick();
        // The dialog opened by phone change leads to the input screen through its "buy" button.
        ShadowDialog.getLatestDialog().findViewById(R.id.buy).performClick();
        Activity input = next(form);
        ((TextView) input.findViewById(R.id.phoneEdit)).setText("1234");
        input.findViewById(R.id.send).performClick();
        toast(input, R.string.phone_fail);

        // The loading screen for a valid number starts the code screen, which next builds.
        Activity code = next(send(input, "5550103001"));
        // a second code asked for within the minute
        send(input, "5550103001");
        toast(input, R.string.Verification_Fail_min);
        ((TextView) code.findViewById(R.id.codeEdit)).setText("000");
        code.findViewById(R.id.send).performClick();
        toast(code, R.string.Toast_verfication_fail);
        ((TextView) code.findViewById(R.id.codeEdit)).setText(server.lastCode("5550103001"));
        code.findViewById(R.id.send).performClick();
        await(code::isFinishing);
        toast(code, R.string.Verification_Succeed);

        // the profile reloads with the number; its spinners keep one set of choices
        await(() -> ((TextView) form.findViewById(R.id.phoneEdit)).getText().toString().equals("5550103001"));
        // Three entries after the reload show that the spinner's choices were not added a second
        // time.
        assertEquals(3, ((Spinner) form.findViewById(R.id.spinner1)).getCount());
        form.findViewById(R.id.phoneChange).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // A second change right after a successful verification must show the within-one-month
        // text.
        assertEquals(form.getString(R.string.phone_within_one_month_content), ((TextView) again.findViewById(R.id.content)).getText().toString());
        send(input, "5550103002");
        toast(input, R.string.phone_within_one_month_title);
    }
}
