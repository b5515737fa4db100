/*
 * Robolectric tests of MainActivity. Each test seeds the default shared preferences with setPref,
 * and sometimes the device position through AppHost, before start() builds the activity; the
 * activity reads its settings while it is built. The tests then check the pager, the drawer and
 * the menu, and the activities the app starts. nextDialogInfo takes the next started intent off
 * Robolectric's queue, so the calls check the starts one after another, in the order the app made
 * them.
 */
package com.sysato.in.de;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sysato.in.de.dialog.DialogInfo;
import com.sysato.in.de.helpers.SetAppPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Writes one value to the default preferences that MainActivity reads. Boolean and Integer
     * values get their typed putters; anything else is cast to String, so a value of another type
     * throws ClassCastException. commit() writes synchronously, so the value is in place before
     * the next start().
     */
    private static void setPref(String key, Object value) {
        android.content.SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else {
            e.putString(key, (String) value);
        }
        e.commit();
    }

    /** The DialogInfo layout of the next activity the app started, or -1 for another activity. */
    private static int nextDialogInfo(MainActivity main) {
        // getNextStartedActivity removes the intent it returns, so two calls check two different
        // starts. A null here means nothing was started since the last call.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        // A DialogInfo intent without the welkelayout extra yields 0. A start of any other
        // activity, such as the settings screen, yields -1.
        return DialogInfo.class.getName().equals(next.getComponent().getClassName()) ? next.getIntExtra("welkelayout", 0) : -1;
    }

    @Test
    public void startsWithTheLiveTabFilledForTheDeviceLocation() {
        AppHost.deviceAt(52.52, 13.40);
        MainActivity main = start();
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("jetzt", pager.getAdapter().getPageTitle(0));
        assertEquals("gfs", pager.getAdapter().getPageTitle(4));
        TextView place = main.findViewById(R.id.plaatsnaam);
        // The place name arrives asynchronously, so the test polls for up to 20 s and reads
        // temperature and pressure only after that.
        assertTrue(AppHost.runUntil(() -> "Berlin".contentEquals(place.getText()), 20000));
        assertEquals("2.1 °C", ((TextView) main.findViewById(R.id.temp)).getText().toString());
        assertEquals("1012.6 hPa", ((TextView) main.findViewById(R.id.luchtd)).getText().toString());
    }

    @Test
    public void theSettingAlgemeenPicksTheStartTab() {
        setPref("algemeen", "warnlage");
        // The stored value "warnlage" maps to pager item 2, which lies between the live tab at 0
        // and "gfs" at 4.
        assertEquals(2, ((ViewPager) start().findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void withoutNetworkItToastsAndFinishes() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the activity shows the twc toast and is finishing right after
        // setup.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = start();
        assertEquals(main.getString(R.string.twc), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void launchCountersOpenTheBuyAndRatingDialogs() {
        AppHost.deviceAt(52.52, 13.40);
        // Each start() builds a new activity over the same preferences. Counter value 2 leads to
        // layout 3, a buy layout, and 9 leads to layout 1, which opens the store page.
        setPref("nieuwecounter_twee", 2);
        assertEquals(3, nextDialogInfo(start()));
        setPref("nieuwecounter_twee", 9);
        assertEquals(1, nextDialogInfo(start()));
    }

    @Test
    public void drawerEntriesOfANonBuyerOpenTheBuyAndInfoDialogs() {
        MainActivity main = start();
        ListView drawer = main.findViewById(R.id.navList);
        // Without gekocht the drawer has three entries. Positions 0, 1 and 2 give layouts 4, 2 and
        // 3, read back in that order from the started-activity queue.
        assertEquals(3, drawer.getAdapter().getCount());
        int[] expected = {4, 2, 3};
        for (int position = 0; position < 3; position++) {
            drawer.performItemClick(null, position, position);
            assertEquals(expected[position], nextDialogInfo(main));
        }
    }

    @Test
    public void aBuyerGetsTheSettingsAndTheSmartwatchDialog() {
        setPref("gekocht", true);
        MainActivity main = start();
        ListView drawer = main.findViewById(R.id.navList);
        // With gekocht true, position 0 starts SetAppPreference instead of a dialog. Position 3,
        // which a three-entry drawer lacks, opens layout 5.
        drawer.performItemClick(null, 0, 0);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SetAppPreference.class.getName(), settings.getComponent().getClassName());
        drawer.performItemClick(null, 3, 3);
        assertEquals(5, nextDialogInfo(main));

        // The captured intent builds the settings screen itself, which must offer the algemeen and
        // windschakelaar_nieuw preferences.
        SetAppPreference screen = Robolectric.buildActivity(SetAppPreference.class, settings).setup().get();
        assertNotNull(screen.findPreference("algemeen"));
        assertNotNull(screen.findPreference("windschakelaar_nieuw"));
    }

    @Test
    public void menuItemsDoWhatTheirHandlersSay() {
        MainActivity main = start();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.info));
        assertEquals(2, nextDialogInfo(main));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_koop));
        assertEquals(3, nextDialogInfo(main));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.instellingen));
        assertEquals(4, nextDialogInfo(main));
        // The live root is empty before gmap, so the later instanceof check shows that this menu
        // item added the picker.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.livefragment_root_id));
        ViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.gmap));
        // This wait is not asserted; the assertion after it catches a picker that never came.
        // Moving to tab 1 first makes the return to item 0 observable.
        AppHost.runUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.livefragment_root_id) != null, 2000);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.livefragment_root_id) instanceof GeoConfigFragment5);
        // the picker lies in the live tab, which comes on screen with it
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aPlaceChosenInThePickerGetsItsWeatherOnTheLiveTab() {
        AppHost.deviceAt(52.52, 13.40);
        // The activity starts on the gfs tab, away from the live tab where the picker and the
        // chosen place's weather appear.
        setPref("algemeen", "gfs");
        MainActivity main = start();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.gmap));
        AppHost.runUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.livefragment_root_id) != null, 2000);
        GeoConfigFragment5 picker = (GeoConfigFragment5) main.getSupportFragmentManager().findFragmentById(R.id.livefragment_root_id);
        ListView places = picker.getListView();
        // München, the third place of the list after the device location
        places.performItemClick(null, 3, 3);
        TextView temp = main.findViewById(R.id.temp);
        // The chosen place's weather loads asynchronously. Once it shows, the place name and the
        // stored latitude eigenlat are checked.
        assertTrue(AppHost.runUntil(() -> "-1.5 °C".contentEquals(temp.getText()), 20000));
        assertEquals("München", ((TextView) main.findViewById(R.id.plaatsnaam)).getText().toString());
        assertEquals("48.1351", PreferenceManager.getDefaultSharedPreferences(main).getString("eigenlat", null));
    }

    @Test
    public void aBuyersUpgradeEntryShowsStarBurstsAndTheMailButtonWrites() {
        setPref("gekocht", true);
        MainActivity main = start();
        android.view.ViewGroup content = main.findViewById(android.R.id.content);
        int before = content.getChildCount();
        ListView drawer = main.findViewById(R.id.navList);
        // Position 2 of a buyer's drawer raises the toast and adds one child to the content view,
        // which the wait below must remove again.
        drawer.performItemClick(drawer.getChildAt(2), 2, 2);
        assertEquals("Herzlichen dank für Ihre Upgrade!", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, content.getChildCount());
        // the bursts fly and fade, then leave the screen as it was
        AppHost.runUntil(() -> false, 1000);
        assertEquals(before, content.getChildCount());

        main.findViewById(R.id.button_email).performClick();
        // The mail button starts a chooser whose EXTRA_INTENT carries a mailto URI.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("mailto", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getScheme());
    }

    @Test
    public void withoutLocationPermissionTheWelcomeHintLeadsToThePicker() {
        // The controller is kept so the activity can be paused and resumed later. No device
        // position is set in this test.
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Intent hint = shadowOf(main).getNextStartedActivity();
        assertEquals(com.sysato.in.de.dialog.DialogAlgemeen.class.getName(), hint.getComponent().getClassName());
        assertEquals(6, hint.getIntExtra("welkelayout", 0));

        com.sysato.in.de.dialog.DialogAlgemeen welcome =
                Robolectric.buildActivity(com.sysato.in.de.dialog.DialogAlgemeen.class, hint).setup().get();
        // The welcome dialog's button sets the picker flag on the Globals application. The main
        // activity is then paused and resumed, and the picker must appear in the live root.
        welcome.findViewById(R.id.button_zeeweer).performClick();
        controller.pause().resume();
        AppHost.runUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.livefragment_root_id) != null, 2000);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.livefragment_root_id) instanceof GeoConfigFragment5);
    }
}
