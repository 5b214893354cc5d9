/*
 * Formats dates as year/month/day strings with Chinese unit characters, as relative labels from
 * string resources that take a minute or hour count, and as a last-refresh caption. Relative forms
 * compare the date against the device clock through Calendar. isToday decides whether the refresh
 * caption shows only the time of day.
 */
package net.zenvalix.coil.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.zenvalix.coil.R;

public class DateUtils {
    public static String formatRelative(Context context, Date date) {
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        now.setTime(new Date(System.currentTimeMillis()));
        // diff is now minus date in milliseconds, and each unit count truncates. For example, a
        // date 90 minutes ago gives minutesDiff 90, hourDiff 1 and dayDiff 0, so the hour label is
        // shown with 1. A future date gives a negative diff and falls into the first branch.
        long diff = now.getTimeInMillis() - calendar.getTimeInMillis();
        long dayDiff = diff / (1000 * 60 * 60 * 24);
        long hourDiff = diff / (1000 * 60 * 60);
        long minutesDiff = diff / (1000 * 60);
        if (minutesDiff < 1) {
            return context.getString(R.string.CoFriendProfile_5);
        }
        if (hourDiff < 1) {
            return context.getString(R.string.CoFriendProfile_6, minutesDiff);
        }
        if (dayDiff < 1) {
            return context.getString(R.string.CoFriendProfile_7, hourDiff);
        }
        // Dates a full day or more in the past show the absolute date and time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return simpleDateFormat.format(date);
    }

    public static String formatYearMonthDay(Date date){
        Locale locale = Locale.getDefault();
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(date);
        SimpleDateFormat format=new SimpleDateFormat("yyyy年MM月dd日", locale);
        return format.format(date);
    }

    public static Date parseDate(String dateString, String format) throws ParseException {
        // A null string yields null instead of a ParseException; a string that cannot be parsed
        // still throws.
        if (dateString == null) return null;

        SimpleDateFormat f = new SimpleDateFormat(format);
        return f.parse(dateString);
    }

    /**
     * Uses the same thresholds as formatRelative, but older dates show the date without the time.
     */
    public static String formatRelativeDate(Context context, Date date) {
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        now.setTime(new Date(System.currentTimeMillis()));
        long diff = now.getTimeInMillis() - calendar.getTimeInMillis();
        long dayDiff = diff / (1000 * 60 * 60 * 24);
        long hourDiff = diff / (1000 * 60 * 60);
        long minutesDiff = diff / (1000 * 60);
        if (minutesDiff < 1) {
            return context.getString(R.string.CoFriendProfile_5);
        }
        if (hourDiff < 1) {
            return context.getString(R.string.CoFriendProfile_6, minutesDiff);
        }
        if (dayDiff < 1) {
            return context.getString(R.string.CoFriendProfile_7, hourDiff);
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return simpleDateFormat.format(date);
    }

    public static String formatYearMonth(Date date){
        Locale locale = Locale.getDefault();
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(date);
        SimpleDateFormat format=new SimpleDateFormat("yyyy年MM月", locale);
        return format.format(date);
    }

    public static String formatRefreshTime(final Date date) {
        String refresh = "";
        // With no date, the caption uses the current time under the today label, as if a refresh
        // had just happened.
        if (date == null) {
            SimpleDateFormat simpleDateFormat = null;
            final Date systemTime = new Date(System.currentTimeMillis());
            final Locale locale = Locale.getDefault();
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(systemTime);
            simpleDateFormat = new SimpleDateFormat("HH:mm", locale);
            refresh = String.format(ResourceStrings.getString2(R.string.coil_refresh_last_time), "今天", simpleDateFormat.format(systemTime));
            return refresh;
        }

        final Locale locale = Locale.getDefault();
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        SimpleDateFormat simpleDateFormat = null;

        // A refresh from today shows only HH:mm with the today label. Other days pass an empty
        // label and the full date and time.
        if (isToday(date)) {
            simpleDateFormat = new SimpleDateFormat("HH:mm", locale);
            refresh = String.format(ResourceStrings.getString2(R.string.coil_refresh_last_time), "今天", simpleDateFormat.format(date));
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", locale);
            refresh = String.format(ResourceStrings.getString2(R.string.coil_refresh_last_time), "", simpleDateFormat.format(date));

        }

        return refresh;
    }

    public static boolean isToday(final Date date) {
        final Calendar cal1 = Calendar.getInstance();
        cal1.setTime(new Date(System.currentTimeMillis()));

        final Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date);

        // Today means the same calendar year and the same day of year. The year check comes first,
        // so a date from a past year that shares the day of year is rejected.
        if (cal2.get(Calendar.YEAR) != cal1.get(Calendar.YEAR)) {
            return false;
        }

        if (cal2.get(Calendar.DAY_OF_YEAR) - cal1.get(Calendar.DAY_OF_YEAR) == 0) {
            return true;
        }

        return false;
    }
}
