/*
 * Drives a home-screen weather widget that shows live readings from UpdateLiveService once the
 * paid flag "gekocht" is set, and an upgrade prompt otherwise. Each broadcast first rebuilds a
 * shared static RemoteViews from the text-colour and transparency preferences and checks
 * connectivity. It then sends widget clicks to the billing or main screen, and for refresh, boot
 * and update actions asks the service for data. onUpdate wires the click targets, sets visibility
 * by the paid flag and pushes the full layout. The service answers through a local broadcast:
 * DataReceiver copies the extras into string fields, and UpdateJSON formats them and merges them
 * into every placed widget with a partial update.
 */
package com.sysato.in.de.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sysato.in.de.BillingActivity;
import com.sysato.in.de.MainActivity;
import com.sysato.in.de.R;
import com.sysato.in.de.helpers.UpdateLiveService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeerWidgetLive extends AppWidgetProvider {

    /**
     * Static, so every provider object shares it; each layout rebuild replaces it, and UpdateJSON
     * fills whichever copy was built last.
     */
    public static RemoteViews views;
    /**
     * Set only in onUpdate, so on a provider object that has not yet run onUpdate, eindigBroadcast
     * works with null.
     */
    Context mctx;
    SharedPreferences prefs;
    /**
     * Custom actions that the widget's click broadcasts carry back to this provider: MAIN opens
     * MainActivity, KOPEN opens BillingActivity and VERVERSEN asks for fresh data.
     */
    public static String MAIN = "Main";
    public static String KOPEN = "Kopen";
    public static String VERVERSEN = "Verversen";

    private ConnectivityManager connMgr;
    private NetworkInfo network_info;
    private boolean blnNetworkAccess = false;

    /**
     * Order matters: layout first, then clicks and visibility, then dataOphalen registers for data
     * before updateAppWidget pushes the full layout; the readings arrive later as a partial update
     * on top of it.
     */
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final int N = appWidgetIds.length;

        mctx = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        for (int i = 0; i < N; i++) {

            // The preference widgettxtzwart picks the dark-text layout; it is false by default,
            // which gives the normal layout.
            if (prefs.getBoolean("widgettxtzwart", false) == false) {
                views = new RemoteViews(context.getPackageName(), R.layout.widgetlive);
            } else {
                views = new RemoteViews(context.getPackageName(), R.layout.widgetlive_zwarte_tekst);
            }

            // Wtransparant swaps only the background drawable of the root layout, leaving the
            // chosen text colour as it is.
            if (prefs.getBoolean("Wtransparant", false) == true) {
                views.setInt(R.id.widgetlivelayout, "setBackgroundResource", R.drawable.widget_achtergrond_transparent);
            }

        }

        for (int appWidgetId : appWidgetIds) {

            // One Intent is reused with three actions. The action takes part in intent matching,
            // so the three PendingIntents stay distinct although all use appWidgetId as request
            // code. FLAG_CANCEL_CURRENT replaces an earlier one with the same action and code.
            Intent i = new Intent(context, WeerWidgetLive.class);
            i.setAction(KOPEN);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The explanation text, which holds the upgrade prompt in unpaid mode, opens billing.
            views.setOnClickPendingIntent(R.id.uitleg, pendingIntent);

            i.setAction(VERVERSEN);
            PendingIntent pendingIntentVernieuw = PendingIntent.getBroadcast(context, appWidgetId, i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Tapping the weather icon asks for a data refresh.
            views.setOnClickPendingIntent(R.id.image, pendingIntentVernieuw);

            i.setAction(MAIN);
            PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, appWidgetId, i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Every other area, including the root layout, opens the main app.
            views.setOnClickPendingIntent(R.id.verversen, pendingIntent2);
            views.setOnClickPendingIntent(R.id.luchtdruk, pendingIntent2);
            views.setOnClickPendingIntent(R.id.luchtvochtigheid, pendingIntent2);
            views.setOnClickPendingIntent(R.id.dauwpunt, pendingIntent2);
            views.setOnClickPendingIntent(R.id.zicht, pendingIntent2);
            views.setOnClickPendingIntent(R.id.samenvatting, pendingIntent2);
            views.setOnClickPendingIntent(R.id.leeg, pendingIntent2);
            views.setOnClickPendingIntent(R.id.plaatsnaam, pendingIntent2);
            views.setOnClickPendingIntent(R.id.temperatuur, pendingIntent2);
            views.setOnClickPendingIntent(R.id.windrichting, pendingIntent2);
            views.setOnClickPendingIntent(R.id.windsnelheid, pendingIntent2);
            views.setOnClickPendingIntent(R.id.widgetlivelayout, pendingIntent2);
          }

        // Unpaid: the place label becomes the upgrade line and the icon is fixed. INVISIBLE keeps
        // the space of the hidden views, so the layout does not shift.
        if (prefs.getBoolean("gekocht", false) == false) {
            views.setTextViewText(R.id.plaatsnaam, "Upgrade nu!");
            views.setViewVisibility(R.id.temperatuur, View.INVISIBLE);
            views.setViewVisibility(R.id.windrichting, View.INVISIBLE);
            views.setViewVisibility(R.id.windsnelheid, View.INVISIBLE);
            views.setViewVisibility(R.id.verversen, View.INVISIBLE);
            views.setViewVisibility(R.id.dauwpunt, View.INVISIBLE);
            views.setViewVisibility(R.id.luchtdruk, View.INVISIBLE);
            views.setViewVisibility(R.id.luchtvochtigheid, View.INVISIBLE);
            views.setViewVisibility(R.id.zicht, View.INVISIBLE);
            views.setViewVisibility(R.id.zonop, View.INVISIBLE);
            views.setViewVisibility(R.id.zononder, View.INVISIBLE);
            views.setViewVisibility(R.id.samenvatting, View.INVISIBLE);
            views.setTextViewText(R.id.uitleg, "Uw persoonlijke weerstation is beschikbaar in de Pro-versie van Het Weer in Nederland (klik hier om deze te activeren)");
            views.setImageViewResource(R.id.image,R.drawable.grote_iconen_halfbewolkt);
        }

        else{
            // Paid: every data view is shown again, and the prompt is removed with GONE so it
            // takes no space.
            views.setViewVisibility(R.id.temperatuur, View.VISIBLE);
            views.setViewVisibility(R.id.windrichting, View.VISIBLE);
            views.setViewVisibility(R.id.windsnelheid, View.VISIBLE);
            views.setViewVisibility(R.id.verversen, View.VISIBLE);
            views.setViewVisibility(R.id.dauwpunt, View.VISIBLE);
            views.setViewVisibility(R.id.luchtdruk, View.VISIBLE);
            views.setViewVisibility(R.id.luchtvochtigheid, View.VISIBLE);
            views.setViewVisibility(R.id.zicht, View.VISIBLE);
            views.setViewVisibility(R.id.zonop, View.VISIBLE);
            views.setViewVisibility(R.id.zononder, View.VISIBLE);
            views.setViewVisibility(R.id.samenvatting, View.VISIBLE);
            views.setViewVisibility(R.id.uitleg,View.GONE);
        }

          // This only registers a receiver and starts the service; it does nothing unless paid,
          // and UpdateJSON applies the readings when they arrive.
          dataOphalen(context);
          // A full update replaces each widget's layout with this one, so anything the later
          // partial update does not touch keeps the value set here.
          appWidgetManager.updateAppWidget(appWidgetIds, views);
     }


    //ophalen strings
    String plaats;
    /**
     * DataReceiver fills each of these from the extra of the same name, and UpdateJSON reads them.
     * A missing extra leaves null, which string concatenation shows as the text "null".
     */
    String alarm;
    String samenv;
    String temp;
    String windr;
    String winds;
    String windk;
    String windkmh;
    String windms;
    String luchtd;
    String lv;
    String dauwp;
    String zicht;
    String sup;
    String sunder;
    String verw;
    String image;

    /**
     * Rebuilds views from the two preferences once per placed widget and keeps the last copy. With
     * no widgets placed the loop never runs and views keeps its previous value, which is null if
     * no layout was built in this process.
     */
    private void viewsVastleggen(Context context) {

        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        ComponentName componentName = new ComponentName(context, WeerWidgetLive.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {

            if (myPrefs.getBoolean("widgettxtzwart", false) == false) {
                views = new RemoteViews(context.getPackageName(), R.layout.widgetlive);
            } else {
                views = new RemoteViews(context.getPackageName(), R.layout.widgetlive_zwarte_tekst);
            }

            if (myPrefs.getBoolean("Wtransparant", false) == true) {
                views.setInt(R.id.widgetlivelayout, "setBackgroundResource", R.drawable.widget_achtergrond_transparent);
            }
        }

    }


    /**
     * Each field sits in its own try, so one failure leaves only that view's previous text while
     * the rest still update; the outer try also absorbs a failure of the final push.
     */
    private void UpdateJSON(Context context) {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            views.setTextViewText(R.id.plaatsnaam, plaats);

            // Used for the rounding and the clock below, so the output does not follow the device
            // locale.
            java.util.Locale locale = new java.util.Locale("nl", "NL");

            try {
                views.setTextViewText(R.id.samenvatting, samenv);
            } catch (Exception e) {
            }
            try {
                views.setTextViewText(R.id.temperatuur, temp + "\u00B0C");
            } catch (Exception e) {
            }
            try {
                views.setTextViewText(R.id.windrichting, windr);
            } catch (Exception e) {
            }

            // windschakelaar_nieuw picks the unit: "0" (the default) Beaufort, "1" knots, "2"
            // km/h, "3" m/s. Any other value leaves the speed text as the layout had it.
            String wind = myPrefs.getString("windschakelaar_nieuw", "0");

            if (wind.equals("0")) {
                views.setTextViewText(R.id.windsnelheid, winds + " bft");
            }
            if (wind.equals("1")) {
                views.setTextViewText(R.id.windsnelheid, windk + " knt");
            }
            if (wind.equals("2")) {
                try {
                    // parseDouble needs a dot as decimal mark, and "%1$.0f" rounds to a whole
                    // number, so "12.6" shows as "13 km/h"; on a parse failure the speed keeps its
                    // previous text.
                    double windkm = Double.parseDouble(windkmh);
                    String KMH = String.format(locale, "%1$.0f", windkm);
                    views.setTextViewText(R.id.windsnelheid, KMH + " km/h");
                    // Shrinks the km/h label to 11 sp, the unit TextView.setTextSize takes for a
                    // bare float.
                    views.setFloat(R.id.windsnelheid, "setTextSize", 11);
                } catch (Exception e) {
                }
            }
            if (wind.equals("3")) {
                try {
                    double windms1 = Double.parseDouble(windms);
                    String MS = String.format(locale, "%1$.0f", windms1);
                    views.setTextViewText(R.id.windsnelheid, MS + " m/s");
                } catch (Exception e) {
                }
            }
            // Keeps the first length-2 characters, so "1013.2" becomes "1013". The trimmed value
            // is written back into luchtd. A null or one-character value throws, the catch absorbs
            // it, and the view keeps its text.
            try {
                // drop the last two characters of the pressure value
                luchtd = luchtd.substring(0, luchtd.length() - 2);
                views.setTextViewText(R.id.luchtdruk, "Druck: " + luchtd + " hPa");
            } catch (Exception e) {
            }
            try {
                views.setTextViewText(R.id.luchtvochtigheid, "Feuchte: " + lv );
            } catch (Exception e) {
            }
            try {
                views.setTextViewText(R.id.dauwpunt, "Taup: " + dauwp + "\u00B0C");
            } catch (Exception e) {
            }
            try {
                views.setTextViewText(R.id.zicht, "Sicht: " + zicht + " km");
            } catch (Exception e) {
            }
            try {
                // Sunrise and sunset share the zonop view, for example "06:12 - 21:30".
                views.setTextViewText(R.id.zonop, sup + " - " + sunder);
            } catch (Exception e) {
            }

            //update tijd
            try {
                // Local time of this refresh on a 24-hour clock, so 14:05 shows "update: 14:05".
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",locale);
                Date d = new Date();
                String zend = sdf.format(d);
                views.setTextViewText(R.id.verversen, "update: " + zend);
            } catch (Exception e) {
            }

            try {
                String imageid=image;
                // HiResIconen defaults to true, so the service's icon name X becomes the drawable
                // "grote_iconen_X"; getIdentifier looks that name up in this package at run time.
                if (myPrefs.getBoolean("HiResIconen", true) == true) imageid = "grote_iconen_" + image;
                int myImageResourceId = context.getResources().getIdentifier(imageid, "drawable", context.getPackageName());
                views.setImageViewResource(R.id.image, myImageResourceId);
            } catch (Exception e) {
            }


            // Adds the data to what every instance of this provider shows, keeping the click
            // targets and visibility that onUpdate set.
            ComponentName thisWidget = new ComponentName(context, WeerWidgetLive.class);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(thisWidget), views);
        } catch (Exception e) {
        }

    }

    /**
     * One receiver per provider object; eindigBroadcast unregisters it before each new
     * registration, so it holds at most one.
     */
    private final DataReceiver mReceiver = new DataReceiver();
    IntentFilter mFilter;


    /**
     * Handles every broadcast to this provider, including its own click actions, starting from
     * views rebuilt with the current preferences.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        viewsVastleggen(context);

        connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        network_info = connMgr.getActiveNetworkInfo();

        // The system creates a new provider object for each broadcast, so this flag starts false
        // every time. When offline, widget clicks and refreshes are dropped; super.onReceive still
        // runs, so onUpdate builds the widget.
        if (network_info != null && network_info.isConnectedOrConnecting()) {
            blnNetworkAccess = true;
        }

        if (blnNetworkAccess == true) {

            SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            Boolean kocht = myPrefs.getBoolean("gekocht", false);

            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            }

            if (intent.getAction().equals(KOPEN)) {
                Log.i("onReceive", MAIN);
                Intent ii = new Intent(context, BillingActivity.class);
                // Needed because a receiver's context is not an Activity, so the activity has to
                // start in a new task.
                ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(ii);
            }

            if (intent.getAction().equals(MAIN)) {
                Log.i("onReceive", MAIN);
                Intent ii = new Intent(context, MainActivity.class);
                ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(ii);
            }

            // For ACTION_APPWIDGET_UPDATE the fetch runs here and again in onUpdate through
            // super.onReceive. By then mctx is set, so the second call drops the first
            // registration through eindigBroadcast and one registration remains.
            if (intent.getAction().equals(VERVERSEN) ||
                    intent.getAction().equals("android.intent.action.BOOT_COMPLETED") ||
                    intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
                if (kocht == true) dataOphalen(context);
            }
        }
        // Runs online or not, so the base class still sends update and other widget actions to
        // onUpdate and the other callbacks.
        super.onReceive(context, intent);

    }

    /**
     * Registers for the service's answer before starting the service, so a reply sent at once is
     * not missed; unpaid users get neither step.
     */
    private void dataOphalen(Context context) {
        Log.i("dataOphalen mWidget", "Het Weer");

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Boolean kocht = prefs.getBoolean("gekocht", false);
        if (kocht == true) {
            // Drops any registration this object already holds, so the receiver is never
            // registered twice.
            eindigBroadcast();
            // Listen for data from the update service, then start the service.
            mFilter = new IntentFilter("com.sysato.in.de.helpers.BROADCAST");
            LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, mFilter);
            Intent intent = new Intent(context, UpdateLiveService.class);
            // From API 26 a background start must use startForegroundService, and the service then
            // has to call startForeground promptly.
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            }
            else {
                context.startService(intent);
            }
        }
    }

    /**
     * mctx may still be null here; the catch ignores any exception.
     */
    public void eindigBroadcast() {
        try {
            LocalBroadcastManager.getInstance(mctx).unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
    }


    /**
     * Copies the service's extras into the fields of the provider object that registered it and
     * then formats them.
     */
    private class DataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            // One answer a registration: a new provider object registers anew for each broadcast.
            LocalBroadcastManager.getInstance(ctx).unregisterReceiver(this);

            plaats=intent.getStringExtra("plaats");
            alarm = intent.getStringExtra("alarm");
            samenv = intent.getStringExtra("samenv");
            temp = intent.getStringExtra("temp");
            windr = intent.getStringExtra("windr");
            winds = intent.getStringExtra("winds");
            windk = intent.getStringExtra("windk");
            windkmh = intent.getStringExtra("windkmh");
            windms = intent.getStringExtra("windms");
            luchtd = intent.getStringExtra("luchtd");
            lv= intent.getStringExtra("lv");
            dauwp = intent.getStringExtra("dauwp");
            zicht = intent.getStringExtra("zicht");
            sup= intent.getStringExtra("sup");
            sunder= intent.getStringExtra("sunder");
            verw = intent.getStringExtra("verw");
            image= intent.getStringExtra("image");

            // Called last, because UpdateJSON reads the fields set above directly.
            UpdateJSON(ctx);
        }
    }
}
