// STAND-IN for the MPAndroidChart library, which no registry here serves: only the members the app
// calls, written from its calls.
package com.github.mikephil.charting.components;

/** A value axis: the room left above and below the data, in percent of its range, and whether it starts at zero. */
public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }

    private float mSpaceTop = 10f;
    private float mSpaceBottom = 10f;
    private boolean mStartAtZero = false;

    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public void setSpaceBottom(float percent) {
        mSpaceBottom = percent;
    }

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    /** The lowest and highest value the axis shows for data from min to max. */
    public float[] range(float min, float max) {
        if (mStartAtZero) {
            min = Math.min(0f, min);
            max = Math.max(0f, max);
        }
        float span = max - min == 0 ? Math.max(1f, Math.abs(max)) : max - min;
        float bottom = mStartAtZero && min >= 0 ? 0f : min - span * mSpaceBottom / 100f;
        return new float[] {bottom, max + span * mSpaceTop / 100f};
    }
}
