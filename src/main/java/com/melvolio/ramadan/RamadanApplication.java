/*
 * Keeps the running Application in a static field and uses it to build Arabic and Bangla typefaces
 * from bundled font assets. Both typeface getters therefore work only after onCreate has run.
 */
package com.melvolio.ramadan;

import android.app.Application;
import android.graphics.Typeface;
import android.os.Build;

public class RamadanApplication extends Application {

    public static RamadanApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    public static RamadanApplication getInstance() {
        return application;
    }

    /**
     * Chooses the font by API level: 18 and up gets Al Qalam, 14 to 17 gets Al_Mushaf, and older
     * levels get Droid Naskh. Each call loads a new Typeface from the asset.
     */
    public static Typeface getArabicTypeface() {
        Typeface typeface = null;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            typeface = Typeface.createFromAsset(application.getAssets(), "fonts/arabic/Al Qalam Quran Majeed 2.ttf");
        }
        else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            typeface = Typeface.createFromAsset(application.getAssets(), "fonts/arabic/Al_Mushaf.ttf");
        }
        else {
            typeface = Typeface.createFromAsset(application.getAssets(), "fonts/arabic/DroidNaskhRegular.ttf");
        }

        return typeface;
    }

    public static Typeface getBanglaTypeface() {
        Typeface typeface = null;

        // Returns null on API 16 and later; only older devices load the SutonnyMJ asset.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            typeface = Typeface.createFromAsset(application.getAssets(), "fonts/bangla/SutonnyMJ.ttf");
        }
        return typeface;
    }

}
