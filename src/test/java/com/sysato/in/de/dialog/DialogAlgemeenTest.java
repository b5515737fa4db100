/*
 * Robolectric tests of DialogAlgemeen, which picks its content from the integer welkelayout extra.
 * open() builds the activity with that extra, and the tests check the header, whether
 * button_zeeweer is visible, and what the buttons do. Layout 10 also reads a foutlog string extra
 * into text2.
 */
package com.sysato.in.de.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.sysato.in.de.R;
import com.sysato.in.de.helpers.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogAlgemeenTest {

    private static DialogAlgemeen open(int layout) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogAlgemeen.class)
                .putExtra("welkelayout", layout);
        return Robolectric.buildActivity(DialogAlgemeen.class, intent).setup().get();
    }

    @Test
    public void warningLayoutShowsItsTextAndClosesOnOk() {
        DialogAlgemeen dialog = open(2);
        assertEquals("Wetterwarnungen", ((TextView) dialog.findViewById(R.id.header)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.button_zeeweer).getVisibility());
        dialog.findViewById(R.id.button_ok).performClick();
        assertTrue(dialog.isFinishing());

        // the other layouts the class offers open too
        assertEquals(View.GONE, open(1).findViewById(R.id.button_zeeweer).getVisibility());
        assertEquals(View.VISIBLE, open(4).findViewById(R.id.button_zeeweer).getVisibility());
        Intent log = new Intent(RuntimeEnvironment.getApplication(), DialogAlgemeen.class)
                .putExtra("welkelayout", 10).putExtra("foutlog", "Fehler");
        DialogAlgemeen foutlog = Robolectric.buildActivity(DialogAlgemeen.class, log).setup().get();
        assertEquals("Fehler", ((TextView) foutlog.findViewById(R.id.text2)).getText().toString());
    }

    @Test
    public void welcomeLayoutTurnsTheLocationPickerOn() {
        DialogAlgemeen dialog = open(6);
        assertEquals(dialog.getString(R.string.locatiewelkom),
                ((TextView) dialog.findViewById(R.id.header)).getText().toString());
        View choose = dialog.findViewById(R.id.button_zeeweer);
        assertEquals(View.VISIBLE, choose.getVisibility());
        choose.performClick();
        // The flag lives on the Globals application rather than the dialog, so it outlives the
        // finished dialog; MainActivityTest uses it to reach the picker.
        assertTrue(((Globals) dialog.getApplication()).getlocatiekiezeraanzetten());
        assertTrue(dialog.isFinishing());
    }
}
