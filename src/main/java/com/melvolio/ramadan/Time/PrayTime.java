package com.melvolio.ramadan.Time;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Prayer times from the sun's position for one day and place. Times come back in the order
 * Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha as "h:mm am" / "h:mm pm".
 */
public class PrayTime {

    // Setting values; the app uses only these. Only 12-hour output and no high-latitude
    // adjustment are implemented, so the format and high-latitude settings are just kept.
    public int Time12 = 1;
    public int Karachi = 1;
    public int Hanafi = 1;
    public int None = 0;

    private int timeFormat = Time12;
    private int calcMethod = Karachi;
    private int asrJuristic = Hanafi;
    private int adjustHighLats = None;
    private int[] offsets = new int[7];

    private double lat, lng, timeZone, jDate;

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setCalcMethod(int calcMethod) {
        this.calcMethod = calcMethod;
    }

    public void setAsrJuristic(int asrJuristic) {
        this.asrJuristic = asrJuristic;
    }

    public void setAdjustHighLats(int adjustHighLats) {
        this.adjustHighLats = adjustHighLats;
    }

    // Minutes added to each of the seven times
    public void tune(int[] offsetTimes) {
        for (int i = 0; i < offsets.length && i < offsetTimes.length; i++) {
            offsets[i] = offsetTimes[i];
        }
    }

    public ArrayList<String> getPrayerTimes(Calendar date, double lat, double lng, double timeZone) {
        this.lat = lat;
        this.lng = lng;
        this.timeZone = timeZone;
        // Julian day at 0h UT of the date, moved to local midnight of the longitude
        jDate = julianDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
                date.get(Calendar.DAY_OF_MONTH)) - lng / (15.0 * 24.0);

        // Karachi (the only method kept): Fajr and Isha at 18 degrees below the horizon.
        // Hanafi Asr uses shadow factor 2, Standard 1.
        double twilight = 18.0;
        int asrFactor = asrJuristic == Hanafi ? 2 : 1;

        // Start from rough local solar hours and refine with the sun at each time
        double[] t = {5, 6, 12, 13, 18, 18, 18};
        for (int pass = 0; pass < 2; pass++) {
            t = new double[] {
                    12 - eqTime(t[0]) - hourAngle(twilight, t[0]),
                    12 - eqTime(t[1]) - hourAngle(0.833, t[1]),
                    12 - eqTime(t[2]),
                    12 - eqTime(t[3]) + asrHourAngle(asrFactor, t[3]),
                    12 - eqTime(t[4]) + hourAngle(0.833, t[4]),
                    12 - eqTime(t[5]) + hourAngle(0.833, t[5]),
                    12 - eqTime(t[6]) + hourAngle(twilight, t[6])
            };
        }

        ArrayList<String> times = new ArrayList<String>();
        for (int i = 0; i < 7; i++) {
            // Local solar time to clock time
            double clock = t[i] + timeZone - lng / 15.0 + offsets[i] / 60.0;
            times.add(format12(clock));
        }
        return times;
    }

    // Julian day at 0h UT of a Gregorian date
    private static double julianDate(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        int a = year / 100;
        int b = 2 - a + a / 4;
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1))
                + day + b - 1524.5;
    }

    // Declination [0] in degrees and equation of time [1] in hours at local solar hour t
    private double[] sunPosition(double t) {
        double d = jDate + t / 24.0 - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g));
        double e = 23.439 - 0.00000036 * d;

        double ra = Math.toDegrees(Math.atan2(dcos(e) * dsin(l), dcos(l))) / 15.0;
        double decl = Math.toDegrees(Math.asin(dsin(e) * dsin(l)));
        double eqt = q / 15.0 - fixHour(ra);
        eqt = eqt - 24.0 * Math.round(eqt / 24.0);
        return new double[] {decl, eqt};
    }

    private double eqTime(double t) {
        return sunPosition(t)[1];
    }

    // Hours between solar noon and the sun at the given angle below the horizon
    private double hourAngle(double angle, double t) {
        double decl = sunPosition(t)[0];
        double cosH = (-dsin(angle) - dsin(lat) * dsin(decl)) / (dcos(lat) * dcos(decl));
        return Math.toDegrees(Math.acos(cosH)) / 15.0;
    }

    // Hours between solar noon and Asr (shadow = factor x length + noon shadow)
    private double asrHourAngle(int factor, double t) {
        double decl = sunPosition(t)[0];
        double alt = Math.toDegrees(Math.atan(1.0 / (factor + Math.tan(Math.toRadians(Math.abs(lat - decl))))));
        double cosH = (dsin(alt) - dsin(lat) * dsin(decl)) / (dcos(lat) * dcos(decl));
        return Math.toDegrees(Math.acos(cosH)) / 15.0;
    }

    // "h:mm am" / "h:mm pm", rounded to the minute
    private static String format12(double time) {
        if (Double.isNaN(time)) {
            return "-----";
        }
        int minutes = (int) Math.round(time * 60.0);
        minutes = ((minutes % 1440) + 1440) % 1440;
        int h = minutes / 60;
        int m = minutes % 60;
        String suffix = h < 12 ? " am" : " pm";
        int h12 = (h + 11) % 12 + 1;
        return h12 + ":" + (m < 10 ? "0" : "") + m + suffix;
    }

    private static double dsin(double d) {
        return Math.sin(Math.toRadians(d));
    }

    private static double dcos(double d) {
        return Math.cos(Math.toRadians(d));
    }

    private static double fixAngle(double a) {
        a = a - 360.0 * Math.floor(a / 360.0);
        return a;
    }

    private static double fixHour(double a) {
        a = a - 24.0 * Math.floor(a / 24.0);
        return a;
    }
}
