// STAND-IN for the MPAndroidChart library, which no registry here serves: only the members the app
// calls, written from its calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A chart view: draws its data sets over the x positions of their entries, the x labels from the
 * x axis' formatter, the value labels from the data's formatter, the marker at a tapped value, and
 * the "no data" text while it has no entries. Touch selects a value; zoom, drag and animation are
 * accepted and do nothing more.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    public static final int PAINT_INFO = 7;

    protected T mData;
    /**
     * onDraw here never draws the description, legend or right axis, which are kept only for the
     * app to configure; MPAndroidChart draws each of them while enabled.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint();
    private String mNoDataText = "No chart data available.";
    private OnChartValueSelectedListener mListener;
    private MarkerView mMarker;
    private Highlight mHighlight;
    private boolean mTouchEnabled = true;
    private float mYBottom;
    private float mYTop;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
        mGridPaint.setColor(Color.argb(60, 128, 128, 128));
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Takes up entries changed in the data sets. */
    public void notifyDataSetChanged() {
        mHighlight = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /** The paint of the given kind; PAINT_INFO draws the "no data" text. */
    public Paint getPaint(int which) {
        // Only PAINT_INFO gives a paint in this stub; MPAndroidChart also returns the description
        // paint for PAINT_DESCRIPTION.
        return which == PAINT_INFO ? mInfoPaint : null;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /**
     * Ignored here, as the stub has no fling; MPAndroidChart uses the coefficient to slow the
     * chart after a drag.
     */
    public void setDragDecelerationFrictionCoef(float coefficient) {
    }

    /**
     * Ignored here, and no grid background is drawn; MPAndroidChart fills the content area with a
     * background colour when this is on.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    /**
     * Ignored here, as the stub has no zoom; in MPAndroidChart a pinch then scales both axes
     * together.
     */
    public void setPinchZoom(boolean enabled) {
    }

    public void animateX(int durationMillis) {
        // No animation here: the chart is only redrawn at once, where MPAndroidChart animates the
        // x axis over durationMillis.
        invalidate();
    }

    /**
     * Does nothing, since this view never scrolls; MPAndroidChart moves the visible area so the
     * given value is centred, animated over the duration.
     */
    public void centerViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
    }

    /** Draws one data set; xPx and yPx place a value in the content area. */
    protected abstract void drawDataSet(Canvas canvas, IDataSet<? extends Entry> set, RectF content);

    protected float xPx(float x, RectF content) {
        float slot = content.width() / Math.max(1, slots());
        return content.left + (x + 0.5f) * slot;
    }

    protected float yPx(float y, RectF content) {
        return content.bottom - (y - mYBottom) / (mYTop - mYBottom) * content.height();
    }

    protected float slotWidth(RectF content) {
        return content.width() / Math.max(1, slots());
    }

    protected float yBottom() {
        return mYBottom;
    }

    private int slots() {
        int n = 0;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            n = Math.max(n, mData.getDataSetByIndex(i).getEntryCount());
        }
        return n;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float[] range = mAxisLeft.range(mData.getYMin(), mData.getYMax());
        mYBottom = range[0];
        mYTop = range[1];
        style(mTextPaint, mXAxis.isEnabled() ? mXAxis : mAxisLeft);
        float labelWidth = mAxisLeft.isEnabled()
                ? mTextPaint.measureText(mAxisLeft.getFormattedLabel(mYTop)) + 6 * density : 0;
        float textHeight = mTextPaint.getTextSize() + 4 * density;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        mViewPortHandler.setContentRect(labelWidth, bottom ? textHeight : 2 * textHeight,
                getWidth() - 4 * density, getHeight() - (bottom ? 2 * textHeight : textHeight));
        RectF content = mViewPortHandler.getContentRect();

        if (mAxisLeft.isEnabled()) {
            style(mTextPaint, mAxisLeft);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            int steps = mAxisLeft.getLabelCount() - 1;
            for (int k = 0; k <= steps; k++) {
                float value = mYBottom + (mYTop - mYBottom) * k / steps;
                if (mAxisLeft.isGranularityEnabled()) {
                    value = Math.round(value);
                }
                float y = yPx(value, content);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    canvas.drawLine(content.left, y, content.right, y, mGridPaint);
                }
                canvas.drawText(mAxisLeft.getFormattedLabel(value), labelWidth - 3 * density, y, mTextPaint);
            }
        }

        IValueFormatter formatter = mData.getValueFormatter();
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            drawDataSet(canvas, set, content);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            mTextPaint.setTypeface(mData.getValueTypeface());
            mTextPaint.setTextSize(mData.getValueTextSize() * density);
            mTextPaint.setColor(mData.getValueTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                String text = formatter != null
                        ? formatter.getFormattedValue(e.getY(), e, i, mViewPortHandler) : String.valueOf(e.getY());
                canvas.drawText(text, xPx(e.getX(), content), yPx(e.getY(), content) - 2 * density, mTextPaint);
            }
        }

        if (mXAxis.isEnabled()) {
            style(mTextPaint, mXAxis);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            int last = slots() - 1;
            int steps = Math.min(mXAxis.getLabelCount(), last + 1) - 1;
            float y = bottom ? content.bottom + textHeight : content.top - textHeight / 2;
            for (int k = 0; k <= steps; k++) {
                int index = steps == 0 ? 0 : Math.round((float) k * last / steps);
                canvas.drawText(mXAxis.getFormattedLabel(index), xPx(index, content), y, mTextPaint);
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, mGridPaint);
            }
        }

        if (mHighlight != null && mMarker != null) {
            Entry e = entryAt(mHighlight.getDataSetIndex(), mHighlight.getX());
            if (e != null) {
                mMarker.refreshContent(e, mHighlight);
                mMarker.draw(canvas, xPx(e.getX(), content), yPx(e.getY(), content));
            }
        }
    }

    private void style(Paint paint, AxisBase axis) {
        paint.setTypeface(axis.getTypeface());
        paint.setTextSize(axis.getTextSize() * getResources().getDisplayMetrics().density);
        paint.setColor(axis.getTextColor());
    }

    private Entry entryAt(int dataSetIndex, float x) {
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(dataSetIndex);
        for (int j = 0; j < set.getEntryCount(); j++) {
            if (set.getEntryForIndex(j).getX() == x) {
                return set.getEntryForIndex(j);
            }
        }
        return null;
    }

    /** A tap selects the value whose slot it hits, and tells the listener. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        // Only a finished tap is handled, and every event is consumed while touch is on;
        // MPAndroidChart also drags, flings and zooms.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            RectF content = mViewPortHandler.getContentRect();
            int slot = (int) Math.floor((event.getX() - content.left) / slotWidth(content));
            Entry hit = null;
            int hitSet = 0;
            for (int i = 0; i < mData.getDataSetCount() && hit == null; i++) {
                hit = entryAt(i, slot);
                hitSet = i;
            }
            if (hit != null) {
                mHighlight = new Highlight(hit.getX(), hitSet);
                if (mListener != null) {
                    mListener.onValueSelected(hit, mHighlight);
                }
            } else {
                mHighlight = null;
                if (mListener != null) {
                    mListener.onNothingSelected();
                }
            }
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
