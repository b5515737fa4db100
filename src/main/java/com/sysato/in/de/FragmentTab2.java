/*
 * Shows one of seven forecast views in a tab, chosen by a row of buttons. Day, UV and pollen pages
 * load into WebViews, while two text views are fetched in AsyncTasks and rendered as HTML in a
 * TextView. The chosen button's index is kept in the default SharedPreferences under
 * "fragmentTab2Klik" and the region under "RegioVorhersageKeuze", so DeJuisteDownloaden can
 * rebuild the same view when the fragment is created or a region changes. Each loader first hides
 * every panel and shows the progress bar; the WebView client or the task's onPostExecute later
 * reveals the panel that holds the result.
 */
package com.sysato.in.de;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sysato.in.de.helpers.Globals;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Views are found once in onCreateView and read by every loader and callback, so they must be set
 * before any button handler, timer or task runs.
 */
public class FragmentTab2 extends Fragment {
	/**
	 * The WebView last picked for loading; DownloadFromWeb and the delayed start both reassign it,
	 * so it points at whichever of the two WebViews was used most recently.
	 */
	private WebView site;
	private LinearLayout vijfdaagsetabel,progressiebalk;
	/**
	 * Panels that the loaders switch between by visibility; at most one of them is meant to be
	 * visible once a load has finished.
	 */
	private ScrollView eerstescrollview,webviewcontainer,webviewvmcontainer,tekstverwachting;
	final String UvvandaagWeb =  "https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=UvHeute";
	final String Ensemble =  "https://forecast.example/weer/weerimg.php?interface=i2&pagina=EnsembleWindPrecTemp";
	final String Pollen="https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=PollenDE";
	/**
	 * Not final: UpdateJSONverwachting overwrites it with the region's page before each text
	 * download, and for a region index outside 0..7 the previous value is fetched again.
	 */
	String tekst_URLverwachting = "https://forecast.example/weer/weerimg.php?interface=i2&pagina=NieuweJsonTekstverwachting";
	final String Vijfdaagse_URLverwachting="https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=TekstBodyVorhersage";
	/**
	 * Written by readTEXTAsync on its background thread; blnNetworkAccess is true only when an
	 * active network reports itself connected.
	 */
	private boolean blnNetworkAccess = false;
	private NetworkInfo  network_info;
	private ConnectivityManager   connMgr;
	private View  myFragmentView;
	/**
	 * editor is first made in onCreateView and replaced by a fresh one in each region dialog;
	 * commit writes synchronously, so a read that follows sees the new value.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	/**
	 * Buttons 10, 11, 12, 13, 20, 21 and 22 select the views stored as indexes 0 to 6 in that
	 * order; the two region buttons open the dialogs for the day pages and for the text page.
	 */
	Button  mbutton10,mbutton11,mbutton12,mbutton13,mbutton20,mbutton21,mbutton22,button_region,button_region_twee;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try{
			// Keeps only the size bits of screenLayout so they can be compared with
			// SCREENLAYOUT_SIZE_XLARGE.
			int sl = (getActivity().getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
			boolean XLargeScreen = sl == Configuration.SCREENLAYOUT_SIZE_XLARGE;

			String model = Build.DEVICE;
			// Only extra-large screens and the listed Build.DEVICE values can get the landscape
			// layout, and only while in landscape; every other device uses the portrait layout in
			// both orientations.
			if (XLargeScreen || model.equals("GT-P6800") || model.equals("GT-P6810") || model.equals("SM-T310") || model.equals("SM-T211")|| model.equals("ME371MG") || model.equals("lt01wifi") || model.equals("razorg") || model.equals("razor") || model.equals("manta") || model.equals("grouper")) {
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					myFragmentView = inflater.inflate(R.layout.verwachtingfragment_landscape, container, false);
				}else{
					myFragmentView = inflater.inflate(R.layout.verwachtingfragment, container, false);
				}
			}else{
				myFragmentView = inflater.inflate(R.layout.verwachtingfragment, container, false);
			}
		}catch(Exception e){}
		// These lookups assume the inflated layout contains every id; panels are later switched by
		// visibility only and never removed.
		progressiebalk = myFragmentView.findViewById(R.id.progressiebalk);
		vijfdaagsetabel = myFragmentView.findViewById(R.id.vijfdaagsetabel);
		tekstverwachting = myFragmentView.findViewById(R.id.tekstverwachting);
		eerstescrollview = myFragmentView.findViewById(R.id.eerstescrollview);
		webviewcontainer = myFragmentView.findViewById(R.id.webviewcontainer);
		webviewvmcontainer = myFragmentView.findViewById(R.id.webviewvmcontainer);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		editor = prefs.edit();
		mbutton10 = myFragmentView.findViewById(R.id.button10);
		mbutton11 = myFragmentView.findViewById(R.id.button11);
		mbutton12 = myFragmentView.findViewById(R.id.button12);
		mbutton13 = myFragmentView.findViewById(R.id.button13);
		mbutton20 = myFragmentView.findViewById(R.id.button20);
		mbutton21 = myFragmentView.findViewById(R.id.button21);
		mbutton22 = myFragmentView.findViewById(R.id.button22);
		button_region = myFragmentView.findViewById(R.id.button_region);
		button_region_twee = myFragmentView.findViewById(R.id.button_region_twee);
		// widthPixels is in physical pixels for the current orientation, so a 480x800 phone in
		// portrait gets 12sp button text, while in landscape (800 wide) it keeps the layout's
		// size.
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		int breedte = displaymetrics.widthPixels;
		
