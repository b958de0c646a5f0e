package com.melvolio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Builds the app database from the SQL script in assets. The script drops and creates each table
 * before filling it, so it serves both a new database and a rebuild.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "ramadan.db";
    private static final int DB_VERSION = 1;
    private static final String SCRIPT = "ramadan.sql";
    private static final String[] TABLES = {"Division", "ramadan_time", "yearly", "categories", "duas",
            "eid", "sections", "details", "sections_fajayel", "details_fajayel"};

    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * Opens the database, creating it from the script on first use.
     */
    public void openDataBase() {
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            runScript(context, db);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + SCRIPT, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * Runs the script again on DatabaseAccessor.wdb when any table the screens read is missing.
     * DatabaseAccessor.initDB must have run first.
     */
    public static void manageDatabase(Context context) throws IOException {
        for (String table : TABLES) {
            if (!DatabaseAccessor.doesExistsTable(table)) {
                runScript(context, DatabaseAccessor.wdb);
                return;
            }
        }
    }

    /**
     * Each statement ends with ';' at the end of a line; blank lines and lines starting with "--"
     * are skipped. All statements run in one transaction.
     */
    private static void runScript(Context context, SQLiteDatabase db) throws IOException {
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(SCRIPT), StandardCharsets.UTF_8));
        StringBuilder statement = new StringBuilder();
        db.beginTransaction();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                String trimmed = line.trim();
                if (trimmed.isEmpty() || trimmed.startsWith("--")) {
                    continue;
                }
                statement.append(line).append('\n');
                if (trimmed.endsWith(";")) {
                    db.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            reader.close();
        }
    }
}
