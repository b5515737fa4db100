// STAND-IN for the MPAndroidChart library, which no registry here serves: only the members the app
// calls, written from its calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** Draws a line through the entries, straight or smoothed, with the area beneath it filled if asked. */
public class LineChart extends Chart<LineData> {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawDataSet(Canvas canvas, IDataSet<? extends Entry> data, RectF content) {
        LineDataSet set = (LineDataSet) data;
        if (set.getEntryCount() == 0) {
            return;
        }
        Path line = new Path();
        float prevX = 0;
        float prevY = 0;
        for (int j = 0; j < set.getEntryCount(); j++) {
            Entry e = set.getEntryForIndex(j);
            float x = xPx(e.getX(), content);
            float y = yPx(e.getY(), content);
            if (j == 0) {
                line.moveTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                float dx = (x - prevX) * set.getCubicIntensity() * 2;
                line.cubicTo(prevX + dx, prevY, x - dx, y, x, y);
            } else {
                line.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        float density = getResources().getDisplayMetrics().density;
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(prevX, content.bottom);
            fill.lineTo(xPx(set.getEntryForIndex(0).getX(), content), content.bottom);
            fill.close();
            mLinePaint.setStyle(Paint.Style.FILL);
            int c = set.getFillColor();
            mLinePaint.setColor(Color.argb(set.getFillAlpha(), Color.red(c), Color.green(c), Color.blue(c)));
            canvas.drawPath(fill, mLinePaint);
        }
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(set.getLineWidth() * density);
        mLinePaint.setColor(set.getColor());
        canvas.drawPath(line, mLinePaint);
        // Circles here have a fixed 3 dp radius in the line colour, whereas MPAndroidChart takes
        // the circle radius and colours from the data set.
        if (set.isDrawCirclesEnabled()) {
            mLinePaint.setStyle(Paint.Style.FILL);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                canvas.drawCircle(xPx(e.getX(), content), yPx(e.getY(), content), 3 * density, mLinePaint);
            }
        }
    }
}
