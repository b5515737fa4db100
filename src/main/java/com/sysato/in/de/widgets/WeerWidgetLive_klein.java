/*
 * Runs a small live-weather home-screen widget: it fills one shared RemoteViews from preferences,
 * links its views to broadcasts back to this provider, and fetches weather data only when the
 * "gekocht" preference is true. onReceive rebuilds the layout first, handles click and refresh
 * actions while a network is active, then hands off to super.onReceive, which calls onUpdate for
 * update broadcasts. Fetching registers DataReceiver with LocalBroadcastManager and starts
 * UpdateLiveService. When the service broadcasts, the receiver copies the extras into the string
 * fields and UpdateJSON writes them into views and partially updates every widget of this
 * provider.
 */
package com.sysato.in.de.widgets;

import android.annotation.SuppressLint;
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
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sysato.in.de.BillingActivity;
import com.sysato.in.de.MainActivity;
import com.sysato.in.de.R;
import com.sysato.in.de.helpers.UpdateLiveService;

import java.util.Locale;

public class WeerWidgetLive_klein extends AppWidgetProvider {

	Context mctx;
	SharedPreferences prefs;

	private ConnectivityManager connMgr;
	private NetworkInfo network_info;
	/**
	 * Set to true once an active network is seen; nothing in this class sets it back to false.
	 */
	private boolean blnNetworkAccess = false;

	/**
	 * Static, so onUpdate, viewsVastleggen and UpdateJSON all read and write the same object; each
	 * call that rebuilds it discards earlier text, visibility and click settings.
	 */
	public static RemoteViews views;

	/**
	 * Raw strings from the service broadcast, null when an extra is missing; UpdateJSON turns them
	 * into display text.
	 */
	String winds;
	String windr;
	String windk;
	String windkmh;
	String windms;
	String temp;
	String image;
	String plaats;
	/**
	 * Action strings for the broadcasts this provider sends to itself; onReceive tells clicks and
	 * refresh requests apart by comparing against these.
	 */
	public static String KOPEN ="Kopen";
	public static String MAIN ="Main";
	public static String VERVERSEN ="Verversen";

	IntentFilter mFilter;
	/**
	 * One receiver per provider object; dataOphalen registers it and eindigBroadcast or the
	 * receiver itself removes it.
	 */
	private final DataReceiver mReceiver = new DataReceiver();

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		mctx = context;
		// Per instance updaten
		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		int N = appWidgetIds.length;

		// Each pass builds the same layout from the same preferences, so the loop gives one build;
		// with no ids, views keeps its previous object.
		for (int i = 0; i < N; i++) 
		{
			if(!prefs.getBoolean("widgettxtzwart", false)) {
				views = new RemoteViews(context.getPackageName(), R.layout.widgetlive_klein);
			}
			else {
				views = new RemoteViews(context.getPackageName(), R.layout.widgetlive_klein_zwarte_tekst);
			}
			if(prefs.getBoolean("Wtransparant", false)) {
				views.setInt(R.id.widgetlivelayout, "setBackgroundResource", R.drawable.widget_achtergrond_transparent);
			}
		}
		Intent intent;

		// Activity for all the click events
		for (int currentWidgetId : appWidgetIds)
		{
			intent = new Intent(context, WeerWidgetLive_klein.class);
			intent.setAction(KOPEN);

			// Both PendingIntents per widget use the widget id as request code, but their actions
			// differ, so they stay separate; FLAG_CANCEL_CURRENT replaces an older one with the
			// same action and id.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,    
					currentWidgetId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

			views.setOnClickPendingIntent(R.id.uitleg, pendingIntent);
			views.setOnClickPendingIntent(R.id.plaatsnaam, pendingIntent);
			views.setOnClickPendingIntent(R.id.widgetlivelayout, pendingIntent);

			intent = new Intent(context, WeerWidgetLive_klein.class);
			intent.setAction(MAIN);

			pendingIntent = PendingIntent.getBroadcast(context,    
					currentWidgetId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
			views.setOnClickPendingIntent(R.id.image, pendingIntent);
			views.setOnClickPendingIntent(R.id.samenvatting, pendingIntent);
			// plaatsnaam was bound to KOPEN above; this later call replaces it, so tapping the
			// place name sends MAIN.
			views.setOnClickPendingIntent(R.id.plaatsnaam, pendingIntent);
			views.setOnClickPendingIntent(R.id.temperatuur, pendingIntent);
			views.setOnClickPendingIntent(R.id.windrichting, pendingIntent);
			views.setOnClickPendingIntent(R.id.windsnelheid, pendingIntent);
		}
		// Without the flag the data views are hidden and only the upgrade text shows, and
		// dataOphalen below fetches nothing.
		if(!prefs.getBoolean("gekocht", false))
		{
			views.setTextViewText(R.id.plaatsnaam, "Upgrade");
			views.setViewVisibility(R.id.temperatuur, View.GONE);
			views.setViewVisibility(R.id.windrichting, View.GONE);
			views.setViewVisibility(R.id.windsnelheid, View.GONE);
			views.setViewVisibility(R.id.image, View.GONE);
			views.setImageViewResource(R.id.image, R.drawable.grote_iconen_halfbewolkt);
			views.setTextViewText(R.id.uitleg, "Mini-Wetterstation\\n= Pro (klick).");
		}
		else {
			views.setViewVisibility(R.id.uitleg, View.GONE);
		}

		// Data arrives later through DataReceiver, so the updateAppWidget below pushes only
		// layout, clicks and visibility.
		dataOphalen(context);

		// Updaten
		appWidgetManager.updateAppWidget(appWidgetIds, views);
	}

