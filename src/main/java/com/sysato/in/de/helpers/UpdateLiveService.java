/*
 * Fetches live weather for one location from a JSON feed, passes each returned row to the app as a
 * local broadcast, and can post a status-bar notification from that row. A start request and each
 * broadcast caught by DataReceiver lead to updateAlles. updateAlles reads the shared busy flag
 * from Globals and checks the network, then sets the flag and calls updateUI. updateUI picks
 * stored or device coordinates and hands the URL to UpdateJSON, which queues a Volley request. The
 * response handler clears the flag, while the error handler calls updateUI again after four
 * seconds. On Android O and later the service also keeps itself in the foreground.
 */
package com.sysato.in.de.helpers;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.sysato.in.de.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each start intent is queued and handled on the IntentService worker thread, while DataReceiver
 * callbacks arrive on the main thread, so updateAlles can be entered from both.
 */
public class UpdateLiveService extends IntentService {

    /**
     * One receiver instance is reused for the service's life; onStartCommand unregisters it before
     * registering again, so it is registered at most once at a time.
     */
    private final DataReceiver mReceiver = new DataReceiver();


    public static final String TAG = "ServiceTAG";
    /**
     * Set in onCreate, before any intent is handled; updateUI and the response handler both read
     * location and notification settings from it.
     */
    SharedPreferences prefs;

    private boolean blnNetworkAccess = false;

    /**
     * Shared busy flag, copied from Globals. It is set before a request and cleared once an answer
     * has been handled, so only a failed request leaves it set.
     */
    private boolean bezig = false;
    /**
     * Rebuilt on every onStartCommand with the same two actions.
     */
    IntentFilter mFilter;
    /**
     * Used only when no stored location is chosen and AppLocationManager cannot give a fix; a fix
     * overwrites these fields, so a later call without one reuses the last known coordinates.
     */
    double latitude = 50.0957; //define  latitude
    double longitude = 8.7771; //define  longitude

    AppLocationManager appLocationManager;


    /**
     * If the lookup in updateAlles throws, network_info keeps the value from the previous call.
     */
    private ConnectivityManager connMgr;
    private NetworkInfo network_info;

    public UpdateLiveService() {
        super("UpdateLiveService");
    }

    /**
     * Used only by NotificatieOud; Notificatie posts with id 0 and the foreground notification
     * uses id 1.
     */
    private static final int NotificationId = 1;

