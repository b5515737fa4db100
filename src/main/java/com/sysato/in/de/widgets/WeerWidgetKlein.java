/*
 * Runs a home-screen widget that shows one weather image downloaded from a server, with two arrow
 * buttons that step through a cycle of pages and a tap on the image that opens MainActivity.
 * onUpdate builds the views for the page chosen by the "widget" setting, and onReceive handles the
 * arrow broadcasts by reading the shown page's index from the "voorwaarts" preference, showing the
 * neighbouring page and storing its index. Both hand each download to plaatjeZetten, which starts
 * an asynchronous Glide load into the image view of the static remoteViews. Each path first pushes
 * its views to every widget instance, and the image is pushed again when it arrives. The "gekocht"
 * flag picks between a seven-page cycle with a region choice and a three-stop cycle with an
 * upgrade tile.
 */
package com.sysato.in.de.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.sysato.in.de.BillingActivity;
import com.sysato.in.de.MainActivity;
import com.sysato.in.de.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Instance fields such as blnNetworkAccess are only set and read within one callback; the state
 * that lasts from one tap to the next is the "voorwaarts" preference and the static remoteViews.
 */
public class WeerWidgetKlein extends AppWidgetProvider {
    /**
     * Target of the latest download, replaced on each plaatjeZetten call; older targets still run,
     * and their own check decides whether their image is used.
     */
    private AppWidgetTarget appWidgetTarget;
    /**
     * The views being built for the current update, replaced at the start of each onUpdate
     * iteration and each arrow tap. plaatjeZetten compares against this field to tell a current
     * load from a stale one.
     */
    public static RemoteViews remoteViews;
    /**
     * Set in onUpdate and used there for the final push to every instance of this provider.
     */
    public static ComponentName thisWidget;

    /**
     * Becomes true once a connectivity check sees an active network that is connected or
     * connecting; nothing in this class sets it back to false.
     */
    private boolean blnNetworkAccess = false;
    /**
     * Looked up again on each update and each arrow tap, so the check reflects the network state
     * at that moment.
     */
    private ConnectivityManager connMgr;
    private NetworkInfo network_info;


    /**
     * Action strings of the three tap broadcasts; onReceive compares against the same fields with
     * equals. PendingIntents already placed on a widget keep the string they were built with until
     * the next full push replaces them.
     */
    public static String VOLGENDE = "Nächste";
    public static String VORIGE = "Vorherige";
    public static String MAIN = "Main";

    int counter=0;

