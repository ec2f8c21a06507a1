/*
 * Clicking the first switch turns it off, and this must be stored: a newly built screen shows it
 * unchecked. It must also stop NotificationHelper from posting, so a coin notification asked for
 * afterwards leaves the notification manager empty.
 */
package com.zaldador.cocoin.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.widget.Switch;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.common.NotificationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingTest {

    @Test
    public void earnSwitchOffSilencesCoinNotifications() {
        NotificationSetting screen = Robolectric.buildActivity(NotificationSetting.class).setup().get();
        Switch earn = screen.findViewById(R.id.switch1);
        earn.performClick();
        // A second activity reads the setting afresh, so an unchecked switch there means the
        // change was saved and not only shown.
        assertFalse(Robolectric.buildActivity(NotificationSetting.class).setup().get().<Switch>findViewById(R.id.switch1).isChecked());
        new NotificationHelper(screen).showNotification("You earned", "COCOIN", "You earned 300 coins", "myCoin");
        assertEquals(0, shadowOf(screen.getSystemService(NotificationManager.class)).size());
    }
}
