/*
 * Tests the dua screen built directly, after marking it as seen and granting storage permission so
 * setup runs without a permission screen. tapCategory opens a ViewPager whose page fields carry
 * tags made of a field name plus the page index, such as tvPagerDua0, so tagged reads a field from
 * a chosen page. The drawer is an ExpandableListView held in a DuaActivity static. pick expands a
 * group and clicks one of its children, and rows reads back what the drawer shows. The back stack
 * count tells whether the pager fragment is open.
 */
package com.melvolio.ramadan.dua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.viewpager.widget.ViewPager;

import com.melvolio.db.DatabaseAccessor;
import com.melvolio.ramadan.R;
import com.melvolio.utils.Utils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The dua screen's grid, drawer search and list, pager, Back and share. */
@RunWith(RobolectricTestRunner.class)
public class DuaActivityTest {
    private DuaActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.putBoolean(app, "miu", true); // not the first run: the drawer starts closed
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE"); // no request screen
        activity = Robolectric.buildActivity(DuaActivity.class).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        // Closes the shared database after each test.
        DatabaseAccessor.closeDB();
    }

    @Test
    public void gridShowsEachCategoryWithItsCount() {
        AdapterView<?> grid = activity.findViewById(R.id.gridView);
        // Three categories, each cell showing its name and the number of duas in it in Bangla
        // digits. The first count of 4 matches that category's pager size.
        assertEquals(3, grid.getChildCount());
        String[] cells = {"রমজানের দু'আ ৪", "নামাজের দু'আ ৩", "দৈনন্দিন দু'আ ২"};
        for (int i = 0; i < 3; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(cells[i], text(cell, R.id.tvGridBase) + " " + text(cell, R.id.tvNo));
        }
    }

    @Test
    public void tappingACategoryOpensItsPagerOnTheFirstDuaWithItsTexts() {
        ViewPager pager = tapCategory(0);
        assertEquals(0, pager.getCurrentItem());
        // The name lookup must return the same id as the generated constant.
        assertEquals(R.layout.dua_pager_layout, activity.getResourceID("layout", "dua_pager_layout", 0)); // the app's package
        assertEquals(4, pager.getAdapter().getCount());
        String[] tags = {"tvPagerTitle", "tvPagerDua", "tvPagerTrans", "tvPagerMeaning", "tvPagerSource", "duaFojilot"};
        String[] starts = {"সাহরীর নিয়ত", "نَوَيْتُ", "নাওয়াইতু", "হে আল্লাহ! আমি আগামীকাল", "প্রচলিত নিয়ত", "নিয়ত অন্তরের"};
        // Appending 0 to each field name reads that field from the first dua's page. The tag also
        // serves as the failure message.
        for (int i = 0; i < 6; i++) assertTrue(tags[i], tagged(pager, tags[i] + 0).startsWith(starts[i]));
    }

    @Test
    public void searchNarrowsTheDrawerListAndShowsNotFoundForNoMatch() {
        EditText search = activity.findViewById(R.id.search);
        TextView empty = activity.findViewById(R.id.tvEmpty);
        View clear = activity.findViewById(R.id.searchClose);
        search.setText("ইফ'তার"); // the apostrophe is dropped before searching
        idle();
        // The search matches group headers and dua titles and keeps the header of a group whose
        // duas match, so here one header is followed by its two matching duas.
        assertEquals(List.of("রমজানের দু'আ", "ইফতারের দোয়া", "ইফতারের পরের দোয়া"), rows());

        search.setText("zzz");
        idle();
        // With no match, the list itself is hidden and the empty view shows the not-found string.
        assertEquals(View.GONE, DuaActivity.mDrawerList.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.not_found), empty.getText().toString());

        // The clear button empties the search, which restores the three group headers and hides
        // the empty view.
        clear.performClick();
        idle();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(List.of("রমজানের দু'আ", "নামাজের দু'আ", "দৈনন্দিন দু'আ"), rows());
    }

    @Test
    public void duaPickedInTheDrawerOpensThePagerAtThatDua() {
        ViewPager pager = pick(2, 1); // ঘুমানোর দোয়া, which has no benefit text
        assertEquals(1, pager.getCurrentItem());
        assertEquals("ঘুমানোর দোয়া", tagged(pager, "tvPagerTitle1"));
        // A dua without benefit text has that field hidden rather than shown empty.
        assertEquals(View.GONE, pager.findViewWithTag("duaFojilot1").getVisibility());
        pager.beginFakeDrag(); // pulled past the last dua and let go: the pager wraps to the first
        pager.endFakeDrag();
        idle();
        assertEquals(0, pager.getCurrentItem());

        pager = pick(1, 1); // a second pick replaces the pager instead of stacking on it
        // The current item is read back rather than assumed, and the title on that page is
        // checked.
        assertEquals("রুকুর তাসবীহ", tagged(pager, "tvPagerTitle" + pager.getCurrentItem()));
        // Still one entry: the second pick swapped the pager fragment instead of adding another.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void backClosesTheDrawerThenReturnsFromThePagerToTheGridThenLeaves() {
        tapCategory(1);
        DuaActivity.mDrawerLayout.openDrawer(DuaActivity.leftDrawer, false);
        activity.onBackPressed();
        idle();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount()); // the pager stays
        DuaActivity.mDrawerLayout.closeDrawer(DuaActivity.leftDrawer, false); // Robolectric runs no slide

        activity.onBackPressed();
        idle();
        // The second Back pops the pager, showing the grid while the activity keeps running.
        assertTrue(activity.findViewById(R.id.gridView).isShown());
        assertFalse(activity.isFinishing());
        // With an empty back stack and a closed drawer, Back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsThePageTextOrSaysNoAppCanShare() {
        ViewPager pager = tapCategory(0);
        View fab = activity.findViewById(R.id.fab);
        // No app is registered for ACTION_SEND yet, so the button only shows a toast.
        fab.performClick();
        assertEquals(activity.getString(R.string.share_dua_not_available), ShadowToast.getTextOfLatestToast());

        shadowOf(activity.getPackageManager()).addResolveInfoForIntent( // an app that takes shared text
                new Intent(Intent.ACTION_SEND).setType("text/plain"), new ResolveInfo());
        fab.performClick();
        // The share text joins the title and fields of the current page with blank lines and
        // Bangla labels. The benefit label has its own newline before the text.
        assertEquals("সাহরীর নিয়ত\n\n" + tagged(pager, "tvPagerDua0")
                + "\n\nউচ্চারণঃ " + tagged(pager, "tvPagerTrans0")
                + "\n\nঅর্থঃ " + tagged(pager, "tvPagerMeaning0")
                + "\n\nসূত্রঃ " + tagged(pager, "tvPagerSource0")
                + "\n\nফজিলতঃ \n" + tagged(pager, "duaFojilot0"), sharedText());

        pager.setCurrentItem(2, false); // ইফতারের পরের দোয়া: the text follows the page, without details
        fab.performClick();
        assertFalse(sharedText().contains("ফজিলতঃ"));
    }

    /**
     * Taps the grid cell at position and idles so the pager fragment is in place before returning
     * the pager. Unlike the drawer path, it does not check the item the pager opened on.
     */
    private ViewPager tapCategory(int position) {
        AdapterView<?> grid = activity.findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(position), position, 0);
        idle();
        return activity.findViewById(R.id.pager_layout);
    }

    /** Opens group g in the drawer list, as a tap on its header does, and taps its child c. */
    private ViewPager pick(int g, int c) {
        ExpandableListView list = DuaActivity.mDrawerList;
        var a = list.getExpandableListAdapter();
        list.expandGroup(g);
        // The flat position counts visible rows, so it is computed from the packed group and child
        // positions after expandGroup. The child index is passed as the id.
        list.performItemClick(a.getChildView(g, c, false, null, list),
                list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
        idle();
        return activity.findViewById(R.id.pager_layout);
    }

    /** The drawer list's rows as shown: visible group headers and dua titles. */
    private static List<String> rows() {
        List<String> rows = new ArrayList<>();
        ExpandableListView list = DuaActivity.mDrawerList;
        // Only laid-out children are read, so the result is what fits on screen. A row may be a
        // header view or an item view, and hidden labels are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.lblListHeader, R.id.lblListItem}) {
                TextView tv = list.getChildAt(i).findViewById(id);
                if (tv != null && tv.getVisibility() == View.VISIBLE) rows.add(tv.getText().toString());
            }
        }
        return rows;
    }

    private String sharedText() {
        // Pops the next started intent, which is the chooser, and reads the text from the
        // ACTION_SEND intent it wraps. Each call consumes one intent.
        return shadowOf(activity).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getStringExtra(Intent.EXTRA_TEXT);
    }

    private static String tagged(View root, String tag) {
        // findViewWithTag searches every page the pager holds, which is why tags carry the page
        // index.
        return ((TextView) root.findViewWithTag(tag)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
