/*
 * Drives one weather tab that switches between live conditions, an hourly forecast drawn as
 * charts, a list of station observations, and web pages for maps, radar and satellite images. The
 * section buttons and the restore logic in DeJuisteDownloaden lead to dataOphalen,
 * updateUurLocatie, UpdateBeobachtungen or DownloadFromWeb. Most of these paths first hide the
 * other containers behind a loading bar and then reveal their own container once data arrives.
 * Live values come from a started service through a local broadcast, which DataReceiver copies
 * into the received_ fields before UpdateJSON fills the views. Hourly and observation JSON come
 * from two AsyncTasks that feed uren_array or the list adapter. Units, radar, satellite, region
 * and the last section are kept in default SharedPreferences, so they survive the view rebuild in
 * herladen, and onResume starts everything through startLocatiecheck.
 */
package com.sysato.in.de;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.ListFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.sysato.in.de.dialog.DialogAlgemeen;
import com.sysato.in.de.helpers.AppLocationManager;
import com.sysato.in.de.helpers.Globals;
import com.sysato.in.de.helpers.GrafiekMarkerView;
import com.sysato.in.de.helpers.SpecialAdapter;
import com.sysato.in.de.helpers.UpdateLiveService;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the chart selection listener, so one callback serves all eight charts that
 * grafiekenKlaarmaken builds. Extending ListFragment is what lets UpdateJSONBeobachtungen hand its
 * adapter to setListAdapter and have the station rows appear in the fragment's list.
 */
public class FragmentTab1 extends ListFragment implements OnChartValueSelectedListener {

    // Speicher Einstellungen
    SharedPreferences prefs;
    /**
     * One editor shared by most click handlers. Each handler puts a key and then applies or
     * commits, so writes from different buttons go through the same object. RegionWahlen replaces
     * it with a fresh prefs.edit() before it writes, and later handlers use that replacement.
     */
    SharedPreferences.Editor editor;
    public static final String TAG = "Fragment1TAG";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * that carry any other code are ignored there.
     */
    private static final int LOCATION_REQUEST = 1;
    /**
     * Both location permissions are asked for together, but canAccessLocation tests only the fine
     * one, so the fine permission alone decides whether loading goes ahead on Android 6 and later.
     */
    private static final String[] LOCATION_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * These containers, together with mSwipeRefreshLayout, are switched as a set: each load path
     * hides all but one of them, and the loading bar progressiebalk fills the space until that
     * path's data or page is ready.
     */
    private ScrollView eerstescrollview;
    private ScrollView grafiekcontainer;
    private RelativeLayout webviewcontainer;
    private LinearLayout listviewcontainer;
    private LinearLayout progressiebalk;
    /**
     * The three dividers and the four headings start INVISIBLE in onCreateView and become visible
     * only in DataReceiver, so the live layout shows no empty headings before the first broadcast
     * arrives.
     */
    View lijn1;
    View lijn2;
    View lijn3;
    ScrollView verw_scroller;
    TextView atmosfeer;
    TextView luchtdruk;
    TextView zichtd;
    TextView luchtvochtigheid;
    Button luchtdrukmmhg;

    /**
     * Each field holds only the chart most recently set up, because every call to updatebarChart
     * or updateLineChart overwrites it; onValueSelected reads lineChart whichever chart was
     * tapped.
     */
    private BarChart barChart;
    private LineChart lineChart;
    private Typeface mTf;
    /**
     * Chart unit selectors: windb1 to windb4 store windgrafiek 0 to 3 and luchtdb1/luchtdb2 store
     * luchtdgrafiek 0 or 1. grafiekenKlaarmaken reads these values back and whitens the matching
     * button.
     */
    Button windb1;
    Button windb2;
    Button windb3;
    Button windb4;
    Button luchtdb1;
    Button luchtdb2;

    AppLocationManager appLocationManager;

    /**
     * Section buttons. Each click handler sets its own label in Medium, shows only the
     * sub-selector that belongs to it and, when the purchase flag was set at creation, stores its
     * section number: 10→0, 100→1, 11→2, 12→3, 13→4, 20→5, 21→6, 23→7.
     */
    Button mbutton10;
    Button mbutton100;
    Button mbutton11;
    Button mbutton12;
    Button mbutton13;

    Button mbutton20;
    Button mbutton21;
    Button mbutton23;
    Button mbutton24;

    Button adverwijderen;
    Button luchtd;
    Button winds;
    Button leesmeer;
    Button buttonalarm;
    Button tweetbutton;

    //Referenz der Aktuellen View
    private View myFragmentView;

    Button button_radar;
    Button button_region;
    Button button_sat;

    // Refresh
    SwipeRefreshLayout mSwipeRefreshLayout;

    // Pull to refresh
    int vanuitpulltorefresh = 0;

    // Standort Bezogene
    LocationManager mlocManager;
    LocationListener mlocListener;
    boolean gps_enabled = false;
    boolean network_enabled = false;
    /**
     * Last known coordinates. They start from these defaults and keep their previous value
     * whenever AppLocationManager cannot deliver a position, so a later call may reuse an earlier
     * fix.
     */
    double latitude = 50.0957;
    double longitude = 8.7771;

    // Netzwerkverbindung prüfen
    private ConnectivityManager connMgr;
    private NetworkInfo network_info;
    /**
     * Written by the two AsyncTasks on their background threads and read there right after; each
     * download sets it anew from the current network state.
     */
    private boolean blnNetworkAccess = false;
    /**
     * Alternates in startLocatiecheck while the permission is missing: true shows the explanation
     * screen and sets it false, false sends the system request and sets it true, so every second
     * call asks the system.
     */
    boolean eerstekeer = true;

    // WebView
    private WebView site;
    /**
     * Page URLs that DownloadFromWeb loads into a WebView. The substrings "adar", "eteox",
     * "atelliet" and "Zicht" in a URL decide which of the two WebViews gets it, so renaming a page
     * parameter can move it to the other view.
     */
    final String TemperatuurWeb = "https://backend.example/weer/de-weerimg.php?interface=i2&pagina=TemperatuurWeb";
    final String WindWeb = "https://backend.example/weer/de-weerimg.php?interface=i2&pagina=WindWeb";
    /**
     * Not final: UberblickLaden overwrites it with the URL of the saved region before each load,
     * and an unknown region value reloads whatever URL it last held.
     */
    String UberblickWeb = "https://backend.example/weer/de-weerimg.php?interface=i2&pagina=ZichtWeb";
    final String SatellietWebKleur = "https://backend.example/weer/weerimg.php?interface=i2&pagina=SatellietIRWeb";
    final String SatellietWebKleurGroot = "https://backend.example/weer/de-weerimg.php?interface=i2&pagina=SatellietEUMetsat";
    final String SatellietWeb = "https://backend.example/weer/de-weerimg.php?interface=i2&pagina=SatellietWeb";
    final String SatellietIRWeb = "https://backend.example/weer/de-weerimg.php?interface=i2&pagina=SatellietIRWebiIR";
    String image_URLSchneeWeb = "https://backend.example/weer/de-weerimg.php?interface=i2&pagina=SchneeWeb";


    //Adview
    LinearLayout adview_fb;
    /**
     * Created only in fb_ads_laden, so it stays null when the purchase flag was set at creation;
     * that is why onDestroy and fb_ads_laden check it before calling destroy.
     */
    AdView adview_fb_def; // facebook

    // JSON Live
    String received_plaats;
    /**
     * Like every received_ field, filled from the broadcast in DataReceiver and null when the
     * intent lacks the key. UpdateJSON calls equals on this one, so a null throws into
     * UpdateJSON's catch and leaves the later views unset; only "1" shows the alarm button.
     */
    String received_alarm;
    String received_samenv;
    String received_temp;
    String received_gtemp;
    String received_windr;
    String received_winds;
    String received_windk;
    String received_windkmh;
    String received_windms;
    String received_luchtd;
    String received_luchtdmmhg;
    String received_lv;
    String received_dauwp;
    String received_zicht;
    String received_sup;
    String received_sunder;
    String received_verw;
    String received_image;
    String received_d1weer;
    String received_d1tmax;
    String received_d1tmin;
    String received_d1windk;
    String received_d1windms;
    String received_d1windr;
    String received_d1neerslag;
    String received_d1zon;
    String received_d2weer;
    String received_d2tmax;
    String received_d2tmin;
    String received_d2windk;
    String received_d2windms;
    String received_d2windr;
    String received_d2neerslag;
    String received_d2zon;

    // JSON Nieuwe Beobachtingen Liste
    JSONArray dataarray_grafieken;
    /**
     * Hourly forecast rows from the last download; null means updateUurLocatie must fetch again.
     * onPause resets it, so each return to the fragment downloads fresh rows, and both chart
     * builders read its first 24 rows.
     */
    JSONArray uren_array = null;
    /**
     * uurVerwerken shows the hourly list for 1 and the charts for any other value, starting with 0
     * here.
     */
    int welkeuurverwachting = 0;
    SpecialAdapter adapter;

    // Broadcast Filter
    IntentFilter mFilter;

    /**
     * A single final instance, so eindigBroadcast can unregister exactly what dataOphalen
     * registered; unregistering before each registration keeps it from being registered twice with
     * LocalBroadcastManager.
     */
    private final DataReceiver mReceiver = new DataReceiver();

