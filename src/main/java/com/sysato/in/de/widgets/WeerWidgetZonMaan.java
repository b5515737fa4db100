/*
 * Drives a home-screen widget that shows sun and moon rise and set times, the moon phase and the
 * visible share of the moon for one location. onUpdate and onReceive each rebuild the shared
 * static views in a landscape or normal layout and attach tap actions. For buyers only, they call
 * UpdateLocatie, which takes coordinates from preferences or the device location and hands a feed
 * URL to UpdateJSON. UpdateJSON blocks on a background server probe, then UpdateJSONTwee blocks on
 * a background fetch, parses the first JSON entry and writes texts and a moon image into views
 * before the caller pushes them to the widget. Non-buyers get a fixed image and an upgrade prompt
 * instead.
 */
package com.sysato.in.de.widgets;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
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
import com.sysato.in.de.helpers.Globals;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Widget provider whose instance fields hold the coordinates, location helper and connectivity
 * state for one broadcast's work, while the rendered views live in a static field shared by all
 * instances.
 */
@SuppressLint("SimpleDateFormat")
public class WeerWidgetZonMaan extends AppWidgetProvider {

    /**
     * Broadcast action that makes onReceive fetch fresh data for every widget of this provider
     * and, when a network is connected, show a toast.
     */
    public static String VERVERSEN = "Verversen";
    /**
     * Action sent when the moon image is tapped; onReceive answers it by opening MainActivity.
     */
    public static String MAIN = "Main";
    /**
     * Action sent when the explanation text is tapped; onReceive answers it by opening
     * BillingActivity.
     */
    public static String KOPEN = "Kopen";
    /**
     * Shared by every method and instance: onUpdate and onReceive replace it with a fresh layout,
     * UpdateJSONTwee fills it, and the caller pushes it, so the object last assigned is the one
     * the next push sends.
     */
    public static RemoteViews views;
    /**
     * Fallback coordinates put into the feed URL when the device location cannot be read;
     * AppLocationManager overwrites both when it can.
     */
    double latitude = 50.0957;
    double longitude = 8.7771;
    AppLocationManager appLocationManager;
    /**
     * Starts false and is only ever set to true in this class, so once one check succeeds, later
     * UpdateLocatie calls on the same instance fetch whatever the new check finds.
     */
    private boolean blnNetworkAccess = false;
    private ConnectivityManager connMgr;

    private NetworkInfo networkInfo;


