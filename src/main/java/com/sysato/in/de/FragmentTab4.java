/*
 * Switches one content area between a web page showing a warning map, a table of warnings and a
 * warning text report, each loaded from the network. The chosen view (0 map, 1 table, 2 text) is
 * stored in default SharedPreferences under fragmentTab4Klik, and DeJuisteDownloaden reads it when
 * the view is created to restore the last choice; a second key, warnlageVariant, picks which of
 * two map URLs loads. Each loader hides the web, list and text containers and shows the progress
 * bar, and its completion step reveals its own container. The two JSON loaders are AsyncTasks that
 * read the response into a string in the background and then parse it on the main thread, filling
 * either TextViews or a SpecialAdapter list.
 */
package com.sysato.in.de;

import android.content.Context;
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
import android.text.util.Linkify;
import android.util.Log;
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

import androidx.fragment.app.ListFragment;

import com.sysato.in.de.helpers.Globals;
import com.sysato.in.de.helpers.SpecialAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as a ListFragment so that the warning table can be shown through setListAdapter.
 */
public class FragmentTab4 extends ListFragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	/**
	 * Recomputed on each run of readJSONAsyncUur.doInBackground, and read only there.
	 */
	private boolean blnNetworkAccess = false;
	SharedPreferences prefs;
	Button mbutton10;
	Button mbutton11;
	Button mbutton12;
	Button button_warnlage;
	private WebView site;
	private ScrollView webviewcontainer;
	private ScrollView tekstverwachting;
	private LinearLayout progressiebalk;
	private LinearLayout listviewcontainer;
	private ConnectivityManager connMgr;
	/**
	 * Written from a background thread; if the lookup throws, it keeps the value from the previous
	 * run.
	 */
	private NetworkInfo network_info;
	/**
	 * Inflated root view; every later findViewById goes through it, so all loaders need
	 * onCreateView to have run first.
	 */
	private View view;
	SharedPreferences.Editor editor;
	SpecialAdapter adapter;

	// Kartenvarianten der Warnlage
	final String UnwetterNeu = "https://forecast-data.example/weer/de-weerimg.php?interface=i2&pagina=WeeralarmWeb";
	/**
	 * Loaded whenever warnlageVariant is anything other than 0.
	 */
	final String UnwetterDWD = "https://forecast-data.example/weer/de-weerimg.php?interface=i2&pagina=UnwetterNeu";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Preferences zum Speichern der Fragmentklicks:
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// One editor shared by all click handlers; commit writes synchronously before the handler
		// continues.
		editor = prefs.edit();

		// Any exception during inflation is swallowed, so view keeps whatever it held before.
		try {

			// Masking keeps only the size-class bits of screenLayout, so the result can be
			// compared directly with SCREENLAYOUT_SIZE_XLARGE.
			int screenSize = getActivity()
					.getApplicationContext()
					.getResources()
					.getConfiguration().screenLayout
					& Configuration.SCREENLAYOUT_SIZE_MASK;
			String deviceName = Build.DEVICE;

			// Tablets erhalten im Querformat ein eigenes Layout
			if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE
					|| deviceName.equals("GT-P6800")
					|| deviceName.equals("GT-P6810")
					|| deviceName.equals("SM-T310")
					|| deviceName.equals("SM-T211")
					|| deviceName.equals("ME371MG")
					|| deviceName.equals("lt01wifi")
					|| deviceName.equals("razorg")
					|| deviceName.equals("razor")
					|| deviceName.equals("manta")
					|| deviceName.equals("grouper")
			) {
				// Only tablets, meaning the extra-large size class or one of the listed device
				// names, get the landscape layout; all other devices use the portrait layout in
				// both orientations.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					view = inflater.inflate(R.layout.warnlagefragment4_landscape, container,
							false);
				} else {
					view = inflater.inflate(R.layout.warnlagefragment4, container, false);

				}
			} else {

				view = inflater.inflate(R.layout.warnlagefragment4, container, false);
			}
		} catch (Exception e) {

		}

		progressiebalk = view
				.findViewById(R.id.progressiebalk);
		webviewcontainer = view.findViewById(R.id.webviewcontainer);
		listviewcontainer = view.findViewById(R.id.listviewcontainer);
		tekstverwachting = view
				.findViewById(R.id.tekstverwachting);

		mbutton10 = view.findViewById(R.id.button10);
		mbutton11 = view.findViewById(R.id.button11);
		mbutton12 = view.findViewById(R.id.button12);
		button_warnlage = view
				.findViewById(R.id.button_warnlage);
		// Hidden from the start; the map loaders only change its text.
		button_warnlage.setVisibility(View.GONE);

		// Transparente background am Anfang:

		mbutton10.setBackgroundResource(android.R.color.transparent);
		mbutton11.setBackgroundResource(android.R.color.transparent);
		mbutton12.setBackgroundResource(android.R.color.transparent);
		// kleinere Schrift auf schmalen Displays:
		int breedte = getActivity().getResources().getDisplayMetrics().widthPixels;
		// A screen that is 480 pixels wide or narrower, for example 480, gets 12sp text on all
		// four buttons; a screen 481 pixels wide keeps the sizes set in the layout.
		if (breedte <= 480) {
			mbutton10.setTextSize(12);
			mbutton11.setTextSize(12);
			mbutton12.setTextSize(12);
			button_warnlage.setTextSize(12);
		}

		// The map button marks itself with the medium font and the other two with the light font,
		// then loads the map variant currently stored in the preferences.
		mbutton10.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mbutton10.setTypeface(Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/Roboto-Medium.ttf"));
				mbutton11.setTypeface(Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/Roboto-Light.ttf"));
				mbutton12.setTypeface(Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/Roboto-Light.ttf"));
				// Variant 0, which is also the default when the key is unset, loads UnwetterNeu;
				// any other value loads UnwetterDWD.
				if (prefs.getInt("warnlageVariant", 0) == 0) {
					button_warnlage.setText("Karte wechseln");
					DownloadFromWeb(UnwetterNeu);
				} else {
					button_warnlage.setText("Karte wechseln");
					DownloadFromWeb(UnwetterDWD);
				}
				// Storing the index lets DeJuisteDownloaden reopen this view the next time the
				// fragment is created.
				editor.putInt("fragmentTab4Klik", 0);
				editor.commit();
			}
		});

		mbutton11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mbutton10.setTypeface(Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/Roboto-Light.ttf"));
				mbutton11.setTypeface(Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/Roboto-Medium.ttf"));
				mbutton12.setTypeface(Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/Roboto-Light.ttf"));
				UpdateWarntabelle();
				editor.putInt("fragmentTab4Klik", 1);
				editor.commit();

			}
		});

		mbutton12.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mbutton10.setTypeface(Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/Roboto-Light.ttf"));
				mbutton11.setTypeface(Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/Roboto-Light.ttf"));
				mbutton12.setTypeface(Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/Roboto-Medium.ttf"));
				UpdateJSONverwachting();
				editor.putInt("fragmentTab4Klik", 2);
				editor.commit();
			}
		});

		// Flips warnlageVariant between 0 and 1 and reloads through DeJuisteDownloaden, which
		// fetches the map again only while the stored click index is 0.
		button_warnlage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (prefs.getInt("warnlageVariant", 0) == 0) {
					editor.putInt("warnlageVariant", 1);
					editor.commit();
					DeJuisteDownloaden();

				} else {
					editor.putInt("warnlageVariant", 0);
					editor.commit();
					DeJuisteDownloaden();
				}
			}

		});

		site = view.findViewById(R.id.WebView);
		// A transparent WebView lets the layout behind it show through.
		site.setBackgroundColor(Color.TRANSPARENT);

		// Starts the WebView with an empty page until a map is requested.
		site.loadData(
				"",
				"text/html", "UTF-8");

		// Restores the view that was last selected, or the map when nothing has been stored yet.
		DeJuisteDownloaden();
		return view;
	}

	/**
	 * Dispatches on the stored click index: 0 loads the map, 1 loads the table, 2 loads the text,
	 * and any other value loads nothing. Exceptions, for example from getActivity returning null,
	 * are swallowed.
	 */
	public void DeJuisteDownloaden() {
		String strClick = null;
		try {
			// The int is compared as a string, for example 2 becomes "2" and matches only the
			// third branch.
			strClick = String.valueOf(prefs.getInt("fragmentTab4Klik", 0));
			if (strClick.equals("0")) {
				mbutton10.setTypeface(Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/Roboto-Medium.ttf"));
				mbutton11.setTypeface(Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/Roboto-Light.ttf"));
				mbutton12.setTypeface(Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/Roboto-Light.ttf"));
				if (prefs.getInt("warnlageVariant", 0) == 0) {
					button_warnlage.setText("Karte wechseln");
					DownloadFromWeb(UnwetterNeu);
				} else {
					button_warnlage.setText("Karte wechseln");
					DownloadFromWeb(UnwetterDWD);
				}
			}

			if (strClick.equals("1")) {
				mbutton10.setTypeface(Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/Roboto-Light.ttf"));
				mbutton11.setTypeface(Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/Roboto-Medium.ttf"));
				mbutton12.setTypeface(Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/Roboto-Light.ttf"));
				UpdateWarntabelle();

			}

			if (strClick.equals("2")) {
				mbutton10.setTypeface(Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/Roboto-Light.ttf"));
				mbutton11.setTypeface(Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/Roboto-Light.ttf"));
				mbutton12.setTypeface(Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/Roboto-Medium.ttf"));
				UpdateJSONverwachting();

			}



		} catch (Exception e) {
		}

	}

	/**
	 * Reconfigures the WebView on every call and shows only the progress bar until the page
	 * finishes loading.
	 */
	public void DownloadFromWeb(String url) {

		site = view.findViewById(R.id.WebView);
		// Replaced by the custom client set further down, before loadUrl is called.
		site.setWebViewClient(new WebViewClient());
		site.getSettings().setBuiltInZoomControls(true);
		site.getSettings().setDisplayZoomControls(false);
		// The background script in onPageFinished needs JavaScript.
		site.getSettings().setJavaScriptEnabled(true);
		site.setVerticalScrollBarEnabled(false);
		// Clearing the cache and disabling cache use make each map load fetch the page from the
		// network again.
		site.clearCache(true);
		site.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		site.setHorizontalScrollBarEnabled(false);
		site.setBackgroundColor(Color.TRANSPARENT);
		site.getSettings().setLoadWithOverviewMode(true);
		site.getSettings().setUseWideViewPort(true);
		site.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

		webviewcontainer.setVisibility(View.GONE);
		progressiebalk.setVisibility(View.VISIBLE);
		tekstverwachting.setVisibility(View.GONE);

		listviewcontainer.setVisibility(View.GONE);
		site.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads followed links in this same WebView instead of handing them off, and
				// returning true tells the WebView that the URL has been handled.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs a script in the loaded page that sets the body background colour.
				view.loadUrl("javascript:(function() { document.getElementsByTagName('body')[0].style.backgroundColor = '#0b1323'; })()");
				// The container appears and the progress bar hides 300 ms after the page finishes;
				// until then the progress bar stays visible.
				new Handler().postDelayed(new Runnable() {

					public void run() {

						webviewcontainer
								.setVisibility(View.VISIBLE);
						progressiebalk.setVisibility(View.GONE);

					}
				}, 300);



			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// On a load error the page is replaced by a short HTML message and a toast is
				// shown; if the fragment has no activity, the toast's exception is swallowed.
				super.onReceivedError(view, errorCode, description, failingUrl);
				String message = "<html><body><font color=#0b1323 size=2>&nbsp;&nbsp;&nbsp;Kleines Problem...</font></body></html>";
				view.loadData(message, "text/html", "UTF-8");
				try {
					Toast.makeText(getActivity().getApplicationContext(),
							R.string.t2, Toast.LENGTH_LONG)
							.show();
				} catch (Exception e) {
				}
			}

		});
		site.loadUrl(url);
	}

	/**
	 * Returns the response stream only for HTTP 200. For any other status it disconnects and
	 * returns null, and any exception also yields null.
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
			} else {
				httpConn.disconnect();
			}
		} catch (Exception e) {

		}
		return in;
	}

	public void UpdateJSONverwachting() {

		// Shows the progress bar and hides the three content containers before the text download
		// starts.
		progressiebalk.setVisibility(View.VISIBLE);
		listviewcontainer.setVisibility(View.GONE);
		tekstverwachting.setVisibility(View.GONE);
		webviewcontainer.setVisibility(View.GONE);

		new readJSONAsync().execute("https://forecast-data.example/weer/de-weerimg.php?pagina=TekstBodyWarnungenJson");

	}

	/**
	 * Reads only the first element of the array. A missing key throws at that step, so the fields
	 * after it keep their earlier text, and the text container is shown either way.
	 */
	private void UpdateJSONverwachtingTwee(JSONArray response) {
		String strTitel;
		String strKop;
		String strZeitEcht;

		String strEntwicklung;

		String strBody;
		String strCredit;

		try {
			JSONObject c = response.getJSONObject(0);
			strTitel = c.getString("start");
			TextView txtView = view.findViewById(R.id.kop);
			txtView.setText(strTitel);
			// Capitalises the word and appends the date, so for example "ausgegeben 12:00" with am
			// set to "Montag" becomes "Ausgegeben 12:00 - Montag".
			strZeitEcht = c.getString("ausgegeben").replace("ausgegeben",
					"Ausgegeben") + " - " + c.getString("am");
			TextView txtView_subkop = view.findViewById(R.id.subkop);
			txtView_subkop.setText(strZeitEcht);
			txtView = view.findViewById(R.id.samenvattingwl);
			  strKop = c.getString("kop");
			txtView.setText(strKop);
			Log.i("samenvatting", strKop);
			strEntwicklung = c.getString("entwicklung");
			txtView = view
					.findViewById(R.id.entwicklung);
			txtView.setText(strEntwicklung);
			strBody = c.getString("body");
			TextView txtView_tekst = view.findViewById(R.id.tekst);
			txtView_tekst.setText(strBody);
			strCredit = c.getString("credit");
			txtView = view.findViewById(R.id.credit);
			txtView.setText(strCredit);
			// Linkify runs after setText so the web URLs in the body become clickable, drawn in
			// the given link colour.
			Linkify.addLinks(txtView_tekst, Linkify.WEB_URLS);
			txtView_tekst.setLinkTextColor(Color.parseColor("#297dd0"));

		} catch (Exception e) {
			e.printStackTrace();
		}

		webviewcontainer.setVisibility(View.GONE);
		listviewcontainer.setVisibility(View.GONE);
		tekstverwachting.setVisibility(View.VISIBLE);

	}

	/**
	 * Fetches the text report; unlike the table loader, it opens the connection through Globals
	 * and makes no connectivity check.
	 */
	private class readJSONAsync extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			InputStream is = null;
			String result = "";
			try {
				is = Globals.OpenHttpConnection(params[0]);
			} catch (IOException e1) {
				return result;
			}

			// Read response to string
			try {
				InputStreamReader isr = new InputStreamReader(is);
				int charRead;
				char[] inputBuffer = new char[1000];
				try {
					// Reads in chunks of up to 1000 chars until read returns -1, so a 2500-char
					// body arrives as 1000, 1000 and 500.
					while ((charRead = isr.read(inputBuffer)) > 0) {
						// convert chars to String
						String readString = String.copyValueOf(inputBuffer, 0,
								charRead);
						result += readString;
						inputBuffer = new char[1000];
					}
					is.close();
				} catch (IOException e) {
					try {
						is.close();
					} catch (IOException x) {
					}
					// A read error returns an empty string, which fails to parse as JSON in
					// onPostExecute, so no text is updated.
					return "";
				}

			} catch (Exception e) {
				// Any other exception, such as from building the reader, yields this fixed
				// message; it is not JSON, so parsing throws and the earlier text stays.
				result = "Geen tekst beschikbaar (Internetverbinding?)";
			}
			return result;

		}

		@Override
		protected void onPostExecute(String response) {
			// The text container is revealed before parsing, so on a parse failure it shows
			// whatever it held before.
			progressiebalk.setVisibility(View.GONE);
			webviewcontainer.setVisibility(View.GONE);
			listviewcontainer.setVisibility(View.GONE);
			tekstverwachting.setVisibility(View.VISIBLE);
			// Warnlage-Text auswerten:
			try {
				JSONObject json = new JSONObject(response);
				JSONArray warnlageJSON = json.getJSONArray("warnlage");
				UpdateJSONverwachtingTwee(warnlageJSON);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void UpdateWarntabelle() {

		new readJSONAsyncUur().execute("https://forecast-data.example/weer/de-warntabelle.php?interface=i");

	}

	/**
	 * Does nothing for a null array. Otherwise it builds one map per entry, and on a JSONException
	 * the rows parsed so far are still shown.
	 */
	public void UpdateJSONUur(JSONArray response) {

		if (response != null) {
			List<HashMap<String, Object>> warnliste = new ArrayList<>();
			try {
				for (int i = 0; i < response.length(); i++) {
					JSONObject c = response.getJSONObject(i);
					String strStation = c.getString("station");
					String strGrafik = c.getString("grafik");
					String strKop = c.getString("kop");
					String strWaarneming = c.getString("waarneming");

					HashMap<String, Object> map = new HashMap<>();

					// Drawable-Ressource zum Bild:
					int drawableResourceId = getResources().getIdentifier(
							strGrafik, "drawable",
							getActivity().getApplicationContext().getPackageName());
					map.put("station", strStation);
					map.put("icoon", drawableResourceId);
					map.put("kop", strKop);
					map.put("waarneming", strWaarneming);
					warnliste.add(map);
				}
			} catch (JSONException e) {
				Log.e("log_tag", "Error parsing data " + e.toString());
			}

			// Keys and view ids pair up by position: station to stationnaam, icoon to image,
			// waarneming to samenvatting.
			String[] from = {"station", "icoon", "waarneming"};
			int[] to = {R.id.stationnaam, R.id.image, R.id.samenvatting};

			adapter = new SpecialAdapter(getActivity(),
					warnliste, R.layout.warntabelle_row, from, to);
			setListAdapter(adapter);
			listviewcontainer.setVisibility(View.VISIBLE);
			progressiebalk.setVisibility(View.GONE);

		}

	}

	private class readJSONAsyncUur extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

			// Runs on the main thread before the download, showing only the progress bar.
			tekstverwachting.setVisibility(View.GONE);
			webviewcontainer.setVisibility(View.GONE);
			progressiebalk.setVisibility(View.VISIBLE);

			listviewcontainer.setVisibility(View.GONE);
		}

		@Override
		protected String doInBackground(String... params) {
			InputStream is;
			String result = "";
			try {
				is = OpenHttpConnection(params[0]);
			} catch (IOException e1) {
				return result;
			}

			// Internetverbindung vorhanden?
			try {
				// The connectivity check runs after the request has already been attempted.
				connMgr = (ConnectivityManager) getActivity()
						.getApplicationContext().getSystemService(
								Context.CONNECTIVITY_SERVICE);
				network_info = connMgr.getActiveNetworkInfo();
			} catch (Exception e) {

			}

			// Each run checks the connection anew.
			blnNetworkAccess = network_info != null && network_info.isConnected();
			// When offline, a toast is posted to the UI thread and an empty result is returned,
			// which then fails to parse.
			if (!blnNetworkAccess) {
				try {
					// A toast is shown from the main thread.
					final Context appContext = getActivity().getApplicationContext();
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(appContext, R.string.t3, Toast.LENGTH_SHORT).show();
						}
					});
				} catch (Exception e) {
				}

				return result;
			}

			// Read web-response to string
			try {
				// A null stream makes this step throw, and the outer catch returns the fixed
				// message.
				InputStreamReader isr = new InputStreamReader(is);
				int charRead;
				char[] inputBuffer = new char[1000];
				try {
					while ((charRead = isr.read(inputBuffer)) > 0) {
						// convert chars to String
						String readString = String.copyValueOf(inputBuffer, 0,
								charRead);
						result += readString;
						inputBuffer = new char[1000];
					}
					is.close();
				} catch (IOException e) {
					try {
						is.close();
					} catch (IOException x) {
					}
					return "";
				}

			} catch (Exception e) {
				// The message is not JSON, so onPostExecute shows the list container with its
				// previous adapter unchanged.
				return "Geen tekst beschikbaar (Internetverbinding?)";
			}
			return result;

		}

		@Override
		protected void onPostExecute(String response) {
			// A fragment left while the download ran has no activity to show it in.
			if (!isAdded()) {
				return;
			}

			// Shows the list container before parsing, whether or not the response parses.
			tekstverwachting.setVisibility(View.GONE);
			webviewcontainer.setVisibility(View.GONE);

			progressiebalk.setVisibility(View.GONE);

			listviewcontainer.setVisibility(View.VISIBLE);

			try {
				JSONObject json = new JSONObject(response);
				// The table rows are read from the warntabelle array of the response object.
				JSONArray warnlageJSON = json.getJSONArray("warntabelle");
				UpdateJSONUur(warnlageJSON);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
}
