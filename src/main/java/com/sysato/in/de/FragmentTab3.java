/*
 * Shows one of four weather-image pages in a WebView, chosen by four buttons, and remembers the
 * last choice as an index from 0 to 3 under "fragmentTab3Klik" in the default shared preferences.
 * onCreateView inflates a layout that depends on screen size and orientation, then wires the
 * buttons. It restores the saved choice through DeJuisteDownloaden, at once when the "algemeen"
 * preference is "pro" and after 2000 ms otherwise. Every choice ends in DownloadFromWeb, which
 * configures the WebView, hides the page behind a progress layout while it loads, and swaps them
 * back after the page finishes. The chosen button gets a medium Roboto font and the other three
 * get a light one.
 */
package com.sysato.in.de;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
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

public class FragmentTab3 extends Fragment {
	/**
	 * These pages differ only in the pagina query value. Index 0 maps to WeerKaartWebNieuw or
	 * WeerKaartAnimWeb depending on the "weerkaart" flag, 1 to Bracknell, 2 to HirlamWeb and 3 to
	 * ECMWFWeb.
	 */
	final String HirlamWeb= "https://weatherimg.example/weer/de-weerimg.php?interface=i2&pagina=HirlamWeb";
	final String Bracknell= "https://weatherimg.example/weer/de-weerimg.php?interface=i2&pagina=Bracknell";
	final String ECMWFWeb= "https://weatherimg.example/weer/de-weerimg.php?interface=i2&pagina=ECMWFWeb";
	final String WeerKaartWebNieuw= "https://weatherimg.example/weer/de-weerimg.php?interface=i2&pagina=WeerkaartWebNieuw";
	final String WeerkaartWebNieuwSingle= "https://weatherimg.example/weer/de-weerimg.php?interface=i2&pagina=WeerkaartWebNieuwSingle";
	final String WeerKaartAnimWeb= "https://weatherimg.example/weer/de-weerimg.php?interface=i2&pagina=WeerkaartAnimWeb";

