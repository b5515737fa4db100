/*
 * Robolectric tests of the app's home screen widgets: image widgets that step through pages, live
 * weather widgets in three sizes, a forecast widget and a sun and moon widget. Each test seeds
 * preferences with set(); add() then creates a widget through the shadow AppWidgetManager and
 * polls until a text view shows the expected start. The id that add() stores is what view(),
 * text(), relaunch() and send() act on, so add() must come first, and a later add() moves those
 * helpers to the new widget. Asynchronous loads are waited out with AppHost.runUntil polling.
 */
package com.sysato.in.de.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sysato.in.de.AppHost;
import com.sysato.in.de.BillingActivity;
import com.sysato.in.de.R;
import com.sysato.in.de.helpers.SetAppPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private AppWidgetManager widgets;
    /**
     * Widget id from the latest add(). A new add() replaces it, while the older widgets stay on
     * the shadow manager.
     */
    private int id;

    @Before
    public void deviceInBerlin() {
        // Every test starts with the device in Berlin unless it moves the device, as the Hamburg
        // test does.
        AppHost.deviceAt(52.52, 13.40);
        widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Unlike MainActivityTest's helper, this one has no Integer branch: every non-Boolean value is
     * cast to String. commit() writes the value before the next widget update.
     */
    private static void set(String key, Object value) {
        android.content.SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else {
            e.putString(key, (String) value);
        }
        e.commit();
    }

    /** Puts the widget on the home screen and runs until its view shows the text. */
    private View add(Class<? extends AppWidgetProvider> provider, int layout, int textId, String text) {
        // createWidget creates the provider and runs its update for the new id. startsWith is used
        // because page texts go on after the name, as in "(" + entry + ",".
        id = shadowOf(widgets).createWidget(provider, layout);
        assertTrue(AppHost.runUntil(() -> text(textId).startsWith(text), 20000));
        return view();
    }

    private View view() {
        return shadowOf(widgets).getViewFor(id);
    }

    private String text(int textId) {
        return ((TextView) view().findViewById(textId)).getText().toString();
    }

    /** The launcher builds the widget anew from the views it was last given in full. */
    private void relaunch() {
        shadowOf(widgets).reconstructWidgetViewAsIfPhoneWasRotated(id);
    }

    /** Receivers of live data still registered. */
    private static int liveDataReceivers() {
        // LocalBroadcastManager keeps its receivers per action in the private mActions map, read
        // here by reflection. An action with no entry counts as 0.
        Map<String, List<?>> actions = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()), "mActions");
        List<?> receivers = actions.get("com.sysato.in.de.helpers.BROADCAST");
        return receivers == null ? 0 : receivers.size();
    }

    /** A broadcast for the widget, handed to a new provider object as the system does. */
    private void send(AppWidgetProvider provider, String action) {
        // A fresh provider instance receives the intent, with this widget's id under
        // EXTRA_APPWIDGET_IDS.
        provider.onReceive(RuntimeEnvironment.getApplication(), new Intent(action)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
    }

    /** A free user's widget left on a page of the full cycle steps on, and its spinner goes with the image. */
    private void freeWidgetStepsOnFromAFullCyclePage(Class<? extends AppWidgetProvider> provider, int layout) {
        set("gekocht", false);
        set("widget", "2");
        // With gekocht false and start page "2", the widget opens on Wetteralarm, and next leads
        // to Satellit DE. Once that page has loaded, the progressie spinner must be INVISIBLE.
        add(provider, layout, R.id.bijgewerkt, "(Wetteralarm");
        view().findViewById(R.id.volgende).performClick();
        assertTrue(AppHost.runUntil(() -> text(R.id.bijgewerkt).startsWith("(Satellit DE"), 20000));
        assertTrue(AppHost.runUntil(() -> view().findViewById(R.id.progressie).getVisibility() == View.INVISIBLE, 20000));
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void clickOpensBilling(int target) {
        view().findViewById(target).performClick();
        // The 300 ms wait lets the click's work run before the next started activity is read from
        // the application's queue.
        AppHost.runUntil(() -> false, 300);
        assertEquals(BillingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void imageWidgetLoadsItsPagesAndSteps() {
        set("gekocht", true);
        View widget = add(WeerWidget.class, R.layout.widget, R.id.bijgewerkt, "(Heute");
        // A buyer's widget starts on Heute, and its image must arrive as a bitmap. Next then shows
        // Morgen.
        assertTrue(AppHost.runUntil(() -> ((ImageView) view().findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable, 20000));
        widget.findViewById(R.id.volgende).performClick();
        assertTrue(AppHost.runUntil(() -> text(R.id.bijgewerkt).startsWith("(Morgen"), 20000));
        // the arrows still work once the launcher builds the widget anew
        relaunch();
        // performClick returns true only when a click listener ran, so this checks that the
        // rebuilt widget still reacts to its arrow. After the relaunch, next must lead on to
        // Wetteralarm.
        assertTrue(view().findViewById(R.id.volgende).performClick());
        assertTrue(AppHost.runUntil(() -> text(R.id.bijgewerkt).startsWith("(Wetteralarm"), 20000));

        // the start page chosen on the settings screen is the one a new widget shows
        SetAppPreference settings = Robolectric.buildActivity(SetAppPreference.class).setup().get();
        ListPreference startPage = (ListPreference) settings.findPreference("widget");
        // setValue stores the choice in the shared preferences, and the widget added next must
        // open on that entry's page.
        startPage.setValue("3");
        add(WeerWidget.class, R.layout.widget, R.id.bijgewerkt, "(" + startPage.getEntry() + ",");

        freeWidgetStepsOnFromAFullCyclePage(WeerWidget.class, R.layout.widget);
    }

    @Test
    public void smallImageWidgetLoadsItsPagesAndSteps() {
        set("gekocht", true);
        View widget = add(WeerWidgetKlein.class, R.layout.kleinewidget, R.id.bijgewerkt, "(Heute");
        widget.findViewById(R.id.volgende).performClick();
        // The small widget only has to leave Heute, and its image must arrive after the step.
        assertTrue(AppHost.runUntil(() -> !text(R.id.bijgewerkt).startsWith("(Heute"), 20000));
        assertTrue(AppHost.runUntil(() -> ((ImageView) view().findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable, 20000));

        // a non-buyer's three pages: "previous" walks them in the opposite order of "next"
        set("gekocht", false);
        add(WeerWidgetKlein.class, R.layout.kleinewidget, R.id.bijgewerkt, "(Heute");
        // Worked order for a non-buyer: from Heute, previous gives Mehr Wetterbilder and then
        // Satellit DE; next from Satellit DE returns to Mehr Wetterbilder.
        view().findViewById(R.id.vorige).performClick();
        assertTrue(AppHost.runUntil(() -> text(R.id.bijgewerkt).startsWith("(Mehr Wetterbilder"), 20000));
        // the image of the page left before it had come does not take the page's place
        AppHost.runUntil(() -> !text(R.id.bijgewerkt).startsWith("(Mehr Wetterbilder"), 5000);
        // The 5 s wait before this line is not asserted and gives a late image time to land. The
        // page text must still be Mehr Wetterbilder afterwards.
        assertTrue(text(R.id.bijgewerkt).startsWith("(Mehr Wetterbilder"));
        view().findViewById(R.id.vorige).performClick();
        assertTrue(AppHost.runUntil(() -> text(R.id.bijgewerkt).startsWith("(Satellit DE"), 20000));
        view().findViewById(R.id.volgende).performClick();
        assertTrue(AppHost.runUntil(() -> text(R.id.bijgewerkt).startsWith("(Mehr Wetterbilder"), 20000));
        relaunch();
        assertTrue(view().findViewById(R.id.vorige).performClick());
        assertTrue(AppHost.runUntil(() -> text(R.id.bijgewerkt).startsWith("(Satellit DE"), 20000));
        assertTrue(AppHost.runUntil(() -> view().findViewById(R.id.progressie).getVisibility() == View.INVISIBLE, 20000));

        freeWidgetStepsOnFromAFullCyclePage(WeerWidgetKlein.class, R.layout.kleinewidget);
    }

    @Test
    public void liveWidgetShowsTheLiveWeatherOrItsBuyPath() {
        set("gekocht", true);
        set("Wtransparant", true);
        set("windschakelaar_nieuw", "1");
        add(WeerWidgetLive.class, R.layout.widgetlive, R.id.plaatsnaam, "Berlin");
        // With Wtransparant set, the background is 0x33000000. windschakelaar_nieuw "1" shows
        // Berlin's wind as "8 knt", while the small widget test shows "15 km/h" with "2".
        assertEquals("2.1°C", text(R.id.temperatuur));
        assertEquals("8 knt", text(R.id.windsnelheid));
        assertEquals("Druck: 1012 hPa", text(R.id.luchtdruk));
        assertEquals(0x33000000, ((ColorDrawable) view().findViewById(R.id.widgetlivelayout).getBackground()).getColor());
        // a refresh tap: its data leaves no receiver behind, and a widget built anew keeps its
        // taps and hides the buy text
        view().findViewById(R.id.image).performClick();
        // No receivers left on the live data action means the refresh unregistered the one it
        // used.
        assertTrue(AppHost.runUntil(() -> liveDataReceivers() == 0, 20000));
        relaunch();
        assertEquals(View.GONE, view().findViewById(R.id.uitleg).getVisibility());
        assertTrue(view().findViewById(R.id.plaatsnaam).performClick());

        set("gekocht", false);
        // Without gekocht, the live widget shows "Upgrade nu!" where the place name goes and hides
        // the temperature. Its uitleg text opens BillingActivity.
        add(WeerWidgetLive.class, R.layout.widgetlive, R.id.plaatsnaam, "Upgrade nu!");
        assertEquals(View.INVISIBLE, view().findViewById(R.id.temperatuur).getVisibility());
        clickOpensBilling(R.id.uitleg);
    }

    @Test
    public void bigLiveWidgetShowsTheLiveWeatherInBlackText() {
        // Hamburg's wind blows from WSW, at 15 knots
        AppHost.deviceAt(53.55, 9.99);
        set("gekocht", true);
        set("widgettxtzwart", true);
        set("windschakelaar_nieuw", "1");
        add(WeerWidgetLive_groot.class, R.layout.widgetlive_groot_def, R.id.plaatsnaam, "Hamburg");
        assertEquals("Morgen nebel bei -2 bis 4 °C, Wind aus WNW.", text(R.id.kverw));
        // widgettxtzwart gives black text over a light background, which is checked as luminance
        // above 0.5.
        assertEquals(Color.BLACK, ((TextView) view().findViewById(R.id.temperatuur)).getCurrentTextColor());
        assertTrue(Color.luminance(((ColorDrawable) view().findViewById(R.id.widgetlivelayout).getBackground()).getColor()) > 0.5f);
        assertTrue(((ImageView) view().findViewById(R.id.windview)).getDrawable() != null);
        assertEquals("15 knt", text(R.id.windsnelheid));
        view().findViewById(R.id.image).performClick();
        assertTrue(AppHost.runUntil(() -> liveDataReceivers() == 0, 20000));
        relaunch();
        assertEquals(View.GONE, view().findViewById(R.id.uitleg).getVisibility());
        assertTrue(view().findViewById(R.id.plaatsnaam).performClick());
    }

    @Test
    public void smallLiveWidgetFollowsTheIconAndWindSettings() {
        set("gekocht", true);
        set("HiResIconen", false);
        set("windschakelaar_nieuw", "2");
        add(WeerWidgetLive_klein.class, R.layout.widgetlive_klein, R.id.plaatsnaam, "Berlin");
        assertEquals("15 km/h", text(R.id.windsnelheid));
        // With HiResIconen false, the icon is built from the heiter drawable resource, which
        // getCreatedFromResId reports.
        assertEquals(R.drawable.heiter, shadowOf(((ImageView) view().findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        set("windschakelaar_nieuw", "1");
        add(WeerWidgetLive_klein.class, R.layout.widgetlive_klein, R.id.plaatsnaam, "Berlin");
        assertEquals("8 knt", text(R.id.windsnelheid));
        // A boot broadcast to a new provider object refreshes the widget, which again must leave
        // no live data receiver.
        send(new WeerWidgetLive_klein(), Intent.ACTION_BOOT_COMPLETED);
        assertTrue(AppHost.runUntil(() -> liveDataReceivers() == 0, 20000));
        relaunch();
        assertTrue(view().findViewById(R.id.plaatsnaam).performClick());

        // without a network an update still builds the widget, here in black text
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        set("widgettxtzwart", true);
        // This update runs with no active network and the black text setting newly on. The place
        // name's color shows that the views were rebuilt anyway.
        send(new WeerWidgetLive_klein(), AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppHost.runUntil(() -> false, 300);
        assertEquals(Color.BLACK, ((TextView) view().findViewById(R.id.plaatsnaam)).getCurrentTextColor());
    }

    @Test
    public void forecastWidgetShowsFourDaysOrItsBuyPath() {
        set("gekocht", true);
        add(WeerWidgetVorhersage.class, R.layout.widgetvorhersage, R.id.vorhersagetxt, "Vorhersage für: Berlin");
        // For a buyer in Berlin, the forecast widget shows the day's range as "-2°C / 4°C" and the
        // wind as "WSW 3 bft".
        assertEquals("-2°C / 4°C", text(R.id.temperatuur));
        assertEquals("WSW 3 bft", text(R.id.windrichting));

        set("gekocht", false);
        add(WeerWidgetVorhersage.class, R.layout.widgetvorhersage, R.id.kop, "Vorhersage für Ihren Ort");
        clickOpensBilling(R.id.uitleg);

        // a refresh tap on a large tablet keeps what onUpdate set
        set("gekocht", true);
        // The +xlarge qualifier switches to a large tablet configuration. After the refresh tap
        // and the relaunch, the buy text uitleg must stay hidden.
        RuntimeEnvironment.setQualifiers("+xlarge");
        add(WeerWidgetVorhersage.class, R.layout.widgetvorhersage, R.id.vorhersagetxt, "Vorhersage für: Berlin");
        view().findViewById(R.id.image).performClick();
        AppHost.runUntil(() -> false, 500);
        relaunch();
        assertEquals(View.GONE, view().findViewById(R.id.uitleg).getVisibility());
    }

    @Test
    public void sunAndMoonWidgetShowsTheTimesOfTheChosenPlace() {
        set("gekocht", true);
        set("Zonmaantransparant", true);
        set("ZelfLocatieKiezen", true);
        set("eigenlat", "48.1351");
        set("eigenlon", "11.5820");
        set("eigenloc", "München");
        add(WeerWidgetZonMaan.class, R.layout.widgetzonmaan, R.id.vorhersagetxt, "Ort: München");
        // The pattern checks only the format: a two-digit sunrise hour starting with 0 and a
        // sunset hour starting with 1, with no exact times.
        assertTrue(text(R.id.zonoponder).matches("Sonne: 0\\d:\\d\\d h - 1\\d:\\d\\d h"));
        assertTrue(text(R.id.maanfase2).endsWith("% beleuchtet"));
        assertEquals(0x33000000, ((ColorDrawable) view().findViewById(R.id.widgetzonmaanlayout).getBackground()).getColor());

        // a refresh shows the place chosen since
        set("eigenlat", "53.5511");
        set("eigenlon", "9.9937");
        set("eigenloc", "Hamburg");
        // The Verversen action makes the widget read eigenloc and the coordinates again, which now
        // point to Hamburg.
        send(new WeerWidgetZonMaan(), "Verversen");
        assertTrue(AppHost.runUntil(() -> text(R.id.vorhersagetxt).startsWith("Ort: Hamburg"), 20000));
    }
}
