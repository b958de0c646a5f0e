/*
 * Starts from Splash with no extras and follows the launch to Home. Splash starts Home from an
 * AsyncTask, so nextStarted polls with real sleeps and looper idling until an Intent appears. Home
 * is then built from that exact Intent and its fields are printed and checked: the city name
 * exactly, the two dates by suffix and the two times by a Bangla-digit pattern.
 */
package com.melvolio.ramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melvolio.db.DatabaseAccessor;
import com.melvolio.ramadan.Home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's own start: the launcher Splash opens the database and goes on to the home screen, which
 * shows the default city and today's dates and times. Run alone (see README) it prints them.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void tearDown() {
        DatabaseAccessor.closeDB();
    }

    /** Idles the main looper until Splash's AsyncTask has started the next screen. */
    public static Intent nextStarted(android.app.Activity activity) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, which is about five seconds in all. Sleeping lets
        // the background thread finish, and idling delivers its result on the main looper. Returns
        // null if nothing started in that time.
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void splashWithoutExtrasEndsOnHomeWithDefaultCityAndTimes() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        String city = text(home, R.id.tvDistrict);
        String hijri = text(home, R.id.tvArabicDate);
        String english = text(home, R.id.tvEnglishDate);
        String sahri = text(home, R.id.tvSahri);
        String iftar = text(home, R.id.tvIftar);
        System.out.println("City: " + city + "\nHijri: " + hijri + "\nEnglish: " + english
                + "\n" + sahri + "\n" + iftar);

        // With no saved city, Home shows this default district name.
        assertEquals("ঢাকা", city);
        assertTrue(hijri, hijri.endsWith(" হিঃ"));
        assertTrue(english, english.endsWith(" ইং"));
        // One or two Bangla digits are accepted for the hour and exactly two for the minutes,
        // because the actual time depends on the day the test runs.
        assertTrue(sahri, sahri.matches("সেহরীর শেষ সময়ঃ [০-৯]{1,2}:[০-৯]{2} মি\\."));
        assertTrue(iftar, iftar.matches("ইফতারের সময়ঃ [০-৯]{1,2}:[০-৯]{2} মি\\."));
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
