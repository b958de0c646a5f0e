/*
 * Reads the app's bundled SQLite content (dua, eid, rulings sections, virtues sections, divisions,
 * city times and a yearly calendar) into model objects for the screens. Everything is static
 * except the two detail-list readers, and every query goes through the shared read handle rdb, so
 * initDB must have run before any reader is called. Most list readers catch every exception and
 * print it: a failed query gives null, while an empty table gives an empty list. The single-row
 * lookups, the dua count and the two detail-list readers catch nothing, so their errors reach the
 * caller.
 */
package com.melvolio.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.melvolio.ramadan.Eid.Dua.items.EidItem;
import com.melvolio.ramadan.Fajayel.New.items.DetailListFajayel;
import com.melvolio.ramadan.Fajayel.New.items.SectionItemFajayel;
import com.melvolio.ramadan.Home.items.DetailItemHome;
import com.melvolio.ramadan.Home.items.RamadanHome;
import com.melvolio.ramadan.MasalaNew.items.DetailListNew;
import com.melvolio.ramadan.MasalaNew.items.SectionItemNew;
import com.melvolio.ramadan.Time.items.CategoryItemTime;
import com.melvolio.ramadan.Time.items.DetailItem;
import com.melvolio.ramadan.Time.items.Ramadan;
import com.melvolio.ramadan.dua.items.CategoryItemDua;
import com.melvolio.ramadan.dua.items.DuaItem;
import com.melvolio.utils.EncryptionUtils;
import com.melvolio.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Holds no per-instance state. Even the two instance methods read the static handles, so every
 * caller shares one open database.
 */
public class DatabaseAccessor {

    /**
     * Doubles as the "already opened" flag. initDB only builds a helper while this is null, and
     * closeDB sets it back to null.
     */
    public static DatabaseHelper myDbHelper = null;
    /**
     * Writable handle from the same helper. No method in this class uses it, but closeDB still
     * closes it.
     */
    public static SQLiteDatabase wdb;
    /**
     * Read handle that every query method here uses. It is null before initDB and after closeDB,
     * and a reader called then fails.
     */
    public static SQLiteDatabase rdb;

    /**
     * Synchronized, so two threads starting at once cannot both see a null helper and open the
     * database twice. Later calls return at once without reopening.
     */
    public static final synchronized void initDB(Context ctx) throws Exception {
        if (myDbHelper == null) {
            myDbHelper = new DatabaseHelper(ctx);
            // openDataBase runs before either handle is requested, so both handles point at the
            // database that the helper has just opened.
            myDbHelper.openDataBase();
            rdb = myDbHelper.getReadableDatabase();
            wdb = myDbHelper.getWritableDatabase();
        }
    }

    /**
     * Synchronized with initDB, so a close cannot overlap an open. All three fields go back to
     * null, which lets a later initDB open a fresh helper.
     */
    public static final synchronized void closeDB() {
        if (myDbHelper != null) {
            myDbHelper.close();
            rdb.close();
            wdb.close();
            myDbHelper = null;
            rdb = null;
            wdb = null;
        }
    }

    /**
     * Counts the entries in sqlite_master whose type is 'table' and whose name is bound as the
     * single parameter. For example, a tableName of "duas" for an existing table gives a count of
     * "1", which parses to 1 > 0, so the result is true.
     */
    public static final boolean doesExistsTable(String tableName) {
        boolean tableExists = false;
        try {
            String query = "SELECT COUNT(*) FROM sqlite_master WHERE (type='table') AND (name=?)ORDER BY name;";
            Cursor cursor = rdb.rawQuery(query, new String[]{String.valueOf(tableName)});
            // COUNT(*) always gives exactly one row, so this loop body runs once. It reads the
            // count as text and parses it.
            while (cursor.moveToNext()) {
                String tableCount = cursor.getString(0);
                if (Integer.parseInt(tableCount) > 0)
                    tableExists = true;
            }
            cursor.close();
        } catch (Exception e) {
            // Any failure, including rdb being null, leaves tableExists false. A failed check
            // therefore looks the same as a missing table.
            e.printStackTrace();
        }

        return tableExists;


    }

    //////////////////////////////////////////////////////////////////////// MASALA ////////////////////////////////////////////////////////////////////

