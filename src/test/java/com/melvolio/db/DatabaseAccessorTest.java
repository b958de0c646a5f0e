/*
 * Checks, under Robolectric, what the static DatabaseAccessor readers return once
 * DatabaseHelper.manageDatabase has built the database. The readers cover dua categories and
 * search, Eid rows, sections, city times and the yearly Ramadan rows. Each test opens the
 * connection in setUp and closes it in tearDown, so every test starts with a new handle. The
 * counts asserted here, such as 3 categories, 9 duas and 3 Eid rows, fix the seeded content, so a
 * change to that content means changing them too. The last test drops a table through the writable
 * handle and shows that manageDatabase creates it again.
 */
package com.melvolio.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melvolio.ramadan.Eid.Dua.items.EidItem;
import com.melvolio.ramadan.MasalaNew.items.DetailListNew;
import com.melvolio.ramadan.Time.items.DetailItem;
import com.melvolio.ramadan.Time.items.Ramadan;
import com.melvolio.ramadan.dua.items.CategoryItemDua;
import com.melvolio.ramadan.dua.items.DuaItem;
import com.melvolio.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The shared database as the screens read it, built from the script in assets.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseAccessorTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The connection is opened before manageDatabase runs, and the last test calls
        // manageDatabase again on this same open connection.
        DatabaseAccessor.initDB(app);
        DatabaseHelper.manageDatabase(app);
    }

    @After
    public void tearDown() {
        // Closing here lets the next test's setUp open a new connection on Robolectric's new
        // application.
        DatabaseAccessor.closeDB();
    }

    @Test
    public void duaCategoriesCountsTextsAndTitleSearch() {
        ArrayList<CategoryItemDua> categories = DatabaseAccessor.getAllCategoryItemsDua();
        assertEquals(3, categories.size());
        assertEquals("রমজানের দু'আ", categories.get(0).getTitle());
        // The count comes back as a string, for example "4" for the first category, which matches
        // the four duas read for id "1" below.
        assertEquals("4", DatabaseAccessor.getDuaCountByCatId(categories.get(0).getId()));

        ArrayList<DuaItem> duas = DatabaseAccessor.getDuaByCategoryId("1");
        assertEquals(4, duas.size());
        DuaItem sahri = duas.get(0);
        assertEquals("সাহরীর নিয়ত", sahri.getTitle());
        assertTrue(sahri.getDua(), sahri.getDua().startsWith("نَوَيْتُ"));
        assertFalse(sahri.getMeaning().isEmpty());
        assertEquals("sahrir_niyat", sahri.getAudio());
        // The fourth dua has no audio, so its column reads as an empty string, not null.
        assertEquals("", duas.get(3).getAudio());

        // The title search stays within the given category: it finds two matches in category 1 and
        // none in category 2.
        assertEquals(2, DatabaseAccessor.getDuaByCategoryId("1", "ইফতার").size());
        assertEquals(0, DatabaseAccessor.getDuaByCategoryId("2", "ইফতার").size());
        ArrayList<DuaItem> all = DatabaseAccessor.getDua(); // every dua, read like a category's
        assertEquals(9, all.size());
        // Compares the first row of the full list with the first row of category 1, showing that
        // both readers fill the same fields.
        assertEquals(sahri.getTitle() + sahri.getDua() + sahri.getAudio(),
                all.get(0).getTitle() + all.get(0).getDua() + all.get(0).getAudio());
        // The one-argument form searches titles across all categories and returns an empty list,
        // not null, when nothing matches.
        assertEquals(2, DatabaseAccessor.getDua("ইফতার").size());
        assertEquals(0, DatabaseAccessor.getDua("নেই এমন").size());
    }

    @Test
    public void eidSectionsAndCities() {
        ArrayList<EidItem> eid = DatabaseAccessor.getEid();
        assertEquals(3, eid.size());
        assertEquals("eid_takbir", eid.get(0).getAudio());
        assertEquals("", eid.get(2).getAudio());

        // getDetailsList and getFajayelDetailsList are instance methods, unlike the other readers,
        // so they need new DatabaseAccessor().
        List<DetailListNew> details = new DatabaseAccessor().getDetailsList(
                DatabaseAccessor.getAllSectionItems().get(0).getSectionId());
        assertEquals(2, details.size());
        assertFalse(details.get(0).getDetail_source().isEmpty());
        assertEquals(4, DatabaseAccessor.getAllFajayelSectionItems().size());
        assertEquals(2, new DatabaseAccessor().getFajayelDetailsList("1").size());

        DetailItem dhaka = DatabaseAccessor.getSahriIftarTimeByCityId("1");
        assertEquals("ঢাকা", dhaka.getCity());
        assertEquals("23.8103", dhaka.getLat());
        assertEquals("6", dhaka.getZone());
        ArrayList<DetailItem> cities = DatabaseAccessor.getDetailsByDivisionId(
                DatabaseAccessor.getAllCategories().get(1).getId());
        assertEquals("চট্টগ্রাম", cities.get(0).getCity());
    }

    /** The home screen and the timetable pick today's row by its leap or common-year position. */
    @Test
    public void yearlyRowsForLeapAndCommonYears() {
        // Mar-01 is day 61 of a leap year and day 60 of a common year. Feb-29 has no common-year
        // position, so that column reads as "", and Dec-31 closes the common year at 365.
        assertEquals("61", DatabaseAccessor.getRamadanHomeDate("Mar-01").getLeap_id());
        assertEquals("60", DatabaseAccessor.getRamadanHomeDate("Mar-01").getUnleap_id());
        assertEquals("", DatabaseAccessor.getRamadanHomeDate("Feb-29").getUnleap_id());
        assertEquals("365", DatabaseAccessor.getRamadanHomeDate("Dec-31").getUnleap_id());

        ArrayList<Ramadan> days = DatabaseAccessor.getAllRamadan();
        boolean leap = Utils.isLeapYear(Calendar.getInstance().get(Calendar.YEAR));
        // Only the current year's rows are returned: 366 in a leap year, otherwise 365. Mar-01
        // then sits at zero-based index 60 or 59.
        assertEquals(leap ? 366 : 365, days.size());
        assertEquals("Mar-01", days.get(leap ? 60 : 59).getDate());
    }

    @Test
    public void manageDatabaseRebuildsAMissingTable() throws Exception {
        // wdb is the writable handle; dropping eid leaves the database with one table missing.
        DatabaseAccessor.wdb.execSQL("DROP TABLE eid");
        assertFalse(DatabaseAccessor.doesExistsTable("eid"));

        // A second run restores eid with its three rows, and the dua rows stay readable.
        DatabaseHelper.manageDatabase(app);

        assertEquals(3, DatabaseAccessor.getEid().size());
        assertEquals(4, DatabaseAccessor.getDuaByCategoryId("1").size());
    }
}
