/*
 * Home-screen widget provider that shows live weather readings for one place, gated on a purchase
 * flag in the default shared preferences. onUpdate and onReceive both pick a layout from the
 * text-colour preference, screen diagonal, orientation and width, and onUpdate wires click
 * broadcasts back to this class and shows or hides the data views by the purchase flag. On a
 * refresh, dataOphalen registers a local receiver and starts UpdateLiveService. When the service
 * broadcasts its results, DataReceiver copies the extras into this instance's string fields, and
 * UpdateJSON writes them into the static RemoteViews and pushes them to every widget of this
 * provider. A forecast shorter than five characters triggers a delayed second fetch through
 * OpnieuwLaden.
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
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sysato.in.de.BillingActivity;
import com.sysato.in.de.MainActivity;
import com.sysato.in.de.R;
import com.sysato.in.de.helpers.UpdateLiveService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Android creates a fresh provider instance for each delivered broadcast, so instance fields such
 * as mctx and the readings live only as long as the object that registered its DataReceiver, while
 * views is static and shared between instances.
 */
public class WeerWidgetLive_groot extends AppWidgetProvider {

    /**
     * Registered with LocalBroadcastManager in dataOphalen, and removed either by eindigBroadcast
     * before re-registering or by itself when its broadcast arrives.
     */
    private final DataReceiver mReceiver = new DataReceiver();
    IntentFilter mFilter;
    SharedPreferences prefs;
    /**
     * Rebuilt from a layout on every onUpdate and onReceive; UpdateJSON fills in whichever
     * RemoteViews was assigned last.
     */
    public static RemoteViews views;
    /**
     * Action strings for the click broadcasts that come back to onReceive: KOPEN opens
     * BillingActivity, MAIN opens MainActivity, and VERVERSEN starts a data fetch when the
     * purchase flag is set.
     */
    public static String KOPEN = "Kopen";
    public static String MAIN = "Main";
    public static String VERVERSEN = "Verversen";
    /**
     * Assigned only in onUpdate; eindigBroadcast uses it to reach LocalBroadcastManager.
     */
    Context mctx;

    /**
     * Raw readings as text, copied from the service broadcast extras by DataReceiver and formatted
     * by UpdateJSON; any of them is null when its extra is absent.
     */
    String plaats;
    String image;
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

