/*
 * onViewCreated keeps R.array.plaatsen in a field and lists a first row for the device location,
 * followed by the name part of each entry. onListItemClick maps a row back to its entry, so row n
 * reads plaatsen[n-1]. It then stores the choice with commit() before calling MainActivity.
 */
package com.sysato.in.de;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The location picker: the device location or one of the places in R.array.plaatsen
 * ("name|lat|lon"). The choice goes to ZelfLocatieKiezen, eigenlat, eigenlon and eigenloc, then
 * MainActivity closes the picker and the live tab loads again.
 */
public class GeoConfigFragment5 extends ListFragment {

    private String[] plaatsen;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundResource(R.color.surfcheckblauw);

        plaatsen = getResources().getStringArray(R.array.plaatsen);
        List<String> namen = new ArrayList<>();
        namen.add(getString(R.string.eigen_standort));
        for (String plaats : plaatsen) {
            // split takes a regular expression, so the pipe is escaped.
            namen.add(plaats.split("\\|")[0]);
        }
        setListAdapter(new ArrayAdapter<>(getActivity(), R.layout.drawer_custom_list, R.id.textView, namen));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        // Row 0 only clears ZelfLocatieKiezen; the stored eigenloc, eigenlat and eigenlon stay as
        // they were.
        if (position == 0) {
            editor.putBoolean("ZelfLocatieKiezen", false);
        } else {
            // Example: row 3 reads plaatsen[2]. An entry with fewer than three fields throws
            // ArrayIndexOutOfBoundsException here.
            String[] plaats = plaatsen[position - 1].split("\\|");
            editor.putBoolean("ZelfLocatieKiezen", true);
            editor.putString("eigenloc", plaats[0]);
            editor.putString("eigenlat", plaats[1]);
            editor.putString("eigenlon", plaats[2]);
        }
        // commit() stores synchronously, so the values are written before SchakelLocatieKiezerUit
        // runs.
        editor.commit();
        ((MainActivity) getActivity()).SchakelLocatieKiezerUit();
    }
}
