/*
 * Runs a home-screen widget that shows one downloaded weather picture at a time, with arrow taps
 * stepping through a fixed cycle of pages. onUpdate builds the views and their tap handlers, then
 * loads the page picked by the "widget" preference. onReceive handles the next, previous and image
 * taps: it picks the following page from the index stored under "voorwaarts" and from whether
 * "gekocht" is set, which chooses between a seven-page cycle and a three-page one. Every path
 * writes into the shared static remoteViews, pushes it to all instances of this provider, and
 * passes an image URL to plaatjeZetten, whose asynchronous download later pushes the bitmap into
 * those same views. Each page change must commit the new index, because the next tap reads it to
 * decide where to go.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The stored "voorwaarts" index names the page on screen. In the paid cycle 0 is Heute, 1 Morgen,
 * 2 Wetteralarm, 3 Satellit DE, 4 IR Sat EU, 5 UV Heute and 6 Radarbild. The free cycle uses only
 * 0 Heute, 1 Satellit DE and 4 the upgrade page, so the same number means a different page
 * depending on "gekocht".
 */
public class WeerWidget extends AppWidgetProvider {
	/**
	 * Views under construction for the next push, shared by all methods. Each onUpdate pass and
	 * each arrow tap replaces it with a fresh inflation, and plaatjeZetten compares against it to
	 * tell whether a finished download still belongs to the page on screen.
	 */
	public static RemoteViews remoteViews;
	/**
	 * Set in onUpdate to this provider's component, so pushing to it reaches every instance of the
	 * provider, not only the ids passed in.
	 */
	public static ComponentName thisWidget;
	private ConnectivityManager connMgr;
	private NetworkInfo network_info;
	/**
	 * Only ever assigned true in this class, by the connectivity checks in onUpdate and onReceive;
	 * nothing sets it back to false.
	 */
	private boolean blnNetworkAccess = false;
	/**
	 * Target of the most recent download started by plaatjeZetten; every call replaces it with a
	 * new target.
	 */
	private AppWidgetTarget appWidgetTarget;
	/**
	 * Actions carried by the next-arrow, previous-arrow and image-tap broadcasts. onReceive
	 * compares the incoming action to these strings, so the values put on the PendingIntents and
	 * the values tested must stay the same.
	 */
	public static String VOLGENDE = "N\u00e4chste";
	public static String VORIGE = "Vorherige";	
	public static String MAIN = "Main";
	int count = 0;
	
