/*
 * Holds app-wide values: rating and ad prompt thresholds, keys for the seven text-size settings,
 * the audio directory name and base URL, and the storage root. Most are constants, but WEBURL,
 * SELECTED_POSITION, feedback_email and the two font flags are mutable static state shared by any
 * class that reads or writes them.
 */
package com.melvolio.utils;

import android.os.Build;
import android.os.Environment;

import com.melvolio.ramadan.RamadanApplication;

import java.io.File;

public class Constants {

    public static final Integer MINIMUM_DAY_UNTIL_PROMPT_FOR_RATING = 7;
    public static final Integer MINIMUM_LAUNCH_UNTIL_PROMPT_FOR_RATING = 20;
    public static final Integer MINIMUM_LAUNCH_UNTIL_PROMPT_FOR_AD = 5;

    public static final Integer IN_ACTIVITY_RATING_INTERVAL = 30;
    public static final Integer IN_ACTIVITY_AD_INTERVAL = 45;

    public final static String KEY_URL = "url";
    public final static String KEY_PLAYSTORE = "playstore";

    public static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";

    public static String feedback_email = "feedback@mail.example";

    public static String WEBURL = "";

    public static int SELECTED_POSITION = 0;

    public static final String AD_SHOWED = "ad_showed";
    public static final String AD_FINISHED = "ad_finished";

    public static final String BENEFIT = "benefit";

    public static final String NOTIFICATION_CHANEL = "NOTIFICATION_CHANEL";

    public static final String DUATOS_DIRECTORY = "ramadantos";

    public static final String DUA_TEXT_SIZE = "DUA_TEXT_SIZE";
    public static final String TITLE_TEXT_SIZE = "TITLE_TEXT_SIZE";
    public static final String TRANS_TEXT_SIZE = "TRANS_TEXT_SIZE";
    public static final String MEANING_TEXT_SIZE = "MEANING_TEXT_SIZE";
    public static final String SOURCE_TEXT_SIZE = "SOURCE_TEXT_SIZE";
    public static final String DETAILS_TEXT_SIZE = "DETAILS_TEXT_SIZE";
    public static final String DETAILS_NAME_TEXT_SIZE = "DETAILS_NAME_TEXT_SIZE";

    /**
     * Ends in a slash, so a file name can be appended directly.
     */
    public static final String DUATOS_STANDARD_URL = "http://cdn.duaapp.example/dua/";

    public static boolean isBanglaFontSupported = false;
    public static boolean isArabicFontSupported = false;

    public static String getRootDir() {
        return getRoot() + "/";
    }

    /**
     * Q is API level 29, the first level at which getRoot switches to the app-specific directory.
     */
    public static final int INTERNAL_STORAGE_DIRECTORY_START_VERSION = Build.VERSION_CODES.Q;

    /**
     * Below Q this returns the shared external storage root; from Q on it uses the app's external
     * files directory, which needs RamadanApplication.application to be set first.
     */
    public static File getRoot() {
        if (Build.VERSION.SDK_INT < INTERNAL_STORAGE_DIRECTORY_START_VERSION) {
            return Environment.getExternalStorageDirectory();
        } else {
            return RamadanApplication.application.getExternalFilesDir(null);
        }
    }
}
