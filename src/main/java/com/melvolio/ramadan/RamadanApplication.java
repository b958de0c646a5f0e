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

    public static Typeface getArabicTypeface() {
        Typeface faceB = null;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            faceB = Typeface.createFromAsset(application.getAssets(), "fonts/arabic/Al Qalam Quran Majeed 2.ttf");
        }
        else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            faceB = Typeface.createFromAsset(application.getAssets(), "fonts/arabic/Al_Mushaf.ttf");
        }
        else {
            faceB = Typeface.createFromAsset(application.getAssets(), "fonts/arabic/DroidNaskhRegular.ttf");
        }

        return faceB;
    }

    public static Typeface getBanglaTypeface() {
        Typeface faceB = null;

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            faceB = Typeface.createFromAsset(application.getAssets(), "fonts/bangla/SutonnyMJ.ttf");
        }
        return faceB;
    }

}
