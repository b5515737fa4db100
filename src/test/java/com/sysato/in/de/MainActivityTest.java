package com.sysato.in.de;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTheLiveTabFilledForTheDeviceLocation() {
        AppHost.deviceAt(52.52, 13.40);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView place = main.findViewById(R.id.plaatsnaam);
        assertTrue(AppHost.runUntil(() -> "Berlin".contentEquals(place.getText()), 20000));
        assertEquals("2.1 °C", ((TextView) main.findViewById(R.id.temp)).getText().toString());
    }
}
