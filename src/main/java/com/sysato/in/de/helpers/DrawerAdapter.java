/*
 * Fills list rows from strings. Each row inflates the layout id given to the constructor and shows
 * its string in white in R.id.textView.
 */
package com.sysato.in.de.helpers;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sysato.in.de.R;

import java.util.List;

public class DrawerAdapter extends ArrayAdapter {

    private Context   mContext;
    private int       id;
    private List<String> items;


    public DrawerAdapter(Context context, int textViewResourceId,   List<String> objects) {
        super(context, textViewResourceId, objects);
        mContext = context;
        id = textViewResourceId;
        items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent ) {
        View view = convertView;

        // Inflates only when no recycled view is passed in; the layout must contain R.id.textView
        // or the lookup below yields null.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(id, null);
        }
        final TextView textView = view.findViewById(R.id.textView);

        // A null item leaves the row's current text and colour as they were.
        if (items.get(position) != null ) {
            textView.setTextColor(Color.WHITE);
            textView.setText(items.get(position));
        }

        return view;

    }
}