	@SuppressLint("InlinedApi")
	private void viewsVastleggen(Context context) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		int appWidgetIds[];
		ComponentName thisWidget;
		AppWidgetManager appWidgetManager;

		// views is rebuilt once per instance of this provider. With none, the previous views stay.
		thisWidget = new ComponentName(context, WeerWidgetLive_klein.class);

		appWidgetManager = AppWidgetManager.getInstance(context);
		appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		int N = appWidgetIds.length;
		for (int i = 0; i < N; i++) 
		{
			if(!prefs.getBoolean("widgettxtzwart", false)) {
				views = new RemoteViews(context.getPackageName(), R.layout.widgetlive_klein);
			}
			else {
				views = new RemoteViews(context.getPackageName(), R.layout.widgetlive_klein_zwarte_tekst);
			}
			if(prefs.getBoolean("Wtransparant", false)) {
				views.setInt(R.id.widgetlivelayout, "setBackgroundResource", R.drawable.widget_achtergrond_transparent);
			}
		}
	}

	@SuppressLint("InlinedApi")
	private void UpdateJSON(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		try {
			views.setTextViewText(R.id.plaatsnaam, plaats);

			// Used only to round the km/h and m/s values; with zero decimals no separator appears.
			Locale deuLoc = new Locale("nl", "NL");
			// de temperatuur
			views.setTextViewText(R.id.temperatuur, temp + "°C");

			// de windrichting
			if (windr.equals("West")) {
				windr = "W";
			}
			if (windr.equals("Ost")) {
				windr = "O";
			}
			if (windr.equals("Nord")) {
				windr = "N";
			}
			if (windr.equals("Sud")) {
				windr = "S";
			}
			if (windr.equals("Süd")) {
				windr = "S";
			}
			// The German direction names are shortened to letters, for example "Süd" to "S"; any
			// other value is shown as received. A null windr throws at the first comparison, and
			// the outer catch ends the method before the push.
			views.setTextViewText(R.id.windrichting, windr);
			// "0" shows Beaufort, "1" knots, "2" km/h and "3" m/s; any other value leaves the
			// speed text unchanged.
			String schakelaar = prefs.getString("windschakelaar_nieuw", "0");
			if(schakelaar.equals("0")) {
				views.setTextViewText(R.id.windsnelheid, winds + " bft");
			}
			if(schakelaar.equals("1")) {
				views.setTextViewText(R.id.windsnelheid, windk + " knt");
			}
			if(schakelaar.equals("2")) {
				try {
						// Example: windkmh "23.6" parses to 23.6 and formats as "24", giving "24
						// km/h"; a value that fails to parse leaves the text as it was.
						String windAfgerond = String.format(deuLoc, "%1$.0f", Double.parseDouble(windkmh));
						views.setTextViewText(R.id.windsnelheid, windAfgerond + " km/h");
						// The smaller size stays on views until viewsVastleggen or onUpdate builds
						// a new one.
						views.setFloat(R.id.windsnelheid, "setTextSize", 11);

					} catch (Exception ignored) {
				}
				}
			if(schakelaar.equals("3")) {
					try {
						String windAfgerond = String.format(deuLoc, "%1$.0f", Double.parseDouble(windms));
						views.setTextViewText(R.id.windsnelheid, windAfgerond + " m/s");
					} catch (Exception ignored) {
				}
				}

			// Icon übergeben.
			try{
				String imagenaam = image;
				// HiResIconen defaults to true, so an image value "halfbewolkt" looks up the
				// drawable "grote_iconen_halfbewolkt".
				if(prefs.getBoolean("HiResIconen", true)) {
					imagenaam = "grote_iconen_" + image;
				}
				int resId = context.getResources().getIdentifier(imagenaam, "drawable", context.getPackageName());
				views.setImageViewResource(R.id.image, resId);
			} catch (Exception ignored){}

			try{
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				ComponentName componentName = new ComponentName(context, WeerWidgetLive_klein.class);
				// Adds the data to every instance of this provider at once, keeping the click
				// targets and visibility that onUpdate set.
				appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), views);
			} catch (Exception ignored){
			}
		} catch (Exception ignored) {
			try {
				prefs.getBoolean("gekocht", false);
			} catch (Exception ignoredToo) {
			}
		}
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		// Rebuilt first so that UpdateJSON, run later by DataReceiver, has a views object in this
		// process even when onUpdate never ran.
		viewsVastleggen(context);
		connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		network_info = connMgr.getActiveNetworkInfo();
		if (network_info != null) {
			if (network_info.isConnectedOrConnecting()) {
				blnNetworkAccess = true;		
			}
		}
		// Clicks and refreshes need a network; super.onReceive, and so onUpdate, runs without one.
		if (blnNetworkAccess)
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			boolean gekocht;
			gekocht = prefs.getBoolean("gekocht", false);
			if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {

			}

			if (intent.getAction().equals(KOPEN))
			{
				Log.i("onReceive", MAIN);
				Intent i = new Intent(context, BillingActivity.class);
				// NEW_TASK is needed because the activity is started from a receiver context, not
				// from an activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
			if (intent.getAction().equals(MAIN))
			{
				Log.i("onReceive", MAIN);
				Intent i = new Intent(context, MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
			// Verschiedene Starts
			// Verversen
			if (intent.getAction().equals(VERVERSEN))
			{
				// Each refresh trigger fetches only when the flag is true; for
				// ACTION_APPWIDGET_UPDATE, super.onReceive then calls onUpdate, which fetches
				// again.
				if (gekocht) {
					dataOphalen(context);
				}
			}
			// Verversen
			if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
			{
				if (gekocht) {
					dataOphalen(context);
				}
			}
			//Verversen ifv. Programmstart
			if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE))
			{
				if (gekocht) {
					dataOphalen(context);
				}
			}
		}
		super.onReceive(context, intent);
	}


	private void dataOphalen(Context context){
		boolean gekocht = false;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		gekocht = prefs.getBoolean("gekocht", false);
		if(gekocht){
			// Unregistering first keeps mReceiver registered once when dataOphalen runs twice for
			// one broadcast.
			eindigBroadcast();
			// Service starten
			//Als der Service läuft, bekommen die Receiver automatisch die Daten zu geschickt.
			mFilter = new IntentFilter("com.sysato.in.de.helpers.BROADCAST");
			LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, mFilter);
			Intent serviceIntent = new Intent(context, UpdateLiveService.class);
			// From Android O on, a service started from the background has to be started as a
			// foreground service.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				context.startForegroundService(serviceIntent);
			} else {
				context.startService(serviceIntent);
			}
		}
	}

	/**
	 * Uses the context stored by onUpdate; any exception from unregistering is swallowed.
	 */
	public void eindigBroadcast(){
		try {
			LocalBroadcastManager.getInstance(mctx).unregisterReceiver(mReceiver);
		} catch (Exception ignored) {
		}
	}

	private class DataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// One answer a registration: a new provider object registers anew for each broadcast.
			LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
			// Data vom Broadcast bekommen:
			plaats = intent.getStringExtra("plaats");
			temp = intent.getStringExtra("temp");
			windr = intent.getStringExtra("windr");
			winds = intent.getStringExtra("winds");
			windk = intent.getStringExtra("windk");
			windkmh = intent.getStringExtra("windkmh");
			windms = intent.getStringExtra("windms");
			image = intent.getStringExtra("image");

			// Uses the context handed to the receiver; extras missing from the broadcast stay null
			// here.
			UpdateJSON(context);
		}
	}
}
