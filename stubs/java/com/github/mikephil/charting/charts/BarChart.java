// STAND-IN for the MPAndroidChart library, which no registry here serves: only the members the app
// calls, written from its calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** Draws each entry as a bar from zero, or from the bottom of the axis, to its value. */
public class BarChart extends Chart<BarData> {

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawDataSet(Canvas canvas, IDataSet<? extends Entry> set, RectF content) {
        mBarPaint.setColor(set.getColor());
        float half = slotWidth(content) * mData.getBarWidth() / 2;
        float base = yPx(Math.max(0f, yBottom()), content);
        for (int j = 0; j < set.getEntryCount(); j++) {
            Entry e = set.getEntryForIndex(j);
            float x = xPx(e.getX(), content);
            float y = yPx(e.getY(), content);
            canvas.drawRect(x - half, Math.min(y, base), x + half, Math.max(y, base), mBarPaint);
        }
    }
}