    public static ArrayList<SectionItemNew> getAllSectionItems() {
        // Starts as null, not as an empty list. If rawQuery throws, for example because the table
        // is missing, the caller gets null; an empty table gives an empty list instead.
        ArrayList<SectionItemNew> sectionItems = null;
        try {
            Cursor c = rdb.rawQuery("SELECT * FROM sections ORDER BY section_id ASC", null);
            sectionItems = new ArrayList<SectionItemNew>();
            while (c.moveToNext()) {
                SectionItemNew sectionItem = new SectionItemNew();
                // Columns are looked up by name, so these reads do not depend on the column order
                // of the sections table.
                sectionItem.setSectionId(c.getString(c.getColumnIndex("section_id")));
                sectionItem.setSectionName(c.getString(c.getColumnIndex("section_name")));
                sectionItems.add(sectionItem);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sectionItems;

    }

    //////////////////////////////////////////////////////////////////////// FAJAYEL ////////////////////////////////////////////////////////////////////

    public static ArrayList<SectionItemFajayel> getAllFajayelSectionItems() {
        // Same pattern as getAllSectionItems, but over sections_fajayel. Null means the query
        // failed and an empty list means no rows.
        ArrayList<SectionItemFajayel> sectionItems = null;
        try {
            Cursor c = rdb.rawQuery("SELECT * FROM sections_fajayel ORDER BY section_id ASC", null);
            sectionItems = new ArrayList<SectionItemFajayel>();
            while (c.moveToNext()) {
                SectionItemFajayel sectionItem = new SectionItemFajayel();
                sectionItem.setSectionId(c.getString(c.getColumnIndex("section_id")));
                sectionItem.setSectionName(c.getString(c.getColumnIndex("section_name")));
                sectionItems.add(sectionItem);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sectionItems;

    }

    //////////////////////////////////////////////////////////////////////// DUA ////////////////////////////////////////////////////////////////////

    public static ArrayList<DuaItem> getDua() {
        // Reads duas by column position, in the same layout as getDuaByCategoryId: columns 3 to 8
        // are blobs and go through EncryptionUtils.decrypt.
        ArrayList<DuaItem> duaItems = null;
        try {
            Cursor c = rdb.rawQuery("SELECT * FROM duas", null);
            duaItems = new ArrayList<DuaItem>();
            while (c.moveToNext()) {
                DuaItem item = new DuaItem();
                // A NULL column becomes "" so the item never holds null. Every non-null text
                // except the id and cat_id is trimmed.
                item.setId(!c.isNull(0) ? c.getString(0) : "");
                item.setCat_id(!c.isNull(1) ? c.getString(1) : "");
                item.setTitle(!c.isNull(2) ? c.getString(2).trim() : "");
                item.setDua(!c.isNull(3) ? EncryptionUtils.decrypt(c.getBlob(3)).trim() : "");
                item.setTransliteration(!c.isNull(4) ? EncryptionUtils.decrypt(c.getBlob(4)).trim() : "");
                item.setMeaning(!c.isNull(5) ? EncryptionUtils.decrypt(c.getBlob(5)).trim() : "");
                item.setSource(!c.isNull(6) ? EncryptionUtils.decrypt(c.getBlob(6)).trim() : "");
                item.setBenefit(!c.isNull(7) ? EncryptionUtils.decrypt(c.getBlob(7)).trim() : "");
                item.setAudio(!c.isNull(8) ? EncryptionUtils.decrypt(c.getBlob(8)).trim() : "");
                duaItems.add(item);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null only when the query itself threw. An exception while decrypting a row ends the loop
        // early, so the list returned holds just the rows read before it.
        return duaItems;
    }

    /**
     * Rows come in ascending position order, so the order of categories on screen is set by that
     * column and not by id.
     */
    public static ArrayList<CategoryItemDua> getAllCategoryItemsDua() {
        ArrayList<CategoryItemDua> categoryItemDuas = null;
        try {
            Cursor c = rdb.rawQuery("SELECT * FROM categories ORDER BY position ASC", null);
            categoryItemDuas = new ArrayList<CategoryItemDua>();
            while (c.moveToNext()) {
                CategoryItemDua itemDua = new CategoryItemDua();
                // Unlike the dua readers, these reads go by column index 0 and 1 with no NULL
                // check. They depend on id and title being the first two columns.
                itemDua.setId(c.getString(0));
                itemDua.setTitle(c.getString(1));
                categoryItemDuas.add(itemDua);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categoryItemDuas;
    }

    /**
     * Uses the same row mapping as getDua(), limited to one category through a bound parameter. A
     * null catId goes through String.valueOf(Object) and is bound as the text "null", so it
     * matches only a cat_id that holds that text.
     */
    public static ArrayList<DuaItem> getDuaByCategoryId(String catId) {
        ArrayList<DuaItem> duaItems = null;
        try {
            final String query = "SELECT * FROM duas WHERE cat_id = ?";
            Cursor c = rdb.rawQuery(query, new String[]{String.valueOf(catId)});
            duaItems = new ArrayList<DuaItem>();
            while (c.moveToNext()) {
                DuaItem item = new DuaItem();
                item.setId(!c.isNull(0) ? c.getString(0) : "");
                item.setCat_id(!c.isNull(1) ? c.getString(1) : "");
                item.setTitle(!c.isNull(2) ? c.getString(2).trim() : "");
                item.setDua(!c.isNull(3) ? EncryptionUtils.decrypt(c.getBlob(3)).trim() : "");
                item.setTransliteration(!c.isNull(4) ? EncryptionUtils.decrypt(c.getBlob(4)).trim() : "");
                item.setMeaning(!c.isNull(5) ? EncryptionUtils.decrypt(c.getBlob(5)).trim() : "");
                item.setSource(!c.isNull(6) ? EncryptionUtils.decrypt(c.getBlob(6)).trim() : "");
                item.setBenefit(!c.isNull(7) ? EncryptionUtils.decrypt(c.getBlob(7)).trim() : "");
                item.setAudio(!c.isNull(8) ? EncryptionUtils.decrypt(c.getBlob(8)).trim() : "");
                duaItems.add(item);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duaItems;
    }

    /**
     * Narrows one category by a substring of the title. A title of "fast" is bound as "%fast%" and
     * matches any title containing it. SQLite's LIKE ignores ASCII case by default, and any % or _
     * inside the title also acts as a wildcard.
     */
    public static ArrayList<DuaItem> getDuaByCategoryId(String catId, String title) {
        ArrayList<DuaItem> duaItems = null;
        try {
            final String query = "SELECT * FROM duas WHERE cat_id = ? and title like ?";
            Cursor c = rdb.rawQuery(query, new String[]{String.valueOf(catId), "%" + title + "%"});
            duaItems = new ArrayList<DuaItem>();
            while (c.moveToNext()) {
                DuaItem item = new DuaItem();
                item.setId(!c.isNull(0) ? c.getString(0) : "");
                item.setCat_id(!c.isNull(1) ? c.getString(1) : "");
                item.setTitle(!c.isNull(2) ? c.getString(2).trim() : "");
                item.setDua(!c.isNull(3) ? EncryptionUtils.decrypt(c.getBlob(3)).trim() : "");
                item.setTransliteration(!c.isNull(4) ? EncryptionUtils.decrypt(c.getBlob(4)).trim() : "");
                item.setMeaning(!c.isNull(5) ? EncryptionUtils.decrypt(c.getBlob(5)).trim() : "");
                item.setSource(!c.isNull(6) ? EncryptionUtils.decrypt(c.getBlob(6)).trim() : "");
                item.setBenefit(!c.isNull(7) ? EncryptionUtils.decrypt(c.getBlob(7)).trim() : "");
                item.setAudio(!c.isNull(8) ? EncryptionUtils.decrypt(c.getBlob(8)).trim() : "");
                duaItems.add(item);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duaItems;
    }

    //////////////////////////////////////////////////////////////////////// DUA ////////////////////////////////////////////////////////////////////

    public static ArrayList<DuaItem> getDua(String title) {
        // Searches titles across every category. The pattern is built the same way as in the
        // two-argument getDuaByCategoryId, so a null title becomes the pattern "%null%".
        ArrayList<DuaItem> duaItems = null;
        try {
            final String query = "SELECT * FROM duas WHERE title like ?";
            Cursor c = rdb.rawQuery(query, new String[]{"%" + title + "%"});
            duaItems = new ArrayList<DuaItem>();
            while (c.moveToNext()) {
                DuaItem item = new DuaItem();
                item.setId(!c.isNull(0) ? c.getString(0) : "");
                item.setCat_id(!c.isNull(1) ? c.getString(1) : "");
                item.setTitle(!c.isNull(2) ? c.getString(2).trim() : "");
                // Unlike the other dua readers, the decrypted dua and transliteration are not
                // trimmed here. Leading and trailing whitespace stays in these two fields.
                item.setDua(!c.isNull(3) ? EncryptionUtils.decrypt(c.getBlob(3)) : "");
                item.setTransliteration(!c.isNull(4) ? EncryptionUtils.decrypt(c.getBlob(4)) : "");
                item.setMeaning(!c.isNull(5) ? EncryptionUtils.decrypt(c.getBlob(5)).trim() : "");
                item.setSource(!c.isNull(6) ? EncryptionUtils.decrypt(c.getBlob(6)).trim() : "");
                item.setBenefit(!c.isNull(7) ? EncryptionUtils.decrypt(c.getBlob(7)).trim() : "");
                item.setAudio(!c.isNull(8) ? EncryptionUtils.decrypt(c.getBlob(8)).trim() : "");
                duaItems.add(item);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duaItems;
    }

    /**
     * Counts rows with a compiled statement instead of a cursor, and returns the long as text. For
     * example, a category with 12 duas gives "12", and an unknown id gives "0". Nothing is caught,
     * so a database error reaches the caller.
     */
    public static String getDuaCountByCatId(String catId) {
        long noOfEntries = 0;
        final String query = "SELECT count(*) FROM duas WHERE cat_id = ?";
        SQLiteStatement statement = rdb.compileStatement(query);
        statement.bindString(1, String.valueOf(catId));
        noOfEntries = statement.simpleQueryForLong();
        // Closing the statement releases its compiled form. A new statement is compiled on every
        // call.
        statement.close();
        return String.valueOf(noOfEntries);

    }

    //////////////////////////////////////////////////////////////////////// EID ////////////////////////////////////////////////////////////////////

    public static ArrayList<EidItem> getEid() {
        // Reads the eid table by position: id, title, then plain text columns. A NULL column
        // becomes "", and every non-null text except the id is trimmed.
        ArrayList<EidItem> eidItems = null;
        try {
            // The eid columns are plain text, not blobs, so no decrypt step is needed, unlike the
            // duas readers.
            Cursor c = rdb.rawQuery("SELECT * FROM eid", null);
            eidItems = new ArrayList<EidItem>();
            while (c.moveToNext()) {
                EidItem item = new EidItem();
                item.setId(!c.isNull(0) ? c.getString(0) : "");
                item.setTitle(!c.isNull(1) ? c.getString(1).trim() : "");
                item.setDua(!c.isNull(2) ? c.getString(2).trim() : "");
                item.setTransliteration(!c.isNull(3) ? c.getString(3).trim() : "");
                item.setMeaning(!c.isNull(4) ? c.getString(4).trim() : "");
                item.setSource(!c.isNull(5) ? c.getString(5).trim() : "");
                item.setBenefit(!c.isNull(6) ? c.getString(6).trim() : "");
                item.setAudio(!c.isNull(7) ? c.getString(7).trim() : "");
                eidItems.add(item);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eidItems;
    }

    //////////////////////////////////////////////////////////////////////// DIVISON ////////////////////////////////////////////////////////////////////

    public static ArrayList<CategoryItemTime> getAllCategories() {
        // Reads the Division table in ascending division_id order, looking columns up by name.
        // Null means the query failed.
        ArrayList<CategoryItemTime> categoryItemTimes = null;
        try {
            Cursor c = rdb.rawQuery("SELECT * FROM Division ORDER BY division_id ASC", null);
            categoryItemTimes = new ArrayList<CategoryItemTime>();
            while (c.moveToNext()) {
                CategoryItemTime categoryItemTime = new CategoryItemTime();
                categoryItemTime.setId(c.getString(c.getColumnIndex("division_id")));
                categoryItemTime.setDivision(c.getString(c.getColumnIndex("division")));
                categoryItemTimes.add(categoryItemTime);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categoryItemTimes;
    }

    //////////////////////////////////////////////////////////////////////// RAMADAN TIME ////////////////////////////////////////////////////////////////////

    public static ArrayList<DetailItem> getDetailsByDivisionId(String id) {
        // Loads the city rows of one division. Missing values become "". lat, lng and zone are
        // trimmed, but id and city keep their whitespace.
        ArrayList<DetailItem> detailItems = null;
        try {
            String query = "SELECT * FROM ramadan_time WHERE division_id = ?";
            Cursor c = rdb.rawQuery(query, new String[]{String.valueOf(id)});
            detailItems = new ArrayList<DetailItem>();
            while (c.moveToNext()) {
                DetailItem detailItem = new DetailItem();
                detailItem.setId(!c.isNull(c.getColumnIndex("id")) ? c.getString(c.getColumnIndex("id")) : "");
                detailItem.setCity(!c.isNull(c.getColumnIndex("city")) ? c.getString(c.getColumnIndex("city")) : "");
                detailItem.setLat(!c.isNull(c.getColumnIndex("lat")) ? c.getString(c.getColumnIndex("lat")).trim() : "");
                detailItem.setLng(!c.isNull(c.getColumnIndex("lng")) ? c.getString(c.getColumnIndex("lng")).trim() : "");
                detailItem.setZone(!c.isNull(c.getColumnIndex("zone")) ? c.getString(c.getColumnIndex("zone")).trim() : "");
                detailItems.add(detailItem);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detailItems;
    }

    /**
     * Expects at least one row for the id and builds the result from the first one. If no row
     * matches, moveToFirst moves nowhere and the following column reads throw. Nothing here
     * catches that, so the exception reaches the caller.
     */
    public static DetailItem getSahriIftarTimeByCityId(String id) {
        String query = "SELECT * FROM ramadan_time where id = ?";
        Cursor cc = rdb.rawQuery(query, new String[]{String.valueOf(id)});
        DetailItem itemSahriIftarTime = null;
        if (cc != null) {
            // The boolean from moveToFirst is not checked. Whether a row exists only shows up when
            // the columns are read.
            cc.moveToFirst();
        }
        // Arguments go to the constructor in the order id, city, lat, lng, zone. Swapping two of
        // them would put the values into the wrong fields without any error.
        itemSahriIftarTime = new DetailItem(
                !cc.isNull(cc.getColumnIndex("id")) ? cc.getString(cc.getColumnIndex("id")) : "",
                !cc.isNull(cc.getColumnIndex("city")) ? cc.getString(cc.getColumnIndex("city")) : "",
                !cc.isNull(cc.getColumnIndex("lat")) ? cc.getString(cc.getColumnIndex("lat")).trim() : "",
                !cc.isNull(cc.getColumnIndex("lng")) ? cc.getString(cc.getColumnIndex("lng")).trim() : "",
                !cc.isNull(cc.getColumnIndex("zone")) ? cc.getString(cc.getColumnIndex("zone")).trim() : ""

        );
        cc.close();
        return itemSahriIftarTime;
    }

    /**
     * Same query and rules as getSahriIftarTimeByCityId; only the returned type differs.
     */
    public static DetailItemHome getHomeSahriIftarTimeByCityId(String id) {
        String query = "SELECT * FROM ramadan_time where id = ?";
        Cursor cc = rdb.rawQuery(query, new String[]{String.valueOf(id)});
        DetailItemHome itemSahriIftarTime = null;
        if (cc != null) {
            cc.moveToFirst();
        }
        itemSahriIftarTime = new DetailItemHome(
                !cc.isNull(cc.getColumnIndex("id")) ? cc.getString(cc.getColumnIndex("id")) : "",
                !cc.isNull(cc.getColumnIndex("city")) ? cc.getString(cc.getColumnIndex("city")) : "",
                !cc.isNull(cc.getColumnIndex("lat")) ? cc.getString(cc.getColumnIndex("lat")).trim() : "",
                !cc.isNull(cc.getColumnIndex("lng")) ? cc.getString(cc.getColumnIndex("lng")).trim() : "",
                !cc.isNull(cc.getColumnIndex("zone")) ? cc.getString(cc.getColumnIndex("zone")).trim() : ""

        );
        cc.close();
        return itemSahriIftarTime;
    }

    //////////////////////////////////////////////////////////////////////// RAMADAN TIME ////////////////////////////////////////////////////////////////////

    public static ArrayList<Ramadan> getAllRamadan() {
        // Keeps the Feb-29 row only when the current year, taken from the device calendar, is a
        // leap year. In any other year, a table holding every calendar day gives 365 items instead
        // of 366.
        ArrayList<Ramadan> ramadanItems = null;
        try {
            boolean isLeap = Utils.isLeapYear(Calendar.getInstance(Locale.ENGLISH).get(Calendar.YEAR));
            String query = "SELECT * FROM yearly WHERE date is not null";
            if (!isLeap) {
                // The literal shows that the yearly table stores its dates as text such as
                // 'Feb-29', so the leap-day row is dropped by an exact text match.
                query = "SELECT * FROM yearly WHERE date is not null and date != 'Feb-29'";
            }

            Cursor c = rdb.rawQuery(query, null);
            ramadanItems = new ArrayList<Ramadan>();
            while (c.moveToNext()) {
                Ramadan ramadanItem = new Ramadan();
                ramadanItem.setId(!c.isNull(c.getColumnIndex("id")) ? c.getString(c.getColumnIndex("id")) : "");
                ramadanItem.setDate(!c.isNull(c.getColumnIndex("date")) ? c.getString(c.getColumnIndex("date")) : "");
                ramadanItem.setNo(!c.isNull(c.getColumnIndex("no")) ? c.getString(c.getColumnIndex("no")).trim() : "");
                ramadanItems.add(ramadanItem);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ramadanItems;
    }

    /**
     * Matches date as a substring. "Feb-2" matches "Feb-2" and also "Feb-20" through "Feb-29".
     * With no ORDER BY, the row used is whichever match SQLite returns first. As in
     * getSahriIftarTimeByCityId, no match makes the column reads throw.
     */
    public static RamadanHome getRamadanHomeDate(String date) {

        // Debug logging only. These lines do not affect the query or the returned object.
        Log.d("DREG", Utils.getCurrentDateText());

        String query = "SELECT * FROM yearly where date like ? ";
        Cursor cc = rdb.rawQuery(query, new String[]{"%" + date + "%"});
        RamadanHome ramadanObject = null;
        if (cc != null) {
            cc.moveToFirst();
            Log.d("DREG", cc.getPosition() + "");
        }
        // Keeps only the leap_id and unleap_id columns of the matched yearly row. A NULL in either
        // column becomes "".
        ramadanObject = new RamadanHome(
                !cc.isNull(cc.getColumnIndex("leap_id")) ? cc.getString(cc.getColumnIndex("leap_id")) : "",
                !cc.isNull(cc.getColumnIndex("unleap_id")) ? cc.getString(cc.getColumnIndex("unleap_id")) : ""
        );
        cc.close();
        return ramadanObject;
    }

    /**
     * An instance method, but it reads the static rdb, so initDB must still have run. An empty
     * result gives an empty list, because isAfterLast is true on a cursor with no rows. Every row
     * needs a non-null detail, since it is trimmed directly.
     */
    public List<DetailListNew> getDetailsList(String sectionId) {

        // Create arraylist
        List<DetailListNew> detailsList = new ArrayList<>();

        // Run query
        String query = "SELECT * FROM details WHERE section_id = ?";
        Cursor cursor = rdb.rawQuery(query, new String[]{String.valueOf(sectionId)});

        // Point to the first row in the cursor
        cursor.moveToFirst();


        // Start adding
        while (!cursor.isAfterLast()) {

            // Put it all together
            detailsList.add(
                    new DetailListNew(
                            cursor.getString(cursor.getColumnIndex("detail")).trim(),
                            !TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("detail_source"))) ? cursor.getString(cursor.getColumnIndex("detail_source")).trim() : ""
                    )
            );


            // Move cursor
            cursor.moveToNext();

        }

        // Reached only if every row was read; an exception in the loop skips this close and goes
        // to the caller.
        cursor.close();

        // Return the list
        return detailsList;

    }

    /**
     * Same walk as getDetailsList, over details_fajayel. TextUtils.isEmpty treats a null
     * detail_source and an empty one alike, and both become "".
     */
    public List<DetailListFajayel> getFajayelDetailsList(String sectionId) {

        // Create arraylist
        List<DetailListFajayel> detailsList = new ArrayList<>();

        // Run query
        String query = "SELECT * FROM details_fajayel WHERE section_id = ?";
        // The section id is bound as a parameter; a null sectionId is bound as the text "null" by
        // String.valueOf.
        Cursor cursor = rdb.rawQuery(query, new String[]{String.valueOf(sectionId)});

        // Point to the first row in the cursor
        cursor.moveToFirst();

        // Start adding
        while (!cursor.isAfterLast()) {

            // Put it all together
            detailsList.add(
                    new DetailListFajayel(
                            cursor.getString(cursor.getColumnIndex("detail")).trim(),
                            !TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("detail_source"))) ? cursor.getString(cursor.getColumnIndex("detail_source")).trim() : ""

                    )
            );

            // Move cursor
            cursor.moveToNext();

        }

        // Reached only after the loop reads every row, as in getDetailsList.
        cursor.close();

        // Return the list
        return detailsList;

    }
}
