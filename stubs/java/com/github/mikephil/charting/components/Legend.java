// STAND-IN for the MPAndroidChart library, which no registry here serves: only the members the app
// calls, written from its calls.
package com.github.mikephil.charting.components;

/** The chart's legend; the app only switches it off. */
public class Legend extends ComponentBase {
}
