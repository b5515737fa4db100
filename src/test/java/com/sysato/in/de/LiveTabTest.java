/*
 * These tests cover MainActivity's live tab. startAt places the device through AppHost, builds the
 * activity and waits for the temperature text. Each test then taps views and polls with
 * AppHost.runUntil until the expected text, chart value, list count or URL appears. Preferences
 * such as "gekocht", "ticker" or "nieuwecounter_twee" are written before startAt, so they are
 * present from the app's first start. Helpers read TextView texts and a WebView's last URL, and
 * pick rows of the latest AlertDialog.
 */
package com.sysato.in.de;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.sysato.in.de.dialog.DialogAlgemeen;
import com.sysato.in.de.helpers.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {

    /** The app started at lat/lon, with the live tab showing its first data. */
    static MainActivity startAt(double lat, double lon) {
        // deviceAt goes before buildActivity, so the app finds the position and the network when
        // it starts.
        AppHost.deviceAt(lat, lon);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // assertTrue turns a 20 s timeout into a failure here, instead of letting later asserts
        // compare empty texts.
        assertTrue(AppHost.runUntil(() -> text(main, R.id.temp).length() > 0, 20000));
        return main;
    }

    static String text(MainActivity main, int id) {
        // Casts to TextView, so the id of any other view type throws ClassCastException.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static void clickAndWait(MainActivity main, int id, int waitForVisible) {
        main.findViewById(id).performClick();
        // Both must hold together: a section that is already visible while the progress bar still
        // shows does not count as loaded.
        assertTrue(AppHost.runUntil(() -> main.findViewById(waitForVisible).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.progressiebalk).getVisibility() == View.GONE, 20000));
    }

    static String lastUrl(MainActivity main, int webView) {
        // Reads the URL that Robolectric's WebView shadow recorded for the last load.
        return shadowOf((WebView) main.findViewById(webView)).getLastLoadedUrl();
    }

    static void choose(int item) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // getChildAt counts only the rows laid out, so item must be a shown row. Position and id
        // both take item; for example, choose(3) clicks the fourth row.
        list.performItemClick(list.getChildAt(item), item, item);
    }

    @Test
    public void currentConditionsFollowTheUnitButtonsAndTheWarningLine() {
        // Written before startAt, so it is present from the app's first start.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putInt("nieuwecounter_twee", 1).commit();
        MainActivity main = startAt(54.38, 10.14);
        assertEquals("Kiel", text(main, R.id.plaatsnaam));
        assertEquals("40 km/h | 6 bft", text(main, R.id.winds));
        assertEquals("Sonnenaufgang: " + "08:", text(main, R.id.zonop).substring(0, 18));
        assertEquals("2.0 °C", text(main, R.id.dauwp));
        // Kiel's wind makes a warning: the line shows, and the first time the dialog explains it
        assertEquals(View.VISIBLE, main.findViewById(R.id.buttonalarm).getVisibility());
        // The warning's explanation is the next started activity: DialogAlgemeen with welkelayout
        // 2.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DialogAlgemeen.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("welkelayout", 0));

        // Each tap changes the line's unit, and runUntil polls until the new text appears; for
        // example, 40 km/h | 6 bft becomes 22 knt | 11.2 m/s.
        main.findViewById(R.id.winds).performClick();
        assertTrue(AppHost.runUntil(() -> text(main, R.id.winds).equals("22 knt | 11.2 m/s"), 20000));
        main.findViewById(R.id.luchtd).performClick();
        assertTrue(AppHost.runUntil(() -> text(main, R.id.luchtd).equals("755 mmHg"), 20000));

        main.findViewById(R.id.buttonalarm).performClick();
        // Tapping the warning line moves the pager to page 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void pullToRefreshLoadsTheNewPlace() throws Exception {
        MainActivity main = startAt(52.52, 13.40);
        assertEquals("Berlin", text(main, R.id.plaatsnaam));
        SwipeRefreshLayout refresh = main.findViewById(R.id.verversen);
        // mListener is private, so it is reached by reflection and onRefresh is called as a swipe
        // would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);

        // a refresh that the server answers without rows does not hold up the next one
        Globals app = (Globals) main.getApplication();
        // The real queue is kept so it can be put back once the empty-answer refresh is over.
        RequestQueue queue = ReflectionHelpers.getField(app, "mRequestQueue");
        AtomicBoolean answered = new AtomicBoolean();
        // Its network stub answers every request with the body [] and records that it was asked.
        RequestQueue noRows = new RequestQueue(new NoCache(), request -> {
            answered.set(true);
            return new NetworkResponse("[]".getBytes());
        });
        // start() launches the queue's dispatchers; without it no request would reach the stub.
        // stop() ends them before the real queue returns.
        noRows.start();
        ReflectionHelpers.setField(app, "mRequestQueue", noRows);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Waits until the stub has answered and the busy flag is cleared. The result is not
        // asserted; the next refresh is what counts.
        AppHost.runUntil(() -> answered.get() && !app.getwidgetisalBezig(), 5000);
        noRows.stop();
        ReflectionHelpers.setField(app, "mRequestQueue", queue);

        // deviceAt moves the device to lat 48.14, lon 11.58, and the second refresh must show that
        // place's name.
        AppHost.deviceAt(48.14, 11.58);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertTrue(AppHost.runUntil(() -> text(main, R.id.plaatsnaam).equals("München"), 20000));
    }

    @Test
    public void hourlyChartsFollowTheirUnitButtons() {
        MainActivity main = startAt(50.11, 8.68);
        // button100 opens the hourly section; the wait ends when grafiekcontainer shows and the
        // progress bar is gone.
        clickAndWait(main, R.id.button100, R.id.grafiekcontainer);
        assertEquals("Frankfurt", text(main, R.id.plaatsnaamlijst_tweevier));
        LineChart wind = main.findViewById(R.id.chart2);
        // 24 entries, with a first wind value of 3.5 before any unit change.
        assertEquals(24, wind.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(3.5f, wind.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01f);
        assertEquals(24, ((BarChart) main.findViewById(R.id.chart6)).getData().getDataSetByIndex(0).getEntryCount());

        // windb2 switches the wind unit; the first value goes from 3.5 to 13.
        main.findViewById(R.id.windb2).performClick();
        assertTrue(AppHost.runUntil(() -> {
            // The chart is looked up on each poll, and its data is checked for null while the
            // charts are rebuilt.
            LineChart chart = main.findViewById(R.id.chart2);
            return chart.getData() != null && chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY() == 13f;
        }, 20000));
        // After this unit change, the first pressure value must fall below 800.
        main.findViewById(R.id.luchtdb2).performClick();
        assertTrue(AppHost.runUntil(() -> {
            LineChart chart = main.findViewById(R.id.chart3);
            return chart.getData() != null && chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY() < 800;
        }, 20000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.grafiekcontainer).getVisibility());

        // a unit tap keeps the charts for that once only: a return to the tab opens the saved section
        ViewPager pager = main.findViewById(R.id.pager);
        // Moving to page 2 and back to page 0, without smooth scrolling, brings the live tab back.
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);
        View live = main.findViewById(R.id.livefragment_root_id);
        assertTrue(AppHost.runUntil(() -> live.findViewById(R.id.progressiebalk).getVisibility() == View.GONE, 20000));
        assertEquals(View.VISIBLE, live.findViewById(R.id.eerstescrollview).getVisibility());

        // leaving the app while the hourly download runs
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppHost.runUntil(() -> text(left.get(), R.id.temp).length() > 0, 20000));
        // The second activity's hourly download is started, and the activity is torn down before
        // the download ends.
        left.get().findViewById(R.id.button100).performClick();
        left.pause().stop().destroy();
        // Runs the looper 2 s more with no condition; the test passes if the late answer to the
        // destroyed activity throws nothing.
        AppHost.runUntil(() -> false, 2000);
    }

    @Test
    public void stationObservationsFillTheList() {
        MainActivity main = startAt(50.11, 8.68);
        clickAndWait(main, R.id.button23, R.id.listviewcontainer);
        ListView list = main.findViewById(android.R.id.list);
        // Only 5 s here, since the container already shows; 17 rows are expected.
        assertTrue(AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 17, 5000));
        // Each row is a map; row 10's tijd key holds a place name.
        assertEquals("Münster", ((java.util.Map<?, ?>) list.getAdapter().getItem(10)).get("tijd"));
    }

    @Test
    public void mapButtonsAndTheirChoicesLoadTheirPages() {
        MainActivity main = startAt(50.11, 8.68);
        // Each map button and each dialog choice loads a page whose URL ends in its pagina value.
        // choose(3) and choose(5) take the fourth and sixth rows.
        main.findViewById(R.id.button20).performClick();
        assertTrue(lastUrl(main, R.id.WebViewTwee).endsWith("pagina=HiresradarBild"));
        main.findViewById(R.id.button_radar).performClick();
        choose(3);
        assertTrue(lastUrl(main, R.id.WebViewTwee).endsWith("pagina=HiresradarNW"));
        main.findViewById(R.id.button21).performClick();
        assertTrue(lastUrl(main, R.id.WebViewTwee).endsWith("pagina=SatellietWeb"));
        main.findViewById(R.id.button_sat).performClick();
        choose(3);
        assertTrue(lastUrl(main, R.id.WebViewTwee).endsWith("pagina=SatellietEUMetsat"));
        main.findViewById(R.id.button11).performClick();
        main.findViewById(R.id.button_region).performClick();
        choose(5);
        assertTrue(lastUrl(main, R.id.WebViewTwee).endsWith("pagina=ZichtWebM"));
        main.findViewById(R.id.button12).performClick();
        // The temperature and wind maps load in the WebView with id WebView, the others in
        // WebViewTwee.
        assertTrue(lastUrl(main, R.id.WebView).endsWith("pagina=TemperatuurWeb"));
        main.findViewById(R.id.button13).performClick();
        assertTrue(lastUrl(main, R.id.WebView).endsWith("pagina=WindWeb"));
    }

    @Test
    public void shareSendsTheLiveTextWithTheDegreeSign() {
        MainActivity main = startAt(52.52, 13.40);
        // Two apps are registered for a text/plain ACTION_SEND, so the share has apps to filter.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo messenger = new ResolveInfo();
        messenger.activityInfo = new android.content.pm.ActivityInfo();
        messenger.activityInfo.packageName = "com.example.whatsnew";
        messenger.activityInfo.name = "com.example.whatsnew.Share";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(send, messenger);
        ResolveInfo notes = new ResolveInfo();
        notes.activityInfo = new android.content.pm.ActivityInfo();
        notes.activityInfo.packageName = "com.example.notes";
        notes.activityInfo.name = "com.example.notes.Add";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(send, notes);

        // Calls the menu handler directly, with a fake item that carries the delen id.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.delen));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // the messenger once, and no app outside the filter
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        // The shared text is the EXTRA_TEXT of the intent wrapped in the chooser; the assertion
        // message is that text itself.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("Es ist 2.1 °C, gefühlt wie -1.9 °C, Heiter in Berlin"));
    }

    @Test
    public void aBuyersTickerShowsThePlaceTemperatureAndIcon() {
        // Both gekocht and ticker are set, so the app posts the ticker notification.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putBoolean("gekocht", true).putBoolean("ticker", true).commit();
        MainActivity main = startAt(52.52, 13.40);
        android.app.NotificationManager nm = main.getSystemService(android.app.NotificationManager.class);
        // The ticker is read as notification id 0.
        android.app.Notification ticker = shadowOf(nm).getNotification(0);
        // The title is the place with its temperature; the sub text is the condition with wind
        // direction and Beaufort force.
        assertEquals("Berlin 2.1°C", ticker.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertTrue(ticker.extras.getString(android.app.Notification.EXTRA_TEXT).startsWith("Morgen "));
        assertEquals("Heiter, wind: SSW 3 bft", ticker.extras.getString(android.app.Notification.EXTRA_SUB_TEXT));
        assertEquals(R.drawable.kleine_iconen_heiter, ticker.getSmallIcon().getResId());
    }

    @Test
    public void aBuyersSavedSectionIsReopened() {
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putBoolean("gekocht", true).commit();
        MainActivity main = startAt(50.11, 8.68);
        clickAndWait(main, R.id.button23, R.id.listviewcontainer);
        // The first activity finishes and a new one is built. As a buyer, the new one must reopen
        // the station list by itself and fill it.
        main.finish();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppHost.runUntil(() -> again.findViewById(R.id.listviewcontainer).getVisibility() == View.VISIBLE
                && ((ListView) again.findViewById(android.R.id.list)).getAdapter() != null, 20000));
    }
}
