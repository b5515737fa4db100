/*
 * Runs a home-screen widget that shows a four-day weather forecast, with a purchase prompt in
 * place of the forecast when the "gekocht" preference is false. onUpdate builds the RemoteViews,
 * picks the tablet layout on extra-large screens, wires three click actions back to this provider,
 * and for buyers calls UpdateLocatie. UpdateLocatie chooses coordinates, checks connectivity and
 * hands a URL to UpdateJSON, which probes the server before UpdateJSONTwee fetches a JSON array
 * and writes four day slots, using WindSnelheid and ImageSet. onReceive handles the click actions
 * and, for every other broadcast, fetches data first and then passes the broadcast to the base
 * class, which sends update broadcasts on to onUpdate. The static views object is the state they
 * all share: whichever method runs last decides what it holds when it is pushed.
 */
package com.sysato.in.de.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.sysato.in.de.BillingActivity;
import com.sysato.in.de.MainActivity;
import com.sysato.in.de.R;
import com.sysato.in.de.helpers.AppLocationManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeerWidgetVorhersage extends AppWidgetProvider {


    /**
     * Shared by every call in the process. onUpdate replaces it, onReceive may replace it with the
     * tablet layout, and UpdateJSONTwee writes forecast data into whatever instance it holds at
     * that moment.
     */
    public static RemoteViews views;

    /**
     * Only UpdateLocatie assigns this field, and only ever to true, once it finds an active
     * network that is connected or connecting.
     */
    private boolean blnNetworkAccess = false;

    /**
     * The three action strings serve both as the actions of the click PendingIntents built in
     * onUpdate and as the values onReceive compares against, so each change applies to both sides.
     */
    public static String KOPEN = "Kopen";
    public static String MAIN = "Main";
    public static String VERVERSEN = "Verversen";

    private ConnectivityManager connMgr;
    private NetworkInfo network_info;
    AppLocationManager appLocationManager;


    // standaardwaarden voor duitsland
    double latitude = 50.0957;
    double longitude = 8.7771;


    /**
     * Rebuilds the whole widget for the given ids and pushes it with a full update, so anything
     * not set here is reset to the layout defaults.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // A fresh RemoteViews drops the actions queued on the previous static instance before
        // anything new is set.
        views = new RemoteViews(context.getPackageName(), R.layout.widgetvorhersage);


        try {
            // extra voor tablets:
            String phoneName = Build.DEVICE;
            // Masking screenLayout keeps only the size bits, so only XLARGE counts; a LARGE screen
            // keeps the phone layout.
            boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_XLARGE);
            if (xlarge && !phoneName.equals("hlte") && !phoneName.equals("GT-N7000") && !phoneName.equals("t03g"))
                views = new RemoteViews(context.getPackageName(), R.layout.widgetvorhersage_tablets);
        } catch (Exception e) {
        }
        // tot hier extra voor tablets

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // achtergrondtransparantie:
        boolean bTransparant = prefs.getBoolean("Vtransparant", false);
        // The background resource is set only when the preference is true; otherwise the layout's
        // own background stays.
        if (bTransparant) {
            views.setInt(R.id.widgetlivelayout, "setBackgroundResource", R.drawable.widget_achtergrond_transparent);
        }



        // Create an intent to launch ... when Widget clicked
        for (int widgetId : appWidgetIds) {
            Intent intent = new Intent(context, WeerWidgetVorhersage.class);
            intent.setAction(KOPEN);
            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request code
            // and action, so the click always carries the intent built here.
            PendingIntent pendingIntentKopen = PendingIntent.getBroadcast(context, widgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.uitleg, pendingIntentKopen);
            // Main
            intent.setAction(MAIN);
            pendingIntentKopen = PendingIntent.getBroadcast(context, widgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.image3, pendingIntentKopen);
            views.setOnClickPendingIntent(R.id.image4, pendingIntentKopen);
            // Verversen
            intent.setAction(VERVERSEN);
            pendingIntentKopen = PendingIntent.getBroadcast(context, widgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.image, pendingIntentKopen);
            views.setOnClickPendingIntent(R.id.image2, pendingIntentKopen);
            views.setOnClickPendingIntent(R.id.temperatuur, pendingIntentKopen);
        }




        boolean gekocht = prefs.getBoolean("gekocht", false);
        // In the free state, every view that carries a MAIN or VERVERSEN click is hidden. Only the
        // uitleg text stays clickable, and it sends KOPEN, which onReceive turns into a start of
        // BillingActivity.
        if (gekocht == false) {

            // layout weghalen als de versie gratis is:
            views.setViewVisibility(R.id.temperatuur, View.INVISIBLE);
            views.setViewVisibility(R.id.windrichting, View.INVISIBLE);
            views.setViewVisibility(R.id.dag, View.INVISIBLE);
            views.setViewVisibility(R.id.image, View.INVISIBLE);
            views.setViewVisibility(R.id.temperatuur2, View.INVISIBLE);
            views.setViewVisibility(R.id.windrichting2, View.INVISIBLE);
            views.setViewVisibility(R.id.dag2, View.INVISIBLE);
            views.setViewVisibility(R.id.image2, View.INVISIBLE);
            views.setViewVisibility(R.id.temperatuur3, View.INVISIBLE);
            views.setViewVisibility(R.id.windrichting3, View.INVISIBLE);
            views.setViewVisibility(R.id.dag3, View.INVISIBLE);
            views.setViewVisibility(R.id.image3, View.INVISIBLE);
            views.setViewVisibility(R.id.temperatuur4, View.INVISIBLE);
            views.setViewVisibility(R.id.windrichting4, View.INVISIBLE);
            views.setViewVisibility(R.id.dag4, View.INVISIBLE);
            views.setViewVisibility(R.id.image4, View.INVISIBLE);
            views.setViewVisibility(R.id.verversen, View.INVISIBLE);
            views.setViewVisibility(R.id.vorhersagetxt, View.INVISIBLE);
            views.setImageViewResource(R.id.zonnetje, R.drawable.grote_iconen_heiter);
            views.setViewVisibility(R.id.zonnetje, View.VISIBLE);

            // The headline and explanation are fixed German strings, not resources, so they do not
            // follow the device language.
            views.setTextViewText(R.id.kop, "Vorhersage für Ihren Ort");

            views.setTextViewText(R.id.uitleg, "Ihre Mehrtägige Vorhersage steht Ihnen in der Premium-Version von Das Wetter in Deutschland zur Verfügung (klicken Sie hier).");

        } else {

            // premium: locatie bijwerken en de uitleg verbergen
            UpdateLocatie(context);
            // GONE frees the space of the prompt views, where INVISIBLE would keep it.
            views.setViewVisibility(R.id.uitleg, View.GONE);
            views.setViewVisibility(R.id.zonnetje, View.GONE);

        }

        // Only the ids passed in get this full update; in the free state it is the only push.
        appWidgetManager.updateAppWidget(appWidgetIds, views);



    }

    // eerst controleren of de server berijkbaar is via checkBeschikbaarheid met daarin readJSONFeed
    private void UpdateJSON (Context context, String url){
        try
        {
            // eerst kijken of de server beschikbaar is
            boolean bResult;
            // A new task is created on each call because an AsyncTask instance can be executed
            // only once.
            checkBeschikbaarheid checkbeschikbaarheid = new checkBeschikbaarheid();
            // get() waits on the calling thread for the result, at most 5 s each. So onUpdate and
            // onReceive do not return until the server check, and then the feed request, have
            // finished, failed or run out of time.
            bResult = checkbeschikbaarheid.execute().get(5, TimeUnit.SECONDS);
            if (bResult) {
                // wanneer de server beschikbaar is wordt de JSON-strings opgevraagd:
                UpdateJSONTwee(context, url);
            }
        }
        catch (Exception e)
        {
        }

    }
    /**
     * Expects a JSON array of at least five objects: index 0 carries "stadt", and indexes 1 to 4
     * carry the day fields. A short array, a missing key or a non-JSON body throws into the outer
     * catch. Views already set stay in the static object, but nothing is pushed from here.
     */
    private void UpdateJSONTwee (Context context, String url){

        // shared preferences
        SharedPreferences _Prefs = PreferenceManager.getDefaultSharedPreferences(context);

        try
        {
            String jsonString = null;
            JSONArray json;
            // eerst wordt de json-string ingelezen
            readJSONFeed readjsonfeed = new readJSONFeed();
            // readJSONFeed returns an empty string when its request fails, and new JSONArray("")
            // then throws, which ends this method.
            jsonString=readjsonfeed.execute(url).get(5, TimeUnit.SECONDS);

            json = new JSONArray(jsonString);
            JSONObject tag3 = null;
            String stad = json.getJSONObject(0).getString("stadt");
            // An empty city name skips only the heading text; the four day slots are still filled
            // below.
            if(stad.equals("")) {
                // raus
            } else {


                // ook altijd de gekozen stad weergeven:
                boolean ZelfLocatieKiezen = _Prefs.getBoolean("ZelfLocatieKiezen", false);
                String eigenlatinformatie = _Prefs.getString("eigenlat", null);
                String stadnaam = _Prefs.getString("eigenloc", null);
                // When the user has chosen and saved an own location, the saved name "eigenloc" is
                // shown instead of the city from the server. If that name is missing, string
                // concatenation prints "null".
                if (ZelfLocatieKiezen && eigenlatinformatie != null) {
                    views.setTextViewText(R.id.vorhersagetxt, "Vorhersage für: "+stadnaam);
                } else {
                    views.setTextViewText(R.id.vorhersagetxt, "Vorhersage für: "+stad);
                }

            }
            // alle gegevens uitlezen op het 2e object:
            tag3 = json.getJSONObject(1);
            String tempMinC = tag3.getString("tempMinC");
            String tempMaxC = tag3.getString("tempMaxC");

            // Temperatures are shown exactly as the server sends them; for example, "3" and "9"
            // become "3°C / 9°C".
            views.setTextViewText(R.id.temperatuur, tempMinC + "°C" + " / " + tempMaxC + "°C");

            String windrichting = tag3.getString("winddirection");
            String windsnelheid = tag3.getString("windspeedKmph");
            // instellen windsnelheid
            if (_Prefs.getString("windschakelaar_nieuw", "0").equals("2")) {
                views.setTextViewText(R.id.windrichting, windrichting + " " + windsnelheid + " km/h");
            } else {
                String Bft = WindSnelheid(windsnelheid);
                views.setTextViewText(R.id.windrichting, windrichting + " " + Bft + " bft");
            }

            // weatherCode bepaalt het juiste iconentje
            String strImageName = tag3.getString("weatherCode");
            String strImageName2 = ImageSet(strImageName, _Prefs.getBoolean("HiResIconen", false)); // iconenset
            // getIdentifier looks the drawable up by name at run time and returns 0 when no
            // drawable has that name, for example when ImageSet returned an unmapped code
            // unchanged.
            int resID = context.getResources().getIdentifier(strImageName2, "drawable", context.getPackageName());
            views.setImageViewResource(R.id.image, resID);


            // 2e
            tag3 = json.getJSONObject(2);
            // Same steps as the first slot: array object 2 feeds the views with suffix 2, and
            // objects 3 and 4 follow the same way below.
            tempMinC = tag3.getString("tempMinC");
            tempMaxC = tag3.getString("tempMaxC");

            views.setTextViewText(R.id.temperatuur2, tempMinC + "°C" + " / " + tempMaxC + "°C");

            windrichting = tag3.getString("winddirection");
            windsnelheid = tag3.getString("windspeedKmph");
            // instellen windsnelheid
            if (_Prefs.getString("windschakelaar_nieuw", "0").equals("2")) {
                views.setTextViewText(R.id.windrichting2, windrichting + " " + windsnelheid + " km/h");
            } else {
                String Bft = WindSnelheid(windsnelheid);
                views.setTextViewText(R.id.windrichting2, windrichting + " " + Bft + " bft");
            }

            // weatherCode bepaalt het juiste iconentje
            strImageName = tag3.getString("weatherCode");
            strImageName2 = ImageSet(strImageName, _Prefs.getBoolean("HiResIconen", false)); // iconenset
            resID = context.getResources().getIdentifier(strImageName2, "drawable", context.getPackageName());
            views.setImageViewResource(R.id.image2, resID);

            // 3e
            tag3 = json.getJSONObject(3);
            tempMinC = tag3.getString("tempMinC");
            tempMaxC = tag3.getString("tempMaxC");
            views.setTextViewText(R.id.temperatuur3, tempMinC + "°C" + " / " + tempMaxC + "°C");

            windrichting = tag3.getString("winddirection");
            windsnelheid = tag3.getString("windspeedKmph");
            // instellen windsnelheid
            if (_Prefs.getString("windschakelaar_nieuw", "0").equals("2")) {
                views.setTextViewText(R.id.windrichting3, windrichting + " " + windsnelheid + " km/h");
            } else {
                String Bft = WindSnelheid(windsnelheid);
                views.setTextViewText(R.id.windrichting3, windrichting + " " + Bft + " bft");
            }
            // weatherCode bepaalt het juiste iconentje
            strImageName = tag3.getString("weatherCode");
            // Logs the raw weather code and the drawable name it maps to, for the third slot only.
            Log.i(WeerWidgetVorhersage.class.getName(), tag3.getString("weatherCode") );
            strImageName2 = ImageSet(strImageName, _Prefs.getBoolean("HiResIconen", false)); // iconenset
            Log.i(WeerWidgetVorhersage.class.getName(), strImageName2);
            resID = context.getResources().getIdentifier(strImageName2, "drawable", context.getPackageName());
            views.setImageViewResource(R.id.image3, resID);

            // 4e
            tag3 = json.getJSONObject(4);
            tempMinC = tag3.getString("tempMinC");
            tempMaxC = tag3.getString("tempMaxC");
            views.setTextViewText(R.id.temperatuur4, tempMinC + "°C" + " / " + tempMaxC + "°C");

            windrichting = tag3.getString("winddirection");
            windsnelheid = tag3.getString("windspeedKmph");
            // instellen windsnelheid
            if (_Prefs.getString("windschakelaar_nieuw", "0").equals("2")) {
                views.setTextViewText(R.id.windrichting4, windrichting + " " + windsnelheid + " km/h");
            } else {
                String Bft = WindSnelheid(windsnelheid);
                views.setTextViewText(R.id.windrichting4, windrichting + " " + Bft + " bft");
            }
            // weatherCode bepaalt het juiste iconentje
            strImageName = tag3.getString("weatherCode");
            strImageName2 = ImageSet(strImageName, _Prefs.getBoolean("HiResIconen", false)); // iconenset
            resID = context.getResources().getIdentifier(strImageName2, "drawable", context.getPackageName());
            views.setImageViewResource(R.id.image4, resID);

            //Tag bepalen:
            Calendar cal = Calendar.getInstance();
            // Calendar.getInstance uses the device's default time zone, so the labels switch at
            // local midnight.
            int tag = cal.get(Calendar.DAY_OF_WEEK);

            // maandag = 2, dinsdag = 3, woensdag = 4, donderdag = 5, vrijdag = 6, zaterdag = 7, zondag = 1
            String dag1 = null;
            String dag2 = null;
            String dag3 = null;
            String dag4 = null;

            if (tag == 1) { // zondag = 1
                dag4 = "Mo";
                dag3 = "Di";
                dag2 = "Mi";
                dag1 = "Do";
            }

            if (tag == 2) {
                dag4 = "Di";
                dag3 = "Mi";
                dag2 = "Do";
                dag1 = "Fr";
            }
            if (tag == 3) {
                dag4 = "Mi";
                dag3 = "Do";
                dag2 = "Fr";
                dag1 = "Sa";
            }
            if (tag == 4) {
                dag4 = "Do";
                dag3 = "Fr";
                dag2 = "Sa";
                dag1 = "So";
            }
            if (tag == 5) {
                dag4 = "Fr";
                dag3 = "Sa";
                dag2 = "So";
                dag1 = "Mo";
            }
            if (tag == 6) {
                dag4 = "Sa";
                dag3 = "So";
                dag2 = "Mo";
                dag1 = "Di";
            }

            if (tag == 7) { // zaterdag
                dag4 = "So";
                dag3 = "Mo";
                dag2 = "Di";
                dag1 = "Mi";
            }

            // The first slot gets the day after today, and the following slots get the next days
            // in order. For example, on a Wednesday (tag 4) the slots read Do, Fr, Sa, So, so
            // array object 1 is labelled as tomorrow.
            views.setTextViewText(R.id.dag, dag4);
            views.setTextViewText(R.id.dag2, dag3);
            views.setTextViewText(R.id.dag3, dag2);
            views.setTextViewText(R.id.dag4, dag1);
            // laatste update tijd:
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            Date now = new Date();
            String strDate = formatter.format(now);// Tijd
            views.setTextViewText(R.id.verversen, "akt. " + strDate);


            try
            {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName thisWidget = new ComponentName(context, WeerWidgetVorhersage.class);
                // Adds the data to every instance of this provider, not only the ids passed to
                // onUpdate, and keeps the click targets and visibility onUpdate set.
                appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(thisWidget), views);
            }

            catch (Exception e)
            {
                // Failures of the push are only printed to standard output; the widget keeps its
                // previous content.
                System.out.println("En de laatste update WeerWidgetVorhersage = "+ e);
            }
        }
        catch (Exception e)
        {
            try {
                System.out.println("2 En de laatste plus update WeerWidgetVorhersage = " + e);
            } catch (Exception ee) {
            }
        }
    }


    /**
     * Receives every broadcast for this provider, both the widget's own click actions and the
     * system widget broadcasts. It rebuilds views only in the tablet case and otherwise works on
     * the static instance left by earlier calls.
     */
    @Override
    public void onReceive(Context context, Intent intent) {


        try {
            // extra voor tablets:
            String phoneName = Build.DEVICE;
            boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_XLARGE);
            if (xlarge && !phoneName.equals("hlte") && !phoneName.equals("GT-N7000") && !phoneName.equals("t03g"))
                views = new RemoteViews(context.getPackageName(), R.layout.widgetvorhersage_tablets);
        } catch (Exception e) {
        }


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean bTransparant = prefs.getBoolean("Vtransparant", false);
        if (bTransparant) {
            // Guarded because views may still be null at this point, and setInt would then throw.
            try {
            views.setInt(R.id.widgetlivelayout, "setBackgroundResource", R.drawable.widget_achtergrond_transparent);
        } catch (Exception e) {
        }
        }

        boolean gekocht = prefs.getBoolean("gekocht", false);

        // Both launches add FLAG_ACTIVITY_NEW_TASK because a broadcast receiver's context has no
        // activity task to start into.
        if (intent.getAction().equals(KOPEN)) {
            Log.i("onReceive", MAIN);
            Intent in = new Intent(context, BillingActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        }
        if (intent.getAction().equals(MAIN)) {
            Log.i("onReceive", MAIN);
            Intent in = new Intent(context, MainActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        }

        // Any action outside the three, such as the system update broadcast, fetches data first.
        // The else branch below then passes it to the base class, which calls onUpdate for update
        // broadcasts. For buyers, onUpdate fetches again.
        if (!(intent.getAction().equals(KOPEN) || intent.getAction().equals(MAIN) || intent.getAction().equals(VERVERSEN))) {

            UpdateLocatie(context);
        }

        // A refresh click fetches data and skips the base class, so onUpdate does not run. The
        // only push is the partial update from UpdateJSONTwee, which keeps the existing click
        // targets.
        if (intent.getAction().equals(VERVERSEN)) {
            Log.i("onReceive", VERVERSEN);
            UpdateLocatie(context);
        } else {
            super.onReceive(context, intent);
        }

    }

    /**
     * Maps a whole km/h value to a Beaufort number through consecutive, non-overlapping ranges, so
     * exactly one range matches any parsed integer. Values below 5, including negatives, give "1",
     * so "0" is never returned after a successful parse. For example, 45 is above 37 and below 49,
     * giving "6". Text that does not parse, such as "12.5" or "", is returned unchanged and then
     * shows as "12.5 bft".
     */
    public String WindSnelheid(String windsnelheid) {
        String Bft = "0";
        int windsnelheidint;
        try {
            windsnelheidint = Integer.parseInt(windsnelheid);
            if (windsnelheidint < 5) {
                Bft = "1";
            }
            if ((windsnelheidint > 4) && (windsnelheidint < 11)) {
                Bft = "2";
            }
            if ((windsnelheidint > 10) && (windsnelheidint < 19)) {
                Bft = "3";
            }
            if ((windsnelheidint > 18) && (windsnelheidint < 28)) {
                Bft = "4";
            }
            if ((windsnelheidint > 27) && (windsnelheidint < 38)) {
                Bft = "5";
            }
            if ((windsnelheidint > 37) && (windsnelheidint < 49)) {
                Bft = "6";
            }
            if ((windsnelheidint > 48) && (windsnelheidint < 61)) {
                Bft = "7";
            }
            if ((windsnelheidint > 60) && (windsnelheidint < 74)) {
                Bft = "8";
            }
            if ((windsnelheidint > 73) && (windsnelheidint < 88)) {
                Bft = "9";
            }
            if ((windsnelheidint > 87) && (windsnelheidint < 102)) {
                Bft = "10";
            }
            if ((windsnelheidint > 101) && (windsnelheidint < 117)) {
                Bft = "11";
            }
            if ((windsnelheidint > 116) ) {
                Bft = "12";
            }
        } catch (Exception ex) {
            Bft = windsnelheid;
        }
        return Bft;
    }


    /**
     * Returns a drawable name for a weather code string. The checks run one after another on the
     * reassigned variable, and since no mapped name equals a code, at most one branch changes it.
     * A code found in no list is returned unchanged.
     */
    public String ImageSet(String strImageName, Boolean tblnNewIconSet) {
        // altijd de grote iconenset, de parameter wordt niet gebruikt
        boolean blnSet = true;
        if (blnSet) {
            if ((strImageName.equals("395")) || (strImageName.equals("392")) ||
                    (strImageName.equals("371")) || (strImageName.equals("368")) ||
                    (strImageName.equals("338")) || (strImageName.equals("335")) ||
                    (strImageName.equals("332")) || (strImageName.equals("329")) ||
                    (strImageName.equals("326")) || (strImageName.equals("323")) ||
                    (strImageName.equals("230")) || (strImageName.equals("227")) ||
                    (strImageName.equals("179"))) {
                strImageName = "grote_iconen_sneeuw";
            }
            if ((strImageName.equals("386")) || (strImageName.equals("353")) || (strImageName.equals("185")) || (strImageName.equals("176"))) {  // regen
                strImageName = "grote_iconen_regen";
            }
            if ((strImageName.equals("389")) || (strImageName.equals("359")) || (strImageName.equals("356"))) {  // buien
                strImageName = "grote_iconen_buien";
            }
            if ((strImageName.equals("260")) || (strImageName.equals("248")) || (strImageName.equals("143"))) { // mist
                strImageName = "grote_iconen_mist";
            }
            if (strImageName.equals("200")) {  // bliksem
                strImageName = "grote_iconen_bliksem";
            }
            if ((strImageName.equals("122")) || (strImageName.equals("119"))) { // bewolkt
                strImageName = "grote_iconen_bewolkt";
            }
            if (strImageName.equals("116")) { // half bewolkt
                strImageName = "grote_iconen_halfbewolkt";
            }
            if (strImageName.equals("113")) { // zonnig
                strImageName = "grote_iconen_zonnig";
            }
            if ((strImageName.equals("377")) || (strImageName.equals("374")) || (strImageName.equals("365")) ||
                    (strImageName.equals("362")) || (strImageName.equals("350")) || (strImageName.equals("320")) ||
                    (strImageName.equals("317")) || (strImageName.equals("314")) || (strImageName.equals("311")) ||
                    (strImageName.equals("308")) || (strImageName.equals("305")) || (strImageName.equals("302")) ||
                    (strImageName.equals("299")) || (strImageName.equals("296")) || (strImageName.equals("293")) ||
                    (strImageName.equals("284")) || (strImageName.equals("281")) || (strImageName.equals("266")) ||
                    (strImageName.equals("263")) || (strImageName.equals("182"))) { // paar hagelvarianten
                strImageName = "grote_iconen_hagel";
            }

        } else {
            if ((strImageName.equals("395")) || (strImageName.equals("392")) ||
                    (strImageName.equals("371")) || (strImageName.equals("368")) ||
                    (strImageName.equals("338")) || (strImageName.equals("335")) ||
                    (strImageName.equals("332")) || (strImageName.equals("329")) ||
                    (strImageName.equals("326")) || (strImageName.equals("323")) ||
                    (strImageName.equals("230")) || (strImageName.equals("227")) ||
                    (strImageName.equals("179"))) {
                strImageName = "sneeuw";
            }
            if ((strImageName.equals("386")) || (strImageName.equals("353")) || (strImageName.equals("185")) || (strImageName.equals("176"))) {  // regen
                strImageName = "regenicoon";
            }
            if ((strImageName.equals("389")) || (strImageName.equals("359")) || (strImageName.equals("356"))) {  // buien
                strImageName = "buien";
            }
            if ((strImageName.equals("260")) || (strImageName.equals("248")) || (strImageName.equals("143"))) { // mist
                strImageName = "mist";
            }
            if (strImageName.equals("200")) {  // bliksem
                strImageName = "bliksem";
            }
            if ((strImageName.equals("122")) || (strImageName.equals("119"))) { // bewolkt
                strImageName = "bewolkt";
            }
            if (strImageName.equals("116")) { // half bewolkt
                strImageName = "halfbewolkt";
            }
            if (strImageName.equals("113")) { // zonnig
                strImageName = "zonnig";
            }
            if ((strImageName.equals("377")) || (strImageName.equals("374")) || (strImageName.equals("365")) ||
                    (strImageName.equals("362")) || (strImageName.equals("350")) || (strImageName.equals("320")) ||
                    (strImageName.equals("317")) || (strImageName.equals("314")) || (strImageName.equals("311")) ||
                    (strImageName.equals("308")) || (strImageName.equals("305")) || (strImageName.equals("302")) ||
                    (strImageName.equals("299")) || (strImageName.equals("296")) || (strImageName.equals("293")) ||
                    (strImageName.equals("284")) || (strImageName.equals("281")) || (strImageName.equals("266")) ||
                    (strImageName.equals("263")) || (strImageName.equals("182"))) { // hagel varianten
                strImageName = "hagel";
            }
        }
        return strImageName;
    }

    /**
     * Picks coordinates in this order: the saved own location when ZelfLocatieKiezen is set and
     * "eigenlat" exists; otherwise the location manager's fix; otherwise the latitude and
     * longitude fields. It then fetches only when a network is active. With no network, nothing is
     * fetched and the widget keeps its content.
     */
    public void UpdateLocatie (Context context) {
        // SHARED PREFERENCES OPHALEN
        SharedPreferences _Prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String jsonurl;

        boolean ZelfLocatieKiezen = _Prefs.getBoolean("ZelfLocatieKiezen", false);
        String eigenlatinformatie = _Prefs.getString("eigenlat", null);
        String eigenlonginformatie = _Prefs.getString("eigenlon", null);
        // wanneer iemand een zelf locatie gekozen heeft wordt deze weergegeven
        if(ZelfLocatieKiezen && eigenlatinformatie!=null) {
            // Only "eigenlat" is checked, so a missing "eigenlon" is put into the query as the
            // text "null".
            jsonurl = "https://forecast.example/weer/de-vorhersage.php?lat="+eigenlatinformatie+"&long="+eigenlonginformatie ;
            Log.i("gpstxt", jsonurl);
            connMgr 		= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no default network exists, which the null
            // check covers.
            network_info    = connMgr.getActiveNetworkInfo();
            if ( (network_info != null) && (network_info.isConnectedOrConnecting() == true)) {
                this.blnNetworkAccess = true;
            }
            if(this.blnNetworkAccess) {
                UpdateJSON(context, jsonurl);
            }

        }  else {
            try {
                // A new location manager is created on each call and stopped after the fetch.
                // UpdateJSON swallows its own errors, so stopUsingGPS is skipped only when the
                // location manager itself throws.
                appLocationManager = new AppLocationManager(context);
                if(appLocationManager.canGetLocation()){
                    // When no location can be obtained, the fields keep their previous values,
                    // which are the defaults on a new instance.
                    latitude = appLocationManager.getLatitude();
                    longitude = appLocationManager.getLongitude();
                }
                jsonurl = "https://forecast.example/weer/de-vorhersage.php?lat="+String.valueOf(latitude)+"&long="+String.valueOf(longitude) ;
                connMgr 		= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                network_info    = connMgr.getActiveNetworkInfo();
                if ( (network_info != null) && (network_info.isConnectedOrConnecting() == true)) {
                    this.blnNetworkAccess = true;
                }
                if(this.blnNetworkAccess) {
                    UpdateJSON(context, jsonurl);
                }
                appLocationManager.stopUsingGPS();
            }
            catch(Exception e)
            {
                // Fallback when the location lookup throws: fetch for the field coordinates and
                // tell the user with R.string.t1.
                connMgr 		= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                network_info    = connMgr.getActiveNetworkInfo();
                if ( (network_info != null) && (network_info.isConnectedOrConnecting() == true)) {
                    this.blnNetworkAccess = true;
                }
                if(this.blnNetworkAccess) {
                UpdateJSON(context, "https://forecast.example/weer/de-vorhersage.php?lat=" + latitude + "&long=" + longitude);
                }
                // The toast appears on this path whether or not the fetch that follows succeeds.
                Toast.makeText(context, R.string.t1, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Checks whether the server root is reachable. Only HTTP 200 counts as success; any other
     * status or an IOException gives false. Same-protocol redirects are followed by
     * HttpURLConnection's default before the status is read.
     */
    private class checkBeschikbaarheid extends AsyncTask<Void, Void, Boolean>
    {
        @Override
        protected void onPreExecute()
        {
        }// end onPreExecute...

        @Override
        protected Boolean doInBackground(Void... params)
        {
            URL url = null;
            try
            {
                url = new URL("https://forecast.example");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Only the connect phase has its own 5000 ms limit; the wait on the caller's side
                // is bounded by the 5-second get in UpdateJSON.
                conn.setConnectTimeout(5000);
                conn.connect();
                if(conn.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    Log.wtf("Connection", "Success !");
                    return true;
                }
                else
                    return false;

            }
            catch (MalformedURLException e1)
            {
                return false;
            }
            catch (IOException e)
            {
                return false;
            }
        }// end doInBackground...

        @Override
        protected void onPostExecute(Boolean result)
        {
            if(result)
            {
                Log.i("TAG","waar");
            }
            else
            {
                Log.i("TAG", "niet waar");
            }
            super.onPostExecute(result);
        }// end onPostExecute...
    }// end checkBeschikbaarheid...

    /**
     * Sends a POST with an empty User-Agent and no body, then reads the response line by line. The
     * lines are joined without separators, which leaves JSON unchanged except inside string values
     * that span lines.
     */
    private class readJSONFeed extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                connection.setRequestProperty("User-Agent","");
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.connect();
                // For an HTTP error status, getInputStream throws an IOException, so the task
                // returns whatever was collected, normally an empty string.
                InputStream inputStream = connection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line = null;
                while ((line=bufferedReader.readLine())!= null) {
                    stringBuilder.append(line);
                }
                bufferedReader.close();
                connection.disconnect();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            // Never returns null. On failure, the empty or partial text makes the JSONArray parse
            // in UpdateJSONTwee throw.
            return stringBuilder.toString();
        }
    }

}
