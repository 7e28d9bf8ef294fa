/*
 * Turns "yyyy-MM-dd HH:mm:ss" timestamp strings into display text. Each public method parses with
 * a US-locale parser and picks an output pattern, mostly by the device's 24-hour setting.
 * formatDate then prefixes a month name from string resources to the pattern's output.
 * formatTimeOnly formats on its own, with no month. Unparseable input returns null after printing
 * the stack trace, and so does null input except in formatTimeOnly.
 */
package com.belretec.kmatelematicsapp.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {
    /**
     * Indexed by Calendar.MONTH, which runs 0 to 11, so the twelve entries must stay in calendar
     * order.
     */
    private int[] monthNames = {R.string.jan, R.string.feb,
            R.string.mar, R.string.apr, R.string.may,
            R.string.jun, R.string.jul, R.string.aug,
            R.string.sep, R.string.oct, R.string.nov,
            R.string.dec};

    /**
     * Replaces the locale's markers so the "a" pattern letter prints "AM" or "PM".
     */
    private String[] amPmStrings = new String[]{
            "AM",
            "PM"
    };

    /**
     * Patterns start with a space because the month is concatenated in front, e.g. month "Mar."
     * plus " d, yyyy" gives "Mar. 5, 2021". With abbreviateMonth false the dots are stripped,
     * giving "Mar 5, 2021".
     */
    private String formatDate(String pattern, Date date, boolean abbreviateMonth)
    {
        Context context = KMATelematicsApplication.getInstance().getApplicationContext();

        SimpleDateFormat outputFormat = new SimpleDateFormat(pattern, Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        String month = context.getResources().getString(monthNames[calendar.get(Calendar.MONTH)]);
        DateFormatSymbols symbols = new DateFormatSymbols();
        symbols.setAmPmStrings(amPmStrings);
        outputFormat.setDateFormatSymbols(symbols);

        if (!abbreviateMonth)
            month = (month != null && month.contains(".")) ? month.replace(".", "") : month;

        String timeFormatted = month+outputFormat.format(date);

        return timeFormatted;
    }

    /**
     * compact only puts three spaces before the time instead of one. appendDay overrides both with
     * a fixed zero-padded 12-hour pattern, whatever the device setting.
     */
    private String formatTime(String dateTime, boolean compact, boolean appendDay) {
        Date date;
        Context context = KMATelematicsApplication.getInstance().getApplicationContext();

        String pattern;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        if (compact) {
            pattern = DateFormat.is24HourFormat(context)
                    ? " d, yyyy   H:mm"
                    : " d, yyyy   h:mm aaa";
        } else {
            pattern = DateFormat.is24HourFormat(context)
                    ? " d, yyyy H:mm"
                    : " d, yyyy h:mm aaa";
        }

        if(appendDay)
            pattern = " d, yyyy hh:mm a";

        try {
            if(dateTime == null){
                // Sends null through the same catch as a parse failure, so both return null.
                throw new ParseException(pattern, 0);
            }
            date = inputFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        return formatDate(pattern, date, true);
    }


    public String formatDateTime(String dateTime)
    {
        return formatTime(dateTime, false, true);
    }


    /**
     * Passes compact false, so the three-space pattern is never chosen through this method.
     */
    public String formatDateTimeCompact(String dateTime)
    {
        return formatTime(dateTime, false, false);
    }

    /**
     * Omits the year and strips dots from the month, e.g. "Mar" + " 5, 21:07" on a 24-hour device.
     */
    public String formatDayTime(String dateTime)
    {
        Date date;
        Context context = KMATelematicsApplication.getInstance().getApplicationContext();

        String pattern;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        pattern = DateFormat.is24HourFormat(context)
                ? " d, H:mm"
                : " d, h:mm aaa";

        try {
            if(dateTime == null){
                throw new ParseException(pattern, 0);
            }
            date = inputFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        return formatDate(pattern, date, false);
    }

    public String formatDateOnly(String dateTime)
    {
        Date date;

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        String pattern = " d, yyyy";


        try {
            if(dateTime == null){
                throw new ParseException(pattern, 0);
            }
            date = inputFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        return formatDate(pattern, date, true);
    }

    /**
     * "2021-03-05 21:07:00" gives "21:07", or "9:07 PM" on a 12-hour device.
     */
    public String formatTimeOnly(String dateTime) {
        Date date;
        Context context = KMATelematicsApplication.getInstance().getApplicationContext();

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat outputFormat;

        if (DateFormat.is24HourFormat(context))
            outputFormat = new SimpleDateFormat("H:mm", Locale.US);
        else
            outputFormat = new SimpleDateFormat("h:mm aaa", Locale.US);

        try {
            date = inputFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        DateFormatSymbols symbols = new DateFormatSymbols();
        symbols.setAmPmStrings(amPmStrings);
        outputFormat.setDateFormatSymbols(symbols);

        String timeFmt = outputFormat.format(date);

        return timeFmt;
    }
}
