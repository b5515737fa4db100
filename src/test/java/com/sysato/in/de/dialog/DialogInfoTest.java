/*
 * Robolectric tests of DialogInfo for the welkelayout values the app uses: 1 for the store page, 2
 * for info, 3 and 4 for buying, and 5 for the smartwatch. open() starts the dialog with that
 * extra. Each test checks the header, presses a button, reads the intent that was started, and
 * checks whether the dialog is finishing.
 */
package com.sysato.in.de.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;


import com.sysato.in.de.BillingActivity;
import com.sysato.in.de.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogInfoTest {

    private static DialogInfo open(int layout) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogInfo.class)
                .putExtra("welkelayout", layout);
        return Robolectric.buildActivity(DialogInfo.class, intent).setup().get();
    }

    private static String header(DialogInfo dialog) {
        return ((TextView) dialog.findViewById(R.id.header)).getText().toString();
    }

    @Test
    public void reviewLayoutOpensTheStorePage() {
        DialogInfo dialog = open(1);
        assertEquals("Was ist Ihre Meinung?", header(dialog));
        dialog.findViewById(R.id.button_recensie).performClick();
        Intent next = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The store URI names the app's own package, com.sysato.in.de.
        assertEquals(Uri.parse("market://details?id=com.sysato.in.de"), next.getData());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void infoLayoutLinksItsTextsAndClosesOnOk() {
        DialogInfo dialog = open(2);
        assertEquals("Über Das Wetter in Deutschland", header(dialog));
        // getUrls is non-empty only when the text carries URL spans, so both texts must contain
        // links.
        assertTrue(((TextView) dialog.findViewById(R.id.text72)).getUrls().length > 0);
        assertTrue(((TextView) dialog.findViewById(R.id.text61)).getUrls().length > 0);
        dialog.findViewById(R.id.button_email).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(dialog).getNextStartedActivity().getAction());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void buyLayoutsOpenTheBillingScreen() {
        // Layouts 3 and 4 share the header, the buttons and the billing action. Each iteration
        // opens a new dialog and takes its own started intent off the queue.
        for (int layout : new int[] {3, 4}) {
            DialogInfo dialog = open(layout);
            assertEquals("Das Wetter in Deutschland Pro", header(dialog));
            assertEquals(View.GONE, dialog.findViewById(R.id.button_email).getVisibility());
            Button buy = dialog.findViewById(R.id.button_recensie);
            assertEquals("Ja gerne!", buy.getText().toString());
            buy.performClick();
            assertEquals(BillingActivity.class.getName(),
                    shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
            assertTrue(dialog.isFinishing());
        }
    }

    @Test
    public void smartwatchLayoutShowsOnlyOk() {
        DialogInfo dialog = open(5);
        assertEquals("Das Wetter auf Ihrer Smartwatch", header(dialog));
        assertEquals(View.GONE, dialog.findViewById(R.id.button_recensie).getVisibility());
        // Unlike the other layouts, this dialog stays open until OK is pressed.
        assertFalse(dialog.isFinishing());
        dialog.findViewById(R.id.button_ok).performClick();
        assertTrue(dialog.isFinishing());
    }
}