		// Only the seven selector buttons lose their background; the two region buttons keep the
		// one from the layout.
		mbutton10.setBackgroundResource(android.R.color.transparent);
		mbutton11.setBackgroundResource(android.R.color.transparent);
		mbutton12.setBackgroundResource(android.R.color.transparent);
		mbutton13.setBackgroundResource(android.R.color.transparent);
		mbutton20.setBackgroundResource(android.R.color.transparent);
		mbutton21.setBackgroundResource(android.R.color.transparent);
		mbutton22.setBackgroundResource(android.R.color.transparent);
		if(breedte <=480){
			mbutton10.setTextSize(12);
			mbutton11.setTextSize(12);
			mbutton12.setTextSize(12);
			mbutton13.setTextSize(12);
			mbutton20.setTextSize(12);
			mbutton21.setTextSize(12);
			mbutton22.setTextSize(12);
			button_region.setTextSize(12);
			button_region_twee.setTextSize(12);
		}
		// Every selector handler follows one pattern: Medium font on the tapped button and Light
		// on the other six mark the selection, then it sets which region button is visible, starts
		// the loader and stores the index. DeJuisteDownloaden repeats the same mapping, so a
		// change to one handler must be mirrored there.
		mbutton10.setOnClickListener(new View.OnClickListener(){
			 @Override
			  public void onClick(View v) {
				 // Each call reads the font file from assets anew; nothing here caches the
				 // Typeface.
				 mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Medium.ttf"));
	    		 	mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
	 	    		mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
	 	    		mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
	 	    		mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
	 	    		mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
	 	    		mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
	 	    		// The day pages show the region picker that reloads web pages; the text-page
	 	    		// picker is hidden.
	 	    		button_region.setVisibility(View.VISIBLE);
	 	    		button_region_twee.setVisibility(View.GONE);
		    		// Loads the "pagina=Vandaag" page for the stored region.
		    		JuisteVorhersageTonen();
					// Index 0 lets DeJuisteDownloaden reopen this page on the next creation;
					// commit returns only after the write.
					editor.putInt("fragmentTab2Klik",0 );                       					
	 				editor.commit();
			 }
			});
		mbutton11.setOnClickListener(new View.OnClickListener(){
			 @Override
			  public void onClick(View v) {
				 mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
	    		 	mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Medium.ttf"));
	 	    		mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
	 	    		mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
	 	    		mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
	 	    		mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
	 	    		mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
	 	    		button_region.setVisibility(View.VISIBLE);
	 	    		button_region_twee.setVisibility(View.GONE);
		    		// Loads the "pagina=Morgen" page for the stored region and stores index 1.
		    		VorhersageMorgenTonen();
					editor.putInt("fragmentTab2Klik",1 );                       					
	 				editor.commit();
			 }
			});
		mbutton12.setOnClickListener(new View.OnClickListener(){
			 @Override
			  public void onClick(View v) {
    		 	mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
    		 	mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Medium.ttf"));
 	    		mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		button_region.setVisibility(View.VISIBLE);
 	    		button_region_twee.setVisibility(View.GONE);
	    		// Loads the "pagina=UberMorgen" page; that URL does not contain "pagina=Morgen",
	    		// so it shows in the general WebView rather than the one with the day label.
	    		VorhersageUberMorgenTonen();
				editor.putInt("fragmentTab2Klik",2 );                       					
 				editor.commit();
			 }
			});
		mbutton13.setOnClickListener(new View.OnClickListener(){
			 @Override
			  public void onClick(View v) {   		 	
    		 	mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
    		 	mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Medium.ttf"));
 	    		mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		// Only this selection shows button_region_twee, whose dialog reloads the text
 	    		// instead of a web page.
 	    		button_region.setVisibility(View.GONE);
 	    		button_region_twee.setVisibility(View.VISIBLE);
	    		// The text comes through readJSONAsync for the region's URL; index 3 is stored.
	    		UpdateJSONverwachting();
				editor.putInt("fragmentTab2Klik",3 );                       					
 				editor.commit();
			 }
			});
		mbutton20.setOnClickListener(new View.OnClickListener(){
			 @Override
			  public void onClick(View v) {
    		 	mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
    		 	mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Medium.ttf"));
 	    		mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
	    		button_region.setVisibility(View.GONE);
	    		button_region_twee.setVisibility(View.GONE);
		    	// The UV page matches "pagina=UvHeute", so DownloadFromWeb shows it in the
		    	// labelled WebView with the title "UV Vorhersage Heute".
		    	DownloadFromWeb(UvvandaagWeb);
					editor.putInt("fragmentTab2Klik",4 );                       					
	 				editor.commit();
			 }
			});	
		mbutton21.setOnClickListener(new View.OnClickListener(){
			 @Override
			  public void onClick(View v) {
				 mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
	    		 	mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
	 	    		mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
	 	    		mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
	 	    		mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
	 	    		mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Medium.ttf"));
	 	    		mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
	 	    		button_region.setVisibility(View.GONE);
	 	    		button_region_twee.setVisibility(View.GONE);
	 	    		// The pollen URL matches none of the three keywords and ends up in the general
	 	    		// WebView.
	 	    		DownloadFromWeb(Pollen);
						editor.putInt("fragmentTab2Klik",5 );                       					
			  			editor.commit();
				 }
				});	
		mbutton22.setOnClickListener(new View.OnClickListener(){
			 @Override
			  public void onClick(View v) {
    		 	mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
    		 	mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Medium.ttf"));
 	    		button_region.setVisibility(View.GONE);
 	    		button_region_twee.setVisibility(View.GONE);
 	    		// Fetched as text by readTEXTAsync, which also checks connectivity and, unlike the
 	    		// other text view, keeps the kop title visible.
 	    		DownloadDeutschlandWetterBericht();
                editor.putInt("fragmentTab2Klik",6 );                       					
 				editor.commit();
			 }
			});	
		
		
		// Opens the region dialog whose choice reloads the stored day page.
		button_region.setOnClickListener(new View.OnClickListener(){
			 @Override
			  public void onClick(View v) {
				 RegionWahlen();
			 }
			});	
		
