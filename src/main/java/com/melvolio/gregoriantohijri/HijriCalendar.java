package com.melvolio.gregoriantohijri;

/**
 * Gregorian date to the tabular (arithmetic) Islamic calendar, civil epoch 16 July 622 Julian.
 * Leap years (355 days) are years 2, 5, 7, 10, 13, 16, 18, 21, 24, 26 and 29 of each 30-year cycle.
 */
public class HijriCalendar {

    // Julian day number of 1 Muharram 1 AH (16 July 622 Julian)
    private static final int EPOCH = 1948440;

    private static final String[] MONTHS = {
            "মুহাররম", "সফর", "রবিউল আউয়াল", "রবিউস সানি", "জমাদিউল আউয়াল", "জমাদিউস সানি",
            "রজব", "শাবান", "রমজান", "শাওয়াল", "জিলকদ", "জিলহজ"
    };

    private int hYear, hMonth, hDay;

    // month is 1-12; day 0 means the last day of the month before
    public HijriCalendar(int year, int month, int day) {
        int jdn = gregorianToJdn(year, month, day);

        hYear = (30 * (jdn - EPOCH) + 10646) / 10631;
        hMonth = 1;
        while (hMonth < 12 && jdn >= hijriToJdn(hYear, hMonth + 1, 1)) {
            hMonth++;
        }
        hDay = jdn - hijriToJdn(hYear, hMonth, 1) + 1;
    }

    // "day month-name year", e.g. "1 রমজান 1447"
    public String getHicriTakvim() {
        return hDay + " " + MONTHS[hMonth - 1] + " " + hYear;
    }

    // Julian day number of a Gregorian date; the day enters linearly, so day 0 works
    private static int gregorianToJdn(int y, int m, int d) {
        int a = (14 - m) / 12;
        int yy = y + 4800 - a;
        int mm = m + 12 * a - 3;
        return d + (153 * mm + 2) / 5 + 365 * yy + yy / 4 - yy / 100 + yy / 400 - 32045;
    }

    // Julian day number of a tabular Hijri date: months alternate 30 and 29 days
    private static int hijriToJdn(int y, int m, int d) {
        return d + (59 * (m - 1) + 1) / 2 + 354 * (y - 1) + (3 + 11 * y) / 30 + EPOCH - 1;
    }
}
