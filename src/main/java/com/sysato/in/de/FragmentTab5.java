/*
 * Shows one of six remote weather images in a WebView, chosen with six buttons. onCreateView
 * inflates a layout picked by screen size, device and orientation, and ties each button to a URL
 * and an index from 0 to 5. It then restores the last choice through DeJuisteDownloaden, either at
 * once when the "algemeen" preference is "pro" or two seconds later from a Timer. Each click or
 * restore shows the chosen button in the medium Roboto face and the other five in the light face,
 * then calls DownloadFromWeb. Clicks also save the index under "fragmentTab5Klik" with commit, and
 * that saved index is what the next restore reads. DownloadFromWeb keeps the WebView container
 * hidden behind a progress bar until the page has finished loading and been recoloured.
 */
package com.sysato.in.de;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The inflated view, the WebView and the buttons are kept in fields so that the listeners, the
 * Timer task and the WebViewClient callbacks, all created later, can reach them.
 */
public class FragmentTab5 extends Fragment {

    /**
     * Reassigned from view.findViewById in several places, but always to the same WebView id.
     */
    private WebView site;
    /**
     * Root view returned by onCreateView. DownloadFromWeb finds the WebView through it, so it must
     * be set before any download starts.
     */
    private View view;
	/**
	 * Default shared preferences, read for "algemeen" and "fragmentTab5Klik". One editor is
	 * fetched in onCreateView and reused by every click.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	/**
	 * The index stored for each URL is 0 for image_URLEnsemblePrec (button10), 1 for
	 * image_URLEnsembleTmax (button11), 2 for image_URLEnsembleWind (button12), 3 for
	 * image_URLPluimNeerslag (button20), 4 for image_URLPluimTemp (button21) and 5 for
	 * image_URLPluimWind (button22).
	 */
	String image_URLPluimTemp="https://weather-images.example/weer/de-weerimg.php?interface=i2&pagina=WTEUTemp";
	String image_URLPluimWind="https://weather-images.example/weer/de-weerimg.php?interface=i2&pagina=WTEUWind";
	String image_URLPluimNeerslag="https://weather-images.example/weer/de-weerimg.php?interface=i2&pagina=WTEUNiederschlag";
	String image_URLEnsemblePrec="https://weather-images.example/weer/de-weerimg.php?interface=i2&pagina=WTDENiederschlag";
	String image_URLEnsembleTmax="https://weather-images.example/weer/de-weerimg.php?interface=i2&pagina=WTDETemp";
	String image_URLEnsembleWind="https://weather-images.example/weer/de-weerimg.php?interface=i2&pagina=WTDEWind";
	/**
	 * The buttons have transparent backgrounds, so the only sign of the current selection is the
	 * medium typeface on one of them.
	 */
	Button mbutton10;
	Button mbutton11;
	Button mbutton12;
	Button mbutton20;
	Button mbutton21;
	Button mbutton22;
	/**
	 * Progress bar and WebView container are always shown opposite each other: the bar is visible
	 * while a page loads and the container is visible afterwards.
	 */
	private LinearLayout progressiebalk;
	private LinearLayout webviewcontainer;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any exception while choosing or inflating the layout is swallowed here.
        try
        {
	        // Masking with SCREENLAYOUT_SIZE_MASK keeps only the size bits of screenLayout, so the
	        // other flags it carries do not spoil the comparison with XLARGE.
	        boolean xlarge = ((getActivity().getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
	        String deviceName = Build.DEVICE;
	        // Extra-large screens and known tablets get a separate layout in landscape
	        if (xlarge || deviceName.equals("GT-P6800") || deviceName.equals("GT-P6810") || deviceName.equals("SM-T310") || deviceName.equals("SM-T211") || deviceName.equals("ME371MG") || deviceName.equals("lt01wifi") || deviceName.equals("razorg") || deviceName.equals("razor") || deviceName.equals("manta") || deviceName.equals("grouper"))
	        {
	        	// Orientation is only checked on these devices. Every other device uses
	        	// profragment5 in both orientations.
	        	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
	        	{
	        		view = inflater.inflate(R.layout.profragment5_landscape, container, false);
	        	}
	        	else
	        	{
			    	view = inflater.inflate(R.layout.profragment5, container, false);
	        	}
			}
			else
			{
		    	view = inflater.inflate(R.layout.profragment5, container, false);
			}
        }
        catch(Exception e)
        {
        	//
        }
        
        // All of these ids are looked up in whichever layout was inflated, so both layouts must
        // define them.
        progressiebalk = view.findViewById(R.id.progressiebalk);
        webviewcontainer = view.findViewById(R.id.webviewcontainer);

        mbutton10= view.findViewById(R.id.button10);
        mbutton11= view.findViewById(R.id.button11);
        mbutton12= view.findViewById(R.id.button12);
        mbutton20= view.findViewById(R.id.button20);
        mbutton21= view.findViewById(R.id.button21);
        mbutton22= view.findViewById(R.id.button22);
    	mbutton10.setBackgroundResource(android.R.color.transparent);
    	mbutton11.setBackgroundResource(android.R.color.transparent);
    	mbutton12.setBackgroundResource(android.R.color.transparent);
    	mbutton20.setBackgroundResource(android.R.color.transparent);
    	mbutton21.setBackgroundResource(android.R.color.transparent);
    	mbutton22.setBackgroundResource(android.R.color.transparent);
    	
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        // widthPixels is the current width in physical pixels. A 480x800 phone in portrait gets 12
        // sp labels, while the same phone in landscape (800 wide) keeps the size set in the
        // layout.
        if (widthPixels <= 480)
        {
            mbutton10.setTextSize(12);
            mbutton11.setTextSize(12);
            mbutton12.setTextSize(12);
            mbutton20.setTextSize(12);
            mbutton21.setTextSize(12);
            mbutton22.setTextSize(12);
        }
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		editor = prefs.edit();
		
        // Starts with a transparent, empty page, so the layout background shows until an image
        // loads.
        site = view.findViewById(R.id.WebView);
        site.setBackgroundColor(Color.TRANSPARENT);
        site.loadData("", "text/html", "UTF-8");

		// The clicked button gets the medium face and the other five the light face, then its URL
		// is loaded. commit writes the index synchronously, so DeJuisteDownloaden picks this
		// choice on the next creation.
		mbutton10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
		        mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
				DownloadFromWeb(image_URLEnsemblePrec);
                editor.putInt("fragmentTab5Klik", 0);
                editor.commit();
			}
		});

		// Same pattern as button10, with index 1 and image_URLEnsembleTmax.
		mbutton11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
		        mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
				DownloadFromWeb(image_URLEnsembleTmax);
                editor.putInt("fragmentTab5Klik", 1);
                editor.commit();
			}
		});

		// Same pattern, with index 2 and image_URLEnsembleWind.
		mbutton12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
		        mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
				DownloadFromWeb(image_URLEnsembleWind);
                editor.putInt("fragmentTab5Klik", 2);
                editor.commit();
			}
		});

		// Same pattern, with index 3 and image_URLPluimNeerslag.
		mbutton20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
		        mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
				DownloadFromWeb(image_URLPluimNeerslag);
                editor.putInt("fragmentTab5Klik", 3);
                editor.commit();
			}
		});

		// Same pattern, with index 4 and image_URLPluimTemp.
		mbutton21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
		        mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
				DownloadFromWeb(image_URLPluimTemp);
                editor.putInt("fragmentTab5Klik", 4);
                editor.commit();
			}
		});

		// Same pattern, with index 5 and image_URLPluimWind.
		mbutton22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
				DownloadFromWeb(image_URLPluimWind);
                editor.putInt("fragmentTab5Klik", 5);
                editor.commit();
			}
		});
        
		// A missing "algemeen" key reads as "live". Only the exact string "pro" takes the
		// immediate path.
		if(prefs.getString("algemeen","live").equals("pro"))
        {
    		DeJuisteDownloaden();
        }
        else
        {
	    	// Any other start tab gets the content after a two second delay
	    	final Handler handler = new Handler();
	    	// The Timer runs its task on its own background thread, which must not touch views
	    	// directly.
	    	final Timer timer = new Timer();
	    	TimerTask doAsynchronousTask = new TimerTask() {       
	            @Override
	            public void run() {
	                // This Handler was created on the UI thread in onCreateView, so posting
	                // through it moves the view work back onto the UI thread.
	                handler.post(new Runnable() {
	                    public void run() {       
	                    	// The WebView is looked up and blanked again before the saved choice
	                    	// is restored, the same as on the immediate path.
	                    	site = view.findViewById(R.id.WebView);
	                    	site.setBackgroundColor(Color.TRANSPARENT);
	                    	site.loadData("", "text/html", "UTF-8");
	    		    		DeJuisteDownloaden();
	                    }
	                });
	                // One run only, so the timer's thread ends here.
	                timer.cancel();
	            }
	    	};
	    	// One-shot run after 2000 ms. The Timer is not kept, so it cannot be cancelled if the
	    	// view is destroyed first; it cancels itself once it has run.
	    	timer.schedule(doAsynchronousTask, 2000);
        }

		return view;
	}

	/**
	 * Re-applies the saved selection, setting the typefaces the way the matching click listener
	 * would and loading the same URL, but without writing the preference again.
	 */
	public void DeJuisteDownloaden()
    {
    	// Exceptions are swallowed, including a failing getActivity() when this runs from the
    	// delayed task after the fragment has been detached.
    	try
        {
	    	// The default is 0, so on first use the view opens on button10 and
	    	// image_URLEnsemblePrec.
	    	String wieHetIs=String.valueOf(prefs.getInt("fragmentTab5Klik",0));
	    	// The checks are separate ifs, but at most one can match. A stored value outside 0 to
	    	// 5 matches none, which leaves the WebView blank and no button in the medium face.
	    	if(wieHetIs.equals("0"))
	    	{
		        mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
		        mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        DownloadFromWeb(image_URLEnsemblePrec);
	    	}
	    	if(wieHetIs.equals("1"))
	    	{
		        mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
		        mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        DownloadFromWeb(image_URLEnsembleTmax);
	    	}
	    	if(wieHetIs.equals("2"))
	    	{
		        mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
		        mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
				DownloadFromWeb(image_URLEnsembleWind);
	    	}
	    	if(wieHetIs.equals("3"))
	    	{
		        mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
		        mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
				DownloadFromWeb(image_URLPluimNeerslag);
	    	}
	    	if(wieHetIs.equals("4"))
	    	{
		        mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
		        mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
				DownloadFromWeb(image_URLPluimTemp);
	    	}
	    	if(wieHetIs.equals("5"))
	    	{
		        mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton20.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton21.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		        mbutton22.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
				DownloadFromWeb(image_URLPluimWind);
	    	}
        }
        catch(Exception e)
        {
        	//
        }
    }
    
	/**
	 * Sets up the shared WebView, hides its container behind the progress bar and starts loading
	 * url. The client set here shows the container again when the page finishes.
	 */
	public void DownloadFromWeb(String url)
	{
        // Looked up again on each call, so this works from both the click and restore paths as
        // long as view is set.
        site = view.findViewById(R.id.WebView);
        site.setWebViewClient(new WebViewClient());
        // Pinch zoom is enabled but the on-screen zoom buttons are hidden.
        site.getSettings().setBuiltInZoomControls(true);
        site.getSettings().setDisplayZoomControls(false);
        site.getSettings().setSupportZoom(true);
        // The background recolour in onPageFinished is a script.
        site.getSettings().setJavaScriptEnabled(true);
        site.setVerticalScrollBarEnabled(false);
        
        // Always fetch a fresh image
        site.clearCache(true);
        site.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        site.setHorizontalScrollBarEnabled(false);
        site.setBackgroundColor(Color.TRANSPARENT);
        // With overview mode and a wide viewport the page first appears zoomed out to fit the
        // view's width.
        site.getSettings().setLoadWithOverviewMode(true);
        site.getSettings().setUseWideViewPort(true);
		site.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			
        // The container is hidden before loadUrl is called, so the old image is not shown while
        // the new one loads.
        webviewcontainer.setVisibility(View.GONE);
        progressiebalk.setVisibility(View.VISIBLE);
		
		// This client replaces the plain WebViewClient set a few lines earlier.
		site.setWebViewClient(new WebViewClient() {
			@Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
		        return true;

			}

		    @Override
		    public void onPageFinished(WebView view, String url) {
		    	// The script sets the page body background to the app's dark colour.
		    	view.loadUrl("javascript:(function() { document.getElementsByTagName('body')[0].style.backgroundColor = '#0b1323'; })()");
		    	// WebViewClient callbacks run on the UI thread, so this Handler posts there. The
		    	// container is revealed 400 ms after the page finishes.
		    	new Handler().postDelayed(new Runnable() {
		    		@Override
		    		public void run() {
		    			webviewcontainer.setVisibility(View.VISIBLE);
		    			progressiebalk.setVisibility(View.GONE);
		    		}
		    	}, 400);
		    }
			
		    @Override
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        		super.onReceivedError(view, errorCode, description, failingUrl);
		    	// Replaces the failed page with a short inline message. If that page finishes
		    	// loading, onPageFinished reveals the container as it does for an image.
		    	view.loadData("<html><body><font color=#0b1323 size=2>&nbsp;&nbsp;&nbsp;Kleines Problem...</font></body></html>", "text/html", "UTF-8");
				try
				{
					// getActivity() returns null once the fragment is detached, and the catch
					// keeps that from crashing the callback.
					Toast.makeText(getActivity().getApplicationContext(), R.string.t2, Toast.LENGTH_LONG).show();
				}
				catch(Exception e)
				{
					////////
				}
		    }
		});

		// Starts the load, and the client above handles its outcome.
		site.loadUrl(url);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
   	 super.onSaveInstanceState(savedInstanceState);

        // Every state save also sets the user-visible hint to true, whatever its value was before.
        setUserVisibleHint(true);
    }
}
