/*
 * Starts BillingActivity and checks the path of a purchase that is not completed: the matching
 * toast, finish(), and no "gekocht" flag.
 */
package com.sysato.in.de;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

    @Test
    public void unpaidPurchaseTellsTheUserAndLeavesGekochtFalse() {
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class).setup().get();
        // Runs what is queued on the main looper, so the purchase answer is handled before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(billing.getString(R.string.koop_niet_voltooid), ShadowToast.getTextOfLatestToast());
        assertTrue(billing.isFinishing());
        // The default false makes an absent key pass as well.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(billing).getBoolean("gekocht", false));
    }
}