    /**
     * Builds the base widget: layout, background, click targets and purchase-dependent visibility,
     * then replaces the whole view of each given id. It fills in no readings; those come later
     * through partial updates from UpdateJSON. It is reached through super.onReceive for update
     * broadcasts.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        mctx = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // A diagonal above 6 inches in landscape gets the tablet layouts. Otherwise, white text
        // picks the 480 layout when the current width is at most 480 px and the default layout
        // when it is wider, and black text has one phone layout. Example: 1080 by 1920 px at 420
        // dpi is about 2.57 by 4.57 inches, a diagonal near 5.25, so the phone branch applies. Any
        // exception leaves views holding its previous static value.
        try {
            boolean zwarteTekst = prefs.getBoolean("widgettxtzwart", false);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            double schermdiagonaal = tabletSize(context);
            int orientation = context.getResources().getConfiguration().orientation;
            if (schermdiagonaal > 6 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!zwarteTekst) {
                    views = new RemoteViews(context.getPackageName(), R.layout.widgetlive_groot_def);
                } else {
                    views = new RemoteViews(context.getPackageName(), R.layout.widgetlive_groot_zwarte_tekst_tablet);
                }
            } else {
                if (!zwarteTekst) {
                    if (width <= 480) {
                        views = new RemoteViews(context.getPackageName(), R.layout.widgetlive_groot_480);
                    } else {
                        views = new RemoteViews(context.getPackageName(), R.layout.widgetlive_groot_def);
                    }
                } else {
                    views = new RemoteViews(context.getPackageName(), R.layout.widgetlive_groot_zwarte_tekst);
                }
            }
        } catch (Exception ignored) {
        }

        // Applied after the layout is chosen, because each new RemoteViews starts with the
        // layout's own background.
        if (prefs.getBoolean("Wtransparant", false)) {
            views.setInt(R.id.widgetlivelayout, "setBackgroundResource", R.drawable.widget_achtergrond_transparent);
        }

        // The three PendingIntents share the widget id as request code but differ in action, so
        // they stay distinct, and FLAG_CANCEL_CURRENT replaces any earlier one with the same
        // action and id.
        for (int widgetId : appWidgetIds) {
            Intent intent = new Intent(context, WeerWidgetLive_groot.class);
            intent.setAction(KOPEN);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, widgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // uitleg buys; image, zicht, luchtvochtigheid and dauwpunt refresh; every other
            // target, including the verversen time label, opens the main screen.
            views.setOnClickPendingIntent(R.id.uitleg, pendingIntent);
            intent.setAction(VERVERSEN);
            PendingIntent verversenIntent = PendingIntent.getBroadcast(context, widgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.image, verversenIntent);
            intent.setAction(MAIN);
            PendingIntent mainIntent = PendingIntent.getBroadcast(context, widgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.verversen, mainIntent);
            views.setOnClickPendingIntent(R.id.luchtdruk, mainIntent);
            views.setOnClickPendingIntent(R.id.zicht, verversenIntent);
            views.setOnClickPendingIntent(R.id.luchtvochtigheid, verversenIntent);
            views.setOnClickPendingIntent(R.id.dauwpunt, verversenIntent);
            views.setOnClickPendingIntent(R.id.samenvatting, mainIntent);
            views.setOnClickPendingIntent(R.id.leeg, mainIntent);
            views.setOnClickPendingIntent(R.id.plaatsnaam, mainIntent);
            views.setOnClickPendingIntent(R.id.temperatuur, mainIntent);
            views.setOnClickPendingIntent(R.id.windrichting, mainIntent);
            views.setOnClickPendingIntent(R.id.windsnelheid, mainIntent);
            views.setOnClickPendingIntent(R.id.widgetlivelayout, mainIntent);
        }

        // Every data view starts hidden, so an unpurchased widget shows only the place name, the
        // explanation text and the image.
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
        views.setViewVisibility(R.id.extra1, View.INVISIBLE);
        views.setViewVisibility(R.id.extra2, View.INVISIBLE);
        views.setViewVisibility(R.id.extra3, View.INVISIBLE);
        views.setViewVisibility(R.id.extra4, View.INVISIBLE);
        views.setViewVisibility(R.id.extra5, View.INVISIBLE);
        views.setViewVisibility(R.id.extra6, View.INVISIBLE);
        views.setViewVisibility(R.id.extra7, View.INVISIBLE);

        boolean gekocht = prefs.getBoolean("gekocht", false);

        // Without the purchase flag the widget becomes an upgrade prompt whose uitleg text is the
        // KOPEN click target. With the flag, the data views appear and the explanation is taken
        // out of the layout with GONE.
        if (!gekocht) {
            views.setTextViewText(R.id.plaatsnaam, "Jetzt aktivieren");
            views.setTextViewText(R.id.uitleg, "Ihre persönliche Pro-Wetterstation steht Ihnen in der Pro-Version von Das Wetter in Deutschland zur Verfügung (klicken Sie hier).");
            views.setImageViewResource(R.id.image, R.drawable.grote_iconen_halfbewolkt);
        } else {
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
            views.setViewVisibility(R.id.extra1, View.VISIBLE);
            views.setViewVisibility(R.id.extra2, View.VISIBLE);
            views.setViewVisibility(R.id.extra3, View.VISIBLE);
            views.setViewVisibility(R.id.extra4, View.VISIBLE);
            views.setViewVisibility(R.id.extra5, View.VISIBLE);
            views.setViewVisibility(R.id.extra6, View.VISIBLE);
            views.setViewVisibility(R.id.extra7, View.VISIBLE);
            views.setViewVisibility(R.id.uitleg, View.GONE);
        }

        // Full update for the given ids, replacing their earlier view state; UpdateJSON later adds
        // the readings with a partial update.
        appWidgetManager.updateAppWidget(appWidgetIds, views);

    }

    /**
     * Handles the widget's own click actions and passes broadcasts on to AppWidgetProvider. The
     * layout is rebuilt first, so a later UpdateJSON call from a fetch started here writes into a
     * fresh RemoteViews. Example: an APPWIDGET_UPDATE broadcast matches none of the three actions,
     * so dataOphalen runs first, then super.onReceive dispatches to onUpdate, which rebuilds views
     * again.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("onReceive", "Het Weer");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Read once here; it gates only the VERVERSEN refresh, and dataOphalen checks it again
        // itself.
        boolean gekocht = prefs.getBoolean("gekocht", false);

        try {
            boolean zwarteTekst = prefs.getBoolean("widgettxtzwart", false);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            double schermdiagonaal = tabletSize(context);
            int orientation = context.getResources().getConfiguration().orientation;
            if (schermdiagonaal > 6 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!zwarteTekst) {
                    views = new RemoteViews(context.getPackageName(), R.layout.widgetlive_groot_def);
                } else {
                    views = new RemoteViews(context.getPackageName(), R.layout.widgetlive_groot_zwarte_tekst_tablet);
                }
            } else {
                if (!zwarteTekst) {
                    if (width <= 480) {
                        views = new RemoteViews(context.getPackageName(), R.layout.widgetlive_groot_480);
                    } else {
                        views = new RemoteViews(context.getPackageName(), R.layout.widgetlive_groot_def);
                    }
                } else {
                    views = new RemoteViews(context.getPackageName(), R.layout.widgetlive_groot_zwarte_tekst);
                }
            }
        } catch (Exception ignored) {
        }

        if(prefs.getBoolean("Wtransparant", false)) {
            views.setInt(R.id.widgetlivelayout, "setBackgroundResource", R.drawable.widget_achtergrond_transparent);
        }

        if (intent.getAction().equals(KOPEN)) {
            Intent koop = new Intent(context, BillingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(koop);
        }

        if (intent.getAction().equals(MAIN)) {
            Intent main = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(main);
        }

        // Any action other than the three click actions, such as a system widget update, starts a
        // fetch; dataOphalen does nothing without the purchase flag.
        if (!(intent.getAction().equals(KOPEN)) && !(intent.getAction().equals(MAIN)) && !(intent.getAction().equals(VERVERSEN))) {
            dataOphalen(context);
        }

        // VERVERSEN stops here. KOPEN, MAIN and every other action also reach super.onReceive,
        // which dispatches only the standard widget actions.
        if (intent.getAction().equals(VERVERSEN)) {
            if (gekocht) {
                dataOphalen(context);
            }
        } else {
            super.onReceive(context, intent);

        }
    }

    /**
     * Writes the readings held in this instance's fields into the static views and pushes them as
     * a partial update. wachttijd is the base delay for a retry: DataReceiver passes 1, so a
     * forecast shorter than 5 characters schedules another fetch after 10001 ms, while the current
     * readings are still shown. Most fields are set in their own try, so a bad value leaves that
     * view's earlier text and the rest continue; the wind-speed block alone returns early.
     */
    private void UpdateJSON(Context context, int wachttijd) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        if (verw.length() < 5) {
            OpnieuwLaden(context, wachttijd + 10000);
        }