	//Aktuelles Widget
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
	int[] appWidgetIds) {
		final int N = appWidgetIds.length; 

	    // Each pass replaces the shared remoteViews, so a download started in an earlier pass
	    // fails the identity check in plaatjeZetten once a later pass begins. With ids {5, 9},
	    // only the load started while handling 9 lands, and it lands on every instance of this
	    // provider.
	    for (int i = 0; i < N; i++) { 
			int appWidgetId = appWidgetIds[i];

			// A fresh inflation from the layout, so nothing set in an earlier pass carries over.
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
			
			//Diverse knoppen
			remoteViews.setViewVisibility(R.id.progressie, View.INVISIBLE);
			Intent intentVolgende = new Intent(context, WeerWidget.class);				
			intentVolgende.setAction(VOLGENDE);
			// Using the widget id as the request code gives each instance its own PendingIntent
			// per action. FLAG_CANCEL_CURRENT cancels an earlier one with the same action and
			// code, so the button fires the new one.
			PendingIntent pendingIntentVolgende = PendingIntent.getBroadcast(context, appWidgetId, intentVolgende, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.volgende, pendingIntentVolgende);
			Intent intentVorige = new Intent(context, WeerWidget.class);				
			intentVorige.setAction(VORIGE);
			PendingIntent pendingIntentVorige = PendingIntent.getBroadcast(context, appWidgetId, intentVorige, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.vorige, pendingIntentVorige);		
			Intent intentMain = new Intent(context, WeerWidget.class);				
			intentMain.setAction(MAIN);
			PendingIntent pendingIntentMain = PendingIntent.getBroadcast(context, appWidgetId, intentMain, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.image, pendingIntentMain);
			
			// This first push puts the tap handlers on the ids passed in before any download
			// starts, so the arrows respond while the picture is still loading.
			appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
			thisWidget = new ComponentName(context, WeerWidget.class);
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			// The mode is stored as a string and parsed here; a missing key gives 0. Modes 0 to 5
			// each pick a page below, and any other number starts no download and sets no caption
			// or index.
			int widgetmode = Integer.parseInt(settings.getString("widget", "0"));			
			// Exceptions inside are swallowed, so whatever the views received before a failure
			// still goes out in the push after this block.
			try {				
				connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		        network_info = connMgr.getActiveNetworkInfo();
		        // A null result means there is no active network; a network that is still
		        // connecting counts as available.
		        if (network_info != null && network_info.isConnectedOrConnecting()) {
		        	blnNetworkAccess = true;

			        final BitmapFactory.Options options = new BitmapFactory.Options ();
		        	options.inSampleSize = 1;
					
					if (widgetmode == 0){
						// Without "gekocht", the national Heute picture is used whatever region is
						// stored. With it, RegioVorhersageKeuze 0 picks the national picture and 1
						// to 7 pick one of seven regional ones; any other value starts no
						// download.
						if (settings.getBoolean("gekocht", false) == false){	
							plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaag");
						}
						else {
							int regiovorhersagekeuze = settings.getInt("RegioVorhersageKeuze", 0);
							if (regiovorhersagekeuze == 0) {
								plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaag");
							}
							else if (regiovorhersagekeuze == 1) {
								plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagNW");
							}				
							else if (regiovorhersagekeuze == 2) {
								plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagNO");
							}	
							else if (regiovorhersagekeuze == 3) {
								plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagW");
							}
							else if (regiovorhersagekeuze == 4) {
								plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagO");
							}	
							else if (regiovorhersagekeuze == 5) {
								plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagM");
							}	
							else if (regiovorhersagekeuze == 6) {
								plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagSW");
							}
							else if (regiovorhersagekeuze == 7) {
								plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagSO");
							}
						}
						
						// These lines run as soon as the download has been started. The picture
						// arrives later through the target, while this caption goes out in the
						// push at the end of the pass.
						remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
						DateFormat dateFormat = new SimpleDateFormat("HH:mm");
						Date date = new Date();
						String time = dateFormat.format(date);		
						// HH:mm uses the device's default time zone; at 14:05 the caption reads
						// "(Heute, aktualisiert: 14:05h)".
						remoteViews.setTextViewText(R.id.bijgewerkt, "(Heute, aktualisiert: "+time+"h)");
						SharedPreferences.Editor editor = settings.edit();
	                	// Index 0 tells the next arrow tap that Heute is showing; onReceive
	                	// continues the cycle from the stored value.
	                	editor.putInt("voorwaarts", 0);
	                	editor.commit();
					}	
					// Same as mode 0 with the Morgen pictures, stored as 1. For a free user, index
					// 1 means Satellit DE, so the next tap from here goes to the upgrade page.
					if (widgetmode == 1){
						if (settings.getBoolean("gekocht", false) == false){
							plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughMorgen");
						}
						else {
							int regiovorhersagekeuze = settings.getInt("RegioVorhersageKeuze", 0);
							if (regiovorhersagekeuze == 0) {
								plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughMorgen");
							}
							else if (regiovorhersagekeuze == 1) {
								plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughMorgenNW");
							}				
							else if (regiovorhersagekeuze == 2) {
								plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughMorgenNO");
							}	
							else if (regiovorhersagekeuze == 3) {
								plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughMorgenW");
							}
							else if (regiovorhersagekeuze == 4) {
								plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughMorgenO");
							}	
							else if (regiovorhersagekeuze == 5) {
								plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughMorgenM");
							}	
							else if (regiovorhersagekeuze == 6) {
								plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughMorgenSW");
							}	
							else if (regiovorhersagekeuze == 7) {
								plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughMorgenSO");
							}				
						}	
					
						remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
						DateFormat dateFormat = new SimpleDateFormat("HH:mm");
						Date date = new Date();
						String time = dateFormat.format(date);
						remoteViews.setTextViewText(R.id.bijgewerkt, "(Morgen, aktualisiert: "+time+"h)");
						SharedPreferences.Editor editor = settings.edit();
	                	editor.putInt("voorwaarts", 1);
	                	editor.commit();
					}	
					// Wetteralarm has no regional variant. Unlike modes 0 and 1, the image is not
					// made visible here; onResourceReady does that when the bitmap arrives. For a
					// free user, onReceive reads the stored 2 as 0.
					if (widgetmode == 2){	
						plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughAlarm");				
						DateFormat dateFormat = new SimpleDateFormat("HH:mm");
						Date date = new Date();
						String time = dateFormat.format(date);		
						remoteViews.setTextViewText(R.id.bijgewerkt, "(Wetteralarm, aktualisiert: "+time+"h)");				
						SharedPreferences.Editor editor = settings.edit();
		            	editor.putInt("voorwaarts", 2);
		            	editor.commit();
					}
					// Satellit DE is index 3 in the paid cycle. A free user's stored 3 is read as
					// 0 (Heute), so the next tap leads to Satellit DE again.
					if (widgetmode == 3){	
						plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughSatV");				
						DateFormat dateFormat = new SimpleDateFormat("HH:mm");
						Date date = new Date();
						String time = dateFormat.format(date);		
						remoteViews.setTextViewText(R.id.bijgewerkt, "(Satellit DE, aktualisiert: "+time+"h)");				
						SharedPreferences.Editor editor = settings.edit();
		            	editor.putInt("voorwaarts", 3);
		            	editor.commit();
					}
					// Mode 4 stores 5 and mode 5 stores 6 because the index is the page's place in
					// the paid arrow cycle, where 4 belongs to the IR Sat EU page, which no widget
					// mode selects.
					if (widgetmode == 4){
						plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughUV");				
						DateFormat dateFormat = new SimpleDateFormat("HH:mm");
						Date date = new Date();
						String time = dateFormat.format(date);		
						remoteViews.setTextViewText(R.id.bijgewerkt, "(UV Heute, aktualisiert: "+time+"h)");				
						SharedPreferences.Editor editor = settings.edit();
		            	editor.putInt("voorwaarts", 5);
		            	editor.commit();
					}
					if (widgetmode == 5){
						plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughBuienradar");				
						DateFormat dateFormat = new SimpleDateFormat("HH:mm");
						Date date = new Date();
						String time = dateFormat.format(date);		
						remoteViews.setTextViewText(R.id.bijgewerkt, "(Radarbild, aktualisiert: "+time+"h)");				
						SharedPreferences.Editor editor = settings.edit();
		            	editor.putInt("voorwaarts", 6);
		            	editor.commit();
					}
		        }
				
				// With no network, the view gets the bundled no-picture drawable and a caption
				// with the time of the failed attempt. No download starts and the stored index is
				// left as it was.
				if (!blnNetworkAccess){
					//Kein ggf Bild anzeigen
					remoteViews.setViewVisibility(R.id.progressie, View.INVISIBLE);					
					remoteViews.setImageViewResource(R.id.image, R.drawable.geenbeeld);
					DateFormat dateFormat = new SimpleDateFormat("HH:mm");
					Date date = new Date();
					String time = dateFormat.format(date);
					remoteViews.setTextViewText(R.id.bijgewerkt, "(Keine Verbinding um: "+time+"h)");
				}
								
			} 
			catch (Exception e) {
			}
			
			// Pushes the finished views, caption included, to every instance of this provider; the
			// bitmap follows later through the download target.
			try {
				appWidgetManager.updateAppWidget(thisWidget, remoteViews);
			} 
			catch (Exception e) {				
			}	
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
	    // onReceive runs for every broadcast this provider gets, including the system update
	    // broadcast. The preference reads and network check below happen for all of them before
	    // the action is tested.
	    final String action = intent.getAction();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		boolean gekocht = settings.getBoolean("gekocht", false);
		// A missing key reads as 0, so a widget that has never stored an index starts the arrow
		// cycle at Heute.
		int voorwaarts = settings.getInt("voorwaarts", 0);
		// A page that onUpdate stored outside the free cycle (widget modes 2 to 5) counts as Heute
		// for a free user, so the arrows go on from there.
		if (!gekocht && voorwaarts != 1 && voorwaarts != 4) {
			voorwaarts = 0;
		}
		final BitmapFactory.Options options = new BitmapFactory.Options ();
    	options.inSampleSize = 1;
    	// This check can only raise blnNetworkAccess to true, and a connecting network counts as
    	// available.
    	connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        network_info = connMgr.getActiveNetworkInfo();
        if (network_info != null){
	        if (network_info.isConnectedOrConnecting()) {
	        	blnNetworkAccess = true;
	        }
        }
	    // Next: paid 0→1→2→3→4→5→6→0, free 0→1→4→0. Each step pushes the fresh views, starts the
	    // download, sets the caption and then commits the new index, which the following tap
	    // reads.
	    if (action.equals(VOLGENDE)){	    	
	    	Log.i("onReceive", VOLGENDE);
	    	// Inflating anew for every tap means nothing set for the previous page, such as the
	    	// upgrade page's BillingActivity tap, carries into this one.
	    	remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
	    	knoppenZetten(context);
	    	
	    	Intent in = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
			PendingIntent.getBroadcast(context, 0, in, PendingIntent.FLAG_IMMUTABLE);
	    	
	    	// The page branches test the local voorwaarts, which the preference writes do not
	    	// change. So at most one branch runs per tap even though they are separate ifs, and
	    	// their order does not matter.
	    	if (blnNetworkAccess){
		    	try {
		    		if (gekocht == true){
		    			// Heute to Morgen, with the region chosen as in onUpdate mode 1. Steps
		    			// from 0 to 3 push with the spinner hidden and steps from 4 to 6 push with
		    			// it shown; onResourceReady hides it either way once the picture arrives.
		    			if (voorwaarts == 0){
		    				remoteViews.setViewVisibility(R.id.progressie, View.INVISIBLE);
		    				ComponentName thisWidget = new ComponentName(context, WeerWidget.class);
			            	AppWidgetManager manager = AppWidgetManager.getInstance(context);
			            	// This push puts the arrows and tap handlers on screen before the
			            	// slower download is started.
			            	manager.updateAppWidget(thisWidget, remoteViews);
			            	int regiovorhersagekeuze = settings.getInt("RegioVorhersageKeuze", 0);
							if (regiovorhersagekeuze == 0) {								
								plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughMorgen");
							}
							else if (regiovorhersagekeuze == 1) {
								plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughMorgenNW");
							}				
							else if (regiovorhersagekeuze == 2) {
								plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughMorgenNO");
							}	
							else if (regiovorhersagekeuze == 3) {
								plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughMorgenW");
							}
							else if (regiovorhersagekeuze == 4) {
								plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughMorgenO");
							}	
							else if (regiovorhersagekeuze == 5) {
								plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughMorgenM");
							}	
							else if (regiovorhersagekeuze == 6) {
								plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughMorgenSW");
							}	
							else if (regiovorhersagekeuze == 7) {
								plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughMorgenSO");
							}	
							remoteViews.setViewVisibility(R.id.image, View.VISIBLE);											
		        			DateFormat dateFormat = new SimpleDateFormat("HH:mm");
		        			Date date = new Date();
		        			String time = dateFormat.format(date);
		        			remoteViews.setTextViewText(R.id.bijgewerkt, "(Morgen, aktualisiert: "+time+"h)");
			        		SharedPreferences.Editor editor = settings.edit();
		                	editor.putInt("voorwaarts", 1);
		                	// The index moves on even if the download later fails, since failures
		                	// are only logged.
		                	editor.commit();
		    			}
		    			// Morgen to Wetteralarm, which has no regional variant.
		    			if (voorwaarts == 1){
		    				remoteViews.setViewVisibility(R.id.image, View.VISIBLE);	
		    				remoteViews.setViewVisibility(R.id.progressie, View.INVISIBLE);
		    				ComponentName thisWidget = new ComponentName(context, WeerWidget.class);
			            	AppWidgetManager manager = AppWidgetManager.getInstance(context);
			            	manager.updateAppWidget(thisWidget, remoteViews);
			            	plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughAlarm");
		        			DateFormat dateFormat = new SimpleDateFormat("HH:mm");
		        			Date date = new Date();
		        			String time = dateFormat.format(date);
		        			remoteViews.setTextViewText(R.id.bijgewerkt, "(Wetteralarm, aktualisiert: "+time+"h)");
			        		SharedPreferences.Editor editor = settings.edit();
		                	editor.putInt("voorwaarts", 2);
		                	editor.commit();
		    			}
		    		 	// Wetteralarm to Satellit DE.
		    		 	if (voorwaarts == 2){
			        		//Satelliet
		    		 		remoteViews.setViewVisibility(R.id.image, View.VISIBLE);	
		    		 		remoteViews.setViewVisibility(R.id.progressie, View.INVISIBLE);
		    		 		ComponentName thisWidget = new ComponentName(context, WeerWidget.class);
			            	AppWidgetManager manager = AppWidgetManager.getInstance(context);
			            	manager.updateAppWidget(thisWidget, remoteViews);
			            	plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughSatV");
			        		DateFormat dateFormat = new SimpleDateFormat("HH:mm");
		        			Date date = new Date();
		        			String time = dateFormat.format(date);
		        			remoteViews.setTextViewText(R.id.bijgewerkt, "(Satellit DE, aktualisiert: "+time+"h)");
			        		SharedPreferences.Editor editor = settings.edit();
			            	editor.putInt("voorwaarts", 3);
			            	editor.commit();
		    		 	}			        
				    	// Satellit DE to IR Sat EU, the one page that no widget mode in onUpdate
				    	// selects.
				    	if (voorwaarts == 3){
					    	//Satelliet
				    		remoteViews.setViewVisibility(R.id.image, View.VISIBLE);	
				    		remoteViews.setViewVisibility(R.id.progressie, View.INVISIBLE);
				    		ComponentName thisWidget = new ComponentName(context, WeerWidget.class);
			            	AppWidgetManager manager = AppWidgetManager.getInstance(context);
			            	manager.updateAppWidget(thisWidget, remoteViews);
			            	plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughSatIR");
		        			DateFormat dateFormat = new SimpleDateFormat("HH:mm");
		        			Date date = new Date();
		        			String time = dateFormat.format(date);
		        			remoteViews.setTextViewText(R.id.bijgewerkt, "(IR Sat EU, aktualisiert: "+time+"h)");
					        SharedPreferences.Editor editor = settings.edit();
		                	editor.putInt("voorwaarts", 4);
		                	editor.commit();
				    	}
			    		// IR Sat EU to UV Heute. From this step on, the spinner stays visible
			    		// until onResourceReady hides it.
			    		if (voorwaarts == 4){
					    	remoteViews.setViewVisibility(R.id.image, View.VISIBLE);	
					    	remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
			    			ComponentName thisWidget = new ComponentName(context, WeerWidget.class);
			            	AppWidgetManager manager = AppWidgetManager.getInstance(context);
			            	manager.updateAppWidget(thisWidget, remoteViews);
			            	plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughUV");
		        			DateFormat dateFormat = new SimpleDateFormat("HH:mm");
		        			Date date = new Date();
		        			String time = dateFormat.format(date);
		        			remoteViews.setTextViewText(R.id.bijgewerkt, "(UV Heute, aktualisiert: "+time+"h)");
				    		SharedPreferences.Editor editor = settings.edit();
		                	editor.putInt("voorwaarts", 5);
		                	editor.commit();
					    }
				    	// UV Heute to Radarbild.
				    	if (voorwaarts == 5){		    		
					    	remoteViews.setViewVisibility(R.id.image, View.VISIBLE);	
					    	remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
					    	ComponentName thisWidget = new ComponentName(context, WeerWidget.class);
			            	AppWidgetManager manager = AppWidgetManager.getInstance(context);
			            	manager.updateAppWidget(thisWidget, remoteViews);
			            	plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughBuienradar");
		        			DateFormat dateFormat = new SimpleDateFormat("HH:mm");
		        			Date date = new Date();
		        			String time = dateFormat.format(date);
		        			remoteViews.setTextViewText(R.id.bijgewerkt, "(Radarbild, aktualisiert: "+time+"h)");
				    		SharedPreferences.Editor editor = settings.edit();
		                	editor.putInt("voorwaarts", 6);
		                	editor.commit();
					    }
				    	// Radarbild wraps to Heute, choosing the regional picture the same way as
				    	// onUpdate mode 0 and storing 0.
				    	if (voorwaarts == 6){	    		
					    	remoteViews.setViewVisibility(R.id.image, View.VISIBLE);	
					    	remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
					    	ComponentName thisWidget = new ComponentName(context, WeerWidget.class);
			            	AppWidgetManager manager = AppWidgetManager.getInstance(context);
			            	manager.updateAppWidget(thisWidget, remoteViews);
			            	if (gekocht == false){				    		
			            		plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaag");
					        }
					        else {
					        	int regiovorhersagekeuze = settings.getInt("RegioVorhersageKeuze", 0);
								if (regiovorhersagekeuze == 0) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaag");
								}
								else if (regiovorhersagekeuze == 1) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagNW");
								}				
								else if (regiovorhersagekeuze == 2) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagNO");
								}	
								else if (regiovorhersagekeuze == 3) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagW");
								}
								else if (regiovorhersagekeuze == 4) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagO");
								}	
								else if (regiovorhersagekeuze == 5) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagM");
								}	
								else if (regiovorhersagekeuze == 6) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagSW");
								}	
								else if (regiovorhersagekeuze == 7) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagSO");
								}
					        } 
					        remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
		        			DateFormat dateFormat = new SimpleDateFormat("HH:mm");
		        			Date date = new Date();
		        			String time = dateFormat.format(date);
		        			remoteViews.setTextViewText(R.id.bijgewerkt, "(Heute, aktualisiert: "+time+"h)");
				    		SharedPreferences.Editor editor = settings.edit();
		                	editor.putInt("voorwaarts", 0);
		                	editor.commit();
					    }
		    		}
		        	// Runs only for a free user, whose index was narrowed to 0, 1 or 4 above, so
		        	// exactly one of the three branches runs.
		        	if (gekocht == false){
						// Heute to Satellit DE, stored as 1.
						if (voorwaarts == 0){
							remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
							remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
							ComponentName thisWidget = new ComponentName(context, WeerWidget.class);
			            	AppWidgetManager manager = AppWidgetManager.getInstance(context);
			            	manager.updateAppWidget(thisWidget, remoteViews);
			            	plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughSatV");	
							DateFormat dateFormat = new SimpleDateFormat("HH:mm");
		        			Date date = new Date();
		        			String time = dateFormat.format(date);
							remoteViews.setTextViewText(R.id.bijgewerkt, "(Satellit DE, aktualisiert: "+time+"h)");
		    		    	SharedPreferences.Editor editor = settings.edit();
		                	editor.putInt("voorwaarts", 1);
		                	editor.commit();
						}
				 		// Satellit DE to the upgrade page. It shows a bundled picture instead of a
				 		// download, so nothing would later hide a spinner, and the spinner is
				 		// hidden here. The image tap now opens BillingActivity, a long toast is
				 		// shown, and 4 is stored. This branch makes no push of its own; the push
				 		// after the network block sends these views.
				 		if (voorwaarts == 1){
				 			remoteViews.setViewVisibility(R.id.progressie, View.INVISIBLE);
				 			remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
				 			remoteViews.setImageViewResource(R.id.image, R.drawable.upgrade);	 			 
				 			remoteViews.setTextViewText(R.id.bijgewerkt, "(Mehr Wetterbilder im Widget)");
				 			Intent billingIntent = new Intent(context, BillingActivity.class);		
							PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, billingIntent, PendingIntent.FLAG_IMMUTABLE);
							remoteViews.setOnClickPendingIntent(R.id.image, pendingIntent);
							Toast toast = Toast.makeText(context, "Upgrade Das Wetter in Deutschland um Regionkarten und mehr Wetterdaten zu entschlie\ufffden...", Toast.LENGTH_LONG);
						   	toast.show();
				 			SharedPreferences.Editor editor = settings.edit();
		                	editor.putInt("voorwaarts", 4);
		                	editor.commit();
					 	}
				 		// Upgrade page back to Heute. The national picture is loaded, and the
				 		// image tap is pointed straight at MainActivity instead of the MAIN
				 		// broadcast set by knoppenZetten.
				 		if (voorwaarts == 4){
				 			remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
				 			remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
			            	ComponentName thisWidget = new ComponentName(context, WeerWidget.class);
			            	AppWidgetManager manager = AppWidgetManager.getInstance(context);
			            	manager.updateAppWidget(thisWidget, remoteViews);
			            	if (gekocht == true){
			            		int regiovorhersagekeuze = settings.getInt("RegioVorhersageKeuze", 0);
								if (regiovorhersagekeuze == 0) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaag");
								}
								else if (regiovorhersagekeuze == 1) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagNW");
								}				
								else if (regiovorhersagekeuze == 2) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagNO");
								}	
								else if (regiovorhersagekeuze == 3) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagW");
								}
								else if (regiovorhersagekeuze == 4) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagO");
								}	
								else if (regiovorhersagekeuze == 5) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagM");									
								}	
								else if (regiovorhersagekeuze == 6) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagSW");
								}	
								else if (regiovorhersagekeuze == 7) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagSO");
								}
			            	}
				    		else {    
				    			plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaag");
				    		}		    		
				    		remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
				    		DateFormat dateFormat = new SimpleDateFormat("HH:mm");
				    		Date date = new Date();
				    		String time = dateFormat.format(date);			    		
				    		remoteViews.setTextViewText(R.id.bijgewerkt, "(Heute, aktualisiert: "+time+"h)");
					    	Intent mainIntent = new Intent(context, MainActivity.class);
				    		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_IMMUTABLE);
				    		remoteViews.setOnClickPendingIntent(R.id.image, pendingIntent);
							SharedPreferences.Editor editor = settings.edit();
		                	editor.putInt("voorwaarts", 0);
		                	editor.commit();
				 		}
					}
		    	}
		    	catch (Exception e) {}
			}
			
			// Without a network, the widget gets the no-picture drawable, a short toast and a
			// caption with the time. The stored index is not changed, so the next tap tries the
			// same step again.
			if (blnNetworkAccess==false){
				remoteViews.setViewVisibility(R.id.progressie, View.INVISIBLE);
				Toast toast = Toast.makeText(context, "Keine Netzwerkverbindung...", Toast.LENGTH_SHORT);
			   	toast.show();
				remoteViews.setImageViewResource(R.id.image, R.drawable.geenbeeld);
				DateFormat dateFormat = new SimpleDateFormat("HH:mm");
				Date date = new Date();
				String time = dateFormat.format(date);				
				remoteViews.setTextViewText(R.id.bijgewerkt, "(Keine Verbinding um: "+time+"h)");				
			}
			// Sends the caption and tap settings made after the download was started; the bitmap
			// follows through the target. Exceptions from this push are swallowed.
			try {
            	ComponentName thisWidget = new ComponentName(context, WeerWidget.class);
            	AppWidgetManager manager = AppWidgetManager.getInstance(context);
            	manager.updateAppWidget(thisWidget, remoteViews);
            }catch(Exception e){}	
		}
	    
	    // Previous walks the same cycles backwards: paid 0→6→5→4→3→2→1→0, free 0→4→1→0.
	    if (action.equals(VORIGE)){	    	
	    	Log.i("onReceive", VORIGE);
	    	remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
	    	knoppenZetten(context);
	    	
	    	Intent in = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
			PendingIntent.getBroadcast(context, 0, in, PendingIntent.FLAG_IMMUTABLE);
	    	
	    	// Same single-branch rule as for Next: every test reads the local voorwaarts, which
	    	// the writes inside the branches do not change.
	    	if (blnNetworkAccess){
		    	try {
		    		if (gekocht == true){
		    			// Wetteralarm back to Morgen, regional by RegioVorhersageKeuze as in
		    			// onUpdate mode 1. Every backward step pushes with the spinner shown, and
		    			// onResourceReady hides it when the picture arrives.
		    			if (voorwaarts == 2){
		    				remoteViews.setViewVisibility(R.id.image, View.VISIBLE);	
		    				remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
		    				ComponentName thisWidget = new ComponentName(context, WeerWidget.class);
			            	AppWidgetManager manager = AppWidgetManager.getInstance(context);
			            	manager.updateAppWidget(thisWidget, remoteViews);
			            	if (gekocht == true){
				            	int regiovorhersagekeuze = settings.getInt("RegioVorhersageKeuze", 0);
								if (regiovorhersagekeuze == 0) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughMorgen");
								}
								else if (regiovorhersagekeuze == 1) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughMorgenNW");
								}				
								else if (regiovorhersagekeuze == 2) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughMorgenNO");
								}	
								else if (regiovorhersagekeuze == 3) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughMorgenW");
								}
								else if (regiovorhersagekeuze == 4) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughMorgenO");
								}	
								else if (regiovorhersagekeuze == 5) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughMorgenM");
								}	
								else if (regiovorhersagekeuze == 6) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughMorgenSW");
								}	
								else if (regiovorhersagekeuze == 7) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughMorgenSO");
								}	
			            	}
			            	else {
			            		plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughMorgen");
			            	}
							remoteViews.setViewVisibility(R.id.image, View.VISIBLE);											
		        			DateFormat dateFormat = new SimpleDateFormat("HH:mm");
		        			Date date = new Date();
		        			String time = dateFormat.format(date);
		        			remoteViews.setTextViewText(R.id.bijgewerkt, "(Morgen, aktualisiert: "+time+"h)");
			        		SharedPreferences.Editor editor = settings.edit();
		                	editor.putInt("voorwaarts", 1);
		                	editor.commit();
		    			}
		    			// Satellit DE back to Wetteralarm, stored as 2.
		    			if (voorwaarts == 3){
		    				remoteViews.setViewVisibility(R.id.image, View.VISIBLE);	
		    				remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
		    				ComponentName thisWidget = new ComponentName(context, WeerWidget.class);
			            	AppWidgetManager manager = AppWidgetManager.getInstance(context);
			            	manager.updateAppWidget(thisWidget, remoteViews);
			            	plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughAlarm");
		        			DateFormat dateFormat = new SimpleDateFormat("HH:mm");
		        			Date date = new Date();
		        			String time = dateFormat.format(date);
		        			remoteViews.setTextViewText(R.id.bijgewerkt, "(Wetteralarm, aktualisiert: "+time+"h)");
			        		SharedPreferences.Editor editor = settings.edit();
		                	editor.putInt("voorwaarts", 2);
		                	editor.commit();
		    			}
		    		 	// IR Sat EU back to Satellit DE, stored as 3.
		    		 	if (voorwaarts == 4){
			        		//Satelliet
		    		 		remoteViews.setViewVisibility(R.id.image, View.VISIBLE);	
		    		 		remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
		    		 		ComponentName thisWidget = new ComponentName(context, WeerWidget.class);
			            	AppWidgetManager manager = AppWidgetManager.getInstance(context);
			            	manager.updateAppWidget(thisWidget, remoteViews);
			            	plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughSatV");
			        		DateFormat dateFormat = new SimpleDateFormat("HH:mm");
		        			Date date = new Date();
		        			String time = dateFormat.format(date);
		        			remoteViews.setTextViewText(R.id.bijgewerkt, "(Satellit DE, aktualisiert: "+time+"h)");
			        		SharedPreferences.Editor editor = settings.edit();
			            	editor.putInt("voorwaarts", 3);
			            	editor.commit();
		    		 	}			        
				    	// UV Heute back to the IR satellite picture, stored as 4.
				    	if (voorwaarts == 5){
					    	//Satelliet
				    		remoteViews.setViewVisibility(R.id.image, View.VISIBLE);	
				    		remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
				    		ComponentName thisWidget = new ComponentName(context, WeerWidget.class);
			            	AppWidgetManager manager = AppWidgetManager.getInstance(context);
			            	manager.updateAppWidget(thisWidget, remoteViews);
			            	plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughSatIR");
		        			DateFormat dateFormat = new SimpleDateFormat("HH:mm");
		        			Date date = new Date();
		        			String time = dateFormat.format(date);
		        			remoteViews.setTextViewText(R.id.bijgewerkt, "(Satellit EU, aktualisiert: "+time+"h)");
					        SharedPreferences.Editor editor = settings.edit();
		                	editor.putInt("voorwaarts", 4);
		                	editor.commit();
				    	}
				    	// Radarbild back to UV Heute, stored as 5.
				    	if (voorwaarts == 6){
					    	remoteViews.setViewVisibility(R.id.image, View.VISIBLE);	
					    	remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
			    			ComponentName thisWidget = new ComponentName(context, WeerWidget.class);
			            	AppWidgetManager manager = AppWidgetManager.getInstance(context);
			            	manager.updateAppWidget(thisWidget, remoteViews);
			            	plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughUV");
		        			DateFormat dateFormat = new SimpleDateFormat("HH:mm");
		        			Date date = new Date();
		        			String time = dateFormat.format(date);
		        			remoteViews.setTextViewText(R.id.bijgewerkt, "(UV Heute, aktualisiert: "+time+"h)");
				    		SharedPreferences.Editor editor = settings.edit();
		                	editor.putInt("voorwaarts", 5);
		                	editor.commit();
					    }
				    	// Heute wraps backwards to Radarbild, stored as 6.
				    	if (voorwaarts == 0){		    		
					    	remoteViews.setViewVisibility(R.id.image, View.VISIBLE);	
					    	remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
					    	ComponentName thisWidget = new ComponentName(context, WeerWidget.class);
			            	AppWidgetManager manager = AppWidgetManager.getInstance(context);
			            	manager.updateAppWidget(thisWidget, remoteViews);
			            	plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughBuienradar");
		        			DateFormat dateFormat = new SimpleDateFormat("HH:mm");
		        			Date date = new Date();
		        			String time = dateFormat.format(date);
		        			remoteViews.setTextViewText(R.id.bijgewerkt, "(Radarbild, aktualisiert: "+time+"h)");
				    		SharedPreferences.Editor editor = settings.edit();
		                	editor.putInt("voorwaarts", 6);
		                	editor.commit();
					    }
				    	// Morgen back to Heute, regional as in onUpdate mode 0, stored as 0.
				    	if (voorwaarts == 1){	    		
					    	remoteViews.setViewVisibility(R.id.image, View.VISIBLE);	
					    	remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
					    	ComponentName thisWidget = new ComponentName(context, WeerWidget.class);
			            	AppWidgetManager manager = AppWidgetManager.getInstance(context);
			            	manager.updateAppWidget(thisWidget, remoteViews);
			            	if (gekocht == true){
					        	int regiovorhersagekeuze = settings.getInt("RegioVorhersageKeuze", 0);
								if (regiovorhersagekeuze == 0) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaag");
								}
								else if (regiovorhersagekeuze == 1) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagNW");
								}				
								else if (regiovorhersagekeuze == 2) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagNO");
								}	
								else if (regiovorhersagekeuze == 3) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagW");
								}
								else if (regiovorhersagekeuze == 4) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagO");
								}	
								else if (regiovorhersagekeuze == 5) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagM");
								}	
								else if (regiovorhersagekeuze == 6) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagSW");
								}	
								else if (regiovorhersagekeuze == 7) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagSO");
								}
					        } 
			            	else {
			            		plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaag");
			            	}
					        remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
		        			DateFormat dateFormat = new SimpleDateFormat("HH:mm");
		        			Date date = new Date();
		        			String time = dateFormat.format(date);
		        			remoteViews.setTextViewText(R.id.bijgewerkt, "(Heute, aktualisiert: "+time+"h)");
				    		SharedPreferences.Editor editor = settings.edit();
		                	editor.putInt("voorwaarts", 0);
		                	editor.commit();
					    }
		    		}
		        	// Free user: the backward order is 0→4→1→0 over the narrowed index.
		        	if (gekocht == false){
						// Upgrade page back to Satellit DE. The image tap returns to the MAIN
						// broadcast because knoppenZetten rewired the freshly inflated views,
						// which drops the upgrade page's BillingActivity intent.
						if (voorwaarts == 4){
							remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
							remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
							ComponentName thisWidget = new ComponentName(context, WeerWidget.class);
			            	AppWidgetManager manager = AppWidgetManager.getInstance(context);
			            	manager.updateAppWidget(thisWidget, remoteViews);
			            	plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughSatV");	
							DateFormat dateFormat = new SimpleDateFormat("HH:mm");
		        			Date date = new Date();
		        			String time = dateFormat.format(date);
							remoteViews.setTextViewText(R.id.bijgewerkt, "(Satellit DE, aktualisiert: "+time+"h)");
		    		    	SharedPreferences.Editor editor = settings.edit();
		                	editor.putInt("voorwaarts", 1);
		                	editor.commit();
						}
				 		// Heute back to the upgrade page, with the same views, toast and index 4
				 		// as the Next step from Satellit DE.
				 		if (voorwaarts == 0){
				 			remoteViews.setViewVisibility(R.id.progressie, View.INVISIBLE);
				 			remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
				 			remoteViews.setImageViewResource(R.id.image, R.drawable.upgrade);	 			 
				 			remoteViews.setTextViewText(R.id.bijgewerkt, "(Mehr Wetterbilder im Widget)");
				 			Intent billingIntent = new Intent(context, BillingActivity.class);		
							PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, billingIntent, PendingIntent.FLAG_IMMUTABLE);
							remoteViews.setOnClickPendingIntent(R.id.image, pendingIntent);
							Toast toast = Toast.makeText(context, "Upgrade Das Wetter in Deutschland um Regionkarten und mehr Wetterdaten zu entschlie\ufffden...", Toast.LENGTH_LONG);
						   	toast.show();
				 			SharedPreferences.Editor editor = settings.edit();
		                	editor.putInt("voorwaarts", 4);
		                	editor.commit();
					 	}
				 		// Satellit DE back to Heute, with the image tap opening MainActivity
				 		// directly.
				 		if (voorwaarts == 1){
				 			remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
				 			remoteViews.setViewVisibility(R.id.progressie, View.VISIBLE);
			            	ComponentName thisWidget = new ComponentName(context, WeerWidget.class);
			            	AppWidgetManager manager = AppWidgetManager.getInstance(context);
			            	manager.updateAppWidget(thisWidget, remoteViews);
			            	if (gekocht == true){
			            		int regiovorhersagekeuze = settings.getInt("RegioVorhersageKeuze", 0);
								if (regiovorhersagekeuze == 0) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaag");
								}
								else if (regiovorhersagekeuze == 1) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagNW");
								}				
								else if (regiovorhersagekeuze == 2) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagNO");
								}	
								else if (regiovorhersagekeuze == 3) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagW");
								}
								else if (regiovorhersagekeuze == 4) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagO");
								}	
								else if (regiovorhersagekeuze == 5) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagM");									
								}	
								else if (regiovorhersagekeuze == 6) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagSW");
								}	
								else if (regiovorhersagekeuze == 7) {
									plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaagSO");
								}
			            	}
				    		else {    
				    			plaatjeZetten(context, "https://wetterbilder.example/weer/de-weerimg.php?pagina=PassthroughVandaag");
				    		}		    		
				    		remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
				    		DateFormat dateFormat = new SimpleDateFormat("HH:mm");
				    		Date date = new Date();
				    		String time = dateFormat.format(date);			    		
				    		remoteViews.setTextViewText(R.id.bijgewerkt, "(Heute, aktualisiert: "+time+"h)");
					    	Intent mainIntent = new Intent(context, MainActivity.class);
				    		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_IMMUTABLE);
				    		remoteViews.setOnClickPendingIntent(R.id.image, pendingIntent);
							SharedPreferences.Editor editor = settings.edit();
		                	editor.putInt("voorwaarts", 0);
		                	editor.commit();
				 		}
					}
		    	}
		    	catch (Exception e) {}
			}
			
			// Same no-network result as for Next; the index stays, so the next backward tap
			// retries the same step.
			if (blnNetworkAccess==false){
				remoteViews.setViewVisibility(R.id.progressie, View.INVISIBLE);
				Toast toast = Toast.makeText(context, "Keine Netzwerkverbindung...", Toast.LENGTH_SHORT);
			   	toast.show();
				remoteViews.setImageViewResource(R.id.image, R.drawable.geenbeeld);
				DateFormat dateFormat = new SimpleDateFormat("HH:mm");
				Date date = new Date();
				String time = dateFormat.format(date);				
				remoteViews.setTextViewText(R.id.bijgewerkt, "(Keine Verbinding um: "+time+"h)");				
			}
			// Final push of the backward step's views; the bitmap, if one was started, arrives
			// later through the target.
			try {
	            ComponentName thisWidget = new ComponentName(context, WeerWidget.class);
	            AppWidgetManager manager = AppWidgetManager.getInstance(context);
	            manager.updateAppWidget(thisWidget, remoteViews);
	        } 
	        catch(Exception e){}
		}		
		
		// The image tap opens MainActivity; FLAG_ACTIVITY_NEW_TASK is needed because a receiver's
		// context is not an activity. The else below pairs only with this test, so next and
		// previous taps also reach super.onReceive, and the system update broadcast reaches
		// onUpdate through that call.
		if (action.equals(MAIN)){	    	
	    	Log.i("onReceive", MAIN);
	    	Intent dialogIntent = new Intent(context, MainActivity.class);
			dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(dialogIntent);
		}
		else
	    super.onReceive(context, intent);
	}
	
	/**
	 * Puts the arrow and image taps on the freshly inflated views of an arrow tap, as onUpdate
	 * does, so that the full update they go out with keeps the widget's buttons working.
	 */
	private void knoppenZetten(Context context) {
		// Request code 0 without the widget id means every instance shares these three
		// PendingIntents, unlike the per-id ones from onUpdate. With only FLAG_IMMUTABLE, an
		// existing matching PendingIntent is returned rather than replaced.
		Intent intentVolgende = new Intent(context, WeerWidget.class);
		intentVolgende.setAction(VOLGENDE);
		remoteViews.setOnClickPendingIntent(R.id.volgende, PendingIntent.getBroadcast(context, 0, intentVolgende, PendingIntent.FLAG_IMMUTABLE));
		Intent intentVorige = new Intent(context, WeerWidget.class);
		intentVorige.setAction(VORIGE);
		remoteViews.setOnClickPendingIntent(R.id.vorige, PendingIntent.getBroadcast(context, 0, intentVorige, PendingIntent.FLAG_IMMUTABLE));
		Intent intentMain = new Intent(context, WeerWidget.class);
		intentMain.setAction(MAIN);
		remoteViews.setOnClickPendingIntent(R.id.image, PendingIntent.getBroadcast(context, 0, intentMain, PendingIntent.FLAG_IMMUTABLE));
	}

	/**
	 * Starts a download of URL into the image view and, when the bitmap arrives, pushes it to
	 * every instance of this provider. The call returns at once: callers set the caption and index
	 * afterwards, and the download stays tied to whichever remoteViews object was current when it
	 * began.
	 */
	private void plaatjeZetten(Context context, String URL){
		try {
			Log.i("DEZE", URL);
	    	 // Get our ComponentName
	        ComponentName me=new ComponentName(context, WeerWidget.class);
	        // Get the AppWidgetManager
	        AppWidgetManager awm=AppWidgetManager.getInstance(context);
	        // Get all ids for your AppWidgetProvider class
	        int[] ids=awm.getAppWidgetIds(me);
			// Captured so the callback can tell whether remoteViews has been replaced since this
			// download began; the target writes the bitmap into this same object.
			final RemoteViews views = remoteViews;
			// The ids cover all instances of this provider, so the picture reaches every widget
			// even when onUpdate was called for fewer ids.
			appWidgetTarget =
			    new AppWidgetTarget(context, remoteViews, R.id.image, ids) {
			        @Override
			        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
			            // A tap since this load started has put up another page, which this image
			            // and its views must not replace.
			            if (views != WeerWidget.remoteViews) {
			                return;
			            }
			            // Set before super pushes the views, they go out with the bitmap.
			            WeerWidget.remoteViews.setViewVisibility(R.id.progressie, View.INVISIBLE);
			            WeerWidget.remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
			            super.onResourceReady(bitmap, anim);
			            Log.i("DEZE", "gelukt");
			        }

			        @Override
			        public void onLoadFailed(Exception e, Drawable errorDrawable) {
			            // A failed download is only logged. A visible spinner stays visible, and
			            // the caption and stored index already name the new page.
			            Log.i("DEZE", "niet gelukt"+e);
			        }
			    };				
			
			// Memory and disk caching are both off, so each call fetches the URL anew. A page's
			// URL is the same string on every refresh, so a cache could otherwise return a picture
			// stored earlier.
			Glide
			  .with(context)
			  .load(URL)
			  .asBitmap()
			  .skipMemoryCache(true)
			  .diskCacheStrategy(DiskCacheStrategy.NONE)	  
			  .into(appWidgetTarget);
		}
    	catch(Exception e){}
	     
	}
}