    /**
     * For each widget ID: inflates fresh views, wires the three taps, pushes, then starts the
     * download for the page set by "widget", writes the label and stored index, and pushes again.
     * With two instances the loop runs twice; the second iteration replaces remoteViews, so the
     * first iteration's download is dropped on arrival by plaatjeZetten's check, and the second
     * one's image reaches both IDs, because the target pushes to all IDs.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Each iteration pushes to every ID in appWidgetIds, not only wdgtID, so the last
        // iteration decides what all instances show.
        for (int wdgtID:appWidgetIds) {

            // A fresh object per iteration keeps the views from carrying actions over from earlier
            // updates and gives plaatjeZetten a new object to compare against.
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.kleinewidget);
            // The spinner stays hidden on this path; only onReceive branches show it while a
            // download runs.
            remoteViews.setViewVisibility(R.id.progressie, View.INVISIBLE);

            // One Intent object is reused for all three taps; each getBroadcast call takes the
            // action it has at that moment, so the three PendingIntents differ only by action.
            // Request code wdgtID with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with
            // the same code and action.
            Intent intent = new Intent(context, WeerWidgetKlein.class);
            intent.setAction(VOLGENDE);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, wdgtID, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent
                    .FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.volgende, pendingIntent);

            intent.setAction(VORIGE);
            PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, wdgtID, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent
                    .FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.vorige, pendingIntent2);

            intent.setAction(MAIN);
            PendingIntent pendingIntent3 = PendingIntent.getBroadcast(context, wdgtID, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent
                    .FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.image, pendingIntent3);


            // This push carries only the tap wiring and hidden spinner, so the buttons work even
            // if the download below fails or is skipped.
            appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
            thisWidget = new ComponentName(context, WeerWidgetKlein.class);

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            // Stored as a string and parsed here, outside the try, so a value that is not a
            // decimal integer ends onUpdate with a NumberFormatException. Values outside 0 to 5
            // match no branch below, and then no image is loaded.
            int widget_get = Integer.parseInt(settings.getString("widget", "0"));
            try {

                // A network that is still connecting counts as access; a download started then may
                // fail and is only logged.
                connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                network_info = connMgr.getActiveNetworkInfo();
                // Without a connection no image is loaded; only the widget is refreshed
                if (network_info != null && network_info.isConnectedOrConnecting()) {
                    blnNetworkAccess = true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;

                    // Each widget setting stores the arrow-cycle index of the page it shows: 0→0
                    // (Heute), 1→1 (Morgen), 2→2 (Wetteralarm), 3→3 (Satellit DE), 4→5 (UV Heute),
                    // 5→6 (Radarbild). Index 4 of the cycle is the IR satellite page, which has no
                    // setting.
                    if (widget_get == 0) {

                        boolean uitkocht = settings.getBoolean("gekocht", false);
                        // With "gekocht", RegioVorhersageKeuze 0 to 7 selects one regional
                        // variant. Any other value, for example 8, starts no download, but the
                        // label and stored index below are still set.
                        if (uitkocht) {
                            int regio_keuze = settings.getInt("RegioVorhersageKeuze",0);
                            if (regio_keuze == 0) {
                                plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaag");
                            } else if (regio_keuze == 1) {
                                plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagNW");
                            } else
                                if (regio_keuze == 2) {
                                plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagNO");
                            } else
                                if (regio_keuze == 3) {
                                plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagW");
                            } else
                                if (regio_keuze == 4) {
                                plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagO");
                            } else
                                if (regio_keuze == 5) {
                                plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagM");
                            } else
                                if (regio_keuze == 6) {
                                plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagSW");
                            } else
                                if (regio_keuze == 7) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagSO");
                            }
                        }
                        else
                        {
                            plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaag");

                        }
                        // Visibility, label and stored index are set after the download starts;
                        // the load is asynchronous, so they go out with the final push below,
                        // before the image arrives.
                        remoteViews.setViewVisibility(R.id.image, View.VISIBLE);

                        // Formats the current time in the device's default zone, for example 14:05
                        // gives "(Heute, aktualisiert: 14:05h)".
                        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                        String strDate4 = sdf1.format(new Date());
                        remoteViews.setTextViewText(R.id.bijgewerkt, "(Heute, aktualisiert: " +  strDate4 + "h)");
                        // commit writes synchronously, so the next arrow tap reads index 0 and
                        // steps on from Heute.
                        SharedPreferences.Editor editor2 = settings.edit();
                        editor2.putInt("voorwaarts", 0);
                        editor2.commit();
                    }
                    // A user without "gekocht" also gets index 1 here. In the reduced cycle index
                    // 1 is the Satellit DE stop, so from this Morgen page the forward arrow shows
                    // the upgrade tile (1→4) and the backward arrow shows Heute (1→0).
                    if (widget_get == 1) {
                        boolean uitkocht = settings.getBoolean("gekocht", false);
                        if (uitkocht) {
                            int regio_keuze = settings.getInt("RegioVorhersageKeuze",0);
                            if (regio_keuze == 0) {
                                plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughMorgen");
                            } else if (regio_keuze == 1) {
                                plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughMorgenNW");
                            } else
                            if (regio_keuze == 2) {
                                plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughMorgenNO");
                            } else
                            if (regio_keuze == 3) {
                                plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughMorgenW");
                            } else
                            if (regio_keuze == 4) {
                                plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughMorgenO");
                            } else
                            if (regio_keuze == 5) {
                                plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughMorgenM");
                            } else
                            if (regio_keuze == 6) {
                                plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughMorgenSW");
                            } else
                            if (regio_keuze == 7) {
                                plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughMorgenSO");
                            }

                        }
                        else
                        {
                            plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughMorgen");
                        }
                        remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                        String strDate4 = sdf1.format(new Date());
                        remoteViews.setTextViewText(R.id.bijgewerkt, "(Morgen, aktualisiert: " +  strDate4 + "h)");
                        SharedPreferences.Editor editor2 = settings.edit();
                        editor2.putInt("voorwaarts", 1);
                        editor2.commit();


                    }

                    // Settings 2 to 5 have no "gekocht" check. For a user without it, onReceive
                    // reads their stored index 2, 3, 5 or 6 as 0 and steps on from Heute.
                    if (widget_get == 2) {

                        plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughAlarm");
                        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                        String strDate4 = sdf1.format(new Date());
                        remoteViews.setTextViewText(R.id.bijgewerkt, "(Wetteralarm, aktualisiert: " +  strDate4 + "h)");
                        SharedPreferences.Editor editor2 = settings.edit();
                        editor2.putInt("voorwaarts", 2);
                        editor2.commit();


                    }

                    if (widget_get == 3) {

                        plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughSatV");
                        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                        String strDate4 = sdf1.format(new Date());
                        remoteViews.setTextViewText(R.id.bijgewerkt, "(Satellit DE, aktualisiert: " +  strDate4 + "h)");
                        SharedPreferences.Editor editor2 = settings.edit();
                        editor2.putInt("voorwaarts", 3);
                        editor2.commit();


                    }

                    // Stores 5, not 4, because UV Heute is index 5 in the arrow cycle.
                    if (widget_get == 4) {

                        plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughUV");
                        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                        String strDate4 = sdf1.format(new Date());
                        remoteViews.setTextViewText(R.id.bijgewerkt, "(UV Heute, aktualisiert: " +  strDate4 + "h)");
                        SharedPreferences.Editor editor2 = settings.edit();
                        editor2.putInt("voorwaarts", 5);
                        editor2.commit();


                    }

                    // Stores 6, the last index of the full cycle, so a forward tap wraps to Heute
                    // and a backward tap shows UV Heute.
                    if (widget_get == 5) {

                        plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughBuienradar");
                        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                        String strDate4 = sdf1.format(new Date());
                        remoteViews.setTextViewText(R.id.bijgewerkt, "(Radarbild, aktualisiert: " +  strDate4 + "h)");
                        SharedPreferences.Editor editor2 = settings.edit();
                        editor2.putInt("voorwaarts", 6);
                        editor2.commit();


                    }

                    if (!blnNetworkAccess) {
                        remoteViews.setViewVisibility(R.id.progressie, View.INVISIBLE);

                        remoteViews.setImageViewResource(R.id.image, R.drawable.geenbeeld);
                        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                        String strDate4 = sdf1.format(new Date());
                        remoteViews.setTextViewText(R.id.bijgewerkt, "(Keine Verbinding um: " + strDate4 + "h)");
                    }
                }
            } catch (Exception e) {
            }

            // Pushes the labels and visibility set above; the image follows in a separate push
            // from the Glide target.
            try {
                appWidgetManager.updateAppWidget(thisWidget, remoteViews);
            } catch (Exception e) {
            }
        }


    }

    /**
     * Runs for every broadcast to this provider, reading "gekocht", the stored index and the
     * network state before looking at the action. VOLGENDE and VORIGE rebuild the views and show
     * the next or previous page, MAIN opens MainActivity, and everything else reaches
     * super.onReceive, which dispatches standard widget broadcasts such as APPWIDGET_UPDATE to
     * onUpdate.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean uitkocht = sp.getBoolean("gekocht", false);

        // The stored index names the page now shown. With "gekocht": 0 Heute, 1 Morgen, 2
        // Wetteralarm, 3 Satellit DE, 4 IR satellite, 5 UV Heute, 6 Radarbild. Without it only 0
        // (Heute), 1 (Satellit DE) and 4 (upgrade tile) are used.
        int voorwaarts = sp.getInt("voorwaarts", 0);
        // A page that onUpdate stored outside the free cycle (settings 2 to 5) counts as today for
        // a free user, so the arrows go on from there.
        if (!uitkocht && voorwaarts != 1 && voorwaarts != 4) {
            voorwaarts = 0;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The same check as in onUpdate: a connecting network counts as access.
        connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        network_info = connMgr.getActiveNetworkInfo();
        if (network_info != null && network_info.isConnectedOrConnecting()) {
            blnNetworkAccess = true;
        }

        // Each tap starts from freshly inflated views, so nothing from the previous page's views
        // carries over; knoppenZetten puts the taps back before any push.
        if (intent.getAction().equals(VOLGENDE)) {
            Log.i("onReceive", VOLGENDE);

            remoteViews = new RemoteViews(context.getPackageName(), R.layout.kleinewidget);
            knoppenZetten(context);
            Intent intent2 = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
            PendingIntent.getBroadcast(context, 0,
                    intent2, PendingIntent.FLAG_IMMUTABLE);

            if (blnNetworkAccess) {

                // the results of these checks are not used
                // An exception here skips the remaining branches and the preference write, but not
                // the final push below.
                try {
                    // The branches are separate ifs, but each tests the local voorwaarts read once
                    // at the top, so for 0 to 6 exactly one runs. Forward order: 0→1→2→3→4→5→6→0,
                    // each storing the index of the page it shows.
                    if (uitkocht) {
                        if (voorwaarts == 0) {
                            // Each branch pushes once before its download so the widget shows the
                            // new spinner state at once. Here the spinner is hidden; the branches
                            // from index 4 on show it until onResourceReady hides it.
                            remoteViews.setViewVisibility(R.id.progressie, View.INVISIBLE);
                            ComponentName compRemote = new ComponentName(context, WeerWidgetKlein.class);
                            AppWidgetManager.getInstance(context).updateAppWidget(compRemote ,remoteViews);

                            // Same region choice as in onUpdate; a value outside 0 to 7 starts no
                            // download, but the label and index 1 are still set.
                            int regio_keuze = sp.getInt("RegioVorhersageKeuze",0);
                            if (regio_keuze == 0)
                            {
                                plaatjeZetten(context,"https://images.example/weer/de-weerimg.php?pagina=PassthroughMorgen");
                            } else if (regio_keuze == 1)
                            {

                                plaatjeZetten(context,"https://images.example/weer/de-weerimg.php?pagina=PassthroughMorgenNW");
                            }else if (regio_keuze == 2)
                            {

                                plaatjeZetten(context,"https://images.example/weer/de-weerimg.php?pagina=PassthroughMorgenNO");

                            }else if (regio_keuze == 3)
                            {
                                plaatjeZetten(context,"https://images.example/weer/de-weerimg.php?pagina=PassthroughMorgenW");
                            }else if (regio_keuze == 4)
                            {
                                plaatjeZetten(context,"https://images.example/weer/de-weerimg.php?pagina=PassthroughMorgenO");
                            }else if (regio_keuze == 5)
                            {
                                plaatjeZetten(context,"https://images.example/weer/de-weerimg.php?pagina=PassthroughMorgenM");
                            }else if (regio_keuze == 6)
                            {
                                plaatjeZetten(context,"https://images.example/weer/de-weerimg.php?pagina=PassthroughMorgenSW");
                            }else if (regio_keuze == 7)
                            {
                                plaatjeZetten(context,"https://images.example/weer/de-weerimg.php?pagina=PassthroughMorgenSO");
                            }    remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                            String strDate2 = sdf1.format(new Date());

                            remoteViews.setTextViewText(R.id.bijgewerkt, "(Morgen, aktualisiert: " +  strDate2+ "h)");
                            // Storing happens after the download has started; the image may arrive
                            // before or after this write, which does not depend on it.
                            SharedPreferences.Editor editor2 = sp.edit();
                            editor2.putInt("voorwaarts", 1);
                            editor2.commit();

                        }
                        if (voorwaarts == 1) {

                            remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.progressie, View.INVISIBLE);
                            ComponentName compRemote = new ComponentName(context, WeerWidgetKlein.class);
                            AppWidgetManager.getInstance(context).updateAppWidget(compRemote ,remoteViews);

                            // A page without regional variants: one URL for every user in the full
                            // cycle.
                            plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughAlarm");

                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                            String strDate2 = sdf1.format(new Date());

                            remoteViews.setTextViewText(R.id.bijgewerkt, "(Wetteralarm, aktualisiert: " +  strDate2+ "h)");
                            SharedPreferences.Editor editor2 = sp.edit();
                            editor2.putInt("voorwaarts", 2);
                            editor2.commit();


                        }
                        if (voorwaarts == 2) {

                            remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.progressie, View.INVISIBLE);
                            ComponentName compRemote = new ComponentName(context, WeerWidgetKlein.class);
                            AppWidgetManager.getInstance(context).updateAppWidget(compRemote ,remoteViews);

                            plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughSatV");

                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                            String strDate2 = sdf1.format(new Date());

                            remoteViews.setTextViewText(R.id.bijgewerkt, "(Satellit DE, aktualisiert: " +  strDate2+ "h)");
                            SharedPreferences.Editor editor2 = sp.edit();
                            editor2.putInt("voorwaarts", 3);
                            editor2.commit();


                        }
                        if (voorwaarts == 3) {

                            remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.progressie, View.INVISIBLE);
                            ComponentName compRemote = new ComponentName(context, WeerWidgetKlein.class);
                            AppWidgetManager.getInstance(context).updateAppWidget(compRemote ,remoteViews);
                            // Labelled "IR Sat EU" going forward; the backward branch shows the
                            // same image as "Satellit EU".
                            plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughSatIR");

                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                            String strDate2 = sdf1.format(new Date());

                            remoteViews.setTextViewText(R.id.bijgewerkt, "(IR Sat EU, aktualisiert: " +  strDate2+ "h)");
                            SharedPreferences.Editor editor2 = sp.edit();
                            editor2.putInt("voorwaarts", 4);
                            editor2.commit();
                        }
                        if (voorwaarts == 4) {
                            remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                            // The spinner shows in the interim push and stays until the image
                            // arrives. A failed load only logs, so the widget keeps the views of
                            // the last push.
                            remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
                            ComponentName compRemote = new ComponentName(context, WeerWidgetKlein.class);
                            AppWidgetManager.getInstance(context).updateAppWidget(compRemote ,remoteViews);
                            plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughUV");

                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                            String strDate2 = sdf1.format(new Date());

                            remoteViews.setTextViewText(R.id.bijgewerkt, "(UV Heute, aktualisiert: " +  strDate2+ "h)");
                            SharedPreferences.Editor editor2 = sp.edit();
                            editor2.putInt("voorwaarts", 5);
                            editor2.commit();


                        }
                        if (voorwaarts == 5) {
                            remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
                            ComponentName compRemote = new ComponentName(context, WeerWidgetKlein.class);
                            AppWidgetManager.getInstance(context).updateAppWidget(compRemote ,remoteViews);
                            plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughBuienradar");

                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                            String strDate2 = sdf1.format(new Date());

                            remoteViews.setTextViewText(R.id.bijgewerkt, "(Radarbild, aktualisiert: " +  strDate2+ "h)");
                            SharedPreferences.Editor editor2 = sp.edit();
                            editor2.putInt("voorwaarts", 6);
                            editor2.commit();


                        }

                        // Wraps to the start: shows Heute with the region choice and stores 0.
                        if (voorwaarts == 6) {
                            remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
                            ComponentName compRemote = new ComponentName(context, WeerWidgetKlein.class);
                            AppWidgetManager.getInstance(context).updateAppWidget(compRemote ,remoteViews);

                            if (uitkocht) {
                                int regio_keuze = sp.getInt("RegioVorhersageKeuze",0);
                                if (regio_keuze == 0) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaag");
                                } else if (regio_keuze == 1) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagNW");
                                } else
                                if (regio_keuze == 2) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagNO");
                                } else
                                if (regio_keuze == 3) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagW");
                                } else
                                if (regio_keuze == 4) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagO");
                                } else
                                if (regio_keuze == 5) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagM");
                                } else
                                if (regio_keuze == 6) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagSW");
                                } else
                                if (regio_keuze == 7) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagSO");
                                }
                            } else {
                                plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaag");
                            }
                            remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                            String strDate2 = sdf1.format(new Date());

                            remoteViews.setTextViewText(R.id.bijgewerkt, "(Heute, aktualisiert: " +  strDate2+ "h)");
                            SharedPreferences.Editor editor2 = sp.edit();
                            editor2.putInt("voorwaarts", 0);
                            editor2.commit();
                        }

                    }
                    // Without the "gekocht" flag the forward cycle has three stops: 0 → satellite
                    // DE (stores 1), 1 → upgrade tile (stores 4), 4 → today (stores 0). Only 0, 1
                    // and 4 have a branch here; any other stored index was read as 0 above.
                    if (!uitkocht) {
                        // First stop of the reduced cycle: the same Satellit DE image the full
                        // cycle shows at index 3, but stored as 1.
                        if (voorwaarts == 0) {
                            remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
                            ComponentName compRemote = new ComponentName(context, WeerWidgetKlein.class);
                            AppWidgetManager.getInstance(context).updateAppWidget(compRemote ,remoteViews);

                            plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughSatV");

                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                            String strDate4 = sdf1.format(new Date());

                            remoteViews.setTextViewText(R.id.bijgewerkt, "(Satellit DE, aktualisiert: " + strDate4 + "h)");
                            SharedPreferences.Editor editor2 = sp.edit();
                            editor2.putInt("voorwaarts", 1);
                            editor2.commit();
                        }
                        if (voorwaarts == 1) {

                            // The upgrade tile needs no download: it shows a bundled drawable, so
                            // there is no interim push. The final push after the try carries it.
                            remoteViews.setViewVisibility(R.id.progressie, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                            remoteViews.setImageViewResource(R.id.image, R.drawable.upgrade);
                            remoteViews.setTextViewText(R.id.bijgewerkt, "(Mehr Wetterbilder im Widget)");
                            // Replaces the MAIN broadcast that knoppenZetten set on the image, so
                            // a tap on the tile opens BillingActivity directly.
                            PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(context, BillingActivity.class), PendingIntent.FLAG_IMMUTABLE);
                            remoteViews.setOnClickPendingIntent(R.id.image, pi);
                            // A toast on each arrival at the tile, shown while the widget still
                            // shows the previous page until the final push.
                            Toast.makeText(context, "Upgrade Das Wetter in Deutschland um Regionkarten und mehr Wetterdaten zu entschlie\ufffden...", Toast.LENGTH_LONG).show();
                            SharedPreferences.Editor editor2 = sp.edit();
                            editor2.putInt("voorwaarts", 4);
                            editor2.commit();
                        }
                        if (voorwaarts == 4) {
                            remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
                            ComponentName compRemote = new ComponentName(context, WeerWidgetKlein.class);
                            AppWidgetManager.getInstance(context).updateAppWidget(compRemote ,remoteViews);

                            if (uitkocht) {
                                int regio_keuze = sp.getInt("RegioVorhersageKeuze",0);
                                if (regio_keuze == 0)
                                {
                                    plaatjeZetten(context,"https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaag");
                                } else if (regio_keuze == 1)
                                {

                                    plaatjeZetten(context,"https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagNW");
                                }else if (regio_keuze == 2)
                                {

                                    plaatjeZetten(context,"https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagNO");

                                }else if (regio_keuze == 3)
                                {
                                    plaatjeZetten(context,"https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagW");
                                }else if (regio_keuze == 4)
                                {
                                    plaatjeZetten(context,"https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagO");
                                }else if (regio_keuze == 5)
                                {
                                    plaatjeZetten(context,"https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagM");
                                }else if (regio_keuze == 6)
                                {
                                    plaatjeZetten(context,"https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagSW");
                                }else if (regio_keuze == 7)
                                {
                                    plaatjeZetten(context,"https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagSO");
                                }
                            }
                            else
                            {
                                plaatjeZetten(context,"https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaag");

                            }
                            remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                            String strDate4 = sdf1.format(new Date());

                            remoteViews.setTextViewText(R.id.bijgewerkt, "(Heute, aktualisiert: " +  strDate4+ "h)");
                            // Puts a direct MainActivity launch on the image in place of the MAIN
                            // broadcast from knoppenZetten; both lead to MainActivity. Request
                            // code 0 is shared with the billing PendingIntent, but the two intents
                            // name different activities, so they stay distinct.
                            PendingIntent pi2 = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
                            remoteViews.setOnClickPendingIntent(R.id.image, pi2);

                            SharedPreferences.Editor editor2 = sp.edit();
                            editor2.putInt("voorwaarts", 0);
                            editor2.commit();
                        }

                    }

                }catch (Exception e)
                {
                }

            }

            // Without a network the stored index is left unchanged, so the next tap with a
            // connection steps from the same page. The image shows a bundled placeholder and the
            // time of the failed attempt.
            if (!blnNetworkAccess) {
                remoteViews.setViewVisibility(R.id.progressie, View.INVISIBLE);
                Toast.makeText(context, "Keine Netzwerkverbindung...", Toast.LENGTH_SHORT).show();
                remoteViews.setImageViewResource(R.id.image, R.drawable.geenbeeld);
                SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                String strDate4 = sdf1.format(new Date());
                remoteViews.setTextViewText(R.id.bijgewerkt, "(Keine Verbinding um: " + strDate4 + "h)");
            }

            // Final push of the labels, tap wiring and placeholder, if any. A download started
            // above is pushed again by its target when it arrives.
            try {
                ComponentName compRemote = new ComponentName(context, WeerWidgetKlein.class);
                AppWidgetManager.getInstance(context).updateAppWidget(compRemote ,remoteViews);
            } catch (Exception e) {
            }

        }

        // The backward arrow mirrors the forward one: fresh views, taps put back, then one branch
        // chosen by the stored index.
        if (intent.getAction().equals(VORIGE)) {
            Log.i("onReceive", VORIGE);
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.kleinewidget);
            knoppenZetten(context);

            Intent intent2 = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
            PendingIntent.getBroadcast(context, 0,
                    intent2, PendingIntent.FLAG_IMMUTABLE);
            if (blnNetworkAccess) {
                // the results of these checks are not used
                try {
                    // Backward order: 2→1, 3→2, 4→3, 5→4, 6→5, 0→6, 1→0. Each branch stores the
                    // index of the page it shows, so forward and backward taps can be mixed and
                    // always agree on the current page.
                    if (uitkocht) {
                        // From Wetteralarm back to Morgen, with the region choice; stores 1.
                        if (voorwaarts == 2) {

                            remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
                            ComponentName compRemote = new ComponentName(context, WeerWidgetKlein.class);
                            AppWidgetManager.getInstance(context).updateAppWidget(compRemote ,remoteViews);

                            if (uitkocht) {
                                int regio_keuze = sp.getInt("RegioVorhersageKeuze",0);
                                if (regio_keuze == 0) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughMorgen");
                                } else if (regio_keuze == 1) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughMorgenNW");
                                } else
                                if (regio_keuze == 2) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughMorgenNO");
                                } else
                                if (regio_keuze == 3) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughMorgenW");
                                } else
                                if (regio_keuze == 4) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughMorgenO");
                                } else
                                if (regio_keuze == 5) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughMorgenM");
                                } else
                                if (regio_keuze == 6) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughMorgenSW");
                                } else
                                if (regio_keuze == 7) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughMorgenSO");
                                }
                            } else {
                                plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughMorgen");

                            }
                            remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                            String strDate2 = sdf1.format(new Date());
                            remoteViews.setTextViewText(R.id.bijgewerkt, "(Morgen, aktualisiert: " + strDate2 + "h)");
                            SharedPreferences.Editor editor2 = sp.edit();
                            editor2.putInt("voorwaarts", 1);
                            editor2.commit();
                        }
                        // From Satellit DE back to Wetteralarm; stores 2.
                        if (voorwaarts == 3) {

                            remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
                            ComponentName compRemote = new ComponentName(context, WeerWidgetKlein.class);
                            AppWidgetManager.getInstance(context).updateAppWidget(compRemote ,remoteViews);


                            plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughAlarm");
                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                            String strDate2 = sdf1.format(new Date());
                            remoteViews.setTextViewText(R.id.bijgewerkt, "(Wetteralarm, aktualisiert: " + strDate2 + "h)");
                            SharedPreferences.Editor editor2 = sp.edit();
                            editor2.putInt("voorwaarts", 2);
                            editor2.commit();
                        }
                        // From the IR satellite page back to Satellit DE; stores 3.
                        if (voorwaarts == 4) {

                            remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
                            ComponentName compRemote = new ComponentName(context, WeerWidgetKlein.class);
                            AppWidgetManager.getInstance(context).updateAppWidget(compRemote ,remoteViews);


                            plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughSatV");
                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                            String strDate2 = sdf1.format(new Date());
                            remoteViews.setTextViewText(R.id.bijgewerkt, "(Satellit DE, aktualisiert: " + strDate2 + "h)");
                            SharedPreferences.Editor editor2 = sp.edit();
                            editor2.putInt("voorwaarts", 3);
                            editor2.commit();
                        }
                        // From UV Heute back to the IR satellite page; stores 4.
                        if (voorwaarts == 5) {

                            remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
                            ComponentName compRemote = new ComponentName(context, WeerWidgetKlein.class);
                            AppWidgetManager.getInstance(context).updateAppWidget(compRemote ,remoteViews);

                            plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughSatIR");
                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                            String strDate2 = sdf1.format(new Date());
                            remoteViews.setTextViewText(R.id.bijgewerkt, "(Satellit EU, aktualisiert: " + strDate2 + "h)");
                            SharedPreferences.Editor editor2 = sp.edit();
                            editor2.putInt("voorwaarts", 4);
                            editor2.commit();
                        }
                        // From Radarbild back to UV Heute; stores 5.
                        if (voorwaarts == 6) {

                            remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
                            ComponentName compRemote = new ComponentName(context, WeerWidgetKlein.class);
                            AppWidgetManager.getInstance(context).updateAppWidget(compRemote ,remoteViews);

                            plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughUV");
                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                            String strDate2 = sdf1.format(new Date());
                            remoteViews.setTextViewText(R.id.bijgewerkt, "(UV Heute, aktualisiert: " + strDate2 + "h)");
                            SharedPreferences.Editor editor2 = sp.edit();
                            editor2.putInt("voorwaarts", 5);
                            editor2.commit();
                        }
                        // Wraps from Heute back to the last page, Radarbild, and stores 6.
                        if (voorwaarts == 0) {

                            remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
                            ComponentName compRemote = new ComponentName(context, WeerWidgetKlein.class);
                            AppWidgetManager.getInstance(context).updateAppWidget(compRemote ,remoteViews);

                            plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughBuienradar");
                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                            String strDate2 = sdf1.format(new Date());
                            remoteViews.setTextViewText(R.id.bijgewerkt, "(Radarbild, aktualisiert: " + strDate2 + "h)");
                            SharedPreferences.Editor editor2 = sp.edit();
                            editor2.putInt("voorwaarts", 6);
                            editor2.commit();
                        }
                        // From Morgen back to Heute, with the region choice; stores 0.
                        if (voorwaarts == 1) {

                            remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
                            ComponentName compRemote = new ComponentName(context, WeerWidgetKlein.class);
                            AppWidgetManager.getInstance(context).updateAppWidget(compRemote ,remoteViews);

                            if (uitkocht) {
                                int regio_keuze = sp.getInt("RegioVorhersageKeuze",0);
                                if (regio_keuze == 0) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaag");
                                } else if (regio_keuze == 1) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagNW");
                                } else
                                if (regio_keuze == 2) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagNO");
                                } else
                                if (regio_keuze == 3) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagW");
                                } else
                                if (regio_keuze == 4) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagO");
                                } else
                                if (regio_keuze == 5) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagM");
                                } else
                                if (regio_keuze == 6) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagSW");
                                } else
                                if (regio_keuze == 7) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagSO");
                                }
                            } else {
                                plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaag");
                            }
                            remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                            String strDate2 = sdf1.format(new Date());
                            remoteViews.setTextViewText(R.id.bijgewerkt, "(Heute, aktualisiert: " + strDate2 + "h)");
                            SharedPreferences.Editor editor2 = sp.edit();
                            editor2.putInt("voorwaarts", 0);
                            editor2.commit();
                        }

                    }
                    // Backward in the reduced cycle: 4 → satellite DE (stores 1), 0 → upgrade tile
                    // (stores 4), 1 → today (stores 0). As going forward, only 0, 1 and 4 have a
                    // branch.
                    if (!uitkocht) {
                        // From the upgrade tile back to Satellit DE; stores 1.
                        if (voorwaarts == 4) {
                            remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
                            ComponentName compRemote = new ComponentName(context, WeerWidgetKlein.class);
                            AppWidgetManager.getInstance(context).updateAppWidget(compRemote ,remoteViews);

                            plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughSatV");

                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                            String strDate4 = sdf1.format(new Date());

                            remoteViews.setTextViewText(R.id.bijgewerkt, "(Satellit DE, aktualisiert: " + strDate4 + "h)");

                            SharedPreferences.Editor editor2 = sp.edit();
                            editor2.putInt("voorwaarts", 1);
                            editor2.commit();
                        }
                        // From Heute back to the upgrade tile: a bundled drawable, a billing tap
                        // on the image and a toast; stores 4.
                        if (voorwaarts == 0) {

                            remoteViews.setViewVisibility(R.id.progressie, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                            remoteViews.setImageViewResource(R.id.image, R.drawable.upgrade);
                            remoteViews.setTextViewText(R.id.bijgewerkt, "(Mehr Wetterbilder im Widget)");
                            PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(context, BillingActivity.class), PendingIntent.FLAG_IMMUTABLE);
                            remoteViews.setOnClickPendingIntent(R.id.image, pi);
                            Toast.makeText(context, "Upgrade Das Wetter in Deutschland um Regionkarten und mehr Wetterdaten zu entschlie\ufffden...", Toast.LENGTH_LONG).show();
                            SharedPreferences.Editor editor2 = sp.edit();
                            editor2.putInt("voorwaarts", 4);
                            editor2.commit();
                        }
                        // From Satellit DE back to Heute: the image tap goes straight to
                        // MainActivity; stores 0.
                        if (voorwaarts == 1) {
                            remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
                            ComponentName compRemote = new ComponentName(context, WeerWidgetKlein.class);
                            AppWidgetManager.getInstance(context).updateAppWidget(compRemote ,remoteViews);

                            if (uitkocht) {
                                int regio_keuze = sp.getInt("RegioVorhersageKeuze",0);
                                if (regio_keuze == 0) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaag");
                                } else if (regio_keuze == 1) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagNW");
                                } else
                                if (regio_keuze == 2) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagNO");
                                } else
                                if (regio_keuze == 3) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagW");
                                } else
                                if (regio_keuze == 4) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagO");
                                } else
                                if (regio_keuze == 5) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagM");
                                } else
                                if (regio_keuze == 6) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagSW");
                                } else
                                if (regio_keuze == 7) {
                                    plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaagSO");
                                }
                            } else {
                                plaatjeZetten(context, "https://images.example/weer/de-weerimg.php?pagina=PassthroughVandaag");
                            }
                            remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                            String strDate4 = sdf1.format(new Date());

                            remoteViews.setTextViewText(R.id.bijgewerkt, "(Heute, aktualisiert: " + strDate4 + "h)");
                            PendingIntent pi2 = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
                            remoteViews.setOnClickPendingIntent(R.id.image, pi2);
                            SharedPreferences.Editor editor2 = sp.edit();
                            editor2.putInt("voorwaarts", 0);
                            editor2.commit();
                        }

                    }

                } catch (Exception e) {
                }

            }
            // As going forward: the index stays, and the placeholder and time show.
            if (!blnNetworkAccess) {
                remoteViews.setViewVisibility(R.id.progressie, View.INVISIBLE);
                Toast.makeText(context, "Keine Netzwerkverbindung...", Toast.LENGTH_SHORT).show();
                remoteViews.setImageViewResource(R.id.image, R.drawable.geenbeeld);
                SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                String strDate4 = sdf1.format(new Date());
                remoteViews.setTextViewText(R.id.bijgewerkt, "(Keine Verbinding um: " + strDate4 + "h)");
            }

            // The final push; a download started above arrives later through its own target.
            try {
                ComponentName comp = new ComponentName(context, WeerWidgetKlein.class);
                AppWidgetManager.getInstance(context).updateAppWidget(comp, remoteViews);
            } catch (Exception e) {
            }

        }

        // Opens MainActivity from the image tap; FLAG_ACTIVITY_NEW_TASK is needed to start an
        // activity from a receiver's context. The return keeps this custom action away from
        // super.onReceive.
        if (intent.getAction().equals(MAIN)) {
            Log.i("onReceive", MAIN);

            Intent i = new Intent(context, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            return;


        }
        // Reached for VOLGENDE and VORIGE as well; AppWidgetProvider only acts on the standard
        // widget actions, so for those two it does nothing.
        super.onReceive(context, intent);
    }

    /**
     * Puts the arrow and image taps on the freshly inflated views of an arrow tap, as onUpdate
     * does, so that the full update they go out with keeps the widget's buttons working.
     */
    private void knoppenZetten(Context context)
    {
        // Request code 0 without FLAG_CANCEL_CURRENT. A PendingIntent with the same code and
        // action that already exists is returned as it is; its content is the same here.
        Intent intent = new Intent(context, WeerWidgetKlein.class);
        intent.setAction(VOLGENDE);
        remoteViews.setOnClickPendingIntent(R.id.volgende, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        intent.setAction(VORIGE);
        remoteViews.setOnClickPendingIntent(R.id.vorige, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        intent.setAction(MAIN);
        remoteViews.setOnClickPendingIntent(R.id.image, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Starts an asynchronous download of strPlaatje into the image view of the current remoteViews
     * and returns at once. On arrival the target hides the spinner, shows the image and pushes the
     * views to every instance, unless remoteViews has since been replaced. Any exception while
     * setting up the load is caught, and then nothing is shown for it.
     */
    private void plaatjeZetten(Context context, String strPlaatje)
    {
    try {
        // Logs the requested URL under the tag used for the load results.
        Log.i("DEZE",strPlaatje);
        ComponentName name = new ComponentName(context, WeerWidgetKlein.class);
        // The IDs of all instances are read at the start of the load; the target pushes the image
        // to exactly these IDs.
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(name);

        // The target is bound to the RemoteViews object that the static field holds right now. When
        // the image arrives after the field has moved on to a newer object, it is dropped. The
        // field must therefore be assigned before this method is called.
        final RemoteViews views = remoteViews;
        // The anonymous subclass adds the staleness check and the visibility changes around the
        // standard set-bitmap-and-push of AppWidgetTarget.
        appWidgetTarget = new AppWidgetTarget(context, remoteViews, R.id.image, appWidgetIds)
        {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation)
            {
                // A tap since this load started has put up another page, which this image and
                // its views must not replace.
                if (views != remoteViews) {
                    return;
                }
                // Set before super pushes the views, so they go out with the image.
                remoteViews.setViewVisibility(R.id.progressie, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                super.onResourceReady(resource,glideAnimation);
                // Logged only when the image was applied; a stale arrival returns above without a
                // log.
                Log.i("DEZE","gelukt");
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable)
            {
                // Only logs the failure. The views keep the state of the last push, including a
                // spinner that was made visible.
                Log.i("DEZE","niet gelukt"+ e);
            }
        };

        // Memory and disk caches are both skipped, so every call downloads the image again and
        // never shows an older copy. asBitmap is needed because the target takes a Bitmap.
        Glide
            .with(context)
            .load(strPlaatje)
            .asBitmap()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(appWidgetTarget);

    } catch(Exception e){}

    }
}
