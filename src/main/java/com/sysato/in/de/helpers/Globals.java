package com.sysato.in.de.helpers;

import android.app.Application;
import android.content.res.Configuration;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * The application object: one Volley queue for the app, the shared HTTP helper, and the flags that
 * the screens, widgets and the live service hand each other.
 */
public class Globals extends Application {

    private static Globals mInstance;
    private RequestQueue mRequestQueue;

    private boolean widgetisalBezig = false;
    private boolean locatiekiezeraanzetten = false;
    private boolean magherladen = false;
    public String locatienaam;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized Globals getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }

    /**
     * Opens a GET request and hands back the body. A connection that fails throws IOException; an
     * answer other than 200 gives null.
     */
    public static InputStream OpenHttpConnection(String urlString) throws IOException {
        URLConnection conn = new URL(urlString).openConnection();
        if (!(conn instanceof HttpURLConnection)) {
            throw new IOException("Not an HTTP connection");
        }
        HttpURLConnection httpConn = (HttpURLConnection) conn;
        try {
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return httpConn.getInputStream();
            }
        } catch (Exception e) {
            throw new IOException("Error connecting", e);
        }
        httpConn.disconnect();
        return null;
    }

    /**
     * Caps the system font scale, so that very large system fonts do not break the layouts.
     */
    public static void adjustFontScale(Configuration configuration) {
        if (configuration.fontScale > 1.3f) {
            configuration.fontScale = 1.3f;
        }
    }

    public void widgetisalBezig(boolean bezig) {
        widgetisalBezig = bezig;
    }

    public boolean getwidgetisalBezig() {
        return widgetisalBezig;
    }

    public void locatiekiezeraanzetten(boolean aan) {
        locatiekiezeraanzetten = aan;
    }

    public boolean getlocatiekiezeraanzetten() {
        return locatiekiezeraanzetten;
    }

    public void magherladen(boolean mag) {
        magherladen = mag;
    }

    public boolean getMagherladen() {
        return magherladen;
    }

    public String getLocatienaam() {
        return locatienaam;
    }
}