	Button mbutton10;
	Button mbutton11;
	Button mbutton12;
	Button mbutton14;
	/**
	 * progressiebalk and webviewcontainer are always switched opposite each other, so only one of
	 * the two is visible at a time.
	 */
	private LinearLayout progressiebalk;
	private LinearLayout webviewcontainer;
	/**
	 * Both are set in onCreateView. The click handlers commit through editor, so the index is
	 * written before the handler returns and the next DeJuisteDownloaden reads it.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	private WebView site;

	/**
	 * The root view is kept so that DownloadFromWeb and the delayed task can look up the WebView
	 * after onCreateView has returned.
	 */
	private View view;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
	try
	{
		// Masking screenLayout leaves only the size bits, and only XLARGE counts as a tablet here.
		// The listed device codes are treated as tablets too, and only this group can get the
		// landscape layout.
		int tabletSize = getActivity().getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean isTablet = tabletSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		String device = Build.DEVICE;
		if (isTablet || device.equals("GT-P6800") || device.equals("GT-P6810") || device.equals("SM-T310") || device.equals("SM-T211") || device.equals("ME371MG") || device.equals("lt01wifi")|| device.equals("razorg")|| device.equals("razor")|| device.equals("manta")|| device.equals("grouper"))
		{
			int orientation = getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				view = inflater.inflate(R.layout.profragment3_landscape,container,false);
			}
			else
			{
				view = inflater.inflate(R.layout.profragment3,container,false);
			}
		}
		else
		{
			view = inflater.inflate(R.layout.profragment3,container,false);
		}
	}
	catch (Exception e)
	{
	}

	progressiebalk = view.findViewById(R.id.progressiebalk);
	webviewcontainer = view.findViewById(R.id.webviewcontainer);
	mbutton10 = view.findViewById(R.id.button10);
	mbutton11 = view.findViewById(R.id.button11);
	mbutton12 = view.findViewById(R.id.button12);
	mbutton14 = view.findViewById(R.id.button14);

	Resources resources = getResources();
	DisplayMetrics metrics = resources.getDisplayMetrics();
	int breedte = metrics.widthPixels;
	// Narrow screens get flat, smaller buttons. For example, a width of 480 px gets transparent
	// backgrounds and 12 sp text, while 720 px keeps the layout's defaults.
	if ( breedte <= 480)
	{
	mbutton10.setBackgroundResource(android.R.color.transparent);
	mbutton11.setBackgroundResource(android.R.color.transparent);
	mbutton12.setBackgroundResource(android.R.color.transparent);
	mbutton14.setBackgroundResource(android.R.color.transparent);
	mbutton10.setTextSize(12);
	mbutton11.setTextSize(12);
	mbutton12.setTextSize(12);
	mbutton14.setTextSize(12);
	}
	prefs  = PreferenceManager.getDefaultSharedPreferences(getActivity());
	editor = prefs.edit();

	site = view.findViewById(R.id.WebView);
	// A transparent WebView lets the layout behind it show through until a page paints.
	site.setBackgroundColor(Color.TRANSPARENT);
	// An empty HTML document gives a blank, transparent page until the first URL arrives.
	site.loadData("", "text/html", "UTF-8");

	// Each handler marks its own button, loads its page and then stores its index, so the same
	// page comes back the next time the view is created.
	mbutton10.setOnClickListener(new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
			mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
			mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
			mbutton14.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

			// A missing or false "weerkaart" flag loads the static map, and true loads the
			// animated one. Restoring index 0 later follows the flag the same way.
			if(!prefs.getBoolean("weerkaart",false))
			{
				DownloadFromWeb(WeerKaartWebNieuw);
			}
			else
			{
				DownloadFromWeb(WeerKaartAnimWeb);				
			}
			editor.putInt("fragmentTab3Klik", 0);
			editor.commit();
		}
	});
	
	mbutton11.setOnClickListener(new View.OnClickListener() 
	{				
		@Override
		public void onClick(View v) 
		{
			mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
			mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
			mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
			mbutton14.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

			DownloadFromWeb(Bracknell);
			editor.putInt("fragmentTab3Klik", 1);
			editor.commit();
		}	
	});	
		
	mbutton12.setOnClickListener(new View.OnClickListener() 
	{				
		@Override
		public void onClick(View v) 
		{
			mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
			mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
			mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
			mbutton14.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

			DownloadFromWeb(HirlamWeb);
			editor.putInt("fragmentTab3Klik", 2);
			editor.commit();
		}	
	});
	
	mbutton14.setOnClickListener(new View.OnClickListener() 
	{				
		@Override
		public void onClick(View v) 
		{
			mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
			mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
			mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
			mbutton14.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));

			DownloadFromWeb(ECMWFWeb);
			editor.putInt("fragmentTab3Klik", 3);
			editor.commit();			
		}	
	});

	// When the preference is missing it reads as "live", which takes the delayed path.
	String waarde = prefs.getString("algemeen", "live");
	if(waarde.equals("pro"))
	{
	DeJuisteDownloaden();
	}
	else
	{
	// Any other start tab waits 2000 ms. The timer fires on a background thread, so the
	// handler created here brings the work back to the thread running onCreateView, where the
	// WebView may be touched.
	final Handler handler = new Handler();
	final Timer timer = new Timer();
	TimerTask task = new TimerTask()
	{
		@Override
		public void run()
		{
			handler.post(new Runnable()
				{
				@Override
				public void run()
					{
					// The lookup and blanking are repeated inside the posted runnable, so the
					// restore works from the view as it is when the delay ends.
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
	// na twee seconden voerd deze pas DeJuisteDownloaden uit
	timer.schedule(task, 2000);
	}
	return view;
}

	/**
	 * Reads the stored index, which defaults to 0, as text and compares it against "0" to "3". Any
	 * other stored number matches no branch, and then no page loads and no button is marked. Any
	 * exception, for example from getActivity() returning null once the fragment is detached, is
	 * swallowed and nothing loads.
	 */
	public void DeJuisteDownloaden()
	{
	try
		{
		String klik = String.valueOf(prefs.getInt("fragmentTab3Klik", 0));
		if (klik.equals("0"))
		{
		mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
		mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		mbutton14.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));	

		// For example, with "weerkaart" set to true, index 0 loads the animated map, and with the
		// flag false or missing it loads the static one.
		String web=prefs.getBoolean("weerkaart",false) ? WeerKaartAnimWeb : WeerKaartWebNieuw;
		DownloadFromWeb(web);
		}
		
		if (klik.equals("1"))
			{
			mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
			mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
			mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
			mbutton14.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));		

			DownloadFromWeb(Bracknell);
			}

		if (klik.equals("2"))
			{
			mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
			mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
			mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
			mbutton14.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));		

			DownloadFromWeb(HirlamWeb);
			}
		
		if (klik.equals("3"))
			{
			mbutton10.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
			mbutton11.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
			mbutton12.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
			mbutton14.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));	

			DownloadFromWeb(ECMWFWeb);
			}
		}		
		catch (Exception e)
		{
		}
	}

	
