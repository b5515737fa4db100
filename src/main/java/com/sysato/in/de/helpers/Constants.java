/*
 * Gathers shared string constants: three broadcast action names and the keys under which weather
 * values are stored as extras. Sender and receiver must both use these fields, since a misspelt
 * key just yields no value.
 */
package com.sysato.in.de.helpers;

public final class Constants {

    /**
     * Same text as the platform's connectivity-change broadcast action, so a receiver filtering on
     * it gets the system's network change broadcasts.
     */
    public static final String CONNECTIVITY_ACTION_DAS_WETTER = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * These two app actions differ only by a trailing S, and mixing them up sends a broadcast to
     * the wrong receiver without any error.
     */
    public static final String BROADCAST_ACTION = "com.sysato.in.de.helpers.BROADCAST";
    public static final String BROADCAST_ACTION_S = "com.sysato.in.de.helpers.BROADCASTS";

    /**
     * Keys for one set of current conditions plus a position given as lat and lon.
     */
    public static final String EXTRA_PLAATS = "plaats";
    public static final String EXTRA_LV = "lv";
    public static final String EXTRA_TEMP = "temp";
    public static final String EXTRA_GTEMP = "gtemp";
    public static final String EXTRA_WINDS = "winds";
    public static final String EXTRA_WINDK = "windk";
    public static final String EXTRA_WINDR = "windr";
    public static final String EXTRA_WINDKMH ="windkmh";
    public static final String EXTRA_WINDMS ="windms";
    public static final String EXTRA_LUCHTD = "luchtd";
    public static final String EXTRA_LUCHTDMMHG = "luchtdmmhg";
    public static final String EXTRA_DAUWP = "dauwp";
    public static final String EXTRA_ZICHT = "zicht";
    public static final String EXTRA_SUP = "sup";
    public static final String EXTRA_SUNDER = "sunder";
    public static final String EXTRA_IMAGE = "image";
    public static final String EXTRA_ALARM = "alarm";
    public static final String EXTRA_SAMENV = "samenv";
    public static final String EXTRA_VERW = "verw";
    public static final String EXTRA_LAT = "lat";
    public static final String EXTRA_LON = "lon";

    /**
     * Day one and day two use the same eight suffixes, so a field added for one day needs its twin
     * with the other prefix.
     */
    public static final String EXTRA_D1TMAX ="d1tmax";
    public static final String EXTRA_D1TMIN ="d1tmin";
    public static final String EXTRA_D1NEERSLAG ="d1neerslag";
    public static final String EXTRA_D1WINDK = "d1windk";
    public static final String EXTRA_D1WINDR = "d1windr";
    public static final String EXTRA_D1WINDMS ="d1windms";
    public static final String EXTRA_D1ZON = "d1zon";
    public static final String EXTRA_D1WEER = "d1weer";

    public static final String EXTRA_D2TMAX ="d2tmax";
    public static final String EXTRA_D2TMIN ="d2tmin";
    public static final String EXTRA_D2NEERSLAG ="d2neerslag";
    public static final String EXTRA_D2WINDK = "d2windk";
    public static final String EXTRA_D2WINDR = "d2windr";
    public static final String EXTRA_D2WINDMS ="d2windms";
    public static final String EXTRA_D2ZON = "d2zon";
    public static final String EXTRA_D2WEER = "d2weer";

}
