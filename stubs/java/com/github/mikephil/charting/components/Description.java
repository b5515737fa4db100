// STAND-IN for the MPAndroidChart library, which no registry here serves: only the members the app
// calls, written from its calls.
package com.github.mikephil.charting.components;

/** The description text in a chart's corner; the app only switches it off. */
public class Description extends ComponentBase {
}
