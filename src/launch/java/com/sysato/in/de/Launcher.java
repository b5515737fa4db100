/*
 * AppHost.deviceAt runs first, then run() picks a path by the launch.widget property. Either path
 * ends with one laid-out view handed to show(). show() renders that view into an ARGB_8888 bitmap,
 * compresses it to PNG and passes the same view tree to printTexts, which walks it depth first.
 */
package com.sysato.in.de;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Starts the app as a user would, with Robolectric as the host: MainActivity through its whole
 * start, the main thread run until the live tab has its data, then a picture of the window in
 * target/app.png and the texts on screen. With -Dlaunch.widget=NAME it puts that widget on the
 * home screen (Robolectric's AppWidgetManager) instead, lets it update and saves
 * target/NAME.png. Run by start-app.sh, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /**
     * Maps each provider's simple class name to its layout. A provider class that exists but is
     * missing here gives null, and unboxing that null for createWidget throws
     * NullPointerException.
     */
    private static final Map<String, Integer> WIDGETS = Map.of(
            "WeerWidget", R.layout.widget, "WeerWidgetKlein", R.layout.kleinewidget,
            "WeerWidgetLive", R.layout.widgetlive, "WeerWidgetLive_groot", R.layout.widgetlive_groot_def,
            "WeerWidgetLive_klein", R.layout.widgetlive_klein, "WeerWidgetVorhersage", R.layout.widgetvorhersage,
            "WeerWidgetZonMaan", R.layout.widgetzonmaan);

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        // Comes first because AppLocationManager reads the last known fix when it is created.
        AppHost.deviceAt(50.11, 8.68);
        String widget = System.getProperty("launch.widget", "");
        if (!widget.isEmpty()) {
            // The name is looked up in the widgets package; an unknown name throws
            // ClassNotFoundException out of run().
            Class<? extends AppWidgetProvider> provider =
                    (Class<? extends AppWidgetProvider>) Class.forName("com.sysato.in.de.widgets." + widget);
            AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
            int id = shadowOf(manager).createWidget(provider, WIDGETS.get(widget));
            // The condition never holds, so this always runs the full 8 s. During that time it
            // starts requested services and idles the main looper, so the widget gets time to
            // update.
            AppHost.runUntil(() -> false, 8000);
            View view = shadowOf(manager).getViewFor(id);
            // The widget's view has no window to size it, so it is measured and laid out here by
            // hand. The fixed 320x240 sets the picture size.
            view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 320, 240);
            show(view, new File("target/" + widget + ".png"));
            return;
        }
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView temp = main.findViewById(R.id.temp);
        // The result is ignored: after 30 s without a temperature, the picture is still saved with
        // whatever is on screen.
        AppHost.runUntil(() -> temp.getText().length() > 0, 30000);
        show(main.getWindow().getDecorView(), new File("target/app.png"));
    }

    static void show(View view, File png) throws IOException {
        // createBitmap rejects a zero size, so a view that was never laid out (0x0) becomes a 1x1
        // picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
        printTexts(view);
    }

    static void printTexts(View view) {
        // A hidden view, INVISIBLE or GONE, ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
