package com.sysato.in.de.helpers;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.sysato.in.de.R;

/**
 * The settings screen (buyers only): start tab, ticker notification and the widgets' look.
 */
public class SetAppPreference extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.instellingen);
    }
}