    /**
     * Builds the layout, wires the taps and, for buyers, fills in fresh data before one full
     * update is pushed to every id passed in.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {


        Resources resources = context.getResources();
        String model = Build.DEVICE;
        Configuration config = resources.getConfiguration();
        // The mask keeps only the screen-size bits of screenLayout, so the comparison below
        // ignores the other layout flags.
        int screenSize = resources.getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;

        boolean tablet = screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        int ori = config.orientation;

        // Because && binds tighter than ||, an xlarge screen gets the landscape layout in any
        // orientation, while the listed device codes get it only in landscape; a listed device
        // held in portrait that is not xlarge gets widgetzonmaan.
        if (tablet
                || (model.equals("GT-P6800") || model.equals("GT-P6810")
                || model.equals("SM-T310") || model.equals("SM-T211")
                || model.equals("ME371MG") || model.equals("lt01wifi")
                || model.equals("razorg") || model.equals("razor")
                || model.equals("manta") || model.equals("grouper"))
                && ori == Configuration.ORIENTATION_LANDSCAPE) {

            views = new RemoteViews(context.getPackageName(),
                    R.layout.widgetzonmaan_landscape);
        } else {
            views = new RemoteViews(context.getPackageName(),
                    R.layout.widgetzonmaan);
        }
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);

        // When the user chose a transparent widget, the layout's background resource is swapped;
        // otherwise the layout's own background stays.
        boolean bolmodel = prefs.getBoolean("Zonmaantransparant", false);
        if (bolmodel){
            views.setInt(R.id.widgetzonmaanlayout, "setBackgroundResource", R.drawable.widget_achtergrond_transparent);
        }

        // Each pending intent uses the widget id as request code and carries its own action, so
        // FLAG_CANCEL_CURRENT replaces only the earlier one with the same id and action. All are
        // set on the one shared views object, so with several widgets the last id's pending
        // intents are the ones pushed to all of them.
        for (int widgetId : appWidgetIds) {

            Intent kIntent = new Intent(context, WeerWidgetZonMaan.class);
            kIntent.setAction(KOPEN);
            PendingIntent pendingKIntent = PendingIntent.getBroadcast(context,
                    widgetId, kIntent, PendingIntent.FLAG_CANCEL_CURRENT
                            | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.uitleg, pendingKIntent);

            Intent mIntent = new Intent(context, WeerWidgetZonMaan.class);
            mIntent.setAction(MAIN);
            PendingIntent pendingMIntent = PendingIntent.getBroadcast(context,
                    widgetId, mIntent, PendingIntent.FLAG_CANCEL_CURRENT
                            | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.image, pendingMIntent);
        }

        // Purchase flag kept in the default preferences; it decides whether any network fetch
        // happens at all.
        Boolean gekocht = prefs.getBoolean("gekocht", false);

        // Without the purchase the data fields are hidden and a fixed moon picture with an upgrade
        // text is shown; no request is made.
        if (!gekocht) {
            views.setViewVisibility(R.id.maanfase, View.INVISIBLE);
            views.setViewVisibility(R.id.maanfase2, View.INVISIBLE);
            views.setViewVisibility(R.id.maanoponder, View.INVISIBLE);
            views.setViewVisibility(R.id.zonoponder, View.INVISIBLE);
            views.setImageViewResource(R.id.maan, R.drawable.maan25);
            views.setViewVisibility(R.id.maan, View.VISIBLE);
            views.setTextViewText(R.id.kop, "Sonne & Mond");
            views.setTextViewText(R.id.uitleg, "Upgrade auf Premium für sonnen- und mondaufgang, untergang und mondphasen (klicken Sie hier).");
        } else {
            // Runs the whole lookup and fetch synchronously so views already hold the new data
            // when updateAppWidget below pushes them; this can block for two waits of up to 5 s
            // each plus the location lookup.
            UpdateLocatie(context);
            views.setViewVisibility(R.id.uitleg, View.GONE);
            views.setViewVisibility(R.id.maan, View.GONE);
        }

        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    /**
     * Gates the feed fetch on a probe of the host returning HTTP 200; a false or failed probe
     * leaves views as they are.
     */
    private void UpdateJSON(Context context, String newURL){

        try {
            // Both get() calls block until the background task finishes, at most 5 s each, so the
            // views are filled before onUpdate pushes them. Any exception here, including a failed
            // or timed-out probe, skips the update without a trace.
            boolean blnServerBeschikbaar = new checkBeschikbaarheid().execute().get(5, TimeUnit.SECONDS);
            if (blnServerBeschikbaar){
                UpdateJSONTwee(context, newURL);
            }
        } catch (Exception e){}
    }

