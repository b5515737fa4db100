/*
 * Robolectric tests of MainActivity's forecast, warnings, pro and gfs tabs at pager positions 1 to
 * 4. tab() selects a position and polls until the pager's fragment for it has a view; loaded,
 * loadedDay and text then read from that view. clickLoads taps a button and checks that the
 * WebView's last URL ends with the expected pagina value. The shadow WebViews only record URLs and
 * fetch nothing, so the tests assert on those URLs and call onPageFinished themselves where a tab
 * reacts to a finished page.
 */
package com.sysato.in.de;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class OtherTabsTest {

    /** The view of the tab at the given pager position, once the pager has made it. */
    static View tab(MainActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.pager);
        // Selecting the position makes the pager create that page. The tag follows
        // FragmentPagerAdapter's android:switcher:<pager id>:<position> form, for example position
        // 2 for the warnings tab.
        pager.setCurrentItem(position);
        String tag = "android:switcher:" + pager.getId() + ":" + position;
        // A Supplier makes each poll ask the fragment manager again, since the fragment may be
        // added only after this line.
        Supplier<Fragment> fragment = () -> main.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(AppHost.runUntil(() -> fragment.get() != null && fragment.get().getView() != null, 5000));
        return fragment.get().getView();
    }

    static String loaded(View tab) {
        return shadowOf((WebView) tab.findViewById(R.id.WebView)).getLastLoadedUrl();
    }

    /** The page in the view of today, tomorrow and UV, which has a heading. */
    static String loadedDay(View tab) {
        return shadowOf((WebView) tab.findViewById(R.id.WebViewVMorgen)).getLastLoadedUrl();
    }

    static void clickLoads(View tab, int button, String page) {
        tab.findViewById(button).performClick();
        // The actual URL is the failure message, so a mismatch shows what was loaded. For example,
        // button12 on the pro tab must end in pagina=HirlamWeb.
        assertTrue(loaded(tab), loaded(tab).endsWith("pagina=" + page));
    }

    static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void forecastTabTextsAndMaps() {
        // the text forecast was the page shown last: it comes back with its region picker
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("fragmentTab2Klik", 3).commit();
        MainActivity main = LiveTabTest.startAt(52.52, 13.40);
        View forecast = tab(main, 1);
        assertTrue(AppHost.runUntil(() -> text(forecast, R.id.verwachting).startsWith("Beobachtungen ALLES"), 20000));
        // With the text forecast restored, the second region button is shown and the first is
        // hidden.
        assertEquals(View.VISIBLE, forecast.findViewById(R.id.button_region_twee).getVisibility());
        assertEquals(View.GONE, forecast.findViewById(R.id.button_region).getVisibility());

        forecast.findViewById(R.id.button_region_twee).performClick();
        // Choosing entry 1 switches the text to the NW observations, which include Kiel.
        LiveTabTest.choose(1);
        assertTrue(AppHost.runUntil(() -> text(forecast, R.id.verwachting).startsWith("Beobachtungen NW"), 20000));
        assertTrue(text(forecast, R.id.verwachting).contains("Kiel:"));

        forecast.findViewById(R.id.button22).performClick();
        assertTrue(AppHost.runUntil(() -> text(forecast, R.id.verwachting).startsWith("Vorhersage für Deutschland"), 20000));

        // the maps follow the region chosen last; a new region reloads the day on screen
        forecast.findViewById(R.id.button10).performClick();
        assertTrue(loadedDay(forecast).endsWith("pagina=VandaagNWa"));
        forecast.findViewById(R.id.button11).performClick();
        assertTrue(loadedDay(forecast).endsWith("pagina=MorgenNWa"));
        WebView day = forecast.findViewById(R.id.WebViewVMorgen);
        // The shadow WebView runs no client callbacks, so onPageFinished is called by hand. Only
        // after that does the Morgen heading appear.
        shadowOf(day).getWebViewClient().onPageFinished(day, loadedDay(forecast));
        assertTrue(AppHost.runUntil(() -> text(forecast, R.id.tekstvandaag).equals("Morgen"), 2000));
        forecast.findViewById(R.id.button_region).performClick();
        // Worked order: Morgen with region NW loaded MorgenNWa. Choosing entry 7 reloads the same
        // day as MorgenSOa, and button12 keeps SO, giving UberMorgenSOa.
        LiveTabTest.choose(7);
        assertTrue(loadedDay(forecast).endsWith("pagina=MorgenSOa"));
        clickLoads(forecast, R.id.button12, "UberMorgenSOa");
        forecast.findViewById(R.id.button20).performClick();
        assertTrue(loadedDay(forecast).endsWith("pagina=UvHeute"));
        clickLoads(forecast, R.id.button21, "PollenDE");
    }

    @Test
    public void warningsTabMapTextsAndTable() {
        MainActivity main = LiveTabTest.startAt(52.52, 13.40);
        View warnings = tab(main, 2);
        assertTrue(loaded(warnings).endsWith("pagina=WeeralarmWeb"));

        warnings.findViewById(R.id.button12).performClick();
        assertTrue(AppHost.runUntil(() -> text(warnings, R.id.kop).equals("Warnlagebericht für Deutschland"), 20000));
        assertTrue(text(warnings, R.id.tekst).contains("Freiburg (SW): Gewitter"));

        warnings.findViewById(R.id.button11).performClick();
        ListView table = warnings.findViewById(android.R.id.list);
        // The table must reach 17 rows once its adapter is set. Row 14 is built directly through
        // getView rather than taken from a laid-out list.
        assertTrue(AppHost.runUntil(() -> table.getAdapter() != null && table.getAdapter().getCount() == 17, 20000));
        View freiburg = table.getAdapter().getView(14, null, table);
        assertEquals("Freiburg", ((TextView) freiburg.findViewById(R.id.stationnaam)).getText().toString());
        assertTrue(((ImageView) freiburg.findViewById(R.id.image)).getDrawable() != null);

        // the other map variant, as the stored setting picks it
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("warnlageVariant", 1).commit();
        // The variant is stored after the activity started, so button10 picks it up when clicked
        // without a restart.
        clickLoads(warnings, R.id.button10, "UnwetterNeu");

        // leaving the app while the table loads
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        tab(left.get(), 2).findViewById(R.id.button11).performClick();
        left.pause().stop().destroy();
        AppHost.runUntil(() -> false, 2000);
    }

    @Test
    public void proAndGfsTabsLoadTheirCharts() {
        MainActivity main = LiveTabTest.startAt(52.52, 13.40);
        View pro = tab(main, 3);
        // On the pro tab, buttons 11, 12, 14 and 10 each map to one chart page.
        clickLoads(pro, R.id.button11, "Bracknell");
        clickLoads(pro, R.id.button12, "HirlamWeb");
        clickLoads(pro, R.id.button14, "ECMWFWeb");
        clickLoads(pro, R.id.button10, "WeerkaartWebNieuw");
        View gfs = tab(main, 4);
        // On the gfs tab, the rows 10 to 12 and 20 to 22 load the same three pages, with the WTDE
        // prefix in one row and WTEU in the other.
        clickLoads(gfs, R.id.button10, "WTDENiederschlag");
        clickLoads(gfs, R.id.button11, "WTDETemp");
        clickLoads(gfs, R.id.button12, "WTDEWind");
        clickLoads(gfs, R.id.button20, "WTEUNiederschlag");
        clickLoads(gfs, R.id.button21, "WTEUTemp");
        clickLoads(gfs, R.id.button22, "WTEUWind");
    }
}
