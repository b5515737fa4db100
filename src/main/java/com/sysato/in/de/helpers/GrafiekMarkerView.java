package com.sysato.in.de.helpers;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.sysato.in.de.R;

import java.text.DecimalFormat;

/**
 * The marker of the hourly charts: the selected value with its unit, as a whole number or with one
 * decimal, by the same rule as the charts' value labels.
 */
public class GrafiekMarkerView extends MarkerView {

    private final TextView tekst;
    private final String eenheid;
    private final DecimalFormat format;

    public GrafiekMarkerView(Context context, int layoutResource, String eenheid, boolean ganzzahlig) {
        super(context, layoutResource);
        tekst = (TextView) findViewById(R.id.markertekst);
        this.eenheid = eenheid;
        format = new DecimalFormat(ganzzahlig ? "###,######" : "#,##0.0");
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tekst.setText(format.format(e.getY()) + " " + eenheid);
        super.refreshContent(e, highlight);
    }
}
