/*
 * Runs without the server. Clicking the sport box turns it off, and saving must show the Saved
 * toast and close the screen. A screen built afterwards must show sport unchecked and fun checked.
 */
package com.zaldador.cocoin.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.zaldador.cocoin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InterestContentSettingTest {

    @Test
    public void savedInterestsComeBackChecked() {
        InterestContentSetting screen = Robolectric.buildActivity(InterestContentSetting.class).setup().get();
        screen.<CheckBox>findViewById(R.id.sport).performClick();
        screen.findViewById(R.id.save).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // A second activity has to read the choices back from storage, because the first one is
        // finishing.
        InterestContentSetting again = Robolectric.buildActivity(InterestContentSetting.class).setup().get();
        assertFalse(again.<CheckBox>findViewById(R.id.sport).isChecked());
        assertTrue(again.<CheckBox>findViewById(R.id.fun).isChecked());
    }
}