/**
 * Every call configures the WebView from scratch, so the result does not depend on what an earlier
 * call left behind. The client set here is replaced further down before loading starts.
 */
public void DownloadFromWeb( String url ) 
{     
	site = view.findViewById(R.id.WebView);
	site.setWebViewClient(new WebViewClient());
	site.getSettings().setBuiltInZoomControls(true);
	site.getSettings().setDisplayZoomControls(false);
	site.getSettings().setSupportZoom(true);
	// The background restyling in onPageFinished is a script.
	site.getSettings().setJavaScriptEnabled(true);
	site.setVerticalScrollBarEnabled(false);
	// Clearing the cache together with LOAD_NO_CACHE makes each selection fetch the image page
	// from the network again.
	site.clearCache(true);
	site.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	site.setHorizontalScrollBarEnabled(false);
	site.setBackgroundColor(Color.TRANSPARENT);
	
	// Overview mode together with a wide viewport scales the page to the screen width. Zoom stays
	// possible by pinch, because the on-screen zoom buttons are hidden.
	site.getSettings().setLoadWithOverviewMode(true);
	site.getSettings().setUseWideViewPort(true);
	site.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
	
	// The page stays hidden behind the progress layout until onPageFinished swaps them back.
	webviewcontainer.setVisibility(View.GONE);
	progressiebalk.setVisibility(View.VISIBLE);
	
	site.setWebViewClient(new WebViewClient() 
	{
	// Returning true after loading the URL itself keeps links inside this WebView instead of
	// handing them to another app.
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) 
	{
	view.loadUrl(url);
    return true;
    }
    // Runs a script that sets the page body to the dark color #0b1323. After that, the 400 ms
    // delay gives it time to paint before the container is shown again.
    @Override
	public void onPageFinished(WebView view, String url)
    {
	/* Webviewpagina style aanpassen */
	view.loadUrl("javascript:(function() { document.getElementsByTagName('body')[0].style.backgroundColor = '#0b1323'; })()");
	/* iets langer wachten voordat progressiebalk verdwijnt en webviewcontainer terugkomt */
	new Handler().postDelayed(new Runnable()
	{
	@Override
	public void run()
	{
	webviewcontainer.setVisibility(View.VISIBLE);
	progressiebalk.setVisibility(View.GONE);
	}
	}, 400);
	}
	// webview ontvangt foutcode laad de pagina met foutmelding
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
	{
	// Replaces the failed page with a short inline message in the same dark color and shows the t2
	// string as a long toast. The try block covers getActivity() being null when the fragment is
	// no longer attached.
	super.onReceivedError(view, errorCode, description, failingUrl);
	String summary ="<html><body><font color=#0b1323 size=2>&nbsp;&nbsp;&nbsp;Kleines Problem...</font></body></html>";
	view.loadData	(summary, "text/html", "UTF-8");
	try
	{
	Toast.makeText(getActivity().getApplicationContext(), R.string.t2, Toast.LENGTH_LONG).show();
	}
	catch (Exception e)
	{
	}
	}
	
	});
	// The URL is loaded only after the settings and the client are in place, so the first page
	// already uses them.
	site.loadUrl(url);
}
	
@Override
public void onSaveInstanceState(Bundle outState) {
	// After the state is saved, the fragment's user-visible hint is set to true.
	super.onSaveInstanceState(outState);
	setUserVisibleHint(true);		
}
	
}
