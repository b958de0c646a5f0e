/*
 * Static helpers for an Android app: connectivity checks, Play Store, share and email intents,
 * interstitial ads, default-preference reads and writes, Bangla text display, and time and date
 * strings. The store, rating and developer-page methods check isNetworkAvailable first and show a
 * toast when it fails, while the intent helpers check isIntentAvailable before starting a chooser.
 * Ads are gated by a value stored through putString, and the load callback writes another key. The
 * font helpers overwrite the shared static font_bn on each call. The date helpers chain: day
 * numbers pass through getEnglishDayAdjective and month names through getBanglaMonth.
 */
package com.melvolio.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melvolio.ramadan.R;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class Utils
{
    /**
     * Used as the id query parameter of both store URLs built in showOtherApp, so the market link
     * and its web fallback open the same developer page.
     */
    public static final String DEVELOPER_ID = "ExampleStudio+Apps";
    
    public static void showAdvertisement(Activity context)
    {
        // getString returns "" for a missing key, so no ad is requested until "ad_finished" has
        // been stored as exactly "1".
        if (Utils.getString(context, "ad_finished").equals("1"))
        {
            if (Utils.isNetworkAvailable(context))
            {
                Utils.initializeAdMob(context);
            }
        }
    }
    
    public static void launchAnotherApp(final Activity context, final String myPkgName)
    {
        // The returned intent is null when the package isn't installed or has no launchable
        // activity, and the call then does nothing.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(myPkgName); 

        if (intent != null)
        {
            context.startActivity(intent);
        }
    }
    
    /**
     * Each call builds its own ad, held only until it is shown, so no finished screen is kept.
     */
    public static void initializeAdMob(final Context context)
    {
        final InterstitialAd iAd = new InterstitialAd(context);
        
        iAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        iAd.setAdListener(new AdListener() 
        {
            @Override
            public void onAdLoaded()
            {
                Log.i("DREG", "Ad loaded successfully");
                Utils.putString(context, "ad_showed", "1");
                // The flag is written before show() is called, so "ad_showed" is "1" even if
                // showing then fails.
                iAd.show();
            }
            @Override
            public void onAdFailedToLoad(int i)
            {
                // The numeric error code is turned into readable text by getAdMobErrorReason
                // below.
                Log.i("DREG", "Failed to load ad : " + Utils.getAdMobErrorReason(i));
            }
        });
        
        AdRequest adRequest = new AdRequest.Builder().build();
        
        iAd.loadAd(adRequest);
    }
    
    /**
     * Checks whether the location service's network provider is enabled, not whether the device
     * has a data connection; compare isNetworkAvailable.
     */
    public static boolean isNetEnabled(Context context)
    {
        LocationManager service = (LocationManager)context.getSystemService(
                Context.LOCATION_SERVICE);

        if (service.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
        {
            return true;
        }
        return false;
    }
    
    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager conMan = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();
        // A null result means there is no active network at all, for example in airplane mode.
        if (netInfo != null && netInfo.isConnected())
        {
            return true;
        }
        return false;
    }
    
    /**
     * Tries Wi-Fi, then mobile, then whatever network is active, and returns true at the first one
     * that is connected. Any exception on the way is swallowed, so the method returns false.
     */
    public static boolean hasConnection(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try
        {
            NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetwork != null && wifiNetwork.isConnected())
            {
                return true;
            }
    
            NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileNetwork != null && mobileNetwork.isConnected())
            {
                return true;
            }
    
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected())
            {
                return true;
            }
        }
        catch (Exception ce)
        {}
        return false;
    }
    
    public static boolean isServerAvailable(String serverAddress)
    {
        try
        {
            // An unresolvable host name makes getByName throw UnknownHostException, which the
            // catch below turns into false.
            if (InetAddress.getByName(serverAddress).equals(""))
                return false;
            else
                return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }
    
    /**
     * Shared by the three font helpers; each call reloads it from assets and replaces the previous
     * instance.
     */
    private static Typeface font_bn;
    @SuppressLint("NewApi")
    public static void setMyBanglaText(Activity context, TextView mMyTextView, String mMyBanglaText)
    {
        font_bn = Typeface.createFromAsset(context.getAssets(), "fonts/bangla/SutonnyMJ.ttf");

        // Below Jelly Bean the text is shown in the bundled asset font after
        // BanglaHandler.formatBangla reshapes it. From Jelly Bean on, the default typeface is used
        // with the raw string.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            mMyTextView.setTypeface(font_bn);
            mMyBanglaText = BanglaHandler.formatBangla(mMyBanglaText);
            mMyTextView.setText(mMyBanglaText);
        }
        else
        {
            mMyTextView.setTypeface(null);
            mMyTextView.setText(mMyBanglaText);
        }
    }
    
    @SuppressLint("NewApi")
    public static void setMyBanglaText(Activity context, TextView mMyTextView, String mMyBanglaText,
            Object myStyle)
    {
        font_bn = Typeface.createFromAsset(context.getAssets(), "fonts/bangla/SutonnyMJ.ttf");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            // myStyle is unboxed as an Integer such as Typeface.BOLD. A non-Integer throws
            // ClassCastException, and null throws NullPointerException.
            mMyTextView.setTypeface(font_bn, (Integer)myStyle);
            mMyBanglaText = BanglaHandler.formatBangla(mMyBanglaText);
            mMyTextView.setText(mMyBanglaText);
        }
        else
        {
            mMyTextView.setTypeface(null, (Integer)myStyle);
            mMyTextView.setText(mMyBanglaText);
        }
    }
    
    /**
     * Unlike setMyBanglaText, both branches keep the asset font in bold; only the older branch
     * clears composing text, resets the typeface and formats the hint first.
     */
    @SuppressLint({ "NewApi", "InlinedApi" })
    public static void setMyBanglaHint(final Activity context, TextView mMyTextView, String mMyBanglaText)
    {
        font_bn = Typeface.createFromAsset(context.getAssets(), "fonts/bangla/SutonnyMJ.ttf");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            mMyTextView.clearComposingText();
            mMyTextView.setTypeface(null);
            mMyTextView.setTypeface(font_bn, Typeface.BOLD);
            mMyBanglaText = BanglaHandler.formatBangla(mMyBanglaText);
            mMyTextView.setHint(mMyBanglaText);
        }
        else
        {
            mMyTextView.setTypeface(font_bn, Typeface.BOLD);
            mMyTextView.setHint(mMyBanglaText);
        }
    }
    
    public static void showOtherApp(final Activity context)
    {
        if (Utils.isNetworkAvailable(context))
        {
            try
            {
                // The market: scheme needs a store app to handle it. When none is found, the catch
                // opens the same developer page through the web URL.
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://developer?id=" + DEVELOPER_ID)));
            }
            catch (ActivityNotFoundException anfe)
            {
                // This fallback sits outside the try, so an ActivityNotFoundException here, with
                // no app to open http links, propagates to the caller.
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/developer?id=" + DEVELOPER_ID)));
            }
        }
        else
        {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Same pattern as showOtherApp, but it points at this app's own listing, built from
     * getPackageName.
     */
    public static void rateUs(final Activity context)
    {
        if (Utils.isNetworkAvailable(context))
        {
            try
            {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" +
                                context.getPackageName())));
            }
            catch (ActivityNotFoundException anfe)
            {
                Log.d("DREG", "catch");
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" +
                                context.getPackageName())));
            }
        }
        else
        {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }
    
    public static void goForEmail(final Activity context)
    {
        Intent mEmailIntent = new Intent(Intent.ACTION_SEND);
        String [] recipents = {"support@mail.example"};
        mEmailIntent.putExtra(Intent.EXTRA_EMAIL, recipents);
        mEmailIntent.putExtra(Intent.EXTRA_SUBJECT,
                context.getResources().getString(R.string.app_name_feedback));
        // The message/rfc822 type narrows the resolvers to email-capable apps, and the check below
        // uses it.
        mEmailIntent.setType("message/rfc822");
        
        if (Utils.isIntentAvailable(context, mEmailIntent))
        {
            context.startActivity(Intent.createChooser(mEmailIntent, "Choose an option: "));
        }
        else
        {
            // When no app resolves, older releases still open an untitled chooser, while Lollipop
            // and later show a long toast instead.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                context.startActivity(Intent.createChooser(mEmailIntent, ""));
            else
                Toast.makeText(context, "No apps can perform this action",
                        Toast.LENGTH_LONG).show();
        }
    }
    
    public static boolean isIntentAvailable(Context context, Intent intent)
    {
        final PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities with CATEGORY_DEFAULT, the same set
        // startActivity would match for an implicit intent. An empty list returns false.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }
    
    @SuppressWarnings("deprecation")
    public static void share(final Activity context)
    {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        shareIntent.setType("text/plain");
        
        if (Utils.isIntentAvailable(context, shareIntent))
        {
            // Before Ice Cream Sandwich the chooser title is a fixed English string; later
            // releases take it from the share_this_app resource.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                context.startActivity(Intent.createChooser(shareIntent, "Share this app: "));
            }
            else
            {
                context.startActivity(Intent.createChooser(shareIntent,
                                context.getResources().getString(R.string.share_this_app)));
            }
        }
        else
        {
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                context.startActivity(Intent.createChooser(shareIntent, ""));
            else
                Toast.makeText(context, "No apps can perform this action",
                        Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * commit() writes synchronously and returns whether the write succeeded, which this method
     * passes back to the caller.
     */
    public static final boolean putBoolean(Context context, String key, boolean value)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(key, value).commit();
    }
    
    /**
     * A missing key reads as false.
     */
    public static final boolean getBoolean(Context context, String key)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }
    
    public static final boolean putString(Context context, String key, String value)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(key, value).commit();
    }
    
    /**
     * A missing key reads as "", which callers such as showAdvertisement rely on to mean "not
     * set".
     */
    @SuppressWarnings("deprecation")
    public static final String getString(Context context, String key)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
    
    public static final boolean putFloat(Context context, String key, float value)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putFloat(key, value).commit();
    }
    
    /**
     * These getters read floats written by putFloat. The literal is only the default, returned
     * when the caller's key has never been stored.
     */
    public static final float getTitleTextSizeFloat(Context context, String key)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, 25.0f);
    }
    
    /**
     * Only the default depends on the release: 28 from Jelly Bean MR2 on, 30 from Ice Cream
     * Sandwich up to MR2, and 26 before that. A stored value wins on every release.
     */
    public static final float getDuaTextSizeFloat(Context context, String key)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, 28.0f);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, 30.0f);
        else
            return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, 26.0f);
    }
    
    public static final float getTransTextSizeFloat(Context context, String key)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, 17.0f);
    }
    
    public static final float getMeaningTextSizeFloat(Context context, String key)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, 19.0f);
    }
    
    public static final float getSourceTextSizeFloat(Context context, String key)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, 15.0f);
    }
    
    public static final float getDetailsNameTextSizeFloat(Context context, String key)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, 24.0f);
    }
    
    public static final float getDetailsTextSizeFloat(Context context, String key)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, 18.0f);
    }
    
    /**
     * Same market-then-web fallback as rateUs, but for any package name the caller passes.
     */
    public static void gotoLink(final Activity context, final String packageName)
    {
        if (Utils.isNetworkAvailable(context))
        {
            try
            {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)));
            }
            catch (ActivityNotFoundException anfe)
            {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
        else
        {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }
    
    // Shifts a 12-hour "h:mm am/pm" time by the given minutes, "before" or after
    public static String getAddSubstractMinute(String timeString, String minuteString, String beforeAfterString)
    {
        int hNo = 0, mNo = 0, move = 0;
        String actualTime = "";
        String cleanTime = timeString;
        
        // Removes the suffix before tokenizing, while the pm check below still reads the untouched
        // timeString. A 12 pm hour stays 12, and a 12 am hour also stays 12.
        cleanTime = cleanTime.replace("pm", "");
        cleanTime = cleanTime.replace("am", "");
        
        cleanTime = cleanTime.replace(" ", "");

        // Expects "h:mm" once spaces are stripped. A missing minute token throws
        // NoSuchElementException, and non-digits throw NumberFormatException; neither is caught.
        StringTokenizer st = new StringTokenizer(cleanTime, ":");

        while (st.hasMoreTokens())
        {
            if (timeString.contains("pm"))
            {
                hNo = Integer.parseInt(st.nextToken());

                if (hNo != 12)
                {
                    hNo = hNo + 12;
                }
            }
            else
                hNo = Integer.parseInt(st.nextToken());

            mNo = Integer.parseInt(st.nextToken());
        }

        // Any value other than exactly "before" is treated as after.
        move = Integer.parseInt(minuteString);

        if (beforeAfterString.equals("before"))
        {
            int sHour = 0;

            // Splits large offsets into whole hours plus leftover minutes. Example: "10:45 pm",
            // 90, before gives hNo 22, mNo 45, sHour 1 and move 30, then 21:15, returned as
            // "9:15".
            if (move >= 60)
            {
                sHour = move / 60;
                move = move - (sHour * 60);
            }

            if (mNo >= move)
            {
                hNo = hNo - sHour;
                mNo = mNo - move;
            }
            else
            {
                // Borrows an hour when the minutes would go negative. Example: 3:10 moved back 20
                // gives mNo 10+60-20 = 50 and hNo 2, so "2:50".
                mNo = mNo + 60 - move;
                hNo = hNo - sHour - 1;
            }
            Log.d("DREG", "before");
        }
        else
        {
            Log.d("DREG", "after");

            // Carries overflow minutes into hours. Example: "11:50 am", 20, after gives mNo 70,
            // then hNo 12 and mNo 10, returned as "12:10".
            mNo = mNo + move;

            if (mNo >= 60)
            {
                hNo = hNo + mNo / 60;
                mNo = mNo % 60;
            }
        }

        // Returns to 12-hour form without an am/pm suffix; 12 itself is kept as 12, and hour 0 of
        // a time moved back past 1 o'clock reads 12.
        if (hNo > 12)
            hNo = hNo - 12;
        else if (hNo == 0)
            hNo = 12;

        // Pads single-digit minutes so that 7 minutes prints as ":07".
        if (mNo < 10)
            actualTime = Integer.toString(hNo) + ":0" + Integer.toString(mNo);
        else
            actualTime = Integer.toString(hNo) + ":" + Integer.toString(mNo);

        Log.d("Actual alarm time", actualTime);

        return actualTime;
    }
    
    /**
     * Returns a Calendar in the default time zone and locale, set to the moment of the call.
     */
    public static Calendar getCurrentDate()
    {
        Date currentTime = new Date();

        Calendar cal = Calendar.getInstance();
        cal.setTime(currentTime);
        return cal;
    }
    
    public static String getCurrentDateText()
    {
        Date currentTime = new Date();

        // Four or more pattern letters give full names, so this yields a two-digit day followed by
        // the full English month and weekday names. The result is also printed to standard output.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMMMMMMMM, EEEEEEEEE", Locale.ENGLISH);
        String date = dateFormat.format(currentTime.getTime());

        System.out.println(date);
        return date;
    }
    
    public static String getMyCurrentDate()
    {
        Date currentTime = new Date();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
        // The two-digit day is parsed back to an int, so "05" becomes 5 before the suffix is
        // chosen.
        String date = getEnglishDayAdjective(Integer.parseInt(dateFormat.
                format(currentTime.getTime())));

        // The month is appended as an English abbreviation and is not passed through
        // getBanglaMonth.
        dateFormat = new SimpleDateFormat("MMM, yyyy", Locale.ENGLISH);
        date = date + " " + dateFormat.format(currentTime.getTime());

        System.out.println(date);
        return date;
    }
    
    public static String getMyEnglishDate(int eDay, String eMonth, int eYear)
    {
        // eMonth is expected to hold a three-letter English month abbreviation, which
        // getBanglaMonth replaces. The year is appended as ASCII digits.
        return  getEnglishDayAdjective(eDay)+" "+getBanglaMonth(eMonth) + ", " + eYear;
    }

    private static String getEnglishDayAdjective(int eDay)
    {
        String engDate = "";
        String dDay = String.valueOf(eDay);

        // Day 1 maps to a fixed word with no numeral. Other days keep their ASCII number plus a
        // suffix chosen by range: 2–3, 4, 5 and 7–10, 6, then 19, 21 and 29 or above. Every
        // remaining day, 11–18, 20 and 22–28, gets the final default suffix.
        if (eDay == 1)
            engDate = "\u09aa\u09b9\u09c7\u09b2\u09be";
        else if (eDay == 2 || eDay == 3)
            engDate = dDay+"\u09df";
        else if (eDay == 4)
            engDate = dDay+"\u09b0\u09cd\u09a5";
        else if (eDay == 5 || eDay == 7 || eDay == 8|| eDay == 9 || eDay == 10)
            engDate = dDay+"\u09ae";
        else if (eDay == 6)
            engDate = dDay+"\u09b7\u09cd\u09a0";
        else if (eDay == 19|| eDay == 21|| eDay >= 29 )
            engDate = dDay+"\u09b6\u09c7";
        else
            engDate = dDay+"\u0987";

        return engDate;
    }
    
    /**
     * Replaces every occurrence of each English abbreviation anywhere in the string, so
     * surrounding text such as a day or year stays unchanged. The replacements contain no ASCII
     * letters, so later passes can't match earlier output.
     */
    public static String getBanglaMonth(String totalBnDate)
    {
        String tBnDate = totalBnDate;
        
        tBnDate = tBnDate.replace("Jan", "\u099c\u09be\u09a8\u09c1\u09df\u09be\u09b0\u09bf");
        tBnDate = tBnDate.replace("Feb", "\u09ab\u09c7\u09ac\u09cd\u09b0\u09c1\u09df\u09be\u09b0\u09bf");
        tBnDate = tBnDate.replace("Mar", "\u09ae\u09be\u09b0\u09cd\u099a");
        tBnDate = tBnDate.replace("Apr", "\u098f\u09aa\u09cd\u09b0\u09bf\u09b2");
        tBnDate = tBnDate.replace("May", "\u09ae\u09c7");
        tBnDate = tBnDate.replace("Jun", "\u099c\u09c1\u09a8");
        tBnDate = tBnDate.replace("Jul", "\u099c\u09c1\u09b2\u09be\u0987");
        tBnDate = tBnDate.replace("Aug", "\u0986\u0997\u09b7\u09cd\u099f");
        tBnDate = tBnDate.replace("Sep", "\u09b8\u09c7\u09aa\u09cd\u099f\u09c7\u09ae\u09cd\u09ac\u09b0");
        tBnDate = tBnDate.replace("Oct", "\u0985\u0995\u09cd\u099f\u09cb\u09ac\u09b0");
        tBnDate = tBnDate.replace("Nov", "\u09a8\u09ad\u09c7\u09ae\u09cd\u09ac\u09b0");
        tBnDate = tBnDate.replace("Dec", "\u09a1\u09bf\u09b8\u09c7\u09ae\u09cd\u09ac\u09b0");
        
        return tBnDate;
    }
    
    /**
     * Swaps each ASCII digit for its mapped character, one pass per digit. No replacement contains
     * an ASCII digit, so the order of passes doesn't matter. Non-digit characters are left as they
     * are.
     */
    public static String getBanglaNumber(String number)
    {
        String engNumber = number;

        engNumber = engNumber.replace("0", "\u09e6");
        engNumber = engNumber.replace("1", "\u09e7");
        engNumber = engNumber.replace("2", "\u09e8");
        engNumber = engNumber.replace("3", "\u09e9");
        engNumber = engNumber.replace("4", "\u09ea");
        engNumber = engNumber.replace("5", "\u09eb");
        engNumber = engNumber.replace("6", "\u09ec");
        engNumber = engNumber.replace("7", "\u09ed");
        engNumber = engNumber.replace("8", "\u09ee");
        engNumber = engNumber.replace("9", "\u09ef");

        return engNumber;
    }
    
    public static boolean isLeapYear(int year)
    {
        Calendar myCalendar = Calendar.getInstance();  
        myCalendar.set(Calendar.YEAR, year);
        // A leap year has 366 days in its DAY_OF_YEAR range, so the maximum is above 365 only
        // then. The current day and month left in the calendar don't affect this maximum.
        int numDays = myCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);  

        if (numDays > 365)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public static boolean isAppInstalled(Context context, String myUri)
    {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try
        {
            // Throws NameNotFoundException when no package with this name is installed, and the
            // catch turns that into false.
            pm.getApplicationInfo(myUri,0);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            app_installed = false;
        }
        return app_installed;
    }
    
    public static void gotoPlaystoreLink(final Activity context, final String packageName)
    {
        if (Utils.isNetworkAvailable(context))
        {
            try
            {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)));
            }
            catch (ActivityNotFoundException anfe)
            {
                // Unlike gotoLink, there is no web fallback here: a missing store app only
                // produces a toast.
                Toast.makeText(context, "Playstore is not installed on your device.", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Translates the failure code passed to onAdFailedToLoad. Codes outside the four listed
     * constants return "unknown error".
     */
    public static String getAdMobErrorReason(int errorCode)
    {
        String errorReason = "";
        switch (errorCode)
        {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "no fill";
                break;
            default:
                errorReason = "unknown error";
                break;
        }
        return errorReason;
    }
}
