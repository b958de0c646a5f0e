/*
 * Opens the timetable from Home's times card and checks its day list and city drawer. openFromHome
 * builds Home over the prepared database, clicks the card, and builds TimeTableActivity, visible,
 * from Home's own Intent. The first test takes today's row and the year from the system clock, so
 * its expectations move with the run date. The second test calls the drawer's child-click handler
 * directly, then checks both the stored city id and the toolbar title.
 */
package com.melvolio.ramadan.Time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.melvolio.db.DatabaseAccessor;
import com.melvolio.db.DatabaseHelper;
import com.melvolio.gregoriantohijri.HijriCalendar;
import com.melvolio.ramadan.Home.HomeActivity;
import com.melvolio.ramadan.R;
import com.melvolio.utils.Constants;
import com.melvolio.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * The timetable as Home's times card opens it: one row per day, today's row highlighted and
 * scrolled to, and a city picked in the drawer saved and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeTableActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DatabaseAccessor.initDB(app);
        DatabaseHelper.manageDatabase(app);
        Utils.putBoolean(app, "miuHome", true);
        Utils.putBoolean(app, "miu", true);
    }

    @After
    public void tearDown() {
        DatabaseAccessor.closeDB();
    }

    private TimeTableActivity openFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.relativeLayoutBeforeSahri).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        TimeTableActivity activity = Robolectric.buildActivity(TimeTableActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void rowsShowDatesAndTimesWithTodayHighlightedAndScrolledTo() {
        TimeTableActivity activity = openFromHome();
        ListView list = activity.findViewById(R.id.listView);
        // DAY_OF_YEAR is 1-based, so subtracting 1 gives today's zero-based row; for example, 1
        // February is day 32 and row 31.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1;
        int year = Calendar.getInstance().get(Calendar.YEAR);

        // One row per day of the current year: 366 in a leap year, 365 otherwise.
        assertEquals(Utils.isLeapYear(year) ? 366 : 365, list.getAdapter().getCount());
        // The activity records today's row in this static field.
        assertEquals(today, Constants.SELECTED_POSITION);
        // The selection sits one row above today, e.g. row 30 on day 32, so today's row appears
        // just below the top.
        assertEquals(today - 1, list.getSelectedItemPosition());

        View first = list.getAdapter().getView(0, null, list);
        // Row 0 is the first day of the current year, with the year converted by getBanglaNumber
        // so the expected digits are Bangla.
        assertEquals("পহেলা জানু\u09df\u09be\u09b0\u09bf, " + Utils.getBanglaNumber("" + year), text(first, R.id.tvTarikh));
        // Day 0 of month 1 resolves to the last day of the month before, so the first row is
        // expected to carry that Hijri label.
        assertEquals(Utils.getBanglaNumber(new HijriCalendar(year, 1, 0).getHicriTakvim()) + " হিঃ",
                text(first, R.id.tvRamadanNo));
        // The hour is matched as a single Bangla digit and the minutes as two, leaving the exact
        // time to vary by year.
        assertTrue(text(first, R.id.tvSahri).matches("সেহরীর শেষ সময়ঃ [০-৯]:[০-৯]{2} মি\\."));
        assertTrue(text(first, R.id.tvIftar).matches("ইফতারের সময়ঃ [০-৯]:[০-৯]{2} মি\\."));
        // An ordinary row carries the plain card colour, and today's row, built the same way
        // through getView, must carry the highlight colour.
        assertEquals(0xFFDDDDDD, ((CardView) first.findViewById(R.id.card_view)).getCardBackgroundColor().getDefaultColor());

        View todayRow = list.getAdapter().getView(today, null, list);
        assertEquals(0xFFE4D7CB, ((CardView) todayRow.findViewById(R.id.card_view)).getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void cityPickedInTheDrawerIsSavedAndShown() {
        TimeTableActivity activity = openFromHome();
        assertEquals("ঢাকা জেলা", text(activity.findViewById(R.id.app_bar), R.id.toolbar_title));
        ExpandableListView cities = activity.findViewById(R.id.left_drawer_expand_list);
        // Group 1, child 0 of the drawer's city list, which this test expects to map to city id
        // "4".
        View chattogram = cities.getExpandableListAdapter().getChildView(1, 0, false, null, cities);

        // Calls the activity's handler directly with the same group and child positions, passing 0
        // as the row id, instead of going through the list's click dispatch.
        activity.onChildClick(cities, chattogram, 1, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // The pick is stored in preferences under city_id as a string.
        assertEquals("4", Utils.getString(app, "city_id"));
        assertEquals("চট্টগ্রাম জেলা", text(activity.findViewById(R.id.app_bar), R.id.toolbar_title));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