        try {
            // An empty place name keeps the previous name and font size.
            if (!(plaats.equals(""))) {
                views.setTextViewText(R.id.plaatsnaam, plaats);
                try {
                    // Text size follows the name length, except on xlarge screens, which always
                    // get 18. Example: a 12-character name gets 14, a 20-character name is set to
                    // 14 and then to 11, and a 10-character name gets 18.
                    int screenLayout = context.getResources().getConfiguration().screenLayout &
                            Configuration.SCREENLAYOUT_SIZE_MASK;
                    boolean xlargeScherm = screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE;
                    int lengteplaats = plaats.length();
                    if (lengteplaats > 10 && xlargeScherm == false) {
                        if (lengteplaats > 10 && xlargeScherm == false) {
                            views.setFloat(R.id.plaatsnaam, "setTextSize", 14);
                        }
                        if (lengteplaats > 16 && xlargeScherm == false) {
                            views.setFloat(R.id.plaatsnaam, "setTextSize", 11);
                        }
                    } else {
                        views.setFloat(R.id.plaatsnaam, "setTextSize", 18);
                    }
                } catch (Exception e) {
                }
            }

            // Only the exact string "1" shows the warning; any other value clears it.
            if (alarm.equals("1")) {
                views.setTextViewText(R.id.warnung, "Warnung");
            } else {
                views.setTextViewText(R.id.warnung, "");
            }

            // German locale for the number and time formatting below; it is also used to lowercase
            // the wind direction.
            Locale locale = new Locale("de", "DE");

            try {
                views.setTextViewText(R.id.samenvatting, samenv);
            } catch (Exception e) {
            }

            try {
                views.setTextViewText(R.id.temperatuur, temp + "°C");
            } catch (Exception e) {
            }

            try {

                // Turns the direction into a drawable name. Three-letter points fold to a
                // two-letter one, and words and letters are mapped so that s becomes z while o
                // stays for east. Example: "SSW" lowercases to "ssw" and becomes "zw", and "Ost"
                // becomes "o". Values not listed, such as "n" or "nw", are used as they are.
                String lwindr = windr.toLowerCase(locale);
                if (lwindr.equals("ssw")) {
                    lwindr = "zw";
                }
                if (lwindr.equals("nnw")) {
                    lwindr = "nw";
                }
                if (lwindr.equals("sso")) {
                    lwindr = "zo";
                }
                if (lwindr.equals("nno")) {
                    lwindr = "no";
                }
                if (lwindr.equals("nord")) {
                    lwindr = "n";
                }
                if (lwindr.equals("sud")) {
                    lwindr = "z";
                }
                if (lwindr.equals("s")) {
                    lwindr = "z";
                }
                if (lwindr.equals("west")) {
                    lwindr = "w";
                }
                if (lwindr.equals("so")) {
                    lwindr = "zo";
                }
                if (lwindr.equals("sw")) {
                    lwindr = "zw";
                }
                if (lwindr.equals("ost")) {
                    lwindr = "o";
                }


                // The drawable is looked up by name at run time, so each normalised direction
                // needs a drawable with exactly that name; getIdentifier returns 0 when none
                // exists.
                int imageId = context.getResources().getIdentifier(lwindr,
                        "drawable", context.getPackageName());
                views.setImageViewResource(R.id.windview, imageId);

            } catch (Exception e) {
            }

            try {
                // The values 0 and 1 show winds and windk as they arrive. The values 2 and 3 round to
                // whole numbers, so "12.6" shows as "13". If parsing fails, the previous text stays.
                String windschakelaar = prefs.getString("windschakelaar_nieuw", "0");

                if (windschakelaar.equals("0")) {
                    views.setTextViewText(R.id.windsnelheid, winds + " bft");
                }

                if (windschakelaar.equals("1")) {
                    views.setTextViewText(R.id.windsnelheid, windk + " knt");
                }

                if (windschakelaar.equals("2")) {
                    try {
                        String kmh = String.format(locale, "%1$.0f", Double.parseDouble(windkmh));
                        views.setTextViewText(R.id.windsnelheid, kmh + " km/h");
                    } catch (Exception ignored) {
                    }
                }

                if (windschakelaar.equals("3")) {
                    try {
                        String ms = String.format(locale, "%1$.0f", Double.parseDouble(windms));
                        views.setTextViewText(R.id.windsnelheid, ms + " m/s");
                    } catch (Exception ignored) {
                    }
                }

            } catch (Exception e) {
                return;
            }

            try {
                // Drops the last two characters before the unit is added, so "1013.5" becomes
                // "1013". A value shorter than two characters throws, and the pressure text is
                // left unchanged.
                luchtd = luchtd.substring(0, luchtd.length() - 2);
                views.setTextViewText(R.id.luchtdruk, luchtd + " hPa");
            } catch (Exception e) {
            }

            try {
                views.setTextViewText(R.id.luchtvochtigheid, lv + "");
            } catch (Exception e) {
            }

            try {
                views.setTextViewText(R.id.dauwpunt, dauwp + " °C");
            } catch (Exception e) {
            }

            try {
                views.setTextViewText(R.id.zicht, zicht + " km");
            } catch (Exception e) {
            }

            try {
                views.setTextViewText(R.id.zonop, sup + "");
                views.setTextViewText(R.id.zononder, sunder + "");
            } catch (Exception e) {
            }

            // The label shows the clock time of this update, not of the measurement.
            try {
                DateFormat formatter = new SimpleDateFormat("HH:mm", locale);
                String datumtijd = formatter.format(new Date());
                views.setTextViewText(R.id.verversen, datumtijd + "");
            } catch (Exception e) {
            }

            try {
                // replaceAll treats the prefix as a regular expression; it has no special
                // characters, so this removes that literal text wherever it occurs.
                String iuwverw = verw.replaceAll("Vandaag en morgen: ", "");
                views.setTextViewText(R.id.kverw, iuwverw + "");
            } catch (Exception e) {
            }

            // With HiResIconen on, which is the default, the icon name gets the "grote_iconen_"
            // prefix, so image "abc" looks up "grote_iconen_abc".
            try {
                String iukort = "";
                boolean HiResIkonen = prefs.getBoolean("HiResIconen", true);
                if (HiResIkonen) {
                    iukort = "grote_iconen_" + image;
                } else {
                    iukort = image;
                }

                int imageresId = context.getResources().getIdentifier(iukort, "drawable", context.getPackageName());
                views.setImageViewResource(R.id.image, imageresId);

            } catch (Exception e) {
            }

            // The label texts for the extra views are set again on every update.
            views.setTextViewText(R.id.extra1, "Luftdruck:");
            views.setTextViewText(R.id.extra2, "Sicht:");
            views.setTextViewText(R.id.extra3, "Luftfeuchte:");
            views.setTextViewText(R.id.extra4, "Taupunkt:");
            views.setTextViewText(R.id.extra5, "Sonne auf:");
            views.setTextViewText(R.id.extra6, "Sonne unter:");
            views.setTextViewText(R.id.extra7, "Aktualisiert:");

            // This pushes to every instance of this provider, not only the ids from the last
            // onUpdate.
            // The data is added to what the widgets show, keeping onUpdate's click targets and
            // visibility.
            ComponentName thisWidget = new ComponentName(context, WeerWidgetLive_groot.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(thisWidget), views);

        } catch (Exception e) {
        }

    }

    /**
     * Starts a fetch only when the purchase flag is set. It drops any earlier registration of
     * mReceiver, registers it again for the service's local broadcast action, then starts
     * UpdateLiveService, as a foreground service from API 26 on. The receiver is registered before
     * the service starts, so an early reply is not lost.
     */
    private void dataOphalen(Context context) {

        // Also overwrites the prefs field that onUpdate set.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean gekocht = prefs.getBoolean("gekocht", false);

        if (gekocht == true) {

            eindigBroadcast();
            mFilter = new IntentFilter("com.sysato.in.de.helpers.BROADCAST");
            LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, mFilter);
            Intent intent = new Intent(context, UpdateLiveService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

    /**
     * Uses mctx, which only onUpdate assigns. Any exception from the unregister call is swallowed,
     * so this method never throws an Exception.
     */
    public void eindigBroadcast() {
        try {
            LocalBroadcastManager.getInstance(mctx).unregisterReceiver(mReceiver);

        } catch (Exception e) {
        }
    }

    /**
     * Inner class so it can fill the enclosing provider's fields; LocalBroadcastManager delivers
     * to it on the main thread.
     */
    private class DataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // One answer a registration: a new provider object registers anew for each broadcast.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            // Each extra replaces its field even when absent, in which case the field becomes
            // null.
            plaats = intent.getStringExtra("plaats");
            alarm = intent.getStringExtra("alarm");
            samenv = intent.getStringExtra("samenv");
            temp = intent.getStringExtra("temp");
            windr = intent.getStringExtra("windr");
            winds = intent.getStringExtra("winds");
            windk = intent.getStringExtra("windk");
            windkmh = intent.getStringExtra("windkmh");
            windms = intent.getStringExtra("windms");
            luchtd = intent.getStringExtra("luchtd");
            lv = intent.getStringExtra("lv");
            dauwp = intent.getStringExtra("dauwp");
            zicht = intent.getStringExtra("zicht");
            sup = intent.getStringExtra("sup");
            sunder = intent.getStringExtra("sunder");
            verw = intent.getStringExtra("verw");
            image = intent.getStringExtra("image");

            UpdateJSON(context, 1);
        }
    }

    /**
     * Runs dataOphalen after milisec milliseconds. The Timer fires on its own background thread,
     * so the Handler, bound to the calling thread's looper, posts the call back there. UpdateJSON
     * calls this from the receiver on the main thread, and each call creates a new Timer.
     */
    private void OpnieuwLaden(final Context c, int milisec) {
        final Handler handler = new Handler();
        Timer timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        dataOphalen(c);
                    }
                });
            }
        };
        timer.schedule(doAsynchronousTask, milisec);
    }

    /**
     * Physical screen diagonal in inches: width and height in pixels are divided by the horizontal
     * and vertical dpi, then combined by Pythagoras. Example: 1600 by 2560 px at 240 dpi is about
     * 6.67 by 10.67 inches, a diagonal near 12.6, which is above the 6-inch tablet threshold. Any
     * Throwable returns 0, which selects the phone layouts.
     */
    public double tabletSize(Context context) {
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            float screenWidth = dm.widthPixels / dm.xdpi;
            float screenHeight = dm.heightPixels / dm.ydpi;
            double size = Math.sqrt(Math.pow(screenWidth, 2) +
                    Math.pow(screenHeight, 2));
            return size;
        } catch (Throwable t) {
            return 0;
        }
    }

}
