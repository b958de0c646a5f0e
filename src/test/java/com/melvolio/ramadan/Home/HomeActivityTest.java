/*
 * Checks Home's navigation and its city-dependent times under Robolectric. Setup opens and
 * prepares the database and marks Home as already seen. Each test builds its own Home, so
 * preferences written beforehand, such as a city id, are read at creation. The times test
 * recomputes the expected sahri and iftar strings with the same PrayTime and Utils calls, then
 * compares them with Home's text views.
 */
package com.melvolio.ramadan.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import com.melvolio.db.DatabaseAccessor;
import com.melvolio.db.DatabaseHelper;
import com.melvolio.ramadan.Eid.Dua.EidActivity;
import com.melvolio.ramadan.Fajayel.New.FajayelActivity;
import com.melvolio.ramadan.MasalaNew.MasalaActivityNew;
import com.melvolio.ramadan.R;
import com.melvolio.ramadan.Time.PrayTime;
import com.melvolio.ramadan.Time.TimeTableActivity;
import com.melvolio.ramadan.dua.DuaActivity;
import com.melvolio.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DatabaseAccessor.initDB(app);
        DatabaseHelper.manageDatabase(app);
        Utils.putBoolean(app, "miuHome", true);
    }

    @After
    public void tearDown() {
        DatabaseAccessor.closeDB();
    }

    @Test
    public void cardsAndDrawerRowsOpenTheFiveScreens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // rows and screens are parallel arrays: each card and its ...Left drawer twin must start
        // the same activity, so rows[i] pairs with screens[i].
        int[] rows = {R.id.relativeLayoutBeforeSahri, R.id.relativeLayoutTimeLeft, R.id.relativeLayoutDua,
                R.id.relativeLayoutDuaLeft, R.id.relativeLayoutMasayel, R.id.relativeLayoutMasayelLeft,
                R.id.relativeLayoutFajayel, R.id.relativeLayoutFajayelLeft, R.id.relativeLayoutEid,
                R.id.relativeLayoutEidLeft};
        Class<?>[] screens = {TimeTableActivity.class, TimeTableActivity.class, DuaActivity.class,
                DuaActivity.class, MasalaActivityNew.class, MasalaActivityNew.class, FajayelActivity.class,
                FajayelActivity.class, EidActivity.class, EidActivity.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the Intent it returns, so each click is checked
            // against only the one it started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** A saved city replaces the default one: its name and its own sahri and iftar times. */
    @Test
    public void savedCityDrivesTheTimes() {
        // Written before Home is built, so Home reads it during creation.
        Utils.putString(app, "city_id", "5");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        PrayTime prayers = new PrayTime();
        prayers.setCalcMethod(prayers.Karachi);
        prayers.setAsrJuristic(prayers.Hanafi);
        // The Karachi angles, Hanafi Asr, these coordinates and a time-zone offset of 6 are what
        // this test expects Home to use for city id "5". A change in any one of them shifts the
        // expected times.
        ArrayList<String> times = prayers.getPrayerTimes(Calendar.getInstance(), 21.4272, 92.0058, 6);
        // In PrayTime's list, index 0 is Fajr and index 5 is Maghrib. Sahri is Fajr minus 5
        // minutes and iftar is Maghrib plus 0, both then written in Bangla digits.
        String sahri = Utils.getBanglaNumber(Utils.getAddSubstractMinute(times.get(0), "5", "before"));
        String iftar = Utils.getBanglaNumber(Utils.getAddSubstractMinute(times.get(5), "0", "after"));

        assertEquals("কক্সবাজার", text(home, R.id.tvDistrict));
        assertEquals("সেহরীর শেষ সময়ঃ " + sahri + " মি.", text(home, R.id.tvSahri));
        assertEquals("ইফতারের সময়ঃ " + iftar + " মি.", text(home, R.id.tvIftar));
        // The flag set in setup is still true after Home has been built and shown.
        assertTrue(Utils.getBoolean(app, "miuHome"));
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
