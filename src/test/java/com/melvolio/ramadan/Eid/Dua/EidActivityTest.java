/*
 * Drives the Eid dua screen through Robolectric the way a user reaches it. Setup prepares the
 * database, builds Home, clicks its Eid card and starts EidActivity from the exact Intent Home
 * fired, so the screen gets the same extras it would in the app. The activity lives in a field
 * that every helper shares. tap() clicks a grid or drawer row and waits for the pager, and page()
 * picks the pager page actually in view. sharedText() reads what the share button sent. tearDown
 * closes the database that setup opened.
 */
package com.melvolio.ramadan.Eid.Dua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melvolio.db.DatabaseAccessor;
import com.melvolio.db.DatabaseHelper;
import com.melvolio.ramadan.Home.HomeActivity;
import com.melvolio.ramadan.R;
import com.melvolio.utils.Utils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;


/** The Eid screen as Home's Eid card opens it: grid, drawer list, pager, share, Back. */
@RunWith(RobolectricTestRunner.class)
public class EidActivityTest {
    /**
     * Expected titles in adapter order. Index i must match row i of both the grid and the drawer
     * list, and the pager title after position i is tapped.
     */
    private static final String[] TITLES = {"ঈদের তাকবীর", "ঈদুল ফিতরের নামাজের নিয়ত", "ঈদের শুভেচ্ছা"};
    private EidActivity eid;

    @Before
    public void openFromHomeEidCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseAccessor.initDB(app); // as Splash does before Home
        DatabaseHelper.manageDatabase(app);
        Utils.putBoolean(app, "miu", true); // not the first run: drawers start closed
        // Sets the same flag for Home, so Home is also built in its not-first-run state. Both
        // flags sit in app preferences that Home and Eid each read.
        Utils.putBoolean(app, "miuHome", true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.relativeLayoutEid).performClick();
        // getNextStartedActivity pops the Intent Home recorded. It is passed on unchanged, so
        // EidActivity receives exactly what Home sent.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(EidActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume. The idle() call after it drains posted
        // main-looper work, such as adapter layout, so grid and list children exist before the
        // tests count them.
        eid = Robolectric.buildActivity(EidActivity.class, next).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        // Pairs with the initDB call in setup.
        DatabaseAccessor.closeDB();
    }

    @Test
    public void gridAndDrawerListShowTheEidDuas() {
        AdapterView<?> grid = eid.findViewById(R.id.gridView), list = eid.findViewById(R.id.listView);
        // getChildCount counts laid-out child views, so it reaches 3 only if every row was laid
        // out after idle().
        assertEquals(3, grid.getChildCount());
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(TITLES[i], text(grid.getChildAt(i), R.id.tvGridBase));
            assertEquals(TITLES[i], text(list.getChildAt(i), R.id.lblListHeader));
        }
    }

    @Test
    public void tappingADuaOpensThePagerAtItWithItsTexts() {
        // Position 1 is the second dua. tap() has already checked that the pager opened there, and
        // page() returns the on-screen page rather than a neighbouring page the pager keeps.
        View page = page(tap(R.id.gridView, 1));
        int[] ids = {R.id.tvPagerTitle, R.id.tvPagerDua, R.id.tvPagerTrans, R.id.tvPagerMeaning, R.id.tvPagerSource, R.id.tv_dua_fojilot};
        // Only prefixes are compared, so each long text may change after its opening words.
        // starts[i] doubles as the failure message.
        String[] starts = {TITLES[1], "نَوَيْتُ", "নাওয়াইতু", "আমি ছয় তাকবীরের", "প্রচলিত নিয়ত", "নিয়ত অন্তরের"};
        for (int i = 0; i < 6; i++) assertTrue(starts[i], text(page, ids[i]).startsWith(starts[i]));
    }

    @Test
    public void shareSendsThePageTextOrSaysNoAppCanShare() {
        // No app is registered for ACTION_SEND yet, so the first click can only show the toast.
        ViewPager pager = tap(R.id.gridView, 2);
        View fab = eid.findViewById(R.id.fab), page = page(pager);
        fab.performClick();
        assertEquals(eid.getString(R.string.share_dua_not_available), ShadowToast.getTextOfLatestToast());

        shadowOf(eid.getPackageManager()).addResolveInfoForIntent( // an app that takes shared text
                new Intent(Intent.ACTION_SEND).setType("text/plain"), new ResolveInfo());
        fab.performClick();
        // The shared text is the title followed by each field of the shown page, separated by
        // blank lines and Bangla labels. The benefit label has its own newline before the text.
        assertEquals(TITLES[2] + "\n\n" + text(page, R.id.tvPagerDua)
                + "\n\nউচ্চারণঃ " + text(page, R.id.tvPagerTrans)
                + "\n\nঅর্থঃ " + text(page, R.id.tvPagerMeaning)
                + "\n\nসূত্রঃ " + text(page, R.id.tvPagerSource)
                + "\n\nফজিলতঃ \n" + text(page, R.id.tv_dua_fojilot), sharedText());

        // Jumping to page 0 without smooth scrolling and sharing again checks that the text is
        // built from the current item, not from the page that was first opened.
        pager.setCurrentItem(0, false); // the text follows the page
        fab.performClick();
        assertTrue(sharedText().startsWith(TITLES[0] + "\n\n"));
    }

    @Test
    public void backClosesTheDrawerThenReturnsFromThePagerToTheGridThenLeaves() {
        tap(R.id.gridView, 0);
        tap(R.id.listView, 2); // a drawer pick opens at that dua and replaces the open pager
        // Opening without animation changes the drawer state at once, so onBackPressed sees the
        // drawer as open.
        EidActivity.mDrawerLayout.openDrawer(EidActivity.leftDrawer, false);
        eid.onBackPressed();
        idle();
        assertEquals(1, eid.getSupportFragmentManager().getBackStackEntryCount()); // the pager stays
        EidActivity.mDrawerLayout.closeDrawer(EidActivity.leftDrawer, false); // Robolectric runs no slide

        eid.onBackPressed();
        idle();
        // The second Back pops the pager fragment, so the grid shows again while the activity
        // keeps running.
        assertTrue(eid.findViewById(R.id.gridView).isShown());
        assertFalse(eid.isFinishing());
        eid.onBackPressed();
        assertTrue(eid.isFinishing());
    }

    /**
     * Clicks row position of the grid or drawer list as a tap would, then idles so the pager
     * fragment is attached. It then asserts the pager opened at that same position, a check every
     * caller relies on.
     */
    private ViewPager tap(int listId, int position) {
        AdapterView<?> view = eid.findViewById(listId);
        view.performItemClick(view.getChildAt(position), position, 0);
        idle();
        ViewPager pager = eid.findViewById(R.id.pager_layout);
        assertEquals(position, pager.getCurrentItem());
        return pager;
    }

    /** The page on screen: the pager's child at the pager's scroll position. */
    private static View page(ViewPager pager) {
        // ViewPager lays its kept pages side by side as children. The one whose left edge equals
        // scrollX is in view; for example, page 2 of width W has left 2W when scrollX is 2W.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page on screen");
    }

    private String sharedText() {
        // The started activity is a chooser whose EXTRA_INTENT holds the ACTION_SEND intent, and
        // the text is read from that inner intent. Each call consumes one started intent.
        return shadowOf(eid).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getStringExtra(Intent.EXTRA_TEXT);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so clicks, fragment transactions and posted
        // layouts finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
