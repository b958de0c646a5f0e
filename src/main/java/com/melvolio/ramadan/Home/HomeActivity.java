/*
 * Drives the app's home screen: it shows today's Hijri and Gregorian dates and the sahri and iftar
 * times for the chosen city in Bengali, with tiles and a left drawer that open the time table,
 * dua, masayel, fajayel and eid screens. onCreate sets the layout, may show a prayer-time dialog
 * inside a fixed date window, and schedules one delayed promotion through advertise. onResume and
 * onPause both call getAll, which first runs initialize to bind views, listeners and the drawer,
 * then fills in the dates and times. The handler and runnable fields hold the pending promotion so
 * onBackPressed can cancel it. The static menu lets showOverflowMenu reach the options menu
 * created in onCreateOptionsMenu.
 */
package com.melvolio.ramadan.Home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.melvolio.db.DatabaseAccessor;
import com.melvolio.gregoriantohijri.HijriCalendar;
import com.melvolio.ramadan.Eid.Dua.EidActivity;
import com.melvolio.ramadan.Fajayel.New.FajayelActivity;
import com.melvolio.ramadan.MasalaNew.MasalaActivityNew;
import com.melvolio.ramadan.R;
import com.melvolio.ramadan.Time.PrayTime;
import com.melvolio.ramadan.Time.TimeTableActivity;
import com.melvolio.ramadan.Time.items.DetailItem;
import com.melvolio.ramadan.dua.DuaActivity;
import com.melvolio.utils.BanglaHandler;
import com.melvolio.utils.Constants;
import com.melvolio.utils.MoreApps;
import com.melvolio.utils.SalatTimeDialogClass;
import com.melvolio.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HomeActivity extends AppCompatActivity {
    private static final String TAG = "HomeActivity";
    /**
     * Set in onCreateOptionsMenu and cleared in onDestroy, so it is null before the menu exists
     * and after this activity is destroyed.
     */
    public static Menu menu;
    TextView tvIftar;
    TextView tvSahri;
    TextView tvDistrict;
    /**
     * The fields ending in Left are the drawer entries; the others are the matching tiles on the
     * main screen.
     */
    TextView tvDua, tvMasayel, tvFajayel, tvEid, tvTimeLeft, tvDuaLeft, tvMasayelLeft, tvFajayelLeft, tvEidLeft;
    RelativeLayout relativeLayoutDua, relativeLayoutMasayel, relativeLayoutFajayel, relativeLayoutEid, relativeLayoutTimeLeft,
            relativeLayoutDuaLeft, relativeLayoutMasayelLeft, relativeLayoutFajayelLeft, relativeLayoutEidLeft;
    private Typeface banglaTypeface;
    private RelativeLayout relativeLayoutBeforeSahri;
    TextView tvDateArabic;
    TextView tvDateEnglish;
    private Activity activity;
    // Left Drawer
    private Toolbar toolbar;
    private DrawerLayout mDrawerLayout;
    private LinearLayout leftDrawer;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Keeps the one task that advertise scheduled, so onBackPressed can remove it before it fires
     * on a finishing activity.
     */
    private Handler handler;
    private Runnable runnable;

    /**
     * Static so other code can toggle the main menu group without holding this activity; it does
     * nothing until the menu has been created.
     */
    public static void showOverflowMenu(boolean showMenu) {
        if (menu == null) {
            return;
        }
        menu.setGroupVisible(R.id.main_menu_group, showMenu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removing the pending task matters most in the not-installed branch of advertise: that
        // task both saves the day and shows the dialog, so cancelling it means the dialog will be
        // tried again on the next launch.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Clears both ad keys with commit, which writes synchronously, so they are gone before the
        // activity finishes; onCreate sets ad_finished again on the next launch.
        sp.edit().remove("ad_finished").remove("ad_showed").commit();
        Log.d(TAG, Utils.getString(HomeActivity.this, "ad_finished"));
        HomeActivity.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = HomeActivity.this;
        // Marks the ad state through Utils at every creation; onBackPressed removes the same key,
        // so its presence tracks whether the home screen is open.
        Utils.putString(activity, "ad_finished", "1");
        Log.d(TAG, Utils.getString(activity, "ad_finished"));

        // Any platform at or above JELLY_BEAN counts as supporting Bengali, which makes
        // getBanglaTypeface return null there.
        Constants.isBanglaFontSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        setContentView(R.layout.activity_my_home);

        // The salat time dialog is shown only while the current time lies strictly between the two
        // parsed dates. A parse failure is only logged, and advertise still runs.
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date start = dateFormat.parse("30/03/2021");
            Date end = dateFormat.parse("12/05/2021");
            if ((System.currentTimeMillis() > start.getTime()) && (System.currentTimeMillis() < end.getTime())) {
                SalatTimeDialogClass.Companion.showSalatTimeDialog(this);
            } else {
                Log.e(TAG, "onCreate: Dialog will not show");
            }
        } catch (ParseException e) {
            Log.e(TAG, "onCreate: " + e.getMessage());
            e.printStackTrace();
        }
        advertise();
    }


    /**
     * Decides once per launch which promotion to schedule on the main thread's handler, comparing
     * today's two-digit day of month with the one stored under formattedDate.
     */
    private void advertise() {

        String[] packages = {"com.melvolio.quran", "com.melvolio.namajtime", "com.dua.bangla", "com.melvolio.hafeziquran",
                "com.melvolio.muntakhab_hadith", "com.melvolio.fazayaleamal", "com.melvolio.aralphabet", "com.melvolio.lifestyle.sahaba",
                "com.melvolio.makhraj", "com.melvolio.masayel", "com.melvolio.bnalphabet", "com.melvolio.contact", "com.ar.bn",
                "com.melvolio.banglanote", "com.melvolio.job.advertise"};
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd");
            final String formattedDate = df.format(calendar.getTime());
            // Only the day is stored and compared, so for example "07" on the 7th of one month
            // matches "07" saved on the 7th of an earlier month, and the app check is skipped.
            if (!Utils.getString(activity, "formattedDate").equals(formattedDate)) {
                boolean isNotInstalled = false;
                // Stops at the first package that is not installed; a single missing package is
                // enough to choose the app dialog over the advertisement.
                for (int i = 0; i < packages.length; i++) {
                    if (!Utils.isAppInstalled(activity, packages[i])) {
                        isNotInstalled = true;
                        Log.d("DREG isNotInstalled", "" + i);
                        break;
                    } else {
                        Log.d("DREG i", "" + i);
                    }
                }
                if (isNotInstalled) {
                    handler = new Handler();
                    // The day is saved only when this task runs, after ten seconds. If the user
                    // leaves earlier and onBackPressed cancels it, today stays unrecorded.
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            Utils.putString(activity, "formattedDate", formattedDate);
                            MoreApps.dialogShowRandomApps(activity, packages);
                        }
                    };
                    handler.postDelayed(runnable, 10000);
                } else {
                    // The advertisement branch never records the day, so when every listed package
                    // is installed the check runs again on each launch.
                    handler = new Handler();
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            Utils.showAdvertisement(activity);
                        }
                    };
                    handler.postDelayed(runnable, 15000);
                }
            } else {
                handler = new Handler();
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        Utils.showAdvertisement(activity);
                    }
                };
                handler.postDelayed(runnable, 15000);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAll();
    }

    @Override
    protected void onPause() {
        // Also rebuilds the screen on pause, rerunning initialize and the database and prayer-time
        // lookups.
        super.onPause();
        getAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static menu would otherwise keep this finished activity reachable.
        menu = null;
    }

    @Override
    public boolean onOptionsItemSelected(final android.view.MenuItem item) {
        // For every item except home, an open drawer is closed first, so menu actions never run
        // behind it.
        if (item.getItemId() != android.R.id.home && mDrawerLayout.isDrawerOpen(leftDrawer)) {
            mDrawerLayout.closeDrawer(leftDrawer);
        }
        switch (item.getItemId()) {
            // The home button opens the drawer when it is closed and closes it when it is open.
            case android.R.id.home:
                if (mDrawerLayout.isDrawerOpen(leftDrawer)) {
                    mDrawerLayout.closeDrawer(leftDrawer);
                } else {
                    mDrawerLayout.openDrawer(leftDrawer);
                }
                break;
            case R.id.action_share:
                Utils.share(HomeActivity.this);
                break;
            case R.id.action_more:
                MoreApps.dialogReligious(HomeActivity.this);
                break;
            case R.id.action_rate:
                Utils.rateUs(HomeActivity.this);
                break;
            case R.id.action_feedback:
                Utils.goForEmail(HomeActivity.this);
                break;
        }
        // After handling any case, the call still passes to the superclass, whose return value is
        // the result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        showOverflowMenu(false);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.dua_main, menu);
        // Stores the inflated menu statically so showOverflowMenu and onPrepareOptionsMenu can
        // change its group visibility.
        HomeActivity.menu = menu;
        return true;
    }

    /**
     * Turns Latin digits into Bengali digits and swaps a few English month and weekday names for
     * Bengali ones. For example "4:35" becomes "৪:৩৫". Names it does not list, and any other text,
     * pass through unchanged.
     */
    private String getText(String number) {
        return number
                .replace("1", "১")
                .replace("2", "২")
                .replace("3", "৩")
                .replace("4", "৪")
                .replace("5", "৫")
                .replace("6", "৬")
                .replace("7", "৭")
                .replace("8", "৮")
                .replace("9", "৯")
                .replace("0", "০")
                .replace("June", "জুন")
                .replace("July", "জুলাই")
                .replace("Saturday", "শনিবার")
                .replace("Sunday", "রবিবার")
                .replace("Monday", "সোমবার")
                .replace("Tuesday", "মঙ্গলবার")
                .replace("Wednesday", "বুধবার")
                .replace("Thursday", "বৃহস্পতিবার")
                .replace("Friday", "শুক্রবার");
    }

    /**
     * Returns the loaded Bengali font only when the support flag is false. When the flag is true
     * it returns null, and setTypeface(null) leaves the views on the platform default typeface.
     */
    public Typeface getBanglaTypeface() {
        if (!Constants.isBanglaFontSupported) {
            return banglaTypeface;
        } else {
            return null;
        }
    }

    /**
     * Runs on every getAll call, so each resume or pause finds the views again, reloads the font
     * from assets and registers fresh click listeners that replace the earlier ones.
     */
    private void initialize() {
        tvDistrict = findViewById(R.id.tvDistrict);
        tvDateEnglish = findViewById(R.id.tvEnglishDate);
        tvDateArabic = findViewById(R.id.tvArabicDate);
        tvSahri = findViewById(R.id.tvSahri);
        tvIftar = findViewById(R.id.tvIftar);
        // Must be loaded before the setTypeface calls below, because getBanglaTypeface returns
        // this field when the support flag is false.
        banglaTypeface = Typeface.createFromAsset(getAssets(),
                "fonts/bangla/SutonnyMJ.ttf");


        tvDua = findViewById(R.id.tvDua);
        tvMasayel = findViewById(R.id.tvMasayel);
        tvFajayel = findViewById(R.id.tvFajayel);
        tvEid = findViewById(R.id.tvEid);


        tvDua.setTypeface(getBanglaTypeface());
        tvDua.setText(BanglaHandler.formatBangla("দু'আ সমূহ"));
        tvMasayel.setTypeface(getBanglaTypeface());
        tvMasayel.setText(BanglaHandler.formatBangla("মাসায়েল সমূহ"));
        tvFajayel.setTypeface(getBanglaTypeface());
        tvFajayel.setText(BanglaHandler.formatBangla("ফাজায়েল সমূহ"));
        tvEid.setTypeface(getBanglaTypeface());
        tvEid.setText(BanglaHandler.formatBangla("ঈদ"));

        tvTimeLeft = findViewById(R.id.tvTimeLeft);
        tvDuaLeft = findViewById(R.id.tvDuaLeft);
        tvMasayelLeft = findViewById(R.id.tvMasayelLeft);
        tvFajayelLeft = findViewById(R.id.tvFajayelLeft);
        tvEidLeft = findViewById(R.id.tvEidLeft);


        tvTimeLeft.setTypeface(getBanglaTypeface());
        tvTimeLeft.setText(BanglaHandler.formatBangla("সময়সূচী"));
        tvDuaLeft.setTypeface(getBanglaTypeface());
        tvDuaLeft.setText(BanglaHandler.formatBangla("দু'আ সমূহ"));
        tvMasayelLeft.setTypeface(getBanglaTypeface());
        tvMasayelLeft.setText(BanglaHandler.formatBangla("মাসায়েল সমূহ"));
        tvFajayelLeft.setTypeface(getBanglaTypeface());
        tvFajayelLeft.setText(BanglaHandler.formatBangla("ফাজায়েল সমূহ"));
        tvEidLeft.setTypeface(getBanglaTypeface());
        tvEidLeft.setText(BanglaHandler.formatBangla("ঈদ"));


        relativeLayoutBeforeSahri = findViewById(R.id.relativeLayoutBeforeSahri);
        relativeLayoutDua = findViewById(R.id.relativeLayoutDua);
        relativeLayoutMasayel = findViewById(R.id.relativeLayoutMasayel);
        relativeLayoutFajayel = findViewById(R.id.relativeLayoutFajayel);
        relativeLayoutEid = findViewById(R.id.relativeLayoutEid);
        relativeLayoutTimeLeft = findViewById(R.id.relativeLayoutTimeLeft);
        relativeLayoutDuaLeft = findViewById(R.id.relativeLayoutDuaLeft);
        relativeLayoutMasayelLeft = findViewById(R.id.relativeLayoutMasayelLeft);
        relativeLayoutFajayelLeft = findViewById(R.id.relativeLayoutFajayelLeft);
        relativeLayoutEidLeft = findViewById(R.id.relativeLayoutEidLeft);

        // These listeners use mDrawerLayout, which is assigned later in this method. That works
        // because the listeners only run on a click, after initialize has finished.
        relativeLayoutBeforeSahri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, TimeTableActivity.class));
            }
        });
        // Each drawer entry closes the drawer before starting its screen, so the drawer is shut
        // when the user comes back.
        relativeLayoutTimeLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.closeDrawer(leftDrawer);
                startActivity(new Intent(HomeActivity.this, TimeTableActivity.class));
            }
        });
        relativeLayoutDua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, DuaActivity.class));
            }
        });
        relativeLayoutDuaLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.closeDrawer(leftDrawer);
                startActivity(new Intent(HomeActivity.this, DuaActivity.class));
            }
        });
        relativeLayoutMasayel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, MasalaActivityNew.class));
            }
        });
        relativeLayoutMasayelLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.closeDrawer(leftDrawer);
                startActivity(new Intent(HomeActivity.this, MasalaActivityNew.class));
            }
        });
        relativeLayoutFajayel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, FajayelActivity.class));
            }
        });
        relativeLayoutFajayelLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.closeDrawer(leftDrawer);
                startActivity(new Intent(HomeActivity.this, FajayelActivity.class));
            }
        });
        relativeLayoutEid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.closeDrawer(leftDrawer);
                startActivity(new Intent(HomeActivity.this, EidActivity.class));
            }
        });
        relativeLayoutEidLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.closeDrawer(leftDrawer);
                startActivity(new Intent(HomeActivity.this, EidActivity.class));
            }
        });
        // Left drawer
        mDrawerLayout = findViewById(R.id.drawer_layout);
        leftDrawer = findViewById(R.id.left_drawer);
        toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //Set the bangla title
        Utils.setMyBanglaText(this, (TextView) toolbar.findViewById(R.id.toolbar_title),
                "রোজার সময়সূচী");

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Drawer open and close text comes from R.string.drawer_open and drawer_close. The
        // override below closes the drawer when it starts settling while it is still open.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {
            /** Closes the drawer when it starts settling while already open. */
            @Override
            public void onDrawerStateChanged(int newState) {
                if (newState == DrawerLayout.STATE_SETTLING && mDrawerLayout.isDrawerOpen(leftDrawer)) {
                    mDrawerLayout.closeDrawer(leftDrawer);
                }
            }
        };
        // Posting delays syncState until the drawer layout runs its queue, after the view is
        // attached, so the toggle icon matches the drawer's real state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // The miuHome flag opens the drawer automatically only while it is unset. After the first
        // run it is stored as true, and later visits start with the drawer closed.
        if (!Utils.getBoolean(HomeActivity.this, "miuHome")) {
            Utils.putBoolean(HomeActivity.this, "miuHome", true);
            mDrawerLayout.openDrawer(leftDrawer);
        }

        // Clicking anywhere on the toolbar toggles the drawer, the same way the home button does.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(leftDrawer)) {
                    mDrawerLayout.closeDrawer(leftDrawer);
                } else {
                    mDrawerLayout.openDrawer(leftDrawer);
                }
            }
        });
    }

    /**
     * Must run after setContentView, because initialize and the steps below look views up in that
     * layout.
     */
    private void getAll() {
        initialize();
        tvDateArabic.setTypeface(getBanglaTypeface());
        tvDateEnglish.setTypeface(getBanglaTypeface());
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);

        int gYear = cal.get(Calendar.YEAR);
        int gMonth = cal.get(Calendar.MONTH);
        // The day passed on is one less than the calendar day, and the month is raised to 1-based
        // below. For example the 15th of March (MONTH 2) is passed as month 3, day 14.
        int gDay = cal.get(Calendar.DAY_OF_MONTH) - 1;

        HijriCalendar hCal = new HijriCalendar(gYear, gMonth + 1, gDay);
        String arabicDate = hCal.getHicriTakvim();

        tvDateArabic.setText(BanglaHandler.formatBangla(Utils.getBanglaNumber(arabicDate) + " হিঃ"));


        String english = Utils.getMyCurrentDate();
        tvDateEnglish.setText(BanglaHandler.formatBangla(
                Utils.getBanglaMonth(Utils.getBanglaNumber(english)) + " ইং")
        );

        DetailItem detailItem;
        // An empty or missing city_id falls back to city "1", so there is always a city to look
        // up.
        if (TextUtils.isEmpty(Utils.getString(getApplicationContext(), "city_id"))) {
            detailItem = DatabaseAccessor.getSahriIftarTimeByCityId("1");
        } else {
            detailItem = DatabaseAccessor.getSahriIftarTimeByCityId(Utils.getString(getApplicationContext(), "city_id"));
        }

        tvDistrict.setTypeface(getBanglaTypeface());
        tvDistrict.setText(BanglaHandler.formatBangla(detailItem.getCity()));
        // The coordinates and zone are stored as strings and parsed here. A non-numeric value
        // throws NumberFormatException, which getAll does not catch.
        double lat = Double.parseDouble(detailItem.getLat());
        double lng = Double.parseDouble(detailItem.getLng());
        double zone = Double.parseDouble(detailItem.getZone()); // UTC zone
        PrayTime prayers = new PrayTime();
        prayers.setTimeFormat(prayers.Time12);
        prayers.setCalcMethod(prayers.Karachi);

        prayers.setAsrJuristic(prayers.Hanafi);
        prayers.setAdjustHighLats(prayers.None);

        // Seven zero offsets apply no minute adjustment to any of the seven computed times.
        int[] offsets = {0, 0, 0, 0, 0, 0, 0};
        prayers.tune(offsets);
        Date now = new Date();
        Calendar iCalendar = Calendar.getInstance();
        iCalendar.setTime(now);
        int dayOfMonth = iCalendar.get(Calendar.DATE);
        int month = iCalendar.get(Calendar.MONTH);
        Log.d(TAG, dayOfMonth + " " + month);

        Date date = new Date();
        // The key is the English short month and day, for example "Mar-05", used to look up
        // today's row in the Ramadan date table.
        DateFormat dateFormat = new SimpleDateFormat("MMM-dd", Locale.ENGLISH);
        String today = dateFormat.format(date.getTime());
        Log.d(TAG, Utils.isLeapYear(Calendar.getInstance(Locale.ENGLISH).get(Calendar.YEAR)) + " : " + Calendar.getInstance(Locale.ENGLISH).get(Calendar.YEAR));
        // The row holds separate leap-year and non-leap-year ids. The chosen id is made zero-based
        // for SELECTED_POSITION, so id "12" becomes position 11.
        if (Utils.isLeapYear(Calendar.getInstance(Locale.ENGLISH).get(Calendar.YEAR))) {
            Constants.SELECTED_POSITION = Integer.parseInt(DatabaseAccessor.getRamadanHomeDate(today).getLeap_id()) - 1;
        } else {
            Constants.SELECTED_POSITION = Integer.parseInt(DatabaseAccessor.getRamadanHomeDate(today).getUnleap_id()) - 1;
        }
        Log.d(TAG, today + " " + Constants.SELECTED_POSITION);


        // The times are computed for the current date at the city's coordinates, in 12-hour
        // format, with the Karachi method, Hanafi Asr and no high-latitude adjustment, as set
        // above.
        ArrayList<String> prayerTimes = prayers.getPrayerTimes(iCalendar, lat, lng, zone);

        // Sahri takes entry 0 with "5" and "before". Iftar takes entry 5 with "0" and "after", so
        // iftar is asked for with no shift.
        String sahriTime = Utils.getAddSubstractMinute(prayerTimes.get(0), "5", "before");

        String iftarTime = Utils.getAddSubstractMinute(prayerTimes.get(5), "0", "after");


        Log.d(TAG, "  " + getText(sahriTime) + "  " + getText(iftarTime) + "  "
                + dayOfMonth + " " + month);
        tvSahri.setTypeface(getBanglaTypeface());
        // Only the time is wrapped in big white markup. Html.fromHtml turns it into spans, and
        // SPANNABLE keeps them in the TextView.
        tvSahri.setText(Html.fromHtml(BanglaHandler.formatBangla("সেহরীর শেষ সময়ঃ " + "<big><font color='white'>" + getText(sahriTime) + "</font></big>" + " মি.")), TextView.BufferType.SPANNABLE);
        tvIftar.setTypeface(getBanglaTypeface());
        tvIftar.setText(Html.fromHtml(BanglaHandler.formatBangla("ইফতারের সময়ঃ " + "<big><font color='white'>" + getText(iftarTime) + "</font></big>" + " মি.")), TextView.BufferType.SPANNABLE);
    }
}
