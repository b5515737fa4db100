/*
 * Main screen with a toolbar, a side drawer and a five-page tab pager of weather fragments, opened
 * after a connectivity check. onCreate wires the views, counts launches in shared preferences to
 * pick which info dialog to show, selects the start tab named in preferences, and builds a drawer
 * whose entries depend on the stored "gekocht" flag. Drawer clicks, the options menu and the
 * public methods route to DialogInfo layout codes, the settings screen, the location picker or tab
 * switches. getFragmentTag rebuilds the pager's fragment tags so live page fragments can be
 * fetched and called. The last bar colour is saved and restored across recreation.
 */
package com.sysato.in.de;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.plattysoft.leonids.ParticleSystem;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sysato.in.de.dialog.DialogAlgemeen;
import com.sysato.in.de.dialog.DialogInfo;
import com.sysato.in.de.helpers.AppLocationManager;
import com.sysato.in.de.helpers.DrawerAdapter;
import com.sysato.in.de.helpers.Globals;
import com.sysato.in.de.helpers.SetAppPreference;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabs) PagerSlidingTabStrip tabs;
    @BindView(R.id.pager) ViewPager pager;
    @BindView(R.id.button_email) Button button_email;
    @BindView(R.id.button_surfcheck) Button button_surfcheck;

    /**
     * Tints the status bar; changeColor keeps it in step with the tabs and action bar.
     */
    private SystemBarTintManager mTintManager;
    private ConnectivityManager connMgr;
    private Context context;
    private NetworkInfo network_info;
    /**
     * Last colour passed to changeColor; saved in onSaveInstanceState and reapplied on restore.
     */
    private int currentColor;
    private MyPagerAdapter adapter;
    /**
     * Action-bar background from the previous changeColor call; null only before the first call,
     * which then skips the fade.
     */
    private Drawable oldBackground = null;
    /**
     * True once onCreate saw an active network that is connected or connecting.
     */
    private boolean blnNetworkAccess = false;
    /**
     * Set in onCreate and cleared in onDestroy.
     */
    private static MainActivity instance;
    private ArrayAdapter<String> listAdapter;
    private ArrayAdapter<String> mAdapter;
    private ListView mDrawerList;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private String mActivityTitle;
    SharedPreferences prefs;
    AppLocationManager appLocationManager;
    /**
     * Purchase flag read once in onCreate; the drawer code rereads the preference instead of using
     * this copy.
     */
    boolean gekocht;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an active network the activity shows the twc toast and calls finish(); finish
        // only schedules closing, so the rest of onCreate still runs and builds the layout.
        connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        network_info = connMgr.getActiveNetworkInfo();

        if(network_info != null && network_info.isConnectedOrConnecting()) {
            blnNetworkAccess = true;
        }

        if (!blnNetworkAccess) {

            Toast toast = Toast.makeText(this, R.string.twc,
                    Toast.LENGTH_LONG);
            // Centres the toast and halves its default offsets.
            toast.setGravity(Gravity.CENTER,
                    toast.getXOffset() / 2,
                    toast.getYOffset() / 2);
            toast.show();
            this.finish();

        }

        // ButterKnife.bind must follow setContentView, since the binding looks views up in the
        // window's decor view.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // A failure here is ignored so the rest of the setup continues.
        try {
            Globals.adjustFontScale(getResources().getConfiguration());
        } catch (Exception e) {

        }

        // context must be set before the pager adapter is created, because MyPagerAdapter.getItem
        // instantiates fragments with it.
        context = this;
        appLocationManager = new AppLocationManager(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        gekocht = prefs.getBoolean("gekocht", false);

        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        adapter = new MainActivity.MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        // 4 dp converted to pixels, e.g. 8 px at density 2.0, used as the gap between pages.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // First changeColor call: oldBackground is still null, so the action bar gets the colour
        // without a transition.
        changeColor(getResources().getColor(R.color.surfcheckdonkerderblauw));
        instance = this;

        tabs.setOnTabReselectedListener(new PagerSlidingTabStrip.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int tabPosition) {

                // Reselecting any tab pops the back stack here and again inside
                // SchakelLocatieKiezerUit, then returns to the live tab; errors are ignored.
                try {

                    getSupportFragmentManager().popBackStack();
                    SchakelLocatieKiezerUit();

                } catch (Exception e) {

                }

            }
        });

        // Launch counter, incremented and committed synchronously on every onCreate. Launch 10
        // shows info layout 1; launch 3 shows layout 3, sets updategezien to 1 and
        // tweedenieuwecounter to 10. The same editor is reused for the second counter below.
        int nieuwecounter = prefs.getInt("nieuwecounter_twee", 0 );
        SharedPreferences.Editor editor = prefs.edit();
        nieuwecounter = nieuwecounter + 1;
        editor.putInt("nieuwecounter_twee", nieuwecounter);
        editor.commit();

        if (nieuwecounter == 10) {
            InfoButtonDialog(1);
        }

        if (nieuwecounter == 3) {
            InfoButtonDialog(3);
            editor.putInt("updategezien", 1);
            editor.putInt("tweedenieuwecounter", 10);
            editor.commit();
        }

        // Second counter, incremented on every launch and saved with apply. On a fresh install
        // launches 1 and 2 take it to 1 and 2, and launch 3 sets it to 10 and then 11, so it
        // reaches 5 only when this key started from 0 on an install already past launch 3.
        int tweedecounter = prefs.getInt("tweedenieuwecounter", 0 );
        ++tweedecounter;
        editor.putInt("tweedenieuwecounter", tweedecounter);
        editor.apply();
        if (tweedecounter == 5) {
            InfoButtonDialog(1);
        }

        // Runs after the pager has its adapter, so setCurrentItem can select the stored start tab.
        StartTabblad();

        // The drawer views must exist before addDrawerItems and setupDrawer, and the toggle built
        // there must exist before onPostCreate syncs it.
        mDrawerList = findViewById(R.id.navList);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mActivityTitle = getTitle().toString();

        addDrawerItems();
        setupDrawer();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        Typeface typeface=Typeface.createFromAsset(getAssets(),"fonts/Pacifico.ttf");
        button_surfcheck.setTypeface(typeface);

        // Opens a chooser over apps that handle the prefilled mailto URI, then closes the drawer.
        button_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String mailto = "mailto:?to=post@mail.example&subject=Das Wetter in Deutschland für Android v7.8";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mailto));
                startActivity(Intent.createChooser(intent, "Verstuur via..."));
                mDrawerLayout.closeDrawers();

            }
        });

        button_surfcheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }

        });

    }

    /**
     * Builds the drawer from the current purchase flag: four entries when bought, three otherwise,
     * so position 3 exists only for buyers. Positions 0 to 2 mean the same in both lists; only the
     * label at 2 differs, and the click handler branches on the flag again.
     */
    private void addDrawerItems() {

        List<String> listItems = new ArrayList<>();

        if (prefs.getBoolean("gekocht", false) == true) {

            listItems.add("Einstellungen");
            listItems.add("Das Wetter - Info");
            listItems.add("Pro-version (klick)");
            listItems.add("Auch auf Ihrer Smartwatch");

        } else {

            listItems.add("Einstellungen");
            listItems.add("Das Wetter - Info");
            listItems.add("Upgrade auf Pro");


        }


        listAdapter = new DrawerAdapter(this,R.layout.drawer_custom_list,listItems);
        mDrawerList.setAdapter(listAdapter);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                // Reread on every click rather than taken from the gekocht field.
                boolean blnGekocht = prefs.getBoolean("gekocht", false);

                // Settings open only for buyers; others get dialog 4.
                if (position == 0) {

                    if (blnGekocht == true) {
                        SchakelPreferenceKiezerAan();
                    } else {
                        InfoButtonDialog(4);
                    }

                }

                if (position == 1) {
                    InfoButtonDialog(2);
                }

                // For buyers the third entry plays four one-shot bursts of 300 star particles from
                // the clicked row: white at once, then pink at 400 ms, pink at 1400 ms and white
                // at 2500 ms. view is final so the delayed runnables can use it.
                if (position == 2) {

                    if (blnGekocht == false) {
                        InfoButtonDialog(3);
                    } else {

                        Toast.makeText(MainActivity.this, "Herzlichen dank für Ihre Upgrade!",
                                Toast.LENGTH_LONG).show();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ParticleSystem ps = new ParticleSystem(MainActivity.this, 300, R.drawable.star_pink, 1000);
                                ps.setScaleRange(0.7f, 1.3f);
                                ps.setSpeedRange(0.1f, 0.25f);
                                ps.setRotationSpeedRange(90, 180);
                                ps.setFadeOut(800, new AccelerateInterpolator());
                                ps.oneShot(view, 70);
                            }
                        }, 400);

                        ParticleSystem ps = new ParticleSystem(MainActivity.this, 300, R.drawable.star_white, 1000);
                        ps.setScaleRange(0.7f, 1.3f);
                        ps.setSpeedRange(0.1f, 0.25f);
                        ps.setRotationSpeedRange(90, 180);
                        ps.setFadeOut(800, new AccelerateInterpolator());
                        ps.oneShot(view, 70);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ParticleSystem ps = new ParticleSystem(MainActivity.this, 300, R.drawable.star_pink, 1000);
                                ps.setScaleRange(0.7f, 1.3f);
                                ps.setSpeedRange(0.1f, 0.25f);
                                ps.setRotationSpeedRange(90, 180);
                                ps.setFadeOut(800, new AccelerateInterpolator());
                                ps.oneShot(view, 70);
                            }
                        }, 1400);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ParticleSystem ps = new ParticleSystem(MainActivity.this, 300, R.drawable.star_white, 1000);
                                ps.setScaleRange(0.7f, 1.3f);
                                ps.setSpeedRange(0.1f, 0.25f);
                                ps.setRotationSpeedRange(90, 180);
                                ps.setFadeOut(800, new AccelerateInterpolator());
                                ps.oneShot(view, 70);
                            }
                        }, 2500);

                    }
                }

                if (position == 3) {
                    InfoButtonDialog(5);
                }


                // The drawer closes 100 ms after every click except a buyer's third entry, where
                // it stays open with the row emitting the bursts still on screen.
                if (position != 2 || blnGekocht == false) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDrawerLayout.closeDrawers();
                        }
                    }, 100);
                }


            }
        });

    }

    private void setupDrawer() {

        // The toggle links the drawer to the toolbar's home icon. Each open or close invalidates
        // the options menu so onPrepareOptionsMenu runs again, and closing restores the title read
        // in onCreate.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle(mActivityTitle);
                invalidateOptionsMenu();
            }

        };

        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerLayout.setDrawerListener(mDrawerToggle);

    }


    /**
     * Syncs the toggle's indicator with the drawer state after any saved state has been restored;
     * it depends on mDrawerToggle having been created in onCreate.
     */
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    /**
     * Selects the start tab from the "algemeen" preference by matching the pager titles, e.g.
     * "warnlage" selects page 2. The default "live" and any unknown value match nothing, leaving
     * the pager on its current page.
     */
    public void StartTabblad() {

        prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        String tabje = prefs.getString("algemeen", "live");

        if (tabje.equals("jetzt")) {
            pager.setCurrentItem(0);
        }

        if (tabje.equals("vorhersage")) {
            pager.setCurrentItem(1);
        }

        if (tabje.equals("warnlage")) {
            pager.setCurrentItem(2);
        }

        if (tabje.equals("pro")) {
            pager.setCurrentItem(3);
        }

        if (tabje.equals("gfs")) {
            pager.setCurrentItem(4);
        }

    }

    public void SchakelnaarWarnlage() {

        pager.setCurrentItem(2);

    }

    /**
     * Runs only for changes the activity handles itself. The drawer toggle is told first;
     * landscape then slides the toolbar up by its bottom edge and hides it, portrait slides it
     * back and shows it, and other values leave it unchanged.
     */
    public void onConfigurationChanged(Configuration _newConfig) {

        super.onConfigurationChanged(_newConfig);
        mDrawerToggle.onConfigurationChanged(_newConfig);

        if (_newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toolbar.animate().translationY(-toolbar.getBottom()).setInterpolator(new AccelerateInterpolator()).start();
            toolbar.setVisibility(View.GONE);
        } else if (_newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).start();
            toolbar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentColor", currentColor);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate already applied the default blue, so oldBackground is set and the
        // restored colour fades in over 200 ms.
        currentColor = savedInstanceState.getInt("currentColor");
        changeColor(currentColor);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.hoofd_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // These three items are hidden every time the menu is prepared, including after the
        // drawer's invalidateOptionsMenu calls.
        MenuItem item_info = menu.findItem(R.id.info);
        item_info.setVisible(false);
        MenuItem item_instellingen = menu.findItem(R.id.instellingen);
        item_instellingen.setVisible(false);
        MenuItem item_menu_koop = menu.findItem(R.id.menu_koop);
        item_menu_koop.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.menu_koop:
                InfoButtonDialog(3);
                return true;

            // Same rule as the drawer's first entry: buyers get the preference screen, others
            // dialog 4.
            case R.id.instellingen:

                if (prefs.getBoolean("gekocht", false) == true) {
                    SchakelPreferenceKiezerAan();
                } else {
                    InfoButtonDialog(4);
                }
                return true;

            case R.id.info:
                InfoButtonDialog(2);
                return true;

            case R.id.gmap:
                SchakelLocatieKiezerAan();
                return true;

            case R.id.delen:
                WeerDelen();
                return true;

            // Other ids, such as the home icon, go to the drawer toggle, which opens or closes the
            // drawer; anything it does not handle falls back to the superclass.
            default:
                if (mDrawerToggle.onOptionsItemSelected(item)) {
                    return true;
                }
                return super.onOptionsItemSelected(item);

        }

    }

    /**
     * Applies newColor to the tabs, the status-bar tint and the action bar. The action bar gets
     * the colour under a transparent layer; after the first call the old layer fades into the new
     * one over 200 ms. The new layer and colour are kept for the next call and for saving.
     */
    private void changeColor(int newColor) {
        tabs.setBackgroundColor(newColor);
        mTintManager.setTintColor(newColor);
        ColorDrawable colorDrawable = new ColorDrawable(newColor);
        Drawable transparentDrawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        LayerDrawable td = new LayerDrawable(new Drawable[]{colorDrawable, transparentDrawable});
        if (oldBackground == null) {
            getSupportActionBar().setBackgroundDrawable(td);
        } else {
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{oldBackground, td});
            getSupportActionBar().setBackgroundDrawable(transitionDrawable);
            transitionDrawable.startTransition(200);
        }
        oldBackground = td;
        currentColor = newColor;
    }

    /**
     * The view's tag must be a colour string Color.parseColor accepts, such as "#RRGGBB"; a
     * missing tag throws NullPointerException and an unparsable one IllegalArgumentException.
     */
    public void onColorClicked(View v) {
        int color = Color.parseColor(v.getTag().toString());
        changeColor(color);
    }

    /**
     * Page titles double as the values StartTabblad matches. Fragment classes do not follow title
     * order: page 2 uses FragmentTab4 and page 3 uses FragmentTab3.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private final String[] TITLES = { "jetzt", "vorhersage", "warnlage", "pro", "gfs", };

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        /**
         * Reporting POSITION_NONE makes ViewPager treat every page as changed on
         * notifyDataSetChanged and rebuild it.
         */
        @Override
        public int getItemPosition(Object object){
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
            case 0:
                return Fragment.instantiate(context, FragmentTab1.class.getName());
            case 1:
                return  Fragment.instantiate(context, FragmentTab2.class.getName());
            case 2:
                return Fragment.instantiate(context, FragmentTab4.class.getName());
            case 3:
                return Fragment.instantiate(context, FragmentTab3.class.getName());
            case 4:
                return Fragment.instantiate(context, FragmentTab5.class.getName());
            }
                    // Reached only for positions outside 0 to 4, which getCount of 5 keeps
                    // ViewPager from requesting.
                    return null;
        }
    }

    // Tag under which FragmentPagerAdapter registers its fragments
    private String getFragmentTag(int viewPagerId, int fragmentPosition)
    {
        return "android:switcher:" + viewPagerId + ":" + fragmentPosition;
    }

    /**
     * Precondition: page 1 must already have been created, since its fragment is found by the
     * adapter tag, e.g. "android:switcher:<pager id>:1", and then told to show its forecast text.
     */
    public void SchakelnaarVerwachting() {

        pager.setCurrentItem(1);
        String tag = getFragmentTag(pager.getId(), 1);
        FragmentTab2 f = (FragmentTab2) getSupportFragmentManager().findFragmentByTag(tag);
        f.tekstVerwachtingTonen();

    }

    /**
     * Opens DialogInfo with the layout code in the "welkelayout" extra and a push-up animation.
     * Codes used in this class: 1 from the launch counters, 2 for info, 3 for launch 3 and the
     * upgrade entries, 4 when settings are asked for without purchase, 5 for the fourth drawer
     * entry.
     */
    public void InfoButtonDialog(int welkeLayout) {

        Intent intent = new Intent(getBaseContext(), DialogInfo.class);
        intent.putExtra("welkelayout", welkeLayout);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_push_up_in, R.anim.push_up_out);

    }

    /**
     * Same extra key as InfoButtonDialog, but opens DialogAlgemeen with the default transition.
     */
    public void DialogAlgemeenStarten(int welkeLayout2) {

        Intent intent = new Intent(getBaseContext(), DialogAlgemeen.class);
        intent.putExtra("welkelayout", welkeLayout2);
        startActivity(intent);

    }

    /**
     * Reads the private file deelweer, joins its lines with no separator because readLine drops
     * line ends, and hands the text to share. A missing file or read error only prints a stack
     * trace, so nothing is shared.
     */
    public void WeerDelen() {

        try {

            FileInputStream fstream = openFileInput("deelweer");
            BufferedReader in = new BufferedReader(new InputStreamReader(fstream, "UTF-8"));
            String strLine = "";
            StringBuffer b = new StringBuffer();

            while((strLine = in.readLine()) != null) {
                b.append(strLine);
                System.out.println(strLine);
            }

            in.close();
            // 'Q' stands in for the degree sign in the stored text
            String message = b.toString().replace('Q', (char) 176);
            // The first four arguments are matched as substrings against candidate app names in
            // share; the text goes last.
            share("tw", "ma", "wh", "itt", message);

        } catch(FileNotFoundException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers the text only to apps whose package or activity name, lowercased, contains any of the
     * four parts; only the names are lowercased, so a part with capitals never matches. The
     * parameter named subject is sent as EXTRA_TEXT.
     */
    private void share(String packagePart1, String packagePart2, String packagePart3, String packagePart4, String subject) {

        final List<Intent> intentList = new ArrayList<>();
        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        mailIntent.setType("text/plain");
        final List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(mailIntent, 0);

        // With no ACTION_SEND handler at all the method returns without any message.
        if (!resInfo.isEmpty()) {

            for (ResolveInfo info : resInfo) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                if (info.activityInfo.packageName.toLowerCase().contains(packagePart1)
                        || info.activityInfo.name.toLowerCase().contains(packagePart1)
                        || info.activityInfo.packageName.toLowerCase().contains(packagePart4)
                        || info.activityInfo.name.toLowerCase().contains(packagePart4)
                        || info.activityInfo.packageName.toLowerCase().contains(packagePart2)
                        || info.activityInfo.name.toLowerCase().contains(packagePart2)
                        || info.activityInfo.packageName.toLowerCase().contains(packagePart3)
                        || info.activityInfo.name.toLowerCase().contains(packagePart3)) {

                    shareIntent.putExtra(Intent.EXTRA_TEXT, "" + subject);
                    shareIntent.setPackage(info.activityInfo.packageName);
                    intentList.add(shareIntent);

                }

            }

            // The first matching intent becomes the chooser's target and the rest are added as
            // extra initial choices. If nothing matched, remove(0) throws and the catch shows the
            // twc toast instead.
            try {

                Intent chooserIntent = Intent.createChooser(intentList.remove(0), "App wählen:");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));
                startActivity(chooserIntent);

            } catch (Exception e) {

                Toast.makeText(this, R.string.twc,
                        Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Opens the preference screen with the same push-up animation as the dialogs.
     */
    private void SchakelPreferenceKiezerAan() {
        Intent preference = new Intent(this, SetAppPreference.class);
        this.startActivity(preference);
        overridePendingTransition(R.anim.activity_push_up_in, R.anim.push_up_out);
    }

    /**
     * The location picker replaces the content of livefragment_root_id, which lies in the live tab,
     * so that tab comes on screen first. The picker goes on the back stack, so Back or
     * popBackStack returns to the tab.
     */
    public void SchakelLocatieKiezerAan() {

        // Casts the Application to Globals and calls locatiekiezeraanzetten(false) before the
        // transaction. sp.getTag() is still null because the fragment is not yet added, so the
        // back-stack entry has no name. Any failure is logged and the switch to tab 0 already made
        // stays.
        try {

            pager.setCurrentItem(0);
            final Globals globals = ((Globals) this.getApplication());
            globals.locatiekiezeraanzetten(false);
            GeoConfigFragment5 sp = new GeoConfigFragment5();
            getSupportFragmentManager().beginTransaction().replace(R.id.livefragment_root_id, sp).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(sp.getTag()).commit();

        } catch (Exception e) {
            Log.e("SchakelLocatieKiezerAan", "opgevangen" + e);
        }

    }
    
    /**
     * Pops the picker, which happens asynchronously, then shows the live tab and restarts its
     * location check on the fragment found by the adapter tag for page 0. If that fragment is
     * absent the call fails and is only logged.
     */
    public void SchakelLocatieKiezerUit() {

        try {

            getSupportFragmentManager().popBackStack();
            pager.setCurrentItem(0);
            String tag = getFragmentTag(pager.getId(), 0);
            FragmentTab1 f = (FragmentTab1) getSupportFragmentManager().findFragmentByTag(tag);
            f.startLocatiecheck();

        } catch (Exception e) {
            Log.e("SchakelLocatieKiezerUit", "opgevangen");
        }

    }

    /**
     * Stops GPS use whenever the activity leaves the foreground; errors are ignored.
     */
    @Override
    public void onPause() {

        super.onPause();

        try {
            appLocationManager.stopUsingGPS();
        } catch (Exception e) {

        }

    }

    /**
     * Clears the static instance so it no longer refers to a destroyed activity, and stops GPS
     * once more.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;

        try {
            appLocationManager.stopUsingGPS();
        } catch (Exception e) {

        }


    }

}
