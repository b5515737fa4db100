/*
 * Lets SimpleAdapter bind each row from its map, then colours the row by its position.
 */
package com.sysato.in.de.helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.Map;
import java.util.List;

/**
 * A SimpleAdapter whose rows alternate between two background colours.
 */
public class SpecialAdapter extends SimpleAdapter {

    /**
     * Translucent whites with alpha 0x30 and 0x10, over whatever lies behind.
     */
    private static final int[] RIJKLEUREN = {0x30FFFFFF, 0x10FFFFFF};

    public SpecialAdapter(Context context, List<? extends Map<String, ?>> items, int resource, String[] from, int[] to) {
        super(context, items, resource, from, to);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Set on every call, recycled rows included. Example: position 5 gives 5 % 2 = 1, the
        // fainter colour.
        view.setBackgroundColor(RIJKLEUREN[position % RIJKLEUREN.length]);
        return view;
    }
}