    /**
     * Weather notifications go to this channel, which Notificatie creates the first time it is
     * needed.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "Notificatie_nummer_1";

    /**
     * Cached by Notificatie on first use and reused afterwards.
     */
    private NotificationManager notifManager;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Below Android O there is no foreground notification, and bgNotificatieTonen does nothing
        // there as well.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            bgNotificatieTonen();

        }

    }

    /**
     * Creates channel "1" and moves the service to the foreground with an empty notification. The
     * builder is made with "channel_id", but setChannelId("1") replaces it, so the notification
     * lands in the channel created just above.
     */
    public void bgNotificatieTonen() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            NotificationChannel chan = new NotificationChannel("1", "Das Wetter", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

        Notification notification =
                new Notification.Builder(getApplicationContext(), "channel_id")
                        .setContentTitle("")
                        .setContentText("")
                        .setChannelId("1")
                        .build();

        // Foreground id 1 is separate from id 0, which Notificatie uses, so weather notifications
        // do not replace this one.
        startForeground(1, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, as when onStartCommand never ran, and that case is ignored here.
        try {
            if (mReceiver!=null)
                unregisterReceiver(mReceiver);
        }catch(IllegalArgumentException e){}
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        // Runs on the worker thread; the network request itself is queued and answered later, so
        // the method returns before any weather data arrives.
        updateAlles();


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            bgNotificatieTonen();

        }



    }

    // Synchronized: the worker thread and DataReceiver on the main thread both check and set the
    // busy flag here.
    public synchronized void updateAlles()
    {
        // If Globals cannot be read, bezig keeps its value from the previous call.
        try {
            bezig = ((Globals) this.getApplication()).getwidgetisalBezig();

        } catch (Exception e) {

        }
        try {


            connMgr = (ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            network_info = connMgr.getActiveNetworkInfo();
        } catch (Exception e) {

        }

        // Each update checks the connection anew.
        blnNetworkAccess = network_info != null && network_info.isConnected();
        // Globals is marked busy before the request is queued, so a broadcast or start that
        // arrives while it is pending finds the flag set and skips a second request.
        if (blnNetworkAccess == true && bezig == false) {
            ((Globals) this.getApplication()).widgetisalBezig(true);
            updateUI();
        }
    }

    // This is called for each call to startService()
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The super call queues the intent for onHandleIntent; the receiver is then set up again
        // for this start.
        super.onStartCommand(intent, flags, startId);
        try {
            if (mReceiver != null)
                unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {}
        // Both the app's own broadcast action and the system connectivity-change action end in
        // updateAlles, so regaining a connection triggers a fresh fetch when no request is
        // pending.
        mFilter = new IntentFilter();
        mFilter.addAction("com.sysato.in.de.helpers.BROADCASTS");
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mReceiver, mFilter);

        // START_STICKY replaces the result of the super call, so the system may restart the
        // service after killing it.
        return START_STICKY;
    }


    /**
     * Builds the feed URL from stored coordinates or from the device position and passes it to
     * UpdateJSON.
     */
    private void updateUI() {
        boolean bLocation = prefs.getBoolean("ZelfLocatieKiezen", false);
        String alat = prefs.getString("eigenlat", null);
        String alon = prefs.getString("eigenlon", null);

        // Only eigenlat is checked for presence; for example, with ZelfLocatieKiezen true,
        // eigenlat "52.1" and eigenlon "5.2", the URL ends in "&lat=52.1&long=5.2".
        if (bLocation == true && alat != null) {
            UpdateJSON("https://weatherfeed.example/weer/json-liveweer.php?v=2&vh=ja&lang=D&lat=" + alat + "&long=" + alon);
        } else {
            // A new AppLocationManager is made for every device-location update and stopped once
            // the request has been queued.
            appLocationManager = new AppLocationManager(this);
            if (appLocationManager.canGetLocation()) {
                latitude = appLocationManager.getLatitude();
                longitude = appLocationManager.getLongitude();
            }
            // Doubles are turned into text with String.valueOf, so a latitude of 52.5 is sent as
            // "52.5".
            UpdateJSON("https://weatherfeed.example/weer/json-liveweer.php?v=2&vh=ja&lang=D&lat=" + String.valueOf(latitude) + "&long=" + String.valueOf(longitude));
            appLocationManager.stopUsingGPS();
            }

    }


    /**
     * Volley delivers both listeners on the main thread, so the response loop and the four-second
     * retry run there and not on the worker thread.
     */
    private void UpdateJSON(String url) {

        JsonArrayRequest liveRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                try {

                    // Each row produces its own broadcast. A missing key throws JSONException,
                    // which ends the loop for the remaining rows; the busy flag is cleared below.
                    for (int i = 0; i < response.length(); i++) {

                        JSONObject row = (JSONObject) response.get(i);

                        String eigenLocatie = "";

                        if (prefs.getBoolean("ZelfLocatieKiezen", false) && prefs.getString("eigenlat", null) != null) {


                            // eigenloc names the place only when updateUI asked for it, as it
                            // does when eigenlat is stored; else the device's place is named.
                            eigenLocatie = prefs.getString("eigenloc", null);
                        } else {
                            // With no stored location, the place name comes from the feed row.
                            eigenLocatie = row.getString("plaats");
                        }


                        // Every key below is read with getString, which throws JSONException when
                        // the key is absent, so one missing field stops all further rows.
                        String samenv = row.getString("samenv");
                        String verw = row.getString("verw");
                        String temp = row.getString("temp");
                        String gtemp = row.getString("gtemp");
                        String winds = row.getString("winds");
                        String windr = row.getString("windr");
                        String windk = row.getString("windk");
                        String luchtD = row.getString("luchtd");
                        String luchtD_mmHg = row.getString("ldmmhg");
                        String alarm = row.getString("alarm");
                        String windkmh = row.getString("windkmh");
                        String windms = row.getString("windms");
                        String lv = row.getString("lv");
                        String dauwp = row.getString("dauwp");
                        String zicht = row.getString("zicht");
                        String sup = row.getString("sup");
                        String sunder = row.getString("sunder");
                        String image = row.getString("image");
                        String d1weer = row.getString("d1weer");
                        String d1tmax = row.getString("d1tmax");
                        String d1tmin = row.getString("d1tmin");
                        String d1windk = row.getString("d1windk");
                        String d1windms = row.getString("d1windms");
                        String d1windr = row.getString("d1windr");
                        String d1neerslag = row.getString("d1neerslag");
                        String d1zon = row.getString("d1zon");

                        String d2weer = row.getString("d2weer");
                        String d2tmax = row.getString("d2tmax");
                        String d2tmin = row.getString("d2tmin");
                        String d2windk = row.getString("d2windk");
                        String d2windms = row.getString("d2windms");
                        String d2windr = row.getString("d2windr");
                        String d2neerslag = row.getString("d2neerslag");
                        String d2zon = row.getString("d2zon");


                        // Sends the response as a local broadcast to update the UI
                        Intent intent = new Intent("com.sysato.in.de.helpers.BROADCAST");
                        intent.putExtra("plaats", eigenLocatie);
                        intent.putExtra("alarm", alarm);
                        intent.putExtra("samenv", samenv);
                        intent.putExtra("temp", temp);
                        intent.putExtra("gtemp", gtemp);
                        intent.putExtra("windr", windr);
                        intent.putExtra("winds", winds);
                        intent.putExtra("windk", windk);
                        intent.putExtra("windkmh", windkmh);
                        intent.putExtra("windms", windms);
                        intent.putExtra("luchtd", luchtD);
                        // The feed key "ldmmhg" is sent under the extra name "luchtdmmhg";
                        // receivers must use the extra names, not the feed names.
                        intent.putExtra("luchtdmmhg", luchtD_mmHg);
                        intent.putExtra("lv", lv);
                        intent.putExtra("dauwp", dauwp);
                        intent.putExtra("zicht", zicht);
                        intent.putExtra("sup", sup);
                        intent.putExtra("sunder", sunder);
                        intent.putExtra("verw", verw);
                        intent.putExtra("image", image);

                        intent.putExtra("d1weer", d1weer);
                        intent.putExtra("d1tmax", d1tmax);
                        intent.putExtra("d1tmin", d1tmin);
                        intent.putExtra("d1windk", d1windk);
                        intent.putExtra("d1windms", d1windms);
                        intent.putExtra("d1windr", d1windr);
                        intent.putExtra("d1neerslag", d1neerslag);
                        intent.putExtra("d1zon", d1zon);

                        intent.putExtra("d2weer", d2weer);
                        intent.putExtra("d2tmax", d2tmax);
                        intent.putExtra("d2tmin", d2tmin);
                        intent.putExtra("d2windk", d2windk);
                        intent.putExtra("d2windms", d2windms);
                        intent.putExtra("d2windr", d2windr);
                        intent.putExtra("d2neerslag", d2neerslag);
                        intent.putExtra("d2zon", d2zon);
                        // LocalBroadcastManager delivers only to receivers inside this app
                        // process.
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        try {
                            // The notification is shown only when both "ticker" and "gekocht" are
                            // true, and both default to false.
                            boolean nfTicker = prefs.getBoolean("ticker", false);
                            boolean gekocht = prefs.getBoolean("gekocht", false);

                            //toon notificatie alleen als een gekocht de tikker aanwezig is
                            if (gekocht && nfTicker) {
                                // For example, image "3" gives the drawable name
                                // "kleine_iconen_3"; samenv "Bewolkt", windr "NW" and winds "4"
                                // give the text "Bewolkt, wind: NW 4".
                                String iconNaam = "kleine_iconen_" + image;
                                String tekst = samenv + ", wind: " + windr + " " + winds;
                                Log.i(TAG, iconNaam);
                                // The arguments go into Notificatie by position: verw fills its
                                // samenv slot and becomes the content text, and tekst fills its
                                // beaufort slot, so the example row shows the subtext "Bewolkt,
                                // wind: NW 4 bft".
                                Notificatie(getApplicationContext(), eigenLocatie, verw, temp, tekst, iconNaam);

                            } //ticker?
                        } catch (Exception e) {
                        }

                        ((Globals) getApplication()).widgetisalBezig(false);
                    }

                } catch (JSONException e) {
                }
                // An answer without rows, or with a row short of a key, ends the update too.
                ((Globals) getApplication()).widgetisalBezig(false);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The retry calls updateUI directly and does not pass through updateAlles, so the
                // busy flag stays set and the network is not checked again; each new failure
                // schedules another retry four seconds later.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                    @Override
                    public void run() {


                        updateUI();
                    }
                }, 4000);


            }


        });


        // The request runs on the queue held by the Globals instance; nothing is sent until the
        // queue processes it.
        Globals.getInstance().addToRequestQueue(liveRequest);
    }

    //duwt een notificatie in de statusbalk
    private void NotificatieOud(Context context, String plaats, String samenv, String temp, String beaufort, String pictNaam) {

        // Posts under NotificationId with the place and temperature as title and "<beaufort> bft"
        // as text, and passes both to MainActivity as extras through the pending intent.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // getIdentifier returns 0 when no drawable has that name.
        int resourceId = context.getResources().getIdentifier(pictNaam, "drawable", context.getPackageName());

        String title = plaats + " " + temp + "°C";
        String text = beaufort + " bft";
        Intent nIntent = new Intent(context.getApplicationContext(), MainActivity.class);
        nIntent.putExtra("extendedTitle", title);
        nIntent.putExtra("extendedText", text);

        PendingIntent intent = PendingIntent.getActivity(context.getApplicationContext(), 0, nIntent, PendingIntent.FLAG_IMMUTABLE);


        Notification n = new NotificationCompat.Builder(context).setContentIntent(intent).setSmallIcon(resourceId).setTicker(title).setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentTitle(title).setContentText(text).build();
        notificationManager.notify(NotificationId, n);
    }

    /**
     * Builds the weather notification: title "<plaats> <temp>°C", content text from samenv, and
     * "<beaufort> bft" as subtext, with the drawable named pictNaam as both small and large icon.
     */
    private void Notificatie(Context context, String plaats, String samenv, String temp, String beaufort, String pictNaam) {
        int resourceId = context.getResources().getIdentifier(pictNaam, "drawable", context.getPackageName());

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), resourceId);

        int largeIconWidth = context.getResources()
                .getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        int largeIconHeight = context.getResources()
                .getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        // The decoded drawable is scaled to the system's large-icon size for notifications before
        // it is attached.
        icon = Bitmap.createScaledBitmap(icon, largeIconWidth, largeIconHeight, true);

        Notification notif;

        if (notifManager == null) {
            notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {


            // The channel is created only when it does not exist yet, so later runs reuse the
            // channel as first created with low importance and vibration.
            NotificationChannel notificationChannel = notifManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);

            // If the notification channel is null, then create a new one
            if (notificationChannel == null) {
                int importance = NotificationManager.IMPORTANCE_LOW;
                notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Het Weer in Nederland", importance);
                notificationChannel.enableVibration(true);
                notifManager.createNotificationChannel(notificationChannel);
            }
            Notification.Builder builder;
            builder = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID);

            Intent nIntent = new Intent(context, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an open MainActivity to the front instead of
            // starting a second copy.
            nIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent notificationPendingIntent = PendingIntent.getActivity(context,
                    0, nIntent, PendingIntent.FLAG_IMMUTABLE);

            builder.setContentTitle(plaats + " " + temp + "°C")
                    .setSmallIcon(resourceId)
                    .setLargeIcon(icon)
                    .setContentIntent(notificationPendingIntent)
                    .setContentTitle(plaats + " " + temp + "°C")
                    .setContentText(samenv)
                    .setSubText(beaufort + " bft");

            notif = builder.build();

            // Every update posts under id 0, so a new reading replaces the previous notification
            // instead of adding one.
            notifManager.notify(0, notif);


        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);


            Intent nIntent = new Intent(context, MainActivity.class);
            nIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent notificationPendingIntent = PendingIntent.getActivity(context,
                    0, nIntent, PendingIntent.FLAG_IMMUTABLE);

            builder.setContentTitle(plaats + " " + temp + "°C")
                    .setSmallIcon(resourceId)
                    .setLargeIcon(icon)
                    .setContentText(samenv)
                    .setAutoCancel(true)
                    .setContentIntent(notificationPendingIntent)
                    .setTicker(beaufort + " bft")
                    .setSubText(beaufort + " bft")
                    .setPriority(NotificationCompat.PRIORITY_LOW);

            notif = builder.build();

            notifManager.notify(0, notif);

        }
    }

    /**
     * An inner class, so each broadcast it receives reaches the service's own updateAlles and the
     * state it holds.
     */
    private class DataReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            // Dynamically registered receivers run on the main thread here, which is why
            // updateAlles is synchronized against the worker thread.
            updateAlles();
        }

    }

}