		// Opens the region dialog whose choice reloads the region text.
		button_region_twee.setOnClickListener(new View.OnClickListener(){
			 @Override
			  public void onClick(View v) {
				 RegionWahlenTekst();
			 }
			});	
		// Start with every panel hidden and the progress bar showing; a loader's completion
		// callback reveals the right panel. If the stored index is outside 0..6, nothing loads and
		// this state remains.
		webviewvmcontainer.setVisibility(View.GONE);
		webviewcontainer.setVisibility(View.GONE);			
		eerstescrollview.setVisibility(View.GONE);
		progressiebalk.setVisibility(View.VISIBLE);
		vijfdaagsetabel.setVisibility(View.GONE);
		tekstverwachting.setVisibility(View.GONE);

		// When "algemeen" is "vorhersage" the stored page loads at once. Any other value,
		// including the default "live", goes through the one-second delay below.
		if(prefs.getString("algemeen", "live").equals("vorhersage")){
			DeJuisteDownloaden();
		}else{
			// load the selected page after one second on the UI thread
			final Handler handler = new Handler();
			final Timer timer = new Timer();	
			TimerTask doAsynchronousTask = new TimerTask() {			 		                  
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
							// Blanks the general WebView with a transparent background and an
							// empty page before loading the stored view.
							site= myFragmentView.findViewById(R.id.WebView);
			   		    	site.setBackgroundColor(Color.TRANSPARENT);
			   				site.loadData("" , "text/html", "UTF-8");
			   				DeJuisteDownloaden();
                        }
                    });
                    // One run only, so the timer's thread ends here.
                    timer.cancel();
                }
            	};
		    	// Fires once, 1000 ms after creation.
		    	timer.schedule(doAsynchronousTask, 1000);      
		}
		return myFragmentView; 
	}
	/**
	 * Makes the same selection as button 13, with the text region picker, and leaves the stored
	 * index unchanged.
	 */
	public void tekstVerwachtingTonen(){
		mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
		mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
  		mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
  		mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Medium.ttf"));
  		mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
  		mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
  		mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
  		button_region.setVisibility(View.GONE);
  		button_region_twee.setVisibility(View.VISIBLE);
  		UpdateJSONverwachting();
	}	
		 
	/**
	 * Downloads the region text through Globals.OpenHttpConnection on a background thread and
	 * shows it as HTML with the kop title hidden. The result is the whole body, an empty string
	 * when opening throws IOException or reading fails, or a fixed message for any other
	 * exception.
	 */
	private class readJSONAsync extends AsyncTask<String, Void, String> {
		  @Override
		  protected String doInBackground(String... params) {
			  InputStream input = null;
			  try {
				  input = Globals.OpenHttpConnection(params[0]);
				} catch (IOException e1) {
				  // An empty result still runs onPostExecute, which then shows an empty text.
				  return "";
				} 
			  try
			  {
				  	InputStreamReader isr = new InputStreamReader(input);
					int charRead;
					String str = "";
				    // Reads 1000 chars at a time and appends them; the loop ends when read returns
				    // -1 at the end of the stream. A 2500-char body is read as 1000, 1000 and 500,
				    // then -1.
				    char[] inputBuffer = new char[1000];
				    try {
				        while ((charRead = isr.read(inputBuffer))>0)
				        {                    
				        //---convert the chars to a String---
				        String readString = String.copyValueOf(inputBuffer, 0, charRead);
				        str += readString;
				        inputBuffer = new char[1000];
				        }
				        input.close();                
				        return str;  
				    } catch (IOException e) {
				        // On a read error the stream is closed and the empty string below is
				        // returned.
				        try{input.close();}catch (IOException x){}
				    }  
				    return "";  

			  }catch (Exception e){return "Geen tekst beschikbaar (Internetverbinding?)";}
			} 
		  @Override
		  protected void onPreExecute() {}
		  @Override
		  protected void onPostExecute(String result) {
			  // Runs on the main thread after the download; it hides the progress bar and reveals
			  // the table and the scroll view.
			  progressiebalk.setVisibility(View.GONE);
			  vijfdaagsetabel.setVisibility(View.VISIBLE);
			  eerstescrollview.setVisibility(View.VISIBLE);
			  TextView mtitel = myFragmentView.findViewById(R.id.kop); 
			  mtitel.setVisibility(View.GONE);
			  TextView tekst = myFragmentView.findViewById(R.id.verwachting); 
			  // Html.fromHtml parses the body as HTML, so tags in the response become formatting,
			  // and an empty result gives an empty text.
			  tekst.setText(Html.fromHtml(result));
		  }
		}
	/**
	 * Uses the same read loop as readJSONAsync, but opens the stream with this class's
	 * OpenHttpConnection and checks for an active network before reading; the kop title is shown
	 * with the result.
	 */
	private class readTEXTAsync extends AsyncTask<String, Void, String> {
		  @Override
		  protected String doInBackground(String... params) {
			  InputStream input = null;
			  try {
				  // The stream is opened before the network check below; a non-200 response or a
				  // failed connection gives null here instead of an exception.
				  input = OpenHttpConnection(params[0]);
				} catch (IOException e1) {
				  return "";
				} 
			  try{
				  // Check if online
					try{
					// getActivity() can be null once the fragment is detached; the exception is
					// dropped and network_info keeps the value from an earlier run, which starts
					// as null and then counts as offline.
					connMgr = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
					network_info = connMgr.getActiveNetworkInfo();	
					}catch (Exception e){}
					blnNetworkAccess = network_info != null && network_info.isConnected();
	
					if(blnNetworkAccess == false){
						// A toast is shown from the main thread.
						try{final Context appContext = getActivity().getApplicationContext();
						// A Toast must be shown on the main thread; if getActivity() fails here,
						// an empty string is returned without it.
						getActivity().runOnUiThread(new Runnable(){
							public void run(){Toast.makeText(appContext, R.string.t3, Toast.LENGTH_SHORT).show();}
						});
						}catch (Exception e) {
							return ""; 
		 			     }
						// Offline always returns empty text, so the panel shows blank beneath the
						// title.
						return "";  
					}else{// ONLINE !!
						  	// With a connection but a null stream, for example after an HTTP 404,
						  	// InputStreamReader throws a NullPointerException, which the outer
						  	// catch turns into a fixed message.
						  	InputStreamReader isr = new InputStreamReader(input);
							int charRead;
							String str = "";
						    char[] inputBuffer = new char[1000];
						    try {
						        while ((charRead = isr.read(inputBuffer))>0)
						        {                    
						        //---convert the chars to a String---
						        String readString = String.copyValueOf(inputBuffer, 0, charRead);
						        str += readString;
						        inputBuffer = new char[1000];
						        }
						        input.close();                
						        return str;  
						    } catch (IOException e) {
						        try{input.close();}catch (IOException x){}
						    }  
						    return "";  
					}
			  }catch (Exception e){return "Kein Internetverbindung?";}
			} 
		  @Override
		  protected void onPostExecute(String result) {
			  progressiebalk.setVisibility(View.GONE);
			  vijfdaagsetabel.setVisibility(View.VISIBLE);
			  eerstescrollview.setVisibility(View.VISIBLE);
			  TextView mtitel = myFragmentView.findViewById(R.id.kop); 
			  mtitel.setVisibility(View.VISIBLE);
			  TextView tekst = myFragmentView.findViewById(R.id.verwachting); 
			  tekst.setText(Html.fromHtml(result));
		  }
		}
	
	/**
	 * Restores the view whose index is stored under "fragmentTab2Klik". It styles the buttons
	 * exactly as the matching click handler does and calls the same loader, but does not write the
	 * index back. An unset key reads as 0, so a first start shows button 10's page. Any exception,
	 * for instance getActivity() returning null when the delayed start fires after detach, is
	 * swallowed and the progress bar stays.
	 */
	public void DeJuisteDownloaden(){
		try{
		// The int is turned into a string and compared against "0" to "6"; at most one branch
		// matches, and a value outside that range matches none.
		String klik = String.valueOf(prefs.getInt("fragmentTab2Klik",0));
		if(klik.equals("0")){
			mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Medium.ttf"));
    		 	mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		button_region.setVisibility(View.VISIBLE);
				JuisteVorhersageTonen();
		}
		if(klik.equals("1")){
			mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
    		 	mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Medium.ttf"));
 	    		mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		button_region.setVisibility(View.VISIBLE);
			VorhersageMorgenTonen();
		}
		if(klik.equals("2")){
			mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
    		 	mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Medium.ttf"));
 	    		mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		button_region.setVisibility(View.VISIBLE);
			VorhersageUberMorgenTonen();
		}
		if(klik.equals("3")){
			mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
    		 	mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Medium.ttf"));
 	    		mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		button_region.setVisibility(View.GONE);
 	    		button_region_twee.setVisibility(View.VISIBLE);
			UpdateJSONverwachting();
		}
		if(klik.equals("4")){
			mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
    		 	mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Medium.ttf"));
 	    		mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		button_region.setVisibility(View.GONE);
		DownloadFromWeb(UvvandaagWeb);
		}
		if(klik.equals("5")){
			mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
    		 	mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Medium.ttf"));
 	    		mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		button_region.setVisibility(View.GONE);
				DownloadFromWeb(Pollen);
		}
		if(klik.equals("6")){
			mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
    		 	mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton13.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));
 	    		mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Medium.ttf"));
 	    		button_region.setVisibility(View.GONE);
			DownloadDeutschlandWetterBericht();
		}
	}catch (Exception e) {
     }
	}
	/**
	 * Loads a page into one of two WebViews and reveals its container once the page has finished.
	 * URLs containing "pagina=Vandaag", "pagina=Morgen" or "pagina=UvHeute" go to WebViewVMorgen
	 * and set the tekstvandaag label; all others go to the general WebView. For example,
	 * "pagina=MorgenNWa" takes the first path, while "pagina=UberMorgenNWa" takes the second
	 * because "Uber" sits between "pagina=" and "Morgen".
	 */
	public void DownloadFromWeb(final String imageURL) {
		// The same test is repeated in onPageFinished; both must list the same keywords, or the
		// page loads in one WebView while the other container is shown.
		if(imageURL.contains("pagina=Vandaag") || imageURL.contains("pagina=Morgen") || imageURL.contains("pagina=UvHeute")){
		site= myFragmentView.findViewById(R.id.WebViewVMorgen);
		}else{
		site= myFragmentView.findViewById(R.id.WebView);
		}
		site.setWebViewClient(new WebViewClient());
		site.getSettings().setBuiltInZoomControls(false);
		site.getSettings().setDisplayZoomControls(false);
		// The background recolour in onPageFinished is a script.
		site.getSettings().setJavaScriptEnabled(true);
		site.setVerticalScrollBarEnabled(false);
		// Clearing the cache and using LOAD_NO_CACHE make each load fetch from the network, so a
		// reopened tab shows the current page.
		site.clearCache(true);
		site.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		site.setHorizontalScrollBarEnabled(false);
		site.setBackgroundColor(Color.TRANSPARENT);
		// Overview mode with a wide viewport scales the page to the WebView's width.
		site.getSettings().setLoadWithOverviewMode(true);
		site.getSettings().setUseWideViewPort(true);
		site.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		// Hides all panels and shows the progress bar until onPageFinished swaps them.
		webviewvmcontainer.setVisibility(View.GONE);
		webviewcontainer.setVisibility(View.GONE);			
		eerstescrollview.setVisibility(View.GONE);
		progressiebalk.setVisibility(View.VISIBLE);
		vijfdaagsetabel.setVisibility(View.GONE);
		tekstverwachting.setVisibility(View.GONE);
		site.setWebViewClient(new WebViewClient() {
		  @Override
		  public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    // Links followed inside the page load in this same WebView; returning true tells the
		    // WebView the load was handled here.
		    view.loadUrl(url);
		    return true;
		    }
	
		     @Override
		     public void onPageFinished(WebView view, String url) {
		        //This will run after the webview is loaded
		    	 view.loadUrl("javascript:(function() { document.getElementsByTagName('body')[0].style.backgroundColor = '#0b1323'; })()");
		        // The panels switch 200 ms after the page finishes, after the recolour script has
		        // been sent; WebViewClient callbacks arrive on the main thread, so this Handler
		        // posts there too.
		        new Handler().postDelayed(new Runnable() {
		            @Override
		            public void run() {	
				    	if(imageURL.contains("pagina=Vandaag") || imageURL.contains("pagina=Morgen") || imageURL.contains("pagina=UvHeute")){
				    	progressiebalk.setVisibility(View.GONE);
						eerstescrollview.setVisibility(View.GONE);
						vijfdaagsetabel.setVisibility(View.GONE);
						tekstverwachting.setVisibility(View.GONE);
						webviewcontainer.setVisibility(View.GONE);			
						webviewvmcontainer.setVisibility(View.VISIBLE);
						if(imageURL.contains("pagina=Vandaag")){
							try{
					    		 // "HH" gives the hour 0..23. Hours 19 to 23 show "Heute Abend",
					    		 // and hour 18 or earlier shows "Heute und Heute Abend"; any
					    		 // exception leaves the label unchanged.
					    		 SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat( "HH" );
					    		 String mStringDisplayTime = mSimpleDateFormat.format(new Date());
					    		 int getal=Integer.parseInt(mStringDisplayTime);
					    		 if(getal>18){
					    			 TextView mtext = myFragmentView.findViewById(R.id.tekstvandaag); 
					    			 mtext.setText("Heute Abend");
					    		 }else{
					    			 TextView mtext = myFragmentView.findViewById(R.id.tekstvandaag); 
					    			 mtext.setText("Heute und Heute Abend");
					    		 }
					    	 }catch (Exception e) {
						     }
						}
						if(imageURL.contains("pagina=Morgen")){
							TextView mtext = myFragmentView.findViewById (R.id.tekstvandaag); 
							mtext.setText("Morgen");
						}
						if(imageURL.contains("pagina=UvHeute")){
							TextView mtext = myFragmentView.findViewById (R.id.tekstvandaag); 
							mtext.setText("UV Vorhersage Heute");
						}				
						}else{
							progressiebalk.setVisibility(View.GONE);
							eerstescrollview.setVisibility(View.GONE);
							vijfdaagsetabel.setVisibility(View.GONE);
							tekstverwachting.setVisibility(View.GONE);
							webviewcontainer.setVisibility(View.VISIBLE);			
							webviewvmcontainer.setVisibility(View.GONE);
						}
		            }
		        }, 200);
		    }
	
	    @Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	    	super.onReceivedError(view, errorCode, description, failingUrl);
	    	String summary = "<html><body><font color=#0b1323 size=2>&nbsp;&nbsp;&nbsp;Kleines Problem...</font></body></html>";
	        view.loadData(summary , "text/html", "UTF-8");
	        try{Toast.makeText(getActivity().getApplicationContext(), R.string.t2, Toast.LENGTH_LONG).show();
			}catch (Exception e) {
		     }
		    }
		});
		site.loadUrl(imageURL);
	}
	/**
	 * Opens a GET request and returns its body stream only for HTTP 200. Any other status, for
	 * example 404 or 500, and any exception while connecting give null. The caller reads and
	 * closes the returned stream.
	 */
	private InputStream OpenHttpConnection(String urlString) throws IOException {
		InputStream in = null;
		int response;
	
		try {
			URL url = new URL(urlString);
			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setRequestMethod("GET");
			httpConn.connect();
	
			response = httpConn.getResponseCode();
			if (response == HttpURLConnection.HTTP_OK) {
				in = httpConn.getInputStream();
			}
		} catch (Exception ex) {}
		return in;
	}   
	/**
	 * Shows only the progress bar and starts readTEXTAsync on the five-day text URL; the task's
	 * onPostExecute reveals the result.
	 */
	private void DownloadDeutschlandWetterBericht(){
		progressiebalk.setVisibility(View.VISIBLE);
		eerstescrollview.setVisibility(View.GONE);
		vijfdaagsetabel.setVisibility(View.GONE);
		tekstverwachting.setVisibility(View.GONE);
		webviewcontainer.setVisibility(View.GONE);			
		webviewvmcontainer.setVisibility(View.GONE);
		new readTEXTAsync().execute(Vijfdaagse_URLverwachting); 
	}
	/**
	 * Maps the stored region 0..7 to its text page and starts readJSONAsync; region 4, for
	 * example, selects the page ending "TekstBeobachtungenO".
	 */
	public void UpdateJSONverwachting(){
		progressiebalk.setVisibility(View.VISIBLE);
		vijfdaagsetabel.setVisibility(View.GONE);
		tekstverwachting.setVisibility(View.GONE);
		webviewcontainer.setVisibility(View.GONE);			
		webviewvmcontainer.setVisibility(View.GONE);
		// An unset key reads as 0, the first branch. A value outside 0..7 leaves
		// tekst_URLverwachting as it was, so the field's initial page or the last region's page is
		// fetched.
		int zoekregio=prefs.getInt("RegioVorhersageKeuze", 0);
		if(zoekregio==0){
			tekst_URLverwachting = "https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=TekstBeobachtungenALLES";
		}else if(zoekregio==1){
			tekst_URLverwachting = "https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=TekstBeobachtungenNW";
		}else if(zoekregio==2){
			tekst_URLverwachting = "https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=TekstBeobachtungenNO";
		}else if(zoekregio==3){
			tekst_URLverwachting = "https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=TekstBeobachtungenW";
		}else if(zoekregio==4){
			tekst_URLverwachting = "https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=TekstBeobachtungenO";
		}else if(zoekregio==5){
			tekst_URLverwachting = "https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=TekstBeobachtungenM";
		}else if(zoekregio==6){
			tekst_URLverwachting = "https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=TekstBeobachtungenSW";
		}else if(zoekregio==7){
			tekst_URLverwachting = "https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=TekstBeobachtungenSO";
		}
		new readJSONAsync().execute(tekst_URLverwachting); 
	}
	
	/**
	 * Maps region 0..7 to its "pagina=Vandaag" page; each of these URLs makes DownloadFromWeb use
	 * the labelled WebView with the hour-based label. A region outside 0..7 loads nothing and
	 * leaves the panels as they were.
	 */
	private void JuisteVorhersageTonen(){
		int zoekregio=prefs.getInt("RegioVorhersageKeuze", 0);
		if(zoekregio==0){
			DownloadFromWeb("https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=VandaagDEa");
		}else if(zoekregio==1){
			DownloadFromWeb("https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=VandaagNWa");
		}else if(zoekregio==2){
			DownloadFromWeb("https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=VandaagNOa");
		}else if(zoekregio==3){
			DownloadFromWeb("https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=VandaagWa");
		}else if(zoekregio==4){
			DownloadFromWeb("https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=VandaagOa");
		}else if(zoekregio==5){
			DownloadFromWeb("https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=VandaagMa");
		}else if(zoekregio==6){
			DownloadFromWeb("https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=VandaagSWa");
		}else if(zoekregio==7){
			DownloadFromWeb("https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=VandaagSOa");
		}
	}
	/**
	 * Uses the same region mapping for "pagina=Morgen" pages, which get the label "Morgen".
	 */
	private void VorhersageMorgenTonen(){
		int zoekregio=prefs.getInt("RegioVorhersageKeuze", 0);
		if(zoekregio==0){
			DownloadFromWeb("https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=MorgenDEa");
		}else if(zoekregio==1){
			DownloadFromWeb("https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=MorgenNWa");
		}else if(zoekregio==2){
			DownloadFromWeb("https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=MorgenNOa");
		}else if(zoekregio==3){
			DownloadFromWeb("https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=MorgenWa");
		}else if(zoekregio==4){
			DownloadFromWeb("https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=MorgenOa");
		}else if(zoekregio==5){
			DownloadFromWeb("https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=MorgenMa");
		}else if(zoekregio==6){
			DownloadFromWeb("https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=MorgenSWa");
		}else if(zoekregio==7){
			DownloadFromWeb("https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=MorgenSOa");
		}
	}	
	/**
	 * Uses the same region mapping for "pagina=UberMorgen" pages, which load in the general
	 * WebView with no label.
	 */
	private void VorhersageUberMorgenTonen(){
		int zoekregio=prefs.getInt("RegioVorhersageKeuze", 0);
		if(zoekregio==0){
			DownloadFromWeb("https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=UberMorgenDEa");
		}else if(zoekregio==1){
			DownloadFromWeb("https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=UberMorgenNWa");
		}else if(zoekregio==2){
			DownloadFromWeb("https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=UberMorgenNOa");
		}else if(zoekregio==3){
			DownloadFromWeb("https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=UberMorgenWa");
		}else if(zoekregio==4){
			DownloadFromWeb("https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=UberMorgenOa");
		}else if(zoekregio==5){
			DownloadFromWeb("https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=UberMorgenMa");
		}else if(zoekregio==6){
			DownloadFromWeb("https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=UberMorgenSWa");
		}else if(zoekregio==7){
			DownloadFromWeb("https://forecast.example/weer/de-weerimg.php?interface=i2&pagina=UberMorgenSOa");
		}
	}	
	
	/**
	 * Shows the eight regions with the stored one checked; a tap stores its index, reloads the
	 * stored view through DeJuisteDownloaden and closes the dialog. The stored index equals the
	 * tapped position, so "Mitte" at position 5 stores 5, and the list order must match the 0..7
	 * cases in the loaders.
	 */
	public void RegionWahlen(){
		final CharSequence[] items = {"Deutschland", "Nordwest", "Nordost", "West", "Ost", "Mitte" , "Südwest", "Südost"};
	     
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.SurfcheckDialogStyle);
		builder.setTitle(Html.fromHtml("<font color='#FFFFFF'>Wählen Sie ihre Region</font>")); 
		final int checkedItem = prefs.getInt("RegioVorhersageKeuze", 0); 

		builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		        
		    	editor = prefs.edit();
		        // items[item] and the literal are the same interned compile-time constant, so this
		        // reference comparison matches the tapped entry.
		        if (items[item] == "Deutschland") {
					editor.putInt("RegioVorhersageKeuze",0 );                       					
	 				editor.commit();
		        }
		        else if (items[item] == "Nordwest") {
					editor.putInt("RegioVorhersageKeuze",1 );                       					
	 				editor.commit();
		        }
		        else if (items[item] == "Nordost") {
					editor.putInt("RegioVorhersageKeuze",2 );                       					
	 				editor.commit();
		        }
		        else if (items[item] == "West") {
					editor.putInt("RegioVorhersageKeuze",3 );                       					
	 				editor.commit();
		        }
		        else if (items[item] == "Ost") {
					editor.putInt("RegioVorhersageKeuze",4 );                       					
	 				editor.commit();
		        }
		        else if (items[item] == "Mitte") {
					editor.putInt("RegioVorhersageKeuze",5 );                       					
	 				editor.commit();
		        }
		        else if (items[item] == "Südwest") {
					editor.putInt("RegioVorhersageKeuze",6 );                       					
	 				editor.commit();
		        }
		        else if (items[item] == "Südost") {
					editor.putInt("RegioVorhersageKeuze",7 );                       					
	 				editor.commit();
		        }
		        
		        // Reloads the stored page, the day whose button is selected, for the new region.
		        DeJuisteDownloaden();
		        // There is no OK button: a single tap both stores the choice and closes the
		        // dialog.
		        dialog.cancel();
			    
		        
		    }});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Shows the same dialog and writes the same "RegioVorhersageKeuze" key, so a region chosen
	 * here also changes the day pages; the tap reloads the text instead.
	 */
	public void RegionWahlenTekst(){
		final CharSequence[] items = {"Deutschland", "Nordwest", "Nordost", "West", "Ost", "Mitte" , "Südwest", "Südost"};
	     
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.SurfcheckDialogStyle);
		builder.setTitle(Html.fromHtml("<font color='#FFFFFF'>Wählen Sie ihre Region</font>")); 
		final int checkedItem = prefs.getInt("RegioVorhersageKeuze", 0); 

		builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		        
		    	editor = prefs.edit();
		        if (items[item] == "Deutschland") {
					editor.putInt("RegioVorhersageKeuze",0 );                       					
	 				editor.commit();
		        }
		        else if (items[item] == "Nordwest") {
					editor.putInt("RegioVorhersageKeuze",1 );                       					
	 				editor.commit();
		        }
		        else if (items[item] == "Nordost") {
					editor.putInt("RegioVorhersageKeuze",2 );                       					
	 				editor.commit();
		        }
		        else if (items[item] == "West") {
					editor.putInt("RegioVorhersageKeuze",3 );                       					
	 				editor.commit();
		        }
		        else if (items[item] == "Ost") {
					editor.putInt("RegioVorhersageKeuze",4 );                       					
	 				editor.commit();
		        }
		        else if (items[item] == "Mitte") {
					editor.putInt("RegioVorhersageKeuze",5 );                       					
	 				editor.commit();
		        }
		        else if (items[item] == "Südwest") {
					editor.putInt("RegioVorhersageKeuze",6 );                       					
	 				editor.commit();
		        }
		        else if (items[item] == "Südost") {
					editor.putInt("RegioVorhersageKeuze",7 );                       					
	 				editor.commit();
		        }
		        
		        
		        // Reloads the text directly, without reading or changing the stored button index.
		        UpdateJSONverwachting();
		        dialog.cancel();
			    
		        
		    }});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