    // Fragments benötigen einen öffentlichen leeren Konstruktor
    public FragmentTab1() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Builds the view for each creation, including after herladen detaches and reattaches the
     * fragment: it picks a layout by screen size, hides the live headings, sets up the ad banner
     * and wires every button. No data loads here; loading starts in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Read once from preferences below. Its captured copy finalGekocht decides later whether
        // section clicks are remembered, so a purchase made while this view exists takes effect
        // only once the view is rebuilt.
        boolean gekocht = false;
        // Speichereinstellungen vorbereiten
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = prefs.edit();
        // Any failure while choosing the layout is swallowed, and myFragmentView then keeps
        // whatever it held before this call.
        try {
            // Schermgrootte ermitteln .. setLayout entsprechend wählen
            Configuration config = this.getActivity().getApplicationContext().getResources().getConfiguration();
            // True only for the xlarge size class; those screens skip the diagonal and width tests
            // below and choose between the landscape and portrait layout by orientation alone.
            boolean schermGroot = (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
            String str_Device = Build.DEVICE;
            // Diagonal in inches from tabletSize, 0 when the display metrics could not be read; a
            // 0 fails the 7 to 10 test below and leads to the width test.
            double schermXY = tabletSize();
             if (schermGroot == false) {
                 // A diagonal strictly between 7 and 10 inches, or one of the listed device codes
                 // in Build.DEVICE, takes the tablet path with orientation choice; e.g. a 5.0 inch
                 // phone falls through to the width test, and so does a 10.0 inch screen.
                 if (((schermXY > 7) && (schermXY < 10)) ||
                         str_Device.equals("GT-P6800") || str_Device.equals("GT-P6810") ||
                         str_Device.equals("SM-T310") || str_Device.equals("SM-T211") || str_Device.equals("ME371MG") ||
                         str_Device.equals("lt01wifi") ||
                         str_Device.equals("razorg") ||
                         str_Device.equals("razor") ||
                         str_Device.equals("manta") ||
                         str_Device.equals("grouper")
                         ) {

                     if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                         myFragmentView = inflater.inflate(R.layout.livefragment_landscape, container, false);
                     } else {
                         myFragmentView = inflater.inflate(R.layout.livefragment, container, false);

                     }
                 } else {

                     WindowManager windowManager = (WindowManager) getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                     // Width in pixels of the default display at its current rotation; 480 or less
                     // picks the pre_elf layout, e.g. a 480x800 portrait screen, while a 720 pixel
                     // wide one gets livefragment.
                     int width = windowManager.getDefaultDisplay().getWidth();
                     if ((width <= 480)) {
                         myFragmentView = inflater.inflate(R.layout.livefragment_pre_elf, container, false);
                     } else {
                         myFragmentView = inflater.inflate(R.layout.livefragment, container, false);
                     }
                 }
            }
            else {
                 if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                     myFragmentView = inflater.inflate(R.layout.livefragment_landscape, container, false);
                 } else {
                     myFragmentView = inflater.inflate(R.layout.livefragment, container, false);
                 }
            }

        } catch (Exception e) {
        }
        // Screen vorbereiten..
        eerstescrollview = myFragmentView.findViewById(R.id.eerstescrollview);
        verw_scroller = myFragmentView.findViewById(R.id.verw_scroller);
        webviewcontainer = myFragmentView.findViewById(R.id.webviewcontainer);
        progressiebalk = myFragmentView.findViewById(R.id.progressiebalk);
        listviewcontainer = myFragmentView.findViewById(R.id.listviewcontainer);
        mSwipeRefreshLayout = myFragmentView.findViewById(R.id.verversen);
        grafiekcontainer = myFragmentView.findViewById(R.id.grafiekcontainer);
        lijn1 = myFragmentView.findViewById(R.id.lijn1);
        lijn2 = myFragmentView.findViewById(R.id.lijn2);
        lijn3 = myFragmentView.findViewById(R.id.lijn3);
        atmosfeer = myFragmentView.findViewById(R.id.atmosfeer);
        luchtdruk = myFragmentView.findViewById(R.id.luchtdruk);
        zichtd = myFragmentView.findViewById(R.id.zichtd);
        luchtvochtigheid = myFragmentView.findViewById(R.id.luchtvochtigheid);

        // Charts and live headings start hidden; DataReceiver later reveals the headings, and each
        // section loader reveals its own container.
        grafiekcontainer.setVisibility(View.GONE);
        lijn1.setVisibility(View.INVISIBLE);
        lijn2.setVisibility(View.INVISIBLE);
        lijn3.setVisibility(View.INVISIBLE);
        atmosfeer.setVisibility(View.INVISIBLE);
        luchtdruk.setVisibility(View.INVISIBLE);
        zichtd.setVisibility(View.INVISIBLE);
        luchtvochtigheid.setVisibility(View.INVISIBLE);


        // Werbung initialisieren
        adview_fb = myFragmentView.findViewById(R.id.adview_fb);

        // The flag read here decides both whether the banner is created and whether the remove-ads
        // button stays visible further down.
        gekocht = prefs.getBoolean("gekocht", false);

        // Without the purchase flag the banner container is shown and filled; with it the whole ad
        // row is taken out of the layout with GONE, so it takes no space.
        if(gekocht == false) {
            adview_fb.setVisibility(View.VISIBLE);
            fb_ads_laden();
        } else {
            RelativeLayout adrow = myFragmentView.findViewById((R.id.adrow));
            adrow.setVisibility(View.GONE);
        }

        mbutton10 = myFragmentView.findViewById(R.id.button10);
        mbutton100 = myFragmentView.findViewById(R.id.button100);
        mbutton11 = myFragmentView.findViewById(R.id.button11);
        mbutton12 = myFragmentView.findViewById(R.id.button12);
        mbutton13 = myFragmentView.findViewById(R.id.button13);

        mbutton20 = myFragmentView.findViewById(R.id.button20);
        mbutton21 = myFragmentView.findViewById(R.id.button21);
        mbutton23 = myFragmentView.findViewById(R.id.button23);
        buttonalarm = myFragmentView.findViewById(R.id.buttonalarm);
        buttonalarm.setVisibility(View.GONE);
        leesmeer = myFragmentView.findViewById(R.id.leesmeer);
        button_radar = myFragmentView.findViewById(R.id.button_radar);
        button_sat = myFragmentView.findViewById(R.id.button_sat);
        button_region = myFragmentView.findViewById(R.id.button_region);
        luchtd = myFragmentView.findViewById(R.id.luchtd);
        winds = myFragmentView.findViewById(R.id.winds);
        tweetbutton = myFragmentView.findViewById(R.id.tweetbutton);
        adverwijderen = myFragmentView.findViewById(R.id.adverwijderen);
        luchtdrukmmhg = myFragmentView.findViewById(R.id.luchtdrukmmhg);

        // Akzentfarben setzen
        mbutton10.setTextColor(Color.WHITE);
        mbutton100.setTextColor(Color.WHITE);
        mbutton11.setTextColor(Color.WHITE);
        mbutton12.setTextColor(Color.WHITE);
        mbutton13.setTextColor(Color.WHITE);

        mbutton20.setTextColor(Color.WHITE);
        mbutton21.setTextColor(Color.WHITE);
        mbutton23.setTextColor(Color.WHITE);
        adverwijderen.setTextColor(Color.WHITE);
        tweetbutton.setTextColor(Color.WHITE);
        luchtdrukmmhg.setTextColor(Color.WHITE);


        buttonalarm.setTextColor(ContextCompat.getColor(getActivity(), R.color.alarmkleur));
        button_radar.setTextColor(Color.WHITE);
        button_sat.setTextColor(Color.WHITE);
        luchtd.setTextColor(ContextCompat.getColor(getActivity(), R.color.surfcheckgroenblauwtwee));
        winds.setTextColor(Color.WHITE);
        if (gekocht == true) {
            adverwijderen.setVisibility(View.GONE);
        }
        // Buttons zurücksetzen
        mbutton10.setBackgroundResource(android.R.color.transparent);
        // All selector backgrounds are cleared to transparent; the active section is marked only
        // by the Medium typeface the click handlers and DeJuisteDownloaden set.
        mbutton100.setBackgroundResource(android.R.color.transparent);
        mbutton11.setBackgroundResource(android.R.color.transparent);
        mbutton12.setBackgroundResource(android.R.color.transparent);
        mbutton13.setBackgroundResource(android.R.color.transparent);

        mbutton20.setBackgroundResource(android.R.color.transparent);
        mbutton21.setBackgroundResource(android.R.color.transparent);
        mbutton23.setBackgroundResource(android.R.color.transparent);
        luchtd.setBackgroundResource(android.R.color.transparent);
        winds.setBackgroundResource(android.R.color.transparent);
        buttonalarm.setBackgroundResource(android.R.color.transparent);



        //SetOnTouch für Scrollview
        verw_scroller.setOnTouchListener(new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                switch (event.getAction()) {
                    // Lets the nested forecast scroller keep a gesture from ACTION_DOWN until
                    // ACTION_UP, since the outer ScrollView would otherwise intercept vertical
                    // drags. Returning false still lets the scroller process the touch itself.
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });

        windb1 = myFragmentView.findViewById(R.id.windb1);
        windb2 = myFragmentView.findViewById(R.id.windb2);
        windb3 = myFragmentView.findViewById(R.id.windb3);
        windb4 = myFragmentView.findViewById(R.id.windb4);
        luchtdb1 = myFragmentView.findViewById(R.id.luchtdb1);
        luchtdb2 = myFragmentView.findViewById(R.id.luchtdb2);

        // Each unit button stores its chart choice and calls herladen, which rebuilds the view and
        // forces the hourly section so the charts redraw with the new unit. apply writes to disk
        // later, but the in-memory preferences already hold the value for the next read.
        windb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putInt("windgrafiek", 0);
                editor.apply();
                herladen();
            }
        });
        windb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putInt("windgrafiek", 1);
                editor.apply();
                herladen();
            }
        });
        windb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putInt("windgrafiek", 2);
                editor.apply();
                herladen();
            }
        });
        windb4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putInt("windgrafiek", 3);
                editor.apply();
                herladen();
            }
        });
        luchtdb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putInt("luchtdgrafiek", 0);
                editor.apply();
                herladen();
            }
        });
        luchtdb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putInt("luchtdgrafiek", 1);
                editor.apply();
                herladen();
            }
        });
        //OnClickListener für Radiobuttons im Menü
        //10 Radio Button 1
        final boolean finalGekocht = gekocht;
        // Live section: dataOphalen starts the service and the broadcast fills the live layout.
        // Section 0 is stored only when the purchase flag was set at creation, so without it a
        // restore falls back to the stored value or 0.
        mbutton10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The clicked button is set in Medium and every other section button in Light;
                // each typeface is created from assets again on every click.
                mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
                mbutton100.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton23.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                button_sat.setVisibility(View.GONE);
                button_radar.setVisibility(View.GONE);
                button_region.setVisibility(View.GONE);


                dataOphalen();
                // Fragmentklick in Einstellungen speichern
                if(finalGekocht == true) {
                    editor.putInt("fragmentTab1Klik", 0);
                    // commit writes synchronously, so the section is already on disk when
                    // DeJuisteDownloaden reads it on the next restore.
                    editor.commit();
                }
            }
        });
        //100
        mbutton100.setOnClickListener(new View.OnClickListener() {
            // Hourly section: updateUurLocatie reuses uren_array while it is still set and only
            // downloads after onPause cleared it; stored as 1.
            @Override
            public void onClick(View view) {
                mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton100.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
                mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton23.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                button_sat.setVisibility(View.GONE);
                button_radar.setVisibility(View.GONE);
                button_region.setVisibility(View.GONE);

                updateUurLocatie();
                // Fragmentklick in Einstellungen speichern
                if (finalGekocht == true) {
                    editor.putInt("fragmentTab1Klik", 1);
                    editor.commit();
                }

            }
        });
        // 11
        mbutton11.setOnClickListener(new View.OnClickListener() {
            // Overview maps: shows the region selector and loads the region saved under
            // RegioVorhersageKeuze; stored as 2.
            @Override
            public void onClick(View view) {
                mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton100.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
                mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton23.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                button_sat.setVisibility(View.GONE);
                button_radar.setVisibility(View.GONE);
                button_region.setVisibility(View.VISIBLE);

                UberblickLaden();
                // Fragmentklick in Einstellungen speichern
                if (finalGekocht == true) {
                    editor.putInt("fragmentTab1Klik", 2);
                    editor.commit();
                }
            }
        });
        // 12
        mbutton12.setOnClickListener(new View.OnClickListener() {
            // Temperature map, shown in the first WebView because its URL contains none of the
            // substrings DownloadFromWeb tests; stored as 3.
            @Override
            public void onClick(View view) {
                mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton100.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
                mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton23.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                button_sat.setVisibility(View.GONE);
                button_radar.setVisibility(View.GONE);
                button_region.setVisibility(View.GONE);
                // Zeige Temperaturkarte
                DownloadFromWeb(TemperatuurWeb);
                // Fragmentklick in Einstellungen speichern
                if (finalGekocht == true) {
                    editor.putInt("fragmentTab1Klik", 3);
                    editor.commit();
                }
            }
        });
        // 13
        mbutton13.setOnClickListener(new View.OnClickListener() {
            // Wind map, likewise in the first WebView; stored as 4.
            @Override
            public void onClick(View view) {
                mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton100.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));

                mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton23.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                button_sat.setVisibility(View.GONE);
                button_radar.setVisibility(View.GONE);
                button_region.setVisibility(View.GONE);
                // Windkarte
                DownloadFromWeb(WindWeb);
                // Fragmentklick in Einstellungen speichern
                if (finalGekocht == true) {
                    editor.putInt("fragmentTab1Klik", 4);
                    editor.commit();
                }
            }
        });
        // 20
        mbutton20.setOnClickListener(new View.OnClickListener() {
            // Radar: shows the radar selector and loads the view saved under welkeradar through
            // RadarLaden; stored as 5.
            @Override
            public void onClick(View view) {
                mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton100.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
                mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton23.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                button_sat.setVisibility(View.GONE);
                button_radar.setVisibility(View.VISIBLE);
                button_region.setVisibility(View.GONE);

                RadarLaden();
                // Fragmentklick in Einstellungen speichern
                if (finalGekocht == true) {
                    editor.putInt("fragmentTab1Klik", 5);
                    editor.commit();
                }
            }
        });
        // 21
        mbutton21.setOnClickListener(new View.OnClickListener() {
            // Satellite: shows the satellite selector and loads the image saved under welkesat
            // through SatLaden; stored as 6.
            @Override
            public void onClick(View view) {
                mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton100.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
                mbutton23.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                button_sat.setVisibility(View.VISIBLE);
                button_radar.setVisibility(View.GONE);
                button_region.setVisibility(View.GONE);

                SatLaden();
                // Fragmentklick in Einstellungen speichern
                if (finalGekocht == true) {
                    editor.putInt("fragmentTab1Klik", 6);
                    editor.commit();
                }
            }
        });
        // 23
        mbutton23.setOnClickListener(new View.OnClickListener() {
            // Station observations as a list, downloaded again on every click; stored as 7.
            @Override
            public void onClick(View view) {
                mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton100.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton23.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));

                button_sat.setVisibility(View.GONE);
                button_radar.setVisibility(View.GONE);
                button_region.setVisibility(View.GONE);

                UpdateBeobachtungen();
                // Fragmentklick in Einstellungen speichern
                if (finalGekocht == true) {
                    editor.putInt("fragmentTab1Klik", 7);
                    editor.commit();
                }
            }
        });


        // Auf Mehr klicken öffnet die Vorhersage
        leesmeer.setOnClickListener(new View.OnClickListener() {
            // Hands navigation to the host; the cast to MainActivity throws ClassCastException if
            // the fragment sits in any other activity.
            @Override
            public void onClick(View view) {
                // Wechsel zur Vorhersage
                MainActivity callActivity = (MainActivity) getActivity();
                callActivity.SchakelnaarVerwachting();
            }
        });

        // pull to refresh listener
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Marks the refresh as swipe-driven before the location check, so dataOphalen keeps
            // the current layout while the swipe spinner turns; UpdateJSON stops the spinner. The
            // flag is cleared only in dataOphalen, so a refresh that restores another section
            // leaves it set for the next live load.
            @Override
            public void onRefresh() {
                vanuitpulltorefresh = 1;
                startLocatiecheck();
            }
        });


        // OnClickListener für Radar
        button_radar.setOnClickListener(new View.OnClickListener() {
            // The radar, satellite and region buttons are visible only in their own sections, so
            // each selector dialog is opened only from the section it reloads.
            @Override
            public void onClick(View view) {
                RadarSelectie();
            }
        });
        // OnClickListener für Satellit
        button_sat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SatSelectie();
            }
        });
        //OnClickListener für Region
        button_region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegionWahlen();

            }
        });
        //OnClickListener für Luftdruck
        luchtd.setOnClickListener(new View.OnClickListener() {
            // Toggles luchtdschakelaar between 0 (hPa) and 1 (mmHg) and reloads live data; e.g. 0
            // becomes 1, and the next UpdateJSON shows received_luchtdmmhg on this button.
            @Override
            public void onClick(View view) {
                int luchtdruckinfo = prefs.getInt("luchtdschakelaar", 0);

                if (luchtdruckinfo == 0) {
                    editor.putInt("luchtdschakelaar", 1);
                    editor.commit();
                } else {
                    editor.putInt("luchtdschakelaar", 0);
                    editor.commit();
                }
                dataOphalen();
            }
        });
        // Toggles windschakelaar_live between 0 (km/h with Beaufort) and 1 (knots with m/s) and
        // reloads live data so the wind text and tomorrow's wind units change together.
        winds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int windkknoeperdesinfo = prefs.getInt("windschakelaar_live", 0);
                if (windkknoeperdesinfo == 0) {
                    editor.putInt("windschakelaar_live", 1);
                    editor.commit();
                } else {
                    editor.putInt("windschakelaar_live", 0);
                    editor.commit();
                }
                dataOphalen();
            }
        });


        // OnClickListener für Adpage
        adverwijderen.setOnClickListener(new View.OnClickListener() {
            // The remove-ads button opens the host's info dialog with argument 3; the fragment
            // keeps no state of its own for it.
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).InfoButtonDialog(3);
            }
        });

        // OnClickListener für Tweet
        tweetbutton.setOnClickListener(new View.OnClickListener() {
            // Flips the same windschakelaar_live key as the winds button, so either one switches
            // the live wind units; UpdateJSON labels this button with the unit pair a click would
            // switch to.
            @Override
            public void onClick(View view) {
                int windkknoeperdesinfo = prefs.getInt("windschakelaar_live", 0);
                if (windkknoeperdesinfo == 0) {
                    editor.putInt("windschakelaar_live", 1);
                    editor.commit();
                } else {
                    editor.putInt("windschakelaar_live", 0);
                    editor.commit();
                }
                dataOphalen();
            }
        });

        // OnClickListener für Luftdruck
        luchtdrukmmhg.setOnClickListener(new View.OnClickListener() {
            // Same toggle on luchtdschakelaar as the luchtd button; UpdateJSON labels this one
            // with the unit not shown at the moment.
            @Override
            public void onClick(View view) {
                int luchtdruckinfo = prefs.getInt("luchtdschakelaar", 0);

                if (luchtdruckinfo == 0) {
                    editor.putInt("luchtdschakelaar", 1);
                    editor.commit();
                } else {
                    editor.putInt("luchtdschakelaar", 0);
                    editor.commit();
                }
                dataOphalen();
            }
        });

        // onClick Alarmbutton
        buttonalarm.setOnClickListener(new View.OnClickListener() {
            // Visible only after UpdateJSON saw the alarm value "1"; the switch to the warnings
            // view is left to MainActivity.
            @Override
            public void onClick(View view) {
                // Wechsel zu Warnungen
                MainActivity callActivity = (MainActivity) getActivity();
                callActivity.SchakelnaarWarnlage();
            }
        });



        return myFragmentView;
    } //Ende on Create

    // Facebook Ads
    private void fb_ads_laden() {
        final String placementId = "YOUR_PLACEMENT_ID";

        // The banner is created only on this path. onDestroy destroys it whenever one exists.
        // A rebuilt view gets a new banner, so the one before it is destroyed.
        if (adview_fb_def != null) {
            adview_fb_def.destroy();
        }
        // Built with the fragment's context, which is present during onCreateView where this runs,
        // and then added into the adview_fb container before the ad request.
        adview_fb_def = new AdView(getContext(), placementId, AdSize.BANNER_HEIGHT_50);
        adview_fb.setVisibility(View.VISIBLE);

        // Add the ad view to your activity layout
        adview_fb.addView(adview_fb_def);

        // Request an ad
        adview_fb_def.loadAd();
    }

    /**
     * Rebuilds this fragment's view through a detach/attach transaction, then restores content.
     * commit only schedules the transaction, so the DeJuisteDownloaden call below runs right away
     * on the views that exist at that moment.
     */
    public void herladen() {
        Globals globalVariable = (Globals) getActivity().getApplication();
        // The flag makes the next DeJuisteDownloaden open the hourly section, not the saved one,
        // and is cleared there. That way a chart-unit button keeps the user on the charts.
        globalVariable.magherladen(true);
        getActivity().getSupportFragmentManager().beginTransaction().detach(this).attach(this).commit();
        DeJuisteDownloaden();
    }

    // Daten vom Worker holen
    public void dataOphalen() {
        //Pull to Refresh /Update
        if(vanuitpulltorefresh == 1) {
            // nichts
            vanuitpulltorefresh = 0;
        } else {
            //Ladezustand anzeigen
            progressiebalk.setVisibility(View.VISIBLE);
            // Outside a swipe refresh, everything except the loading bar is hidden until
            // DataReceiver swaps the live layout in.
            webviewcontainer.setVisibility(View.GONE);
            eerstescrollview.setVisibility(View.GONE);
            grafiekcontainer.setVisibility(View.GONE);
            listviewcontainer.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            grafiekcontainer.setVisibility(View.GONE);
        }

        // Update JSON
        eindigBroadcast();
        // The receiver is registered before the service starts, and unregistering first keeps one
        // registration however often this runs.
        mFilter = new IntentFilter("com.sysato.in.de.helpers.BROADCAST");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, mFilter);
        Intent serviceIntent = new Intent(getContext(), UpdateLiveService.class);

        // startService on a service that is already running delivers another start request to it
        // rather than a second instance.
        getContext().startService(serviceIntent);

        // Counts live loads in preferences, starting from 0 when the key is absent; e.g. a stored
        // 4 becomes 5.
        int teller = prefs.getInt("teller", 0);
        teller = teller + 1;
        editor.putInt("teller", teller);
        editor.apply();
    }

    /**
     * Runs on the main thread for each local broadcast with the registered action, so it may touch
     * views directly. It copies all extras first, then switches to the live layout, and calls
     * UpdateJSON only while the fragment is attached, because UpdateJSON needs getActivity and
     * resources.
     */
    private class DataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getStringExtra returns null for a missing key. UpdateJSON concatenates most of these
            // into text, where a null prints as "null", while the fields it compares or parses
            // throw instead.
            received_plaats = intent.getStringExtra("plaats");
            received_alarm = intent.getStringExtra("alarm");
            received_samenv = intent.getStringExtra("samenv");
            received_temp = intent.getStringExtra("temp");
            received_gtemp = intent.getStringExtra("gtemp");
            received_windr = intent.getStringExtra("windr");
            received_winds = intent.getStringExtra("winds");
            received_windk = intent.getStringExtra("windk");
            received_windkmh = intent.getStringExtra("windkmh");
            received_windms = intent.getStringExtra("windms");
            received_luchtd = intent.getStringExtra("luchtd");
            received_luchtdmmhg = intent.getStringExtra("luchtdmmhg");
            received_lv = intent.getStringExtra("lv");
            received_dauwp = intent.getStringExtra("dauwp");
            received_zicht = intent.getStringExtra("zicht");
            received_sup = intent.getStringExtra("sup");
            received_sunder = intent.getStringExtra("sunder");
            received_verw = intent.getStringExtra("verw");
            received_image = intent.getStringExtra("image");
            received_d1weer = intent.getStringExtra("d1weer");
            received_d1tmax = intent.getStringExtra("d1tmax");
            received_d1tmin = intent.getStringExtra("d1tmin");
            received_d1windk = intent.getStringExtra("d1windk");
            received_d1windms = intent.getStringExtra("d1windms");
            received_d1windr = intent.getStringExtra("d1windr");
            received_d1neerslag = intent.getStringExtra("d1neerslag");
            received_d1zon = intent.getStringExtra("d1zon");
            received_d2weer = intent.getStringExtra("d2weer");
            received_d2tmax = intent.getStringExtra("d2tmax");
            received_d2tmin = intent.getStringExtra("d2tmin");
            received_d2windk = intent.getStringExtra("d2windk");
            received_d2windms = intent.getStringExtra("d2windms");
            received_d2windr = intent.getStringExtra("d2windr");
            received_d2neerslag = intent.getStringExtra("d2neerslag");
            received_d2zon = intent.getStringExtra("d2zon");

            // Receive The Data Dispatched by the
            // Service.
            progressiebalk.setVisibility(View.GONE);
            // Live layout on: web, chart and list containers hidden, the first scroll view and the
            // swipe layout visible, and the dividers and headings hidden since onCreateView now
            // shown.
            webviewcontainer.setVisibility(View.GONE);
            eerstescrollview.setVisibility(View.VISIBLE);
            grafiekcontainer.setVisibility(View.GONE);
            listviewcontainer.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            lijn1.setVisibility(View.VISIBLE);
            lijn2.setVisibility(View.VISIBLE);
            lijn3.setVisibility(View.VISIBLE);
            atmosfeer.setVisibility(View.VISIBLE);
            luchtdruk.setVisibility(View.VISIBLE);
            zichtd.setVisibility(View.VISIBLE);
            luchtvochtigheid.setVisibility(View.VISIBLE);

            // isAdded guards against a broadcast that arrives while the fragment has no activity,
            // for example after it was detached.
            if (isAdded()) {
                UpdateJSON();
            }
        }
    }

    // Broadcast abmelden
    public void eindigBroadcast() {
        //Broadcast unregister
        try {
            // LocalBroadcastManager ignores a receiver it does not know, and any exception is
            // swallowed, so callers may run this whether or not the receiver is registered.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
    }

    // Daten in Fragment verteilen
    public void DeJuisteDownloaden() {
        // Restores the section saved under fragmentTab1Klik, or the hourly section when the
        // Globals reload flag is set, by repeating what that section's button does without saving.
        // 0 and 10 load live data, 1 hourly, 2 overview, 3 temperature, 4 wind, 5 radar, 6
        // satellite, 7 observations; any other value loads nothing. The empty catch ends the
        // restore silently on any failure, e.g. when getActivity is null.
        Log.i("Fragment1TAG", "Herladen");

        try {
            int klikrichtig = prefs.getInt("fragmentTab1Klik", 0);
            // Compared as strings in independent ifs; e.g. a stored 5 becomes "5" and matches only
            // the radar branch, so at most one branch runs.
            String klik = String.valueOf(klikrichtig);
            //Herladen
            Globals globalVariable = (Globals) getActivity().getApplication();
            // A set reload flag forces the hourly section once, whatever section was saved.
            boolean globalClick = globalVariable.getMagherladen();
            if (globalClick) {
                //Wurde bei einer krituischen Stelle auf neuladen geklickt
                //Erneut selben Abschnitt laden
                klik = "1";
                globalVariable.magherladen(false);
            }

            if (klik.equals("0")) {
                mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
                mbutton100.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton23.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                button_sat.setVisibility(View.GONE);
                button_radar.setVisibility(View.GONE);
                button_region.setVisibility(View.GONE);

                dataOphalen();
            }
            if (klik.equals("1")) {
                mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton100.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
                mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton23.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                button_sat.setVisibility(View.GONE);
                button_radar.setVisibility(View.GONE);
                button_region.setVisibility(View.GONE);

                updateUurLocatie();

            }
            // 10 loads live data exactly as 0 does.
            if (klik.equals("10")) {
                mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
                mbutton100.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton23.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                button_sat.setVisibility(View.GONE);
                button_radar.setVisibility(View.GONE);
                button_region.setVisibility(View.GONE);

                dataOphalen();

            }
            if (klik.equals("2")) {
                mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton100.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
                mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton23.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                button_sat.setVisibility(View.GONE);
                button_radar.setVisibility(View.GONE);
                button_region.setVisibility(View.VISIBLE);

                UberblickLaden();


            }
            if (klik.equals("7")) {
                mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton100.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton23.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));

                button_sat.setVisibility(View.GONE);
                button_radar.setVisibility(View.GONE);
                button_region.setVisibility(View.GONE);

                UpdateBeobachtungen();

            }
            if (klik.equals("3")) {
                mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton100.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
                mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton23.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                button_sat.setVisibility(View.GONE);
                button_radar.setVisibility(View.GONE);
                button_region.setVisibility(View.GONE);

                // Zeige Temperaturkarte
                DownloadFromWeb(TemperatuurWeb);

            }
            if (klik.equals("4")) {
                mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton100.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));

                mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton23.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                button_sat.setVisibility(View.GONE);
                button_radar.setVisibility(View.GONE);
                button_region.setVisibility(View.GONE);

                // Windkarte
                DownloadFromWeb(WindWeb);
            }
            if (klik.equals("5")) {
                mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton100.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
                mbutton23.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                button_sat.setVisibility(View.GONE);
                button_radar.setVisibility(View.VISIBLE);
                button_region.setVisibility(View.GONE);

                RadarLaden();

            }
            if (klik.equals("6")) {
                mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton100.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
                mbutton23.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

                button_sat.setVisibility(View.VISIBLE);
                button_radar.setVisibility(View.GONE);
                button_region.setVisibility(View.GONE);

                SatLaden();

            }
        } catch (Exception e) {
        }

    }

    // Stundenvorhersage für den Standort laden
    public void updateUurLocatie() {
        // Builds the hourly URL from the self-chosen location when that setting is on and a saved
        // latitude exists, otherwise from the device position. In both cases a uren_array that is
        // still set is shown through uurVerwerken instead of downloading, so data refreshes only
        // after onPause cleared it.
        SharedPreferences myprefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean eigeneloc = myprefs.getBoolean("ZelfLocatieKiezen", false);
        String intent_eigenlat = null;
        String intent_eigenlon = null;

        intent_eigenlat = myprefs.getString("eigenlat", null);
        intent_eigenlon = myprefs.getString("eigenlon", null);
        // The non-short-circuit & evaluates both sides; with the setting on but eigenlat missing,
        // control takes the GPS branch. eigenlon is not checked, so a missing value enters the URL
        // as "null".
        if(eigeneloc == true & intent_eigenlat != null) {
            String lat = intent_eigenlat;
            String lon = intent_eigenlon;
            String url = "https://backend.example/weer/uurverwachting.php?lat=" + lat + "&long=" + lon;
            if (uren_array == null) {
                // Data Laden
                new readJSONAsyncTweeVierUur().execute(url);
            } else {
                // Eigene Daten nutzen
                uurVerwerken();
            }
        } else {
            //Standard GPS Standort
            try {
                // A new AppLocationManager on each call; when it cannot get a location, latitude
                // and longitude keep their previous values.
                appLocationManager = new AppLocationManager(getActivity());
                if (appLocationManager.canGetLocation() == true) {
                    // Manager Positionsupdates an
                    latitude = appLocationManager.getLatitude();
                    longitude = appLocationManager.getLongitude();
                }
                // String.valueOf of the double, e.g. 50.0957 gives "50.0957"; only an exact 0.0
                // latitude triggers the fixed fallback pair below.
                String lat = String.valueOf(latitude);
                String lon = String.valueOf(longitude);

                if (lat.equals("0.0")) {
                    lat = "52.1017";
                    lon = "5.1795";
                }

                String url = "https://backend.example/weer/uurverwachting.php?lat=" + lat + "&long=" + lon;
                if (uren_array == null) {
                    // Data Laden
                    new readJSONAsyncTweeVierUur().execute(url);
                } else {
                    // Eigene Daten nutzen
                    uurVerwerken();
                }
                appLocationManager.stopUsingGPS();
            } catch (Exception e) {
                // On any exception the hourly data is requested for a fixed coordinate pair and
                // toast t1 tells the user; a failure of that fallback is swallowed.
                try {
                    new readJSONAsyncTweeVierUur().execute("https://backend.example/weer/uurverwachting.php?lat=52.1017&long=10.1795");
                    Toast.makeText(getActivity().getApplicationContext(), R.string.t1, Toast.LENGTH_LONG).show();
                } catch (Exception x) {
                }
            }
        }
    }

    /**
     * Shows the hourly rows already in uren_array: the list container when welkeuurverwachting is
     * 1, otherwise the chart container after building every chart. The loading bar is hidden
     * first, which makes this the end point of the hourly download.
     */
    public void uurVerwerken() {
        progressiebalk.setVisibility(View.GONE);
        webviewcontainer.setVisibility(View.GONE);
        eerstescrollview.setVisibility(View.GONE);
        grafiekcontainer.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
            if (welkeuurverwachting == 1) {
                    listviewcontainer.setVisibility(View.VISIBLE);
                    grafiekcontainer.setVisibility(View.GONE);
                } else {
                    listviewcontainer.setVisibility(View.GONE);
                    grafiekcontainer.setVisibility(View.VISIBLE);
                    //Grafik default anzeigen
                    grafiekenKlaarmaken();
                }
        }

    /**
     * Single-choice dialog over ten radar views with the stored index preselected. A click maps
     * the label to the number stored, saves it, loads it through RadarLaden and closes the dialog;
     * e.g. the third label "Europaradar" stores 2.
     */
    public void RadarSelectie() {
        final CharSequence[] welkeRadar = {"Radarbild Deutschland", "Radarfilm Deutschland", "Europaradar", "Radarbild Nordwest", "Radarbild Nordost", "Radarbild West", "Radarbild Ost", "Radarbild Mitte", "Radarbild Südwest", "Radarbild Südost"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SurfcheckDialogStyle);
        builder.setTitle(Html.fromHtml("<font color='#FFFFFF'>Wählen Sie bitte</font>"));
                // Set Listener für Einzelauswahl
                SharedPreferences myprefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // Preselects the stored radar, 0 when nothing was saved yet.
                int welkeRadarJetzt = myprefs.getInt("welkeradar", 0);

                builder.setSingleChoiceItems(welkeRadar, welkeRadarJetzt, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Each label is compared with the same literal the array holds, so the
                        // comparisons match element for element; changing a label means changing
                        // it in both places.
                        if (welkeRadar[item] == "Radarbild Deutschland") {
                            editor.putInt("welkeradar", 0);
                        } else if (welkeRadar[item] == "Radarfilm Deutschland") {
                            editor.putInt("welkeradar", 1);
                        } else if (welkeRadar[item] == "Europaradar") {
                            editor.putInt("welkeradar", 2);
                        } else if (welkeRadar[item] == "Radarbild Nordwest") {
                            editor.putInt("welkeradar", 3);
                        } else if (welkeRadar[item] == "Radarbild Nordost") {
                            editor.putInt("welkeradar", 4);
                        } else if (welkeRadar[item] == "Radarbild West") {
                            editor.putInt("welkeradar", 5);
                        } else if (welkeRadar[item] == "Radarbild Ost") {
                            editor.putInt("welkeradar", 6);
                        } else if (welkeRadar[item] == "Radarbild Mitte") {
                            editor.putInt("welkeradar", 7);
                        } else if (welkeRadar[item] == "Radarbild Südwest") {
                            editor.putInt("welkeradar", 8);
                        } else if (welkeRadar[item] == "Radarbild Südost") {
                            editor.putInt("welkeradar", 9);
                        }
                        // RadarLaden rereads welkeradar from preferences, so the choice is written
                        // before it loads.
                        editor.commit();
                        // Laden
                        RadarLaden();
                        // Schließen
                        dialog.cancel();
                    }
                });

                // Alert Dialog erzeugen und anzeigen
                AlertDialog alert = builder.create();
                alert.show();
    }

    /**
     * Indices 0 to 9 each select one radar page; any other stored value loads nothing and leaves
     * the current view as it is.
     */
    public void RadarLaden() {
        SharedPreferences myprefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int welkeRadarJetzt = myprefs.getInt("welkeradar", 0);

        if(welkeRadarJetzt == 0) {
            DownloadFromWeb("https://backend.example/weer/de-weerimg.php?interface=i2&pagina=HiresradarBild");
        } else if(welkeRadarJetzt == 1) {
            DownloadFromWeb("https://backend.example/weer/de-weerimg.php?interface=i2&pagina=Hiresradar");
        } else if(welkeRadarJetzt == 2) {
            DownloadFromWeb("https://backend.example/weer/de-weerimg.php?interface=i2&pagina=HiresradarEuro");
        } else if(welkeRadarJetzt == 3) {
            DownloadFromWeb("https://backend.example/weer/de-weerimg.php?interface=i2&pagina=HiresradarNW");
        } else if(welkeRadarJetzt == 4) {
            DownloadFromWeb("https://backend.example/weer/de-weerimg.php?interface=i2&pagina=HiresradarNO");
        } else if(welkeRadarJetzt == 5) {
            DownloadFromWeb("https://backend.example/weer/de-weerimg.php?interface=i2&pagina=HiresradarW");
        } else if(welkeRadarJetzt == 6) {
            DownloadFromWeb("https://backend.example/weer/de-weerimg.php?interface=i2&pagina=HiresradarO");
        } else if(welkeRadarJetzt == 7) {
            DownloadFromWeb("https://backend.example/weer/de-weerimg.php?interface=i2&pagina=HiresradarM");
        } else if(welkeRadarJetzt == 8) {
            DownloadFromWeb("https://backend.example/weer/de-weerimg.php?interface=i2&pagina=HiresradarSW");
        } else if(welkeRadarJetzt == 9) {
            DownloadFromWeb("https://backend.example/weer/de-weerimg.php?interface=i2&pagina=HiresradarSO");
        }
    }

    /**
     * Same pattern as RadarSelectie for four satellite images stored under welkesat; e.g. the
     * fourth label stores 3.
     */
    public void SatSelectie() {
        final CharSequence[] welkeSat = {"Deutschland (DWD)", "Europa (DWD mega)", "Europa Infrarot (KNMI)", "Eumetsat"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SurfcheckDialogStyle);
        builder.setTitle(Html.fromHtml("<font color='#FFFFFF'>Wählen Sie bitte</font>"));
        // Set Listener für Einzelauswahl
        SharedPreferences myprefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Preselects the stored satellite, 0 when nothing was saved yet.
        int welkeSatJetzt = myprefs.getInt("welkesat", 0);

        builder.setSingleChoiceItems(welkeSat, welkeSatJetzt, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (welkeSat[item] == "Deutschland (DWD)") {
                    editor.putInt("welkesat", 0);
                } else if (welkeSat[item] == "Europa (DWD mega)") {
                    editor.putInt("welkesat", 1);
                } else if (welkeSat[item] == "Europa Infrarot (KNMI)") {
                    editor.putInt("welkesat", 2);
                } else if (welkeSat[item] == "Eumetsat") {
                    editor.putInt("welkesat", 3);
                }
                editor.commit();
                // Laden
                SatLaden();
                // Schließen
                dialog.cancel();
            }
        });

        // Alert Dialog erzeugen und anzeigen
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Separate ifs instead of else-if; the values exclude each other, so at most one page loads. 0
     * gives SatellietWeb, 1 SatellietIRWeb, 2 SatellietWebKleur, 3 SatellietWebKleurGroot, and any
     * other value loads none.
     */
    public void SatLaden() {
        SharedPreferences myprefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int welkeSatJetzt = myprefs.getInt("welkesat", 0);

        if(welkeSatJetzt == 0){
            DownloadFromWeb(SatellietWeb);
        }
        if(welkeSatJetzt == 1) {
            DownloadFromWeb(SatellietIRWeb);
        }
        if (welkeSatJetzt == 2) {
            DownloadFromWeb(SatellietWebKleur);
        }
        if (welkeSatJetzt == 3) {
            DownloadFromWeb(SatellietWebKleurGroot);
        }
    }

    /**
     * Sets UberblickWeb for the saved region 0 to 7 before loading; an unknown value reloads
     * whatever URL the field last held. Every region URL contains "Zicht", so DownloadFromWeb
     * shows it in the second WebView.
     */
    public void UberblickLaden() {
        SharedPreferences myprefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int welkeRegio = myprefs.getInt("RegioVorhersageKeuze", 0);

        if (welkeRegio == 0) {
            UberblickWeb = "https://backend.example/weer/de-weerimg.php?interface=i2&pagina=ZichtWeb";
        } else if (welkeRegio == 1) {
            UberblickWeb = "https://backend.example/weer/de-weerimg.php?interface=i2&pagina=ZichtWebNW";
        } else if (welkeRegio == 2) {
            UberblickWeb = "https://backend.example/weer/de-weerimg.php?interface=i2&pagina=ZichtWebNO";
        } else if (welkeRegio == 3) {
            UberblickWeb = "https://backend.example/weer/de-weerimg.php?interface=i2&pagina=ZichtWebW";
        } else if (welkeRegio == 4) {
            UberblickWeb = "https://backend.example/weer/de-weerimg.php?interface=i2&pagina=ZichtWebO";
        } else if (welkeRegio == 5) {
            UberblickWeb = "https://backend.example/weer/de-weerimg.php?interface=i2&pagina=ZichtWebM";
        } else if (welkeRegio == 6) {
            UberblickWeb = "https://backend.example/weer/de-weerimg.php?interface=i2&pagina=ZichtWebSW";
        } else if (welkeRegio == 7) {
            UberblickWeb = "https://backend.example/weer/de-weerimg.php?interface=i2&pagina=ZichtWebSO";
        }

        DownloadFromWeb(UberblickWeb);

    }

    // Nieuwe Beobachtingen Liste
    public void UpdateBeobachtungen() {
        // Downloads the station observation list. With a self-chosen location it goes straight to
        // the download, otherwise it first refreshes latitude and longitude from
        // AppLocationManager; on an exception it retries the download and shows toast t1.
        SharedPreferences myprefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean eigeneloc = myprefs.getBoolean("ZelfLocatieKiezen", false);
        String intent_eigenlat = null;
        String intent_eigenlon = null;

        intent_eigenlat = myprefs.getString("eigenlat", null);
        intent_eigenlon = myprefs.getString("eigenlon", null);

        // Unlike the hourly path, only the setting is checked here, not the saved coordinates.
        if(eigeneloc == true) {
            String url = "https://backend.example/weer/de-beobachtungxml.php?pagina=json";
            new readJSONAsyncBeobachtungen().execute(url);

        } else {
            //Standard GPS Standort
                try {
                appLocationManager = new AppLocationManager(getActivity());
                if(appLocationManager.canGetLocation() == true) {
                    // Manager Positionsupdates an
                    latitude = appLocationManager.getLatitude();
                    longitude = appLocationManager.getLongitude();
                }
                String lat = String.valueOf(latitude);
                String lon = String.valueOf(longitude);

                String url = "https://backend.example/weer/de-beobachtungxml.php?pagina=json";
                new readJSONAsyncBeobachtungen().execute(url);
                appLocationManager.stopUsingGPS();
            } catch (Exception e) {
                try {
                    new readJSONAsyncBeobachtungen().execute("https://backend.example/weer/de-beobachtungxml.php?pagina=json");
                    Toast.makeText(getActivity().getApplicationContext(), R.string.t1, Toast.LENGTH_LONG).show();
                } catch (Exception x) { }
            }
        }
    }

    // WebView für Karten, Radar- und Satellitenbilder
    public void DownloadFromWeb(String seite) {
        // Picks one of two WebViews by URL substring: radar, satellite and overview URLs go to
        // WebViewTwee, others such as the temperature and wind maps to WebView, and the unused
        // view is hidden. The bitwise | evaluates all four contains calls and gives the same
        // result as ||.
        if (seite.contains("adar") | seite.contains("eteox") | seite.contains("atelliet") | seite.contains("Zicht")) {
            WebView view = myFragmentView.findViewById(R.id.WebView);
            site = myFragmentView.findViewById(R.id.WebViewTwee);
            view.setVisibility(View.GONE);
            site.setVisibility(View.VISIBLE);
        } else {
            WebView view = myFragmentView.findViewById(R.id.WebViewTwee);
            site = myFragmentView.findViewById(R.id.WebView);
            view.setVisibility(View.GONE);
            site.setVisibility(View.VISIBLE);
        }

        // This first client is replaced by the one set further down before loadUrl, so only that
        // later one handles this load.
        site.setWebViewClient(new WebViewClient());
        site.getSettings().setBuiltInZoomControls(false);
        site.getSettings().setDisplayZoomControls(false);
        // The background repaint in onPageFinished is a script.
        site.getSettings().setJavaScriptEnabled(true);
        site.setVerticalScrollBarEnabled(false);
        // Cache cleared and disabled, so each load fetches the image page from the network again
        // instead of showing an older copy.
        site.clearCache(true);

        site.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        site.setHorizontalScrollBarEnabled(false);
        site.setBackgroundColor(Color.TRANSPARENT);
        // Overview mode with a wide viewport fits the page width into the view, and FAR zoom
        // density keeps it zoomed out.
        site.getSettings().setLoadWithOverviewMode(true);
        site.getSettings().setUseWideViewPort(true);
        site.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        // Only the loading bar shows during the load; the web container stays hidden until
        // onPageFinished reveals it.
        webviewcontainer.setVisibility(View.GONE);
        listviewcontainer.setVisibility(View.GONE);
        eerstescrollview.setVisibility(View.GONE);
        grafiekcontainer.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
        progressiebalk.setVisibility(View.VISIBLE);
        site.setWebViewClient(new WebViewClient() {
            // Links are followed inside the same WebView instead of opening a browser; returning
            // true tells the WebView that this code handled the load.
            public boolean shouldOverrideUrlLoading(WebView view, String urlL) {
                view.loadUrl(urlL);

                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // After every finished page, including the inline error page, a script sets the
                // body background to the given colour.
                String backgroundcolor = "#0b1323";
                view.loadUrl("javascript:(function() { "
                        + "document.getElementsByTagName('body')[0].style.backgroundColor = '" + backgroundcolor
                        + "'; })()");
                // Progressiebalken ausblenden
                final Handler progressBalkBlenden = new Handler();
                // Runs 300 ms after the page finished, on the main thread. It sets the web
                // container visible and all other containers hidden, whatever section was opened
                // in the meantime.
                progressBalkBlenden.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressiebalk.setVisibility(View.GONE);
                        eerstescrollview.setVisibility(View.GONE);
                        grafiekcontainer.setVisibility(View.GONE);
                        webviewcontainer.setVisibility(View.VISIBLE);
                        listviewcontainer.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                    }
                }, 300);
            }
            // A failed load is replaced by a one-line inline notice and toast t2; the toast is
            // skipped when the fragment has no activity.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.loadData("<html><body><font color=#000000 size=2>&nbsp;&nbsp;&nbsp;Kleines Problem..." +
                        "</font></body></html>", "text/html", "UTF-8");
                try {
                    Toast.makeText(getActivity().getApplicationContext(), R.string.t2, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                }
            }
        });


        site.loadUrl(seite);

    }

    // Live-Daten anzeigen
    private void UpdateJSON() {
        // Fills the live layout from the received_ fields and settings inside one try. The first
        // exception, such as a null field that is compared or a value that is not numeric, skips
        // every later view and the share text, while the swipe spinner is still stopped after the
        // catch.
        try {
        SharedPreferences myprefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            boolean zelfLocatie = myprefs.getBoolean("ZelfLocatieKiezen", false);

            String intent_eigenlociLaden = myprefs.getString("eigenlat", null);
            String eigenlociname = myprefs.getString("eigenloc", null);

        // The self-chosen name is shown when that setting is on and a latitude is saved, otherwise
        // the broadcast's place name. Either one goes to Globals.locatienaam, which the hourly
        // download prefers over the server's name when it is longer than three characters.
        if (zelfLocatie == true && intent_eigenlociLaden != null) {
            TextView plaats = myFragmentView.findViewById(R.id.plaatsnaam);
            plaats.setTextColor(Color.WHITE);
            plaats.setText(eigenlociname);
            Globals globalVariable = (Globals) getActivity().getApplication();
            globalVariable.locatienaam = eigenlociname;

        } else {
        TextView plaats = myFragmentView.findViewById(R.id.plaatsnaam);
        plaats.setTextColor(Color.WHITE);
        plaats.setText(received_plaats);
        Globals globalVariable = (Globals) getActivity().getApplication();
        globalVariable.locatienaam = received_plaats;
        }

            TextView samenv = myFragmentView.findViewById(R.id.samenv);
            String helpsamenv = received_samenv;
        samenv.setTextColor(Color.WHITE);
        samenv.setText(helpsamenv);

            TextView tempe = myFragmentView.findViewById(R.id.temp);
            String helptem = received_temp;
        tempe.setTextColor(Color.WHITE);
        tempe.setText(helptem + " °C");

            String helpwindr = received_windr;


        TextView wind = myFragmentView.findViewById(R.id.windr);
        // The broadcast value "Sud" is shown as "Süd"; the arrow mapping below then turns its
        // lowercase form "süd" into "z".
        if (helpwindr.equals("Sud")) {
            helpwindr = "Süd";
        }
            wind.setTextColor(Color.WHITE);
        wind.setText(helpwindr);


            int windkknoeperdesinfo = myprefs.getInt("windschakelaar_live", 0);

            // 0 shows km/h with Beaufort. Any other value shows knots with m/s.
            if (windkknoeperdesinfo == 0) {

                    Button winds_button = myFragmentView.findViewById(R.id.winds);
            winds_button.setTextColor(Color.WHITE);
            winds_button.setText(received_windkmh + " km/h" + " | " +  received_winds + " bft");
        } else {
            Button winds_ms_button = myFragmentView.findViewById(R.id.winds);
            winds_ms_button.setTextColor(Color.WHITE);
            winds_ms_button.setText(received_windk + " knt" + " | " + received_windms + " m/s");
        }

            TextView gtemp_button = myFragmentView.findViewById(R.id.gtemp);
            String helpgtemp = received_gtemp;
        gtemp_button.setVisibility(View.VISIBLE);
        gtemp_button.setTextColor(Color.WHITE);
        gtemp_button.setText("Gefühlte T. " + helpgtemp + " °C");

            // 0 shows hPa, any other value mmHg, the same split both pressure buttons toggle.
            int luchtdschakelaar_info = myprefs.getInt("luchtdschakelaar", 0);
        if (luchtdschakelaar_info == 0) {
                Button luchtd_button = myFragmentView.findViewById(R.id.luchtd);

            luchtd_button.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.surfcheckgroenblauwtwee));
            luchtd_button.setText(received_luchtd + " hPa");
        } else {
                Button luchtdrukmmhg_button = myFragmentView.findViewById(R.id.luchtd);

            luchtdrukmmhg_button.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.surfcheckgroenblauwtwee));
            luchtdrukmmhg_button.setText(received_luchtdmmhg + " mmHg");
        }

            TextView lv = myFragmentView.findViewById(R.id.lv);
            String helplv = received_lv;
        lv.setTextColor(ContextCompat.getColor(getActivity(),
                R.color.surfcheckgroenblauwtwee));
        lv.setText(helplv);

            TextView dauwp = myFragmentView.findViewById(R.id.dauwp);
        dauwp.setTextColor(ContextCompat.getColor(getActivity(),
                R.color.surfcheckgroenblauwtwee));
        dauwp.setText(received_dauwp + " °C");

            TextView zicht = myFragmentView.findViewById(R.id.zicht);
        zicht.setTextColor(ContextCompat.getColor(getActivity(),
                R.color.surfcheckgroenblauwtwee));
        zicht.setText(received_zicht + " km");

            TextView zonop = myFragmentView.findViewById(R.id.zonop);
        zonop.setTextColor(Color.WHITE);
        zonop.setText("Sonnenaufgang: " + received_sup);

            TextView zononder = myFragmentView.findViewById(R.id.zononder);
        zononder.setTextColor(Color.WHITE);
        zononder.setText("Untergang: " + received_sunder);

            TextView verw = myFragmentView.findViewById(R.id.verw);
        verw.setTextColor(Color.WHITE);
        verw.setText(received_verw);


            // equals on received_alarm throws when the broadcast lacked that key, which ends this
            // update in the outer catch.
            if (received_alarm.equals("1")) {
                buttonalarm.setVisibility(View.VISIBLE);

                //Beim ersten richtigen Öffnen des Alarms wird das Dialog geöffnet.
                boolean helpinfozeigenkeineladen = myprefs.getBoolean("alarmdialoog", false);

                // The intro dialog opens once: only when this counter exceeds 1 and alarmdialoog
                // is still false, after which the flag is saved; e.g. counter 2 with the flag
                // false shows it, counter 1 never does.
                int nieuwecounter = myprefs.getInt("nieuwecounter_twee", 0);

                if(nieuwecounter > 1) {
                    if (helpinfozeigenkeineladen == false) {
                        ((MainActivity) getActivity()).DialogAlgemeenStarten(2);
                        //Speichern
                        SharedPreferences.Editor editor = myprefs.edit();
                        // This editor is a local one that shadows the field of the same name, so
                        // its commit writes only alarmdialoog.
                        editor.putBoolean("alarmdialoog", true);
                        editor.commit();
                    }
                }

            } else {
                buttonalarm.setVisibility(View.GONE);
            }

            TextView updatein = myFragmentView.findViewById(R.id.update);
            // Time of this update in device-local HH:mm, e.g. "14:05", taken from the clock and
            // not from the broadcast.
            String currentDateTimeString_ohneSDS = new SimpleDateFormat("HH:mm").format(new Date());
        updatein.setTextColor(Color.WHITE);
        updatein.setText("update: " + currentDateTimeString_ohneSDS + " h");

            // Wetterbild
            String uz = "grote_iconen_" + received_image;
            // Drawable found by name, e.g. image "x" gives grote_iconen_x; getIdentifier returns 0
            // when no such drawable exists.
            int imageResource = getResources().getIdentifier(uz, "drawable", getActivity().getApplicationContext().getPackageName());
            ImageView bound = myFragmentView.findViewById(R.id.imagelive);
            bound.setImageResource(imageResource);



            // Wind
            String richtig_split = helpwindr.toLowerCase();
            // Reduces the direction to an arrow drawable name through successive ifs on the
            // lowercased text, each test seeing the previous result. Three-letter points fold into
            // the neighbouring diagonal and s-spellings into z, e.g. "SSW" becomes "zw", "Süd"
            // becomes "z", "VR" becomes "n"; unlisted values such as "n" or "w" keep their
            // lowercase form.
            if (richtig_split.equals("ssw")) {
            richtig_split = "zw";
        } if (richtig_split.equals("sw")) {
            richtig_split = "zw";
        }if (richtig_split.equals("wsw")) {
            richtig_split = "zw";
        }
            if (richtig_split.equals("nnw")) {
            richtig_split = "nw";
        }if (richtig_split.equals("wnw")) {
            richtig_split = "nw";
        }if (richtig_split.equals("sso")) {
            richtig_split = "zo";
        } if (richtig_split.equals("oso")) {
            richtig_split = "zo";
        } if (richtig_split.equals("so")) {
            richtig_split = "zo";
        }
            if (richtig_split.equals("nno")) {
            richtig_split = "no";
        } if (richtig_split.equals("ono")) {
            richtig_split = "no";
        }
            if (richtig_split.equals("nord")) {
            richtig_split = "n";
        } if (richtig_split.equals("süd")) {
            richtig_split = "z";
        } if (richtig_split.equals("s")) {
            richtig_split = "z";
        }
            if (richtig_split.equals("west")) {
            richtig_split = "w";
        } if (richtig_split.equals("ost")) {
            richtig_split = "o";
        } if (richtig_split.equals("vr")) {
            richtig_split = "n";
        }

            // Same lookup by name for the wind arrow; a direction with no matching drawable gives
            // id 0.
            int imageResource_pfeil = getResources().getIdentifier(richtig_split, "drawable", getActivity().getApplicationContext().getPackageName());
            ImageView pfeil = myFragmentView.findViewById(R.id.windview);
            pfeil.setImageResource(imageResource_pfeil);

            // MORGEN vorbereiten
            TextView d1t = myFragmentView.findViewById(R.id.d1t);
            // Tomorrow's block follows the live wind switch: Beaufort when it is 0, m/s otherwise.
            d1t.setText(received_d1tmin + " / " + received_d1tmax + " °C");
            d1t.setTextColor(Color.WHITE);

            TextView d1w = myFragmentView.findViewById(R.id.d1w);
            if (windkknoeperdesinfo == 0) {
            d1w.setText(received_d1windk + " bft");
        } else {
            d1w.setText(received_d1windms + " m/s");
        }
            d1w.setTextColor(Color.WHITE);

            // Rotates tomorrow's arrow from 0 to the compass angle about its centre over 1.5 s;
            // setFillAfter keeps the final rotation once the animation ends. E.g. "SW" turns it
            // 225 degrees.
            int halbrichtung = richtingltrnaargraden(received_d1windr);
            ImageView wijzer2 = myFragmentView.findViewById(R.id.windwijzermorgen);
            RotateAnimation animo2 = new RotateAnimation(0, halbrichtung, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // Start 0 degree rotation from the top of the image


            // Set the animation's parameters
            animo2.setInterpolator(new LinearInterpolator());
            animo2.setDuration(1500);
            animo2.setFillEnabled(true);
            animo2.setFillAfter(true);

            // Start animating the image
            wijzer2.startAnimation(animo2);

            TextView d1zkone = myFragmentView.findViewById(R.id.d1zk);
            d1zkone.setText("Sonne: " + received_d1zon + " %");
            d1zkone.setTextColor(Color.WHITE);

            TextView d1rkone = myFragmentView.findViewById(R.id.d1rk);
            d1rkone.setText("Niederschlag: " + received_d1neerslag + " %");
            d1rkone.setTextColor(Color.WHITE);

            // 50 is kept when parsing fails. Both values share one try, so a failure on the second
            // keeps a first value already parsed; e.g. d1zon "70" and an empty d2zon give 70 and
            // 50.
            int hilfeinmorgenzon2 = 50;
            int hilfeinuebermorgenzon2 = 50;

            try {
            hilfeinmorgenzon2 = Integer.parseInt(received_d1zon);
            hilfeinuebermorgenzon2 = Integer.parseInt(received_d2zon);
        } catch (Exception w) {
        }

            String imagenamemorgentwo = "grote_iconen_" + received_d1weer;
            // Sun above 30 together with precipitation above 40 swaps tomorrow's icon for the
            // half-cloudy rain one, e.g. sun 45 and rain 60. A precipitation text that is not a
            // number throws into the outer catch.
            if (hilfeinmorgenzon2 > 30) {
            if (Integer.parseInt(received_d1neerslag) > 40) {
                imagenamemorgentwo = "grote_iconen_halfbewolkt_regen";
            }
        }
            int imageResource_d1 = getResources().getIdentifier(imagenamemorgentwo, "drawable", getActivity().getApplicationContext().getPackageName());
            ImageView d1 = myFragmentView.findViewById(R.id.imagemorgen);
            d1.setImageResource(imageResource_d1);




            // ÜBERMORGEN
            TextView d2t = myFragmentView.findViewById(R.id.d2t);
            d2t.setText(received_d2tmin + " / " + received_d2tmax + " °C");
            d2t.setTextColor(Color.WHITE);

            TextView d2w = myFragmentView.findViewById(R.id.d2w);
            if (windkknoeperdesinfo == 0) {
                d2w.setText(received_d2windk + " bft");
            } else {
                d2w.setText(received_d2windms + " m/s");
            }
            d2w.setTextColor(Color.WHITE);

            int halbrichtung2 = richtingltrnaargraden(received_d2windr);
            ImageView wijzer3 = myFragmentView.findViewById(R.id.windwijzerovermorgen);
            RotateAnimation animo3 = new RotateAnimation(0, halbrichtung2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // Start 0 degree rotation from the top of the image


            // Set the animation's parameters
            animo3.setInterpolator(new LinearInterpolator());
            animo3.setDuration(1500);
            animo3.setFillEnabled(true);
            animo3.setFillAfter(true);

            // Start animating the image
            wijzer3.startAnimation(animo3);

            TextView d2zkone = myFragmentView.findViewById(R.id.d2zk);
            d2zkone.setText("Sonne: " + received_d2zon + " %");
            d2zkone.setTextColor(Color.WHITE);

            TextView d2rkone = myFragmentView.findViewById(R.id.d2rk);
            d2rkone.setText("Niederschlag: " + received_d2neerslag + " %");
            d2rkone.setTextColor(Color.WHITE);

            String imagenamemorgentwo2 = "grote_iconen_" + received_d2weer;
            if (hilfeinuebermorgenzon2 > 30) {
            if (Integer.parseInt(received_d2neerslag) > 40) {
                imagenamemorgentwo2 = "grote_iconen_halfbewolkt_regen";
            }
        }
            int imageResource_d2 = getResources().getIdentifier(imagenamemorgentwo2, "drawable", getActivity().getApplicationContext().getPackageName());
            ImageView d2 = myFragmentView.findViewById(R.id.imageovermorgen);
            d2.setImageResource(imageResource_d2);

            //AlleTextFarbenSetzen
            TextView luchtdruktitel = myFragmentView.findViewById(R.id.luchtdruk);
            luchtdruktitel.setTextColor(Color.WHITE);

            TextView zichtd = myFragmentView.findViewById(R.id.zichtd);
            zichtd.setTextColor(Color.WHITE);

            TextView luchtvochtigheidd = myFragmentView.findViewById(R.id.luchtvochtigheid);
            luchtvochtigheidd.setTextColor(Color.WHITE);

            TextView dauwptxt = myFragmentView.findViewById(R.id.dauwptxt);
            dauwptxt.setTextColor(Color.WHITE);

            TextView atmos= myFragmentView.findViewById(R.id.atmosfeer);
            atmos.setTextColor(Color.WHITE);

            TextView windtxt = myFragmentView.findViewById(R.id.wind);
            windtxt.setTextColor(Color.WHITE);

            TextView morgentxt = myFragmentView.findViewById(R.id.morgen);
            morgentxt.setTextColor(Color.WHITE);

            TextView overtxt = myFragmentView.findViewById(R.id.overmorgen);
            overtxt.setTextColor(Color.WHITE);

            TextView strkstxt = myFragmentView.findViewById(R.id.straks);
            strkstxt.setTextColor(Color.WHITE);

            tweetbutton.setTextColor(Color.WHITE);
            luchtdrukmmhg.setTextColor(Color.WHITE);
            winds.setTextColor(Color.WHITE);
            leesmeer.setTextColor(Color.WHITE);


            // These two buttons name the unit pair the next click switches to: while km/h and
            // Beaufort are shown, the wind label offers knots and m/s.
            if (windkknoeperdesinfo == 0) {
                tweetbutton.setText("Wind: knt-m/s");
        } else {
                tweetbutton.setText("Wind: km/h-bft");
            }

            if (luchtdschakelaar_info == 0) {
                luchtdrukmmhg.setText("Luftdruck: mmHg");
        } else {
                luchtdrukmmhg.setText("Luftdruck: hPa");
            }
            // Text zum Teilen speichern


            String schreibtextpartone = "";
            // Share sentence built from the same values as the display, using the self-chosen name
            // under the same condition as the heading above.
            if (zelfLocatie == true && intent_eigenlociLaden != null) {
                schreibtextpartone = "Es ist " + helptem + " QC, gefühlt wie " + helpgtemp + " QC, " + helpsamenv + " in " + eigenlociname + ", Wind: " + received_windkmh + " km/h " + helpwindr + ", Luftfeuchte " + helplv + " | forecast-portal.example/app";
            } else {
                schreibtextpartone = "Es ist " + helptem + " QC, gefühlt wie " + helpgtemp + " QC, " + helpsamenv + " in " + received_plaats + ", Wind: " + received_windkmh + " km/h " + helpwindr + ", Luftfeuchte " + helplv + " | forecast-portal.example/app";
            }

            // Each complete live update overwrites the share file, so it holds the sentence of the
            // most recent one.
            write(schreibtextpartone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so a failed update still ends a swipe refresh.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    // Windrichtung in Buchstaben in Grad umrechnen
    private int richtingltrnaargraden(String richting) {
        // Maps a direction abbreviation to degrees clockwise from north through independent
        // equality tests. North spellings and any unknown or empty text return 0, both S and Z
        // spellings for south are accepted, e.g. "ZZW" and "SSW" both give 202, and a null
        // argument throws NullPointerException on the first test.
        int hilfewinkel = 0;

        if(richting.equals("N")) {}
        if (richting.equals("Nord")) { }
        if (richting.equals("NNO")) {
            hilfewinkel = 22;
        }
        if (richting.equals("NO")) {
            hilfewinkel = 44;
        }
        if (richting.equals("ONO")) {
            hilfewinkel = 67;
        }
        if(richting.equals("O")) {
            hilfewinkel = 90;
        }

        if(richting.equals("Oost")) {
            hilfewinkel = 90;
        }

        if (richting.equals("OSO") || richting.equals("OZO")) {
            hilfewinkel = 112;
        }
        if (richting.equals("SO") || richting.equals("ZO")) {
            hilfewinkel = 135;
        }

        if (richting.equals("SSO") || richting.equals("ZZO")) {
            hilfewinkel = 157;
        }

        if(richting.equals("S")) {
            hilfewinkel = 180;
        }
        if(richting.equals("Sud")) {
            hilfewinkel = 180;
        }
        if(richting.equals("Z")) {
            hilfewinkel = 180;
        }
        if(richting.equals("Zuid")) {
            hilfewinkel = 180;
        }
        if(richting.equals("SSW") || richting.equals("ZZW")) {
            hilfewinkel = 202;
        }
        if(richting.equals("SW") || richting.equals("ZW")) {
                hilfewinkel = 225;
            }
        if(richting.equals("WSW") || richting.equals("WZW")) {
            hilfewinkel = 247;
        }
        if(richting.equals("W")) {
            hilfewinkel = 270;
        }
        if(richting.equals("West")) {
            hilfewinkel = 270;
        }
        if (richting.equals("WNW")) {
            hilfewinkel = 292;
        }
        if (richting.equals("NW")) {
            hilfewinkel = 315;
        }
        if(richting.equals("NNW")) {
            hilfewinkel = 337;
        }
        return hilfewinkel;
    }


// Wettertext zum Teilen in Datei speichern
public void write(String data) throws IOException {
        // openFileOutput with MODE_PRIVATE replaces the file's contents each time, and getBytes
        // uses the platform's default charset. Errors are printed and not rethrown, so callers
        // never see an exception from here.
        try {
        FileOutputStream uitvoer = getActivity().getApplicationContext().openFileOutput("deelweer", Context.MODE_PRIVATE);
        uitvoer.write(data.getBytes());
        uitvoer.close();
        } catch (FileNotFoundException e) {
        e.printStackTrace();
        } catch (IOException e) {
        e.printStackTrace();
        }
        }

    /**
     * Turns each station object into a row map for SpecialAdapter and installs the adapter; a null
     * array leaves the list untouched. A JSONException stops the loop, but the rows gathered until
     * then are still shown.
     */
    public void UpdateJSONBeobachtungen(JSONArray jArray) {
        if(jArray != null) {
            List<HashMap<String, Object>> aList = new ArrayList<HashMap<String, Object>>();
            try {

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    // getString throws for a missing key, which ends the loop through the catch
                    // below.
                    String stationnaam = json_data.getString("stationnaam");
                    String icoon = json_data.getString("icoon"); //gr. Icons benutzen
                    String sam = json_data.getString("samenv");

                    String temper = json_data.getString("temp") + " °C";
                    String neerslag = json_data.getString("neersl") + " mm";
                    String windb = json_data.getString("windr");
                    String windkmh = json_data.getString("winds") + " km/h";

                    // One long station name is replaced by a shorter form for the row.
                    if(stationnaam.equals("Münster/Osnabr.-Flh.")) {
                        stationnaam = "Münster";
                    }

                    HashMap<String, Object> map = new HashMap<String, Object>();
                    // Same idea as the arrow mapping in UpdateJSON with a shorter table: e.g.
                    // "WSW" becomes "zw" and "S" becomes "z", while "süd" and "vr" have no entry
                    // here and stay in lowercase.
                    String richtig_split = windb.toLowerCase();
                    if (richtig_split.equals("sw")) {
                        richtig_split = "zw";
                    } if (richtig_split.equals("so")) {
                        richtig_split = "zo";
                    } if (richtig_split.equals("ssw")) {
                        richtig_split = "zw";
                    }
                    if (richtig_split.equals("wsw")) {
                        richtig_split = "zw";
                    }
                    if (richtig_split.equals("nnw")) {
                        richtig_split = "nw";
                    }if (richtig_split.equals("wnw")) {
                        richtig_split = "nw";
                    }if (richtig_split.equals("sso")) {
                        richtig_split = "zo";
                    } if (richtig_split.equals("oso")) {
                        richtig_split = "zo";
                    } if (richtig_split.equals("nno")) {
                        richtig_split = "no";
                    } if (richtig_split.equals("ono")) {
                        richtig_split = "no";
                    } if (richtig_split.equals("nord")) {
                        richtig_split = "n";
                    }
                    if (richtig_split.equals("s")) {
                        richtig_split = "z";
                    }
                    if (richtig_split.equals("w")) {
                        richtig_split = "w";
                    }
                    if (richtig_split.equals("o")) {
                        richtig_split = "o";
                    }

                    int imageResource_pfeil = getResources().getIdentifier(richtig_split, "drawable", getActivity().getApplicationContext().getPackageName());

                    int imageResource_icoon = getResources().getIdentifier("grote_iconen_" + icoon, "drawable", getActivity().getApplicationContext().getPackageName());

                    // The station name travels under the key tijd, which the from/to arrays bind
                    // to R.id.tijd.
                    map.put("tijd", stationnaam);
                    map.put("icoon", imageResource_icoon);
                    map.put("samenv", sam);
                    map.put("temp", temper);
                    map.put("windr", imageResource_pfeil);
                    map.put("windb", windkmh);
                    map.put("neersl", neerslag);

                    // Rows whose temperature reads "---" are left out of the list.
                    if(temper.equals("--- °C") || stationnaam.equals("--- °C") ) {

                    } else {
                        aList.add(map);
                    }
                }

            } catch (JSONException e) {
                Log.e("log_tag", "Error parsing data " + e.toString());
            }
            String[] from = {"tijd", "icoon", "samenv", "temp", "windr", "windb", "neersl"};
            int[] to = {R.id.tijd, R.id.icoon, R.id.samenv, R.id.templist, R.id.windrimg, R.id.windb, R.id.neersl};

            //Width checken
            Display display = ((WindowManager) getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // 480 pixels or narrower selects the compact row layout, the same threshold
            // onCreateView uses for its narrow layout.
            int width = display.getWidth();  // deprecated

            if((width <= 480)){
                adapter = new SpecialAdapter(getActivity(), aList, R.layout.list_item_details_480, from, to);
        } else {
                adapter = new SpecialAdapter(getActivity(), aList, R.layout.list_item_details, from, to);
            }

            // setListAdapter replaces any earlier adapter, so each download shows a complete new
            // list instead of adding to the old one.
            setListAdapter(adapter);
            //Daten anzeigen
            listviewcontainer.setVisibility(View.VISIBLE);
            progressiebalk.setVisibility(View.GONE);
        }
    }

    // Bildschirmdiagonale in Zoll berechnen
    public double tabletSize() {
        // Diagonal in inches from pixel counts divided by physical dpi; e.g. 1080x1920 at 440 dpi
        // gives 2.45 and 4.36 inches, so about 5.0. Any error returns 0.
        double diagonaal = 0;
        try {
            DisplayMetrics metrics = getActivity().getApplicationContext().getResources().getDisplayMetrics();
            float breedteInch = metrics.widthPixels / metrics.xdpi;
            float hoogteInch = metrics.heightPixels / metrics.ydpi;
            diagonaal = Math.sqrt(Math.pow(breedteInch, 2) + Math.pow(hoogteInch, 2));
        } catch (Throwable t) {
        }
        return diagonaal;
    }

    /**
     * Same pattern as RadarSelectie for eight regions stored under RegioVorhersageKeuze, with
     * UberblickLaden loading the chosen region.
     */
    public void RegionWahlen() {
        final CharSequence[] welkeRegio = {"Deutschland", "Nordwest", "Nordost", "West", "Ost", "Mitte", "Südwest", "Südost"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SurfcheckDialogStyle);
        builder.setTitle(Html.fromHtml("<font color='#FFFFFF'>Wählen Sie ihre Region</font>"));
        // Set Listener für Einzelauswahl
        builder.setSingleChoiceItems(welkeRegio, prefs.getInt("RegioVorhersageKeuze", 0), new DialogInterface.OnClickListener() {
            // A new editor from prefs replaces the shared field before the write. The index
            // follows the array order, e.g. the seventh label stores 6.
            public void onClick(DialogInterface dialog, int item) {
                editor = prefs.edit();
                if (welkeRegio[item] == "Deutschland") {
                    editor.putInt("RegioVorhersageKeuze", 0);
                } else if (welkeRegio[item] == "Nordwest") {
                    editor.putInt("RegioVorhersageKeuze", 1);
                } else if (welkeRegio[item] == "Nordost") {
                    editor.putInt("RegioVorhersageKeuze", 2);
                } else if (welkeRegio[item] == "West") {
                    editor.putInt("RegioVorhersageKeuze", 3);
                } else if (welkeRegio[item] == "Ost") {
                    editor.putInt("RegioVorhersageKeuze", 4);
                } else if (welkeRegio[item] == "Mitte") {
                    editor.putInt("RegioVorhersageKeuze", 5);
                } else if (welkeRegio[item] == "Südwest") {
                    editor.putInt("RegioVorhersageKeuze", 6);
                } else if (welkeRegio[item] == "Südost") {
                    editor.putInt("RegioVorhersageKeuze", 7);
                }
                editor.commit();
                // Laden
                UberblickLaden();
                // Schließen
                dialog.cancel();
            }
        });

        // Alert Dialog erzeugen und anzeigen
        AlertDialog alert = builder.create();
        alert.show();
    }

    // Grafiken der Stundenvorhersage vorbereiten
    public void grafiekenKlaarmaken() {
        // Greys all unit buttons, whitens the chosen ones and builds eight charts from uren_array;
        // the field and unit strings picked here are keys in the hourly JSON rows and axis
        // suffixes.
        windb1.setTextColor(ContextCompat.getColor(getActivity(), R.color.mediumlichtgrijs));
        windb2.setTextColor(ContextCompat.getColor(getActivity(), R.color.mediumlichtgrijs));
        windb3.setTextColor(ContextCompat.getColor(getActivity(), R.color.mediumlichtgrijs));
        windb4.setTextColor(ContextCompat.getColor(getActivity(), R.color.mediumlichtgrijs));
        luchtdb1.setTextColor(ContextCompat.getColor(getActivity(), R.color.mediumlichtgrijs));
        luchtdb2.setTextColor(ContextCompat.getColor(getActivity(), R.color.mediumlichtgrijs));

        int windgrafiek = prefs.getInt("windgrafiek", 0);
        if (windgrafiek == 0) {
            windb1.setTextColor(ContextCompat.getColor(getActivity(), R.color.wit));
        }
        // windgrafiek maps as 0 → winds in m/s, 1 → windkmh in km/h, 2 → windb in bft, 3 → windknp
        // in knp. The else branch supplies the m/s default, which 2 and 3 then overwrite.
        String veld;
        String eenheid;
        if (windgrafiek == 1) {
            windb2.setTextColor(ContextCompat.getColor(getActivity(), R.color.wit));
            veld = "windkmh";
            eenheid = "km/h";
        } else {
            veld = "winds";
            eenheid = "m/s";
        }
        if (windgrafiek == 2) {
            windb3.setTextColor(ContextCompat.getColor(getActivity(), R.color.wit));
            veld = "windb";
            eenheid = "bft";
        }
        if (windgrafiek == 3) {
            windb4.setTextColor(ContextCompat.getColor(getActivity(), R.color.wit));
            veld = "windknp";
            eenheid = "knp";
        }
        updateLineChart(R.id.chart2, veld, "windr", eenheid);

        // The pressure chart reuses veld and eenheid: 0 gives hPa and 1 mmHg, while any other
        // stored value leaves the wind field and unit in place for this chart.
        int luchtdgrafiek = prefs.getInt("luchtdgrafiek", 0);
        if (luchtdgrafiek == 0) {
            luchtdb1.setTextColor(ContextCompat.getColor(getActivity(), R.color.wit));
            veld = "luchtd";
            eenheid = "hPa";
        }
        if (luchtdgrafiek == 1) {
            luchtdb2.setTextColor(ContextCompat.getColor(getActivity(), R.color.wit));
            veld = "luchtdmmhg";
            eenheid = "mmHg";
        }
        updateLineChart(R.id.chart3, veld, "windr", eenheid);
        updateLineChart(R.id.chart4, "temp", "windr", "\u2103");
        // Bar charts for radiation in W/m2, the three percentage fields lw, mw and hw, and
        // precipitation in mm.
        updatebarChart(R.id.chart5_zonkracht, "gr", "W/m2");
        updatebarChart(R.id.chart5_lw, "lw", "%");
        updatebarChart(R.id.chart5_mw, "mw", "%");
        updatebarChart(R.id.chart5_hw, "hw", "%");
        updatebarChart(R.id.chart6, "neersl", "mm");
    }

    // Balkendiagramm mit den Werten der nächsten 24 Stunden
    public void updatebarChart(int grafiekId, String veld, final String waarde) {
        // Reads at most the first 24 rows of uren_array; the loop stops at the first row whose
        // time or field is missing or not numeric, so a bad row 10 leaves bars 0 to 9.
        barChart = myFragmentView.findViewById(grafiekId);
        barChart.setOnChartValueSelectedListener(this);
        barChart.getDescription().setEnabled(false);
        barChart.setTouchEnabled(true);
        barChart.setDragDecelerationFrictionCoef(0.9f);
        barChart.setDrawGridBackground(false);
        barChart.setNoDataText("Laden...");
        // Paint für den Info-Text
        barChart.getPaint(Chart.PAINT_INFO).setColor(Color.WHITE);
        barChart.setPinchZoom(false);

        ArrayList<BarEntry> waarden = new ArrayList<BarEntry>();
        final HashMap<Integer, String> uurLabels = new HashMap<Integer, String>();
        // With uren_array null the chart gets an empty entry list.
        if (uren_array != null) {
            int uur = 0;
            while (uur < 24) {
                try {
                    JSONObject uurData = uren_array.getJSONObject(uur);
                    long tijd = Long.parseLong(uurData.getString("tijd"));
                    // tijd is in Unix seconds and is scaled to milliseconds; the hour label uses
                    // the device time zone, e.g. a row at 15:00 local time gets "15".
                    String uurTekst = new SimpleDateFormat("HH").format(new Date(tijd * 1000L));
                    uurLabels.put(uur, uurTekst);
                    float uurWaarde = Float.parseFloat(uurData.getString(veld));
                    waarden.add(new BarEntry(uur, uurWaarde));
                    uur++;
                } catch (Exception e) {
                    break;
                }
            }
        }

        // A chart that already has data keeps its dataset, formatter and marker and only receives
        // new values, so the settings in the else branch apply on the first build only.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            BarDataSet bestaandeSet = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            bestaandeSet.setValues(waarden);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet set = new BarDataSet(waarden, "Vorhersage");
            set.setDrawValues(true);
            set.setHighLightColor(Color.parseColor("#364e6d"));
            set.setValueTextColor(Color.WHITE);
            // The single bar colour is drawn with an alpha of 180.
            set.setColors(new int[]{ContextCompat.getColor(getActivity(), R.color.grafiekblauw)}, 180);

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set);

            BarData data = new BarData(dataSets);
            data.setValueTypeface(mTf);
            // A bar width of 0.9 on a one-unit x step leaves a 0.1 gap between neighbouring hours.
            data.setBarWidth(0.9f);
            data.setValueTextSize(7f);
            data.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.lichtgrijs));

            GrafiekMarkerView markerView;
            // Precipitation bar labels keep one decimal, e.g. 0.46 prints "0.5"; all other bars
            // round to whole numbers, e.g. 6.5 prints "6" under DecimalFormat's half-even
            // rounding.
            if (veld.equals("neersl")) {
                data.setValueFormatter(new BarValueFormatter(false));
                markerView = new GrafiekMarkerView(getActivity(), R.layout.custom_marker_view, waarde, false);
            } else {
                data.setValueFormatter(new BarValueFormatter(true));
                markerView = new GrafiekMarkerView(getActivity(), R.layout.custom_marker_view, waarde, true);
            }
            markerView.setChartView(barChart);
            barChart.setMarker(markerView);
            barChart.setData(data);
        }

        // animateX replays a 1.5 s reveal on every update, including value-only refreshes of an
        // existing chart.
        barChart.animateX(1500);
        barChart.getLegend().setEnabled(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setTypeface(mTf);
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Asks for 12 x-axis labels across up to 24 hourly bars.
        xAxis.setLabelCount(12);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value;
                // Indices past the loaded hours are labelled "0".
                if (index < uurLabels.size()) {
                    return uurLabels.get(index);
                }
                return "0";
            }
        });

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setTypeface(mTf);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);
        // Percentage and radiation charts get no extra room; other fields get 50 percent of the
        // range above and below the data.
        if (veld.equals("lw") || veld.equals("mw") || veld.equals("hw") || veld.equals("tw") || veld.equals("gr")) {
            leftAxis.setSpaceTop(0f);
            leftAxis.setSpaceBottom(0f);
        } else {
            leftAxis.setSpaceTop(50f);
            leftAxis.setSpaceBottom(50f);
        }
        // Precipitation and tw axes begin at zero rather than at the smallest value.
        if (veld.equals("neersl") || veld.equals("tw")) {
            leftAxis.setStartAtZero(true);
        }
        // Whole-number tick labels with the unit, e.g. 75 with "%" gives "75 %"; precipitation
        // keeps the library's default labels.
        if (!veld.equals("neersl")) {
            leftAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // The pattern's grouping size is six, so a tick such as 1013.25 prints "1013".
                    return new DecimalFormat("###,######").format(value) + " " + waarde;
                }
            });
        }
        barChart.getAxisRight().setEnabled(false);
    }

    // Liniendiagramm mit den Werten der nächsten 24 Stunden, bei Wind mit Richtungspfeilen
    public void updateLineChart(int grafiekId, String veld, String richtingVeld, final String waarde) {
        // Same data collection and first-build rule as updatebarChart, drawn as a filled cubic
        // line; for the wind fields it also turns the hourly arrows.
        lineChart = myFragmentView.findViewById(grafiekId);
        lineChart.setOnChartValueSelectedListener(this);
        Description description = lineChart.getDescription();
        description.setEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDragDecelerationFrictionCoef(0.9f);
        lineChart.setDrawGridBackground(false);
        lineChart.setNoDataText("Laden...");
        // Paint für den Info-Text
        lineChart.getPaint(Chart.PAINT_INFO).setColor(Color.WHITE);
        lineChart.setPinchZoom(false);

        ArrayList<Entry> waarden = new ArrayList<Entry>();
        final HashMap<Integer, String> uurLabels = new HashMap<Integer, String>();
        if (uren_array != null) {
            int uur = 0;
            while (uur < 24) {
                try {
                    JSONObject uurData = uren_array.getJSONObject(uur);
                    // Same timestamp and field parsing as in updatebarChart, stopping at the first
                    // row that fails.
                    long tijd = Long.parseLong(uurData.getString("tijd"));
                    String uurTekst = new SimpleDateFormat("HH").format(new Date(tijd * 1000L));
                    uurLabels.put(uur, uurTekst);
                    float uurWaarde = Float.parseFloat(uurData.getString(veld));
                    waarden.add(new Entry(uur, uurWaarde));
                    uur++;
                } catch (Exception e) {
                    break;
                }
            }
        }

        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            LineDataSet bestaandeSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            bestaandeSet.setValues(waarden);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            LineDataSet set = new LineDataSet(waarden, "Vorhersage");
            set.setColor(ContextCompat.getColor(getActivity(), R.color.grafiekblauw));
            // Cubic Bezier with intensity 0.2 draws a smoothed curve through the hourly points.
            set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set.setCubicIntensity(0.2f);
            set.setDrawFilled(true);
            set.setFillAlpha(140);
            set.setFillColor(ContextCompat.getColor(getActivity(), R.color.grafiekblauw));
            set.setLineWidth(1f);
            set.setDrawCircles(false);
            set.setDrawValues(true);
            set.setHighLightColor(Color.parseColor("#364e6d"));
            set.setValueTextColor(Color.WHITE);

            LineData data = new LineData(set);
            data.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.lichtgrijs));
            // Pressure values are printed at size 5, all others at size 8.
            if (veld.equals("luchtd") || veld.equals("luchtdmmhg")) {
                data.setValueTextSize(5f);
            } else {
                data.setValueTextSize(8f);
            }
            // Point labels are whole numbers, e.g. 7.5 prints "8" under half-even rounding.
            data.setValueFormatter(new LineValueFormatter());

            // false is passed for every line chart, while the bar charts pass a flag that depends
            // on the field.
            GrafiekMarkerView markerView = new GrafiekMarkerView(getActivity(), R.layout.custom_marker_view, waarde, false);
            markerView.setChartView(lineChart);
            lineChart.setMarker(markerView);
            lineChart.setData(data);
        }

        lineChart.animateX(1500);
        lineChart.getLegend().setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTypeface(mTf);
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(12);
        // Returns the hour text for the index, or null for an index beyond the loaded hours.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return uurLabels.get((int) value);
            }
        });

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTypeface(mTf);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);
        leftAxis.setSpaceTop(50f);
        leftAxis.setSpaceBottom(50f);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return new DecimalFormat("###,######").format(value) + " " + waarde;
            }
        });
        lineChart.getAxisRight().setEnabled(false);

        // Windpfeile ww0 bis ww23 in Windrichtung drehen
        if (veld.equals("winds") || veld.equals("windkmh") || veld.equals("windb") || veld.equals("windknp")) {
            // Only the four wind fields get here, so the pressure chart never turns the arrows;
            // each hour's windr degrees turn one arrow view.
            for (int uur = 0; uur < 24; uur++) {
                try {
                    int graden = uren_array.getJSONObject(uur).getInt(richtingVeld);
                    // The view id comes from its name at run time, so the layout must declare ww0
                    // to ww23; a missing view or a missing row leads into the empty catch, and
                    // that hour's arrow stays unturned.
                    int pijlId = getResources().getIdentifier("ww" + uur, "id", getActivity().getPackageName());
                    ImageView pijl = myFragmentView.findViewById(pijlId);
                    RotateAnimation animatie = new RotateAnimation(0, graden, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animatie.setInterpolator(new LinearInterpolator());
                    animatie.setDuration(1500);
                    animatie.setFillEnabled(true);
                    animatie.setFillAfter(true);
                    pijl.startAnimation(animatie);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Shared by all eight charts: it moves lineChart, the most recently built line chart, to the
     * tapped value over 500 ms, using the axis side of the dataset with the tapped index in that
     * chart.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Log.i("Entry selected", e.toString());
        lineChart.centerViewToAnimated(e.getX(), e.getY(),
                lineChart.getData().getDataSetByIndex(h.getDataSetIndex()).getAxisDependency(), 500);
    }

    @Override
    public void onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.");
    }

    /**
     * Each return to the fragment starts at the loading bar. Then either the activity opens its
     * location chooser when Globals asks for it, or the permission check leads to
     * DeJuisteDownloaden.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Ladezustand anzeigen
        progressiebalk.setVisibility(View.VISIBLE);
        webviewcontainer.setVisibility(View.GONE);
        eerstescrollview.setVisibility(View.GONE);
        grafiekcontainer.setVisibility(View.GONE);
        listviewcontainer.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
        grafiekcontainer.setVisibility(View.GONE);
        Globals globalVariable = (Globals) getActivity().getApplication();
        boolean lociaanzeigen = globalVariable.getlocatiekiezeraanzetten();
        if (lociaanzeigen) {
            ((MainActivity) getActivity()).SchakelLocatieKiezerAan();
        } else {
            startLocatiecheck();
        }
    }

    // Lokation Permission Check und Download/ Uhrzeit starten

    public void startLocatiecheck(){
        // A self-chosen location skips the permission question entirely. Without the fine
        // permission on Android 6 or later, calls alternate between the explanation screen and the
        // system request; with it, or below Android 6, content loads right away.
        boolean eigenLoc = prefs.getBoolean("ZelfLocatieKiezen", false);

    // Eigener Standort offen, dann direkt Download
        if (eigenLoc) {
            DeJuisteDownloaden();
    //Wenn kein Eigener ist erstmal check
    } else if (!canAccessLocation() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Beim ersten Mal Hinweisdialog, danach Berechtigung anfragen
        if (eerstekeer == true) {
            Intent in = new Intent(getActivity(), DialogAlgemeen.class);
            in.putExtra("welkelayout", 6);
            startActivity(in);
            eerstekeer = false;
        } else {
            try {
                // requestPermissions exists from API 23, the same level as the M check above.
                if(Build.VERSION.SDK_INT>=23) {
                    requestPermissions(LOCATION_PERMS, LOCATION_REQUEST);
                }
            } catch (Exception e) {
                // Nix
            }
            // Reset so the next call without permission shows the explanation screen again before
            // asking.
            eerstekeer = true;
        }
    } else {
        //Permission bestätigt download starten
        DeJuisteDownloaden();
        }
        boolean erledigeninfage;
        erledigeninfage = prefs.getBoolean("gekocht", false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reloads only when the fine permission now holds; after a denial the loading bar stays
        // until the next onResume starts the cycle again.
        switch (requestCode) {
            case LOCATION_REQUEST:
                if (canAccessLocation()) { // Location Erhalten neu laden
                    DeJuisteDownloaden();
                }
                break;
    }

}
    private boolean canAccessLocation() {
        // Only the fine permission is tested, coarse alone does not count.
        return (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION));
    }


    private boolean hasPermission(String perm) {
        // Below API 23 permissions are granted at install time, so this returns true without
        // asking.
        return(Build.VERSION.SDK_INT<Build.VERSION_CODES.M ||
                getActivity().checkSelfPermission(perm)== PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onPause(){
        // Dropping the hourly rows makes the next hourly view download fresh data instead of
        // reusing the old ones.
        uren_array = null;
        boolean erledigeninfage;
        erledigeninfage = prefs.getBoolean("gekocht", false);
        super.onPause();
    }


    @Override
    public void onDestroy() {
        try {
            // The banner exists only when the purchase flag was unset at creation. It is destroyed
            // whenever it exists, also after a purchase made since.
            if (adview_fb_def != null) {
                adview_fb_def.destroy();
            }
        } catch (Exception e) {
        }
        // The live data receiver goes with the fragment.
        eindigBroadcast();
        super.onDestroy();
    }

    // Werte der Balkendiagramme formatieren, ganzzahlig oder mit einer Nachkommastelle
    public class BarValueFormatter implements IValueFormatter {
        private DecimalFormat mFormat;

        /**
         * true rounds to whole numbers with a grouping size of six, e.g. 1013.6 becomes "1014";
         * false keeps one decimal with thousands grouping, e.g. 1234.5 becomes "1,234.5" in an
         * English locale.
         */
        public BarValueFormatter(boolean ganzzahlig) {
            if (ganzzahlig) {
                mFormat = new DecimalFormat("###,######");
            } else {
                mFormat = new DecimalFormat("#,##0.0");
            }
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }
    }

    // Werte der Liniendiagramme ganzzahlig formatieren
    public class LineValueFormatter implements IValueFormatter {
        /**
         * Same whole-number pattern as the integer case of BarValueFormatter.
         */
        private DecimalFormat mFormat = new DecimalFormat("###,######");

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }
    }

    // Offline: the notice toast from the main thread, and the stream, if any, closed.
    private void offlineMelden(InputStream is) {
        // Called from doInBackground, so the toast is posted to the main thread; if getActivity is
        // null by then, the failure is swallowed and no toast appears.
        try {
            final Context appContext = getActivity().getApplicationContext();
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(appContext, R.string.t3, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
        }
        // The stream is null when the server did not answer 200.
        try {
            is.close();
        } catch (Exception e) {
        }
    }

    // Beobachtungen der Stationen laden
    private class readJSONAsyncBeobachtungen extends AsyncTask<String, Void, String> {
        /**
         * Downloads the observation JSON off the main thread and hands its data array to
         * UpdateJSONBeobachtungen, with the loading bar shown meanwhile.
         */
        @Override
        protected void onPreExecute() {
            progressiebalk.setVisibility(View.VISIBLE);
            webviewcontainer.setVisibility(View.GONE);
            eerstescrollview.setVisibility(View.GONE);
            grafiekcontainer.setVisibility(View.GONE);
            listviewcontainer.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }

        protected String doInBackground(String... params) {
            InputStream is = null;
            String result = "";
            // An IOException from OpenHttpConnection ends the task with an empty result, which
            // onPostExecute cannot parse and only prints.
            try {
                is = Globals.OpenHttpConnection(params[0]);
            } catch (IOException e1) {
                return "";
            }
            try {
                // getActivity on a background thread may be null once the fragment has left; the
                // catch then keeps the network_info of the previous download.
                connMgr = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                network_info = connMgr.getActiveNetworkInfo();
            } catch (Exception e) {
            }
            // Each download checks the connection anew.
            blnNetworkAccess = (network_info != null) && (network_info.isConnected());
            if (!blnNetworkAccess) {
                offlineMelden(is);
                return "";
            }

            try{
                InputStreamReader isr = new InputStreamReader(is);
                int charRead;
                // Reads in 1000-character chunks appended to result; an IOException mid-read
                // discards everything read so far.
                char[] inputBuffer = new char[1000];
                try {
                    // Each chunk is copied only up to charRead, so a short final chunk adds no
                    // stale characters; e.g. 2300 characters may arrive as 1000, 1000 and 300.
                    while ((charRead = isr.read(inputBuffer))>0) {
                        String readString =
                                String.copyValueOf(inputBuffer, 0, charRead);
                        result += readString;
                        inputBuffer = new char[1000];
                    }
                    is.close();
                } catch (IOException e) {
                    result = "";
                    try {
                        is.close();
                    } catch (IOException x) {
                    }
                }
            }
            catch(Exception e){
                // Reached for failures other than IOException, e.g. a null stream; this text is
                // not JSON and ends as a printed JSONException.
                result = " Kein Internetverbindung?";
            }
            return result;
        }
        protected void onPostExecute(String result) {
            // A fragment left while the download ran has no activity to show it in.
            if (!isAdded()) {
                return;
            }
            progressiebalk.setVisibility(View.GONE);
            webviewcontainer.setVisibility(View.GONE);
            eerstescrollview.setVisibility(View.GONE);
            // The list container is shown before parsing, so a parse failure leaves it visible
            // with its previous adapter.
            listviewcontainer.setVisibility(View.VISIBLE);
            grafiekcontainer.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            try {

                // -------- JSON Daten --------

                JSONObject jsonResponse = new JSONObject(result);
                // Expects an object with a data array; anything else, including the empty and
                // error strings from doInBackground, throws JSONException and is only printed.
                JSONArray jsonMainNode = jsonResponse.getJSONArray("data");

                UpdateJSONBeobachtungen(jsonMainNode);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    // Klasse für Kommunikation im Hintergrund mit Server

    private class readJSONAsyncTweeVierUur extends AsyncTask<String, Void, String> {
        /**
         * Downloads the hourly forecast, stores the rows in uren_array and shows them once enough
         * rows arrived.
         */
        @Override
        protected void onPreExecute() {

            progressiebalk.setVisibility(View.VISIBLE);
            webviewcontainer.setVisibility(View.GONE);
            eerstescrollview.setVisibility(View.GONE);
            grafiekcontainer.setVisibility(View.GONE);
            listviewcontainer.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            grafiekcontainer.setVisibility(View.GONE);
        }
        protected String doInBackground(String... params) {
            InputStream is = null;
            String result = "";
            try {
                is = Globals.OpenHttpConnection(params[0]);
            } catch (IOException e1) {
                // Einfach nix
                return "";
            }
            try {
                // Same per-download connectivity check as the observation task, using the shared
                // fields.
                connMgr = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                network_info = connMgr.getActiveNetworkInfo();
            } catch (Exception e) {
            }
            blnNetworkAccess = (network_info != null) && (network_info.isConnected());
            if (!blnNetworkAccess) {
                offlineMelden(is);
                return "";
            }

            try{
                InputStreamReader isr = new InputStreamReader(is);
                int charRead;
                char[] inputBuffer = new char[1000];
                try {
                    while ((charRead = isr.read(inputBuffer))>0) {
                        String readString =
                                String.copyValueOf(inputBuffer, 0, charRead);
                        result += readString;
                        inputBuffer = new char[1000];
                    }
                    is.close();
                } catch (IOException e) {
                    result = "";
                    try {
                        is.close();
                    } catch (IOException x) {
                    }
                }
            }
            catch(Exception e){
                // Not JSON, so onPostExecute prints the JSONException and the loading bar stays
                // visible.
                result = "Geen tekst beschikbaar (Internetverbinding?)";
            }
            return result;
        }
        protected void onPostExecute(String result) {// Hier erfolgliche Verarbeitung der Daten
            // A fragment left while the download ran has no activity to show it in.
            if (!isAdded()) {
                // A fragment without an activity has no Globals or views to update, so the result
                // is dropped here.
                return;
            }
            // -------- JSON Daten --------
            try {
                JSONObject jsonResponse = new JSONObject(result);

                //Ort extrahieren
                JSONArray jsonPlaatsnaam = jsonResponse.getJSONArray("plaatsnaam");
                //Werte auslesen
                JSONObject plaats_data = jsonPlaatsnaam.getJSONObject(0);
                // Takes the first entry of plaatsnaam; an empty array or a missing key throws and
                // nothing below runs.
                String plaats_pos1 = plaats_data.getString("plaats");

                // A global location name longer than 3 characters replaces the server's place
                // name, so a 4-letter name is used while a 3-letter one is ignored; a null name
                // throws into the empty inner catch and the server name stays.
                String locatienaamglobal = ((Globals) getActivity().getApplication()).getLocatienaam();
                try {
                    if (locatienaamglobal.length() > 3) {
                        plaats_pos1 = locatienaamglobal;
                    }
                } catch (Exception e) {
                }


                TextView ortuser = myFragmentView.findViewById(R.id.plaatsnaamlijst_tweevier);
                ortuser.setText(plaats_pos1);
                ortuser.setTextColor(Color.WHITE);

                // Stored even when short, so a later updateUurLocatie reuses these rows without
                // downloading.
                uren_array = jsonResponse.getJSONArray("data");

                // More than 5 rows are needed to show anything; with 5 or fewer the loading bar
                // set in onPreExecute stays visible.
                if (uren_array.length() > 5) {
                    uurVerwerken();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