    /**
     * If the fetch throws or times out, json stays null, and a failed read yields "" or " "; in
     * each of these cases new JSONArray below throws, the final catch prints the trace, and views
     * keep what they had.
     */
    private void UpdateJSONTwee(Context context, String newURL){
        // Getting JSON from URL
        String json = null;
        try {
            json = new readJSONFeed().execute(newURL).get(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }

        try {
            String plaats = "";
            String MoonPhase = "";
            String MoonPV = "";
            String up = "";
            String down = "";
            String suptime = "";
            String sdowntime = "";
            String draw = null;

            // Length of JSON Array
            JSONArray jsOBJ = new JSONArray(json);
            Log.i(WeerWidgetZonMaan.class.getName(), "Number of entries "
                    + jsOBJ.length());

            // Only the first entry is used
            JSONObject values = jsOBJ.getJSONObject(0);
            // An empty place name leaves the location line untouched; any other value makes the
            // line be rewritten.
            plaats = values.getString("plaats");
            if (!plaats.equals("")) {
                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(context);
                boolean ZelfLocatie = prefs.getBoolean("ZelfLocatieKiezen",
                        false);
                String eigen = prefs.getString("eigenlat", null);
                String locknown = prefs.getString("eigenloc", null);

                // The user's saved location name is shown only when they chose their own location
                // and saved a latitude; otherwise the place name from the feed is used.
                if (ZelfLocatie && eigen != null) {
                    views.setTextViewText(R.id.vorhersagetxt, "Ort: "
                            + locknown);
                } else {
                    views.setTextViewText(R.id.vorhersagetxt, "Ort: "+ plaats);
                }

            }

            MoonPhase = values.getString("phase");
            views.setTextViewText(R.id.maanfase, MoonPhase);

            MoonPV = values.getString("pvisible");
            // The value is shown as received, so a pvisible of 37 reads "37% beleuchtet".
            views.setTextViewText(R.id.maanfase2, MoonPV + "% beleuchtet");

            up = values.getString("mup");
            down = values.getString("mu");
            views.setTextViewText(R.id.maanoponder, "Mond: " + up + " h - "
                    + down + " h");

            suptime = values.getString("sup");
            sdowntime = values.getString("sunder");
            views.setTextViewText(R.id.zonoponder, "Sonne: " + suptime
                    + " h - " + sdowntime + " h");

            // Pick the moon image by phase name and visible percentage
            int Maanfase = values.getInt("pvisible");
            // Phase names in this list take the first image series and any other name takes the
            // second. The brackets are contiguous, so exactly one if matches for any value up to
            // 100: pvisible 50 gives maan7 here and maan23 in the other series, while 0 to 4 gives
            // maan0 and 97 to 100 gives maan14 in both.
            if (MoonPhase.equals("Erstes Viertel")
                    || MoonPhase.equals("Zweites Viertel")
                    || MoonPhase.equals("Zunehm. Halbmond")
                    || MoonPhase.equals("Vollmond")
                    || MoonPhase.equals("Neumond")) {

                if (Maanfase <= 4) {
                    draw = "maan0";
                }
                if (Maanfase > 4 && Maanfase <= 12) {
                    draw = "maan2";
                }
                if (Maanfase > 12 && Maanfase <= 26) {
                    draw = "maan4";
                }
                if (Maanfase > 26 && Maanfase <= 36) {
                    draw = "maan5";
                }
                if (Maanfase > 36 && Maanfase <= 46) {
                    draw = "maan6";
                }
                if (Maanfase > 46 && Maanfase <= 55) {
                    draw = "maan7";
                }
                if (Maanfase > 55 && Maanfase <= 68) {
                    draw = "maan8";
                }
                if (Maanfase > 68 && Maanfase <= 78) {
                    draw = "maan9";
                }
                if (Maanfase > 78 && Maanfase <= 88) {
                    draw = "maan10";
                }
                if (Maanfase > 88 && Maanfase <= 96) {
                    draw = "maan11";
                }
                if (Maanfase > 96 && Maanfase <= 100) {
                    draw = "maan14";
                }

            } else {
                if (Maanfase <= 4) {

                    draw = "maan0";
                }
                if (Maanfase > 4 && Maanfase <= 12) {
                    draw = "maan28";
                }
                if (Maanfase > 12 && Maanfase <= 26) {
                    draw = "maan26";
                }
                if (Maanfase > 26 && Maanfase <= 36) {
                    draw = "maan25";
                }
                if (Maanfase > 36 && Maanfase <= 46) {
                    draw = "maan24";
                }
                if (Maanfase > 46 && Maanfase <= 55) {
                    draw = "maan23";
                }
                if (Maanfase > 55 && Maanfase <= 68) {
                    draw = "maan21";
                }
                if (Maanfase > 68 && Maanfase <= 78) {
                    draw = "maan20";
                }
                if (Maanfase > 78 && Maanfase <= 88) {
                    draw = "maan19";
                }
                if (Maanfase > 88 && Maanfase <= 96) {
                    draw = "maan17";
                }
                if (Maanfase > 96 && Maanfase <= 100) {
                    draw = "maan14";
                }

            }
            // The image name is resolved to a drawable id at run time, so every name chosen above
            // must exist as a drawable in this package; getIdentifier returns 0 when none has that
            // name.
            int drawResourceId = context.getResources().getIdentifier(draw,
                    "drawable", context.getPackageName());
            views.setImageViewResource(R.id.image, drawResourceId);
            // Formats the device's current local time, so a refresh at 14:05 shows "Aktualisiert:
            // 14:05 h".
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String currentDateandTime = sdf.format(new Date());
            views.setTextViewText(R.id.verversen, "Aktualisiert: "
                    + currentDateandTime + " h");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Every broadcast to this provider passes through here, so views are rebuilt with the current
     * layout and transparency before any action is handled.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        Resources resources = context.getResources();
        String model = Build.DEVICE;
        Configuration config = resources.getConfiguration();
        int screenSize = resources.getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;

        boolean tablet = screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        int ori = config.orientation;
        if (tablet
                || (model.equals("GT-P6800") || model.equals("GT-P6810")
                || model.equals("SM-T310") || model.equals("SM-T211")
                || model.equals("ME371MG") || model.equals("lt01wifi")
                || model.equals("razorg") || model.equals("razor")
                || model.equals("manta") || model.equals("grouper"))
                && ori == Configuration.ORIENTATION_LANDSCAPE) {
            views = new RemoteViews(context.getPackageName(),
                    R.layout.widgetzonmaan_landscape);

        } else {
            views = new RemoteViews(context.getPackageName(),
                    R.layout.widgetzonmaan);
        }

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);

        boolean bolmodel = prefs.getBoolean("Zonmaantransparant", false);
        if (bolmodel){
            views.setInt(R.id.widgetzonmaanlayout, "setBackgroundResource", R.drawable.widget_achtergrond_transparent);
        }

        Boolean gekocht = prefs.getBoolean("gekocht", false);
        // The activity is started from a receiver context, not an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is needed for startActivity to be allowed.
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

        // Only VERVERSEN is kept from the base class; every other action, KOPEN and MAIN included,
        // also reaches super.onReceive, which dispatches the standard widget broadcasts such as
        // the update that leads to onUpdate.
        if (intent.getAction().equals(VERVERSEN)) {
            Log.i("onReceive", VERVERSEN);
            if (gekocht) {
                UpdateLocatie(context);
                // The filled-in views are added to what the widgets show.
                try {
                    AppWidgetManager manager = AppWidgetManager.getInstance(context);
                    // Targets every widget id registered for this provider; any exception here is
                    // dropped so the connectivity check below still runs.
                    manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(new ComponentName(context, WeerWidgetZonMaan.class)), views);
                } catch (Exception e) {
                }
            }
            // The toast needs a fully connected network, a stricter test than the
            // connected-or-connecting check in UpdateLocatie, and it is shown for non-buyers too
            // even though nothing was fetched for them.
            connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                blnNetworkAccess = true;
                Toast.makeText(context, "Sonne + Mondwidget aktualisiert...",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onReceive(context, intent);

        }

    }

    /**
     * Chooses the coordinates, builds the feed URL and hands it to UpdateJSON, which writes the
     * result into the shared views without pushing them; callers push afterwards.
     */
    public void UpdateLocatie(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        boolean ZelfLocatie = prefs.getBoolean("ZelfLocatieKiezen", false);
        String eigenlat = prefs.getString("eigenlat", null);
        String eigenlon = prefs.getString("eigenlon", null);

        String newURL;
        // Saved coordinates win when the user chose their own location, but only eigenlat is
        // tested; eigenlon is put into the URL as it was read.
        if (ZelfLocatie && eigenlat != null) {

            newURL = "https://weatherfeed.example/weer/jsonsm.php?var=de-widget&lat="
                    + eigenlat + "&long=" + eigenlon;
            connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                blnNetworkAccess = true;
            }
            if (blnNetworkAccess) {
                UpdateJSON(context, newURL);
            }
        } else {

            try {

                // The device location replaces the fallback coordinates only when canGetLocation
                // is true; either way the URL is built from the fields, and GPS use is stopped
                // after the fetch.
                appLocationManager = new AppLocationManager(context);
                if (appLocationManager.canGetLocation()) {
                    latitude = appLocationManager.getLatitude();
                    longitude = appLocationManager.getLongitude();
                }
                String lat = String.valueOf(latitude);
                String lon = String.valueOf(longitude);

                newURL = "https://weatherfeed.example/weer/jsonsm.php?var=de-widget&lat="
                        + lat + "&long=" + lon;
                connMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                    blnNetworkAccess = true;
                }
                if (blnNetworkAccess) {
                    UpdateJSON(context, newURL);

                }
                appLocationManager.stopUsingGPS();

            } catch (Exception e) {
                Log.i("NUMMER", "11");
                // Anything thrown on the device-location path lands here; the retry uses whatever
                // latitude and longitude hold at that point, the defaults or coordinates already
                // read, and then shows the R.string.t1 toast.
                String reserveURL = "https://weatherfeed.example/weer/jsonsm.php?var=de-widget&lat=" + latitude + "&long=" + longitude;
                connMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                    blnNetworkAccess = true;
                }
                if (blnNetworkAccess){

                    UpdateJSON(context, reserveURL);


                }

                Toast.makeText(context,
                        R.string.t1, Toast.LENGTH_LONG)
                        .show();

            }

        }
    }

    /**
     * Runs on a background thread and returns the whole response body as one string; it returns ""
     * when the connection cannot be opened or reading fails and " " on any other exception, and
     * both later make JSON parsing fail.
     */
    private class readJSONFeed extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {

            InputStream is = null;
            try {
                is = Globals.OpenHttpConnection(urls[0]);

            } catch (IOException e1) {
                return "";
            }
            try {
                InputStreamReader isr = new InputStreamReader(is);
                int charRead;
                String str = "";
                // Reads up to 1000 chars per pass and appends them; read returns -1 at the end of
                // the stream, which ends the loop.
                char[] inputBuffer = new char[1000];
                try {
                    while ((charRead = isr.read(inputBuffer)) > 0) {
                        // ---convert the chars to a String---
                        String readString = String.copyValueOf(inputBuffer, 0,
                                charRead);
                        str += readString;
                        inputBuffer = new char[1000];

                    }
                    // The stream is closed here, or below when reading fails.
                    is.close();
                    return str;

                } catch (IOException e) {
                    try {
                        is.close();
                    } catch (IOException x) {
                    }
                }
                return "";
            } catch (Exception e) {
                return " ";

            }
        }



    }

    /**
     * Probes the host root and reports true only for HTTP 200; any other status and any URL or I/O
     * error count as unavailable.
     */
    private class checkBeschikbaarheid extends AsyncTask<Void, Void, Boolean> {


        @Override
        protected void onPreExecute() {
        }



        @Override
        protected Boolean doInBackground(Void... params) {

            try {
                URL myUrl = new URL("https://weatherfeed.example");
                HttpURLConnection connection =(HttpURLConnection) myUrl.openConnection();
                // Only the connect phase is limited here; the wait for the response code has no
                // read timeout, but the caller stops waiting after 5 s.
                connection.setConnectTimeout(5000);
                connection.connect();
                int codeNumber = connection.getResponseCode();
                connection.disconnect();
                boolean status = (codeNumber == HttpURLConnection.HTTP_OK);
                return status;
            } catch (MalformedURLException e) {
                return Boolean.FALSE;
            } catch (IOException e) {
                return Boolean.FALSE;
            }

        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the main thread once doInBackground has returned and only logs the result;
            // doInBackground here never returns null, so the unboxing in the test is sound.
            if (result) {
                Log.i("zonenmaan", "waar");
            } else {
                Log.i("zonenmaan", "niet waar");
            }

            super.onPostExecute(result);
        }
    }

}
