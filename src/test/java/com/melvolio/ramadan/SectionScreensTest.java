/*
 * Exercises the masayel and fajayel screens as Home launches them. Setup prepares the database,
 * marks Home and the section screens as already seen, and registers an activity that answers
 * ACTION_SEND for text/plain, so sharing reaches a chooser. openFromHome clicks a Home card and
 * builds the target screen, visible, from Home's own Intent. click taps an adapter position.
 * checkPagerAt then walks pager, share and Back in one sequence, since each step depends on the
 * state the previous one left.
 */
package com.melvolio.ramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.melvolio.db.DatabaseAccessor;
import com.melvolio.db.DatabaseHelper;
import com.melvolio.ramadan.Fajayel.New.FajayelActivity;
import com.melvolio.ramadan.Home.HomeActivity;
import com.melvolio.ramadan.MasalaNew.MasalaActivityNew;
import com.melvolio.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Masayel and fajayel as Home opens them: sections in the drawer list and the grid, a section
 * opening the pager of all sections at that one, sharing the page, and Back to the grid.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionScreensTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DatabaseAccessor.initDB(app);
        DatabaseHelper.manageDatabase(app);
        Utils.putBoolean(app, "miuHome", true);
        Utils.putBoolean(app, "miu", true);
        // Something that takes shared text, so the pages' share button opens a chooser.
        ComponentName sharer = new ComponentName("com.example.share", "com.example.share.Send");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sharer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        // startActivity adds CATEGORY_DEFAULT to implicit intents, so the filter needs it or
        // ACTION_SEND would not resolve to this activity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sharer, filter);
    }

    @After
    public void tearDown() {
        DatabaseAccessor.closeDB();
    }

    @Test
    public void masayelGridOpensSectionPageWithDetailsAndSources() {
        AppCompatActivity activity = openFromHome(R.id.relativeLayoutMasayel, MasalaActivityNew.class);
        AdapterView<?> grid = activity.findViewById(R.id.gridView);
        // Counts come from the adapter rather than from laid-out children, so the result does not
        // depend on how many cells fit on screen.
        assertEquals(4, grid.getAdapter().getCount());

        click(grid, 2);
        // The expected details keep their surrounding newlines and the source line prefixed by two
        // dashes. contains() lets other text around them vary.
        checkPagerAt(activity, 2, "যেসব কারণে রোজা ভাঙে না",
                "\nভুলে পানাহার করলে রোজা ভাঙে না, মনে পড়ামাত্র বিরত থাকবে।\n--সহীহ বুখারী, হাদিস ১৯৩৩\n");
    }

    @Test
    public void fajayelDrawerListOpensSectionPageWithDetailsAndSources() {
        AppCompatActivity activity = openFromHome(R.id.relativeLayoutFajayel, FajayelActivity.class);
        AdapterView<?> list = activity.findViewById(R.id.listView);
        // getView with a null convertView inflates the row directly, so position 1's header is
        // read without the list having laid it out.
        assertEquals("রোজার ফজিলত", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.lblListHeader)).getText().toString());

        click(list, 2);
        checkPagerAt(activity, 2, "সাহরীর ফজিলত",
                "\nতোমরা সাহরী খাও, কেননা সাহরীতে বরকত রয়েছে।\n--সহীহ বুখারী, হাদিস ১৯২৩\n");
    }

    private <T extends AppCompatActivity> T openFromHome(int card, Class<T> screen) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(card).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // visible() attaches the window, so the later isShown check reflects real visibility. The
        // idle after it drains the initial posted work.
        T activity = Robolectric.buildActivity(screen, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void click(AdapterView<?> view, int position) {
        // Inflates a fresh row for the position instead of needing a laid-out child, then idles so
        // the transaction that opens the pager completes.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pager opens at the section, its page shows name and details, fab shares, Back leaves. */
    private void checkPagerAt(AppCompatActivity activity, int position, String name, String details) {
        ViewPager pager = activity.findViewById(R.id.pager_layout);
        assertEquals(position, pager.getCurrentItem());
        pager.beginFakeDrag(); // a drag let go without moving stays on the section
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(position, pager.getCurrentItem());
        // Pages are located by title text because the pager also keeps neighbouring pages as
        // children. If no child matches, page stays null and the lookup below fails the test.
        View page = null;
        for (int i = 0; i < pager.getChildCount() && page == null; i++) {
            TextView title = pager.getChildAt(i).findViewById(R.id.tvPagerTitle);
            if (name.equals(title.getText().toString())) {
                page = pager.getChildAt(i);
            }
        }
        String shown = ((TextView) page.findViewById(R.id.tvPagerDetails)).getText().toString();
        assertTrue(shown, shown.contains(details));

        activity.findViewById(R.id.fab).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Expected share format: the name in brackets after a space, a newline, then the shown
        // details verbatim, e.g. "[ name]\n" followed by the details.
        assertEquals("[ " + name + "]\n" + shown, send.getStringExtra(Intent.EXTRA_TEXT));

        // Back pops the pager's fragment transaction, which empties the back stack and shows the
        // grid again.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(activity.findViewById(R.id.gridView).isShown());
    }
}
