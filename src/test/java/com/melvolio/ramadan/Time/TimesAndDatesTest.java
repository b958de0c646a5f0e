/*
 * Checks three helpers on their own: PrayTime output for a fixed date and place against
 * hand-worked times, HijriCalendar labels for known days, and BanglaHandler's reordering of Bangla
 * text. The Bangla test flips the static Constants.isBanglaFontSupported, so tearDown resets it to
 * false for later tests. minutes() turns the 12-hour strings that both PrayTime and the
 * expectations use into minutes since midnight.
 */
package com.melvolio.ramadan.Time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvolio.gregoriantohijri.HijriCalendar;
import com.melvolio.utils.BanglaHandler;
import com.melvolio.utils.Constants;
import com.melvolio.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Prayer times, Hijri dates and Bangla text order as the home screen and the timetable use them.
 */
@RunWith(RobolectricTestRunner.class)
public class TimesAndDatesTest {

    @After
    public void tearDown() {
        Constants.isBanglaFontSupported = false;
    }

    /** Dhaka, 1 March 2026, Karachi angles and Hanafi Asr, against times worked out by hand. */
    @Test
    public void prayerTimesForDhakaMatchHandComputedTimes() {
        PrayTime prayers = new PrayTime();
        prayers.setTimeFormat(prayers.Time12);
        prayers.setCalcMethod(prayers.Karachi);
        prayers.setAsrJuristic(prayers.Hanafi);
        prayers.setAdjustHighLats(prayers.None);
        // Zero tuning for all seven times, so only the method settings shape the result.
        prayers.tune(new int[]{0, 0, 0, 0, 0, 0, 0});

        ArrayList<String> times = prayers.getPrayerTimes(
                new GregorianCalendar(2026, Calendar.MARCH, 1), 23.8103, 90.4125, 6);

        // The order is Fajr, sunrise, Dhuhr, Asr, sunset, Maghrib, Isha. Each time may differ by
        // at most one minute; for example, 5:05 am is 305 minutes, so 304 to 306 pass.
        String[] byHand = {"5:05 am", "6:21 am", "12:11 pm", "4:23 pm", "6:01 pm", "6:01 pm", "7:16 pm"};
        for (int i = 0; i < byHand.length; i++) {
            assertTrue(times.get(i) + " vs " + byHand[i],
                    Math.abs(minutes(times.get(i)) - minutes(byHand[i])) <= 1);
        }
        // Sahri ends five minutes before Fajr; iftar is Maghrib unchanged.
        assertEquals(minutes(times.get(0)) - 5, minutes(Utils.getAddSubstractMinute(times.get(0), "5", "before") + " am"));
        assertEquals(minutes(times.get(5)), minutes(Utils.getAddSubstractMinute(times.get(5), "0", "after") + " pm"));
    }

    @Test
    public void hijriDateOfKnownDaysWithDayZeroAsLastDayOfMonthBefore() {
        assertEquals("1 রমজান 1447", new HijriCalendar(2026, 2, 18).getHicriTakvim());
        assertEquals("29 শাবান 1447", new HijriCalendar(2026, 2, 17).getHicriTakvim());
        // Months are 1-based, and day 0 of a month gives the last day of the month before, so 2026
        // March 0 and February 28 share a label.
        assertEquals(new HijriCalendar(2026, 2, 28).getHicriTakvim(), new HijriCalendar(2026, 3, 0).getHicriTakvim());
        assertEquals("11 রজব 1447", new HijriCalendar(2026, 1, 0).getHicriTakvim());
    }

    @Test
    public void banglaTextUnchangedWhenThePlatformShapesItAndReorderedBelow() {
        String text = "সেহরীর <big>কি</big>";
        Constants.isBanglaFontSupported = true;
        // With platform shaping available, text passes through unchanged. Without it, a vowel sign
        // written after its consonant is moved before it, tags are left intact, and a split vowel
        // sign puts its first part before the consonant.
        assertEquals(text, BanglaHandler.formatBangla(text));

        Constants.isBanglaFontSupported = false;
        assertEquals("েসহরীর <big>িক</big>", BanglaHandler.formatBangla(text));
        assertEquals("েকান", BanglaHandler.formatBangla("কোন"));
    }

    private static int minutes(String time) {
        String[] parts = time.replace(" am", "").replace(" pm", "").split(":");
        // The modulo turns hour 12 into 0, and pm adds 12; for example, 12:11 pm gives 12*60+11 =
        // 731, and 12:30 am gives 30.
        int hour = Integer.parseInt(parts[0]) % 12 + (time.endsWith("pm") ? 12 : 0);
        return hour * 60 + Integer.parseInt(parts[1]);
    }
}
