/*
 * Parses a server date string into epoch milliseconds and formats it as a weekday name, day of
 * month and month name taken from fixed Arabic tables. The static lookups map java.util.Calendar
 * constants to table indexes, and formatDate combines them. Parsing and formatting both use the
 * device's default time zone, so the weekday shown matches the parsed local time.
 */
package com.norbebex.AppVenture.nabd.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ArabicDate {
    /**
     * The table starts at Saturday, so index 0 is Saturday and Calendar.SUNDAY maps to index 1;
     * getWeekdayName applies this offset.
     */
    private static String[] weekdayNames = {"السبت", "الاحد", "الاثنين", "الثلاثاء", "الاربعاء", "الخميس", "الجمعة"};
    private static String[] monthNames = {"يناير", "فبراير", "مارس", "ابريل", "مايو", "يونيو", "يوليو", "اغسطس", "سبتمبر", "اكتوبر", "نوفمبر", "ديسمبر"};
    private static String[] weekdayLetters = {"س", "ح", "ن", "ث", "ع", "خ", "ج"};
    public long time;


    /**
     * Tries the 12-hour pattern with an AM/PM marker first, then the 24-hour one without it; input neither pattern
     * parses falls back to the current time.
     */
    public ArabicDate(String dateString) {
        Date date = null;
        try {
            // Locale.US keeps AM/PM markers and digits parsed in English form whatever the device
            // locale is.
            SimpleDateFormat simpleDate = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.US);
            date = simpleDate.parse(dateString);
        } catch (Exception e) {
            try {
                SimpleDateFormat simpleDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
                date = simpleDate.parse(dateString);
            } catch (Exception e1) {
                e1.printStackTrace();
                date = new Date(System.currentTimeMillis());
            }
        }
        // date is non-null here, because each path above either parses the string or assigns the
        // current time.
        time = date.getTime();
        Log.e("sdf", dateString);
    }

    /**
     * Takes a Calendar.DAY_OF_WEEK value (SUNDAY=1 to SATURDAY=7) and returns null for anything
     * else. Example: Calendar.FRIDAY (6) picks weekdayNames[6], while SATURDAY (7) wraps to index
     * 0.
     */
    public static String getWeekdayName(int day) {
        String weekday = null;
        switch (day) {
            case Calendar.SUNDAY:
                weekday = weekdayNames[1];
                break;
            case Calendar.MONDAY:
                weekday = weekdayNames[2];
                break;
            case Calendar.TUESDAY:
                weekday = weekdayNames[3];
                break;
            case Calendar.WEDNESDAY:
                weekday = weekdayNames[4];
                break;
            case Calendar.THURSDAY:
                weekday = weekdayNames[5];
                break;
            case Calendar.FRIDAY:
                weekday = weekdayNames[6];
                break;
            case Calendar.SATURDAY:
                weekday = weekdayNames[0];
                break;
        }
        return weekday;
    }

    /**
     * Takes a Calendar.MONTH value, which is zero-based (JANUARY=0), so each month maps to the
     * same index in monthNames. Values outside 0 to 11 give null.
     */
    public static String getMonthName(int month) {
        String monthName = null;
        switch (month) {
            case Calendar.JANUARY:
                monthName = monthNames[0];
                break;
            case Calendar.FEBRUARY:
                monthName = monthNames[1];
                break;
            case Calendar.MARCH:
                monthName = monthNames[2];
                break;
            case Calendar.APRIL:
                monthName = monthNames[3];
                break;
            case Calendar.MAY:
                monthName = monthNames[4];
                break;
            case Calendar.JUNE:
                monthName = monthNames[5];
                break;
            case Calendar.JULY:
                monthName = monthNames[6];
                break;
            case Calendar.AUGUST:
                monthName = monthNames[7];
                break;
            case Calendar.SEPTEMBER:
                monthName = monthNames[8];
                break;
            case Calendar.OCTOBER:
                monthName = monthNames[9];
                break;
            case Calendar.NOVEMBER:
                monthName = monthNames[10];
                break;
            case Calendar.DECEMBER:
                monthName = monthNames[11];
                break;
        }
        return monthName;
    }

    /**
     * Example: a time falling on Monday 3 March gives weekdayNames[2] + "، " + "3" + " " +
     * monthNames[2], where the separator is an Arabic comma.
     */
    public String formatDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        String weekdayName = getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK));
        String monthName = getMonthName(calendar.get(Calendar.MONTH));
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        return weekdayName + "، " + dayOfMonth + " " + monthName;
    }

    public long getTime() {
        return time;
    }
}
