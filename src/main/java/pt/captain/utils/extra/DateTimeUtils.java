/*
 * Parses "yyyy-MM-dd HH:mm:ss" text as UTC into Joda DateTime values and turns it into display
 * strings in the device's default zone. parseDateTime is the shared entry point; formatTimestamp,
 * formatMessageTime, formatDayOrTime and formatChatTime each parse, shift to the default zone,
 * then pick a pattern by comparing the value's year, day of year, hour or week with fresh
 * java.util.Calendar reads of the current time. formatMessageTime and getRelativeTime need the
 * activity behind the weak reference to still be alive, for a string resource and a Context.
 */
package pt.captain.utils.extra;

import android.text.format.DateUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import pt.captain.CaptainActivity;
import pt.captain.android.R;

public class DateTimeUtils {
    /**
     * A null string makes parseDateTime return null, so getMillis then throws
     * NullPointerException; text that doesn't match the pattern makes the formatter throw
     * IllegalArgumentException.
     */
    public static Long toMillis(String dateTime) {
        DateTime date = parseDateTime(dateTime);
        return date.getMillis();
    }

    public static String formatTimestamp(String timestamp, boolean hasTime) {
        // Null or empty input returns null before any parsing is tried.
        if (timestamp == null || timestamp.length() <= 0)
            return null;
        DateTime dateTime = parseDateTime(timestamp);
        // Only the zone changes, not the instant: a value read as 12:00 UTC prints as 13:00 on a
        // device one hour ahead of UTC.
        DateTime tz = dateTime.withZone(DateTimeZone.forTimeZone(TimeZone.getDefault()));
        return formatDateTime(tz, hasTime);
    }

    /**
     * The year is added only when getYear() is past the current Calendar.YEAR. HH:mm (24-hour) is
     * added only when hasTime is set. Null gives null.
     */
    public static String formatDateTime(DateTime dateTime, boolean hasTime) {
        if (dateTime == null)
            return null;

        DateTimeFormatter formatter;
        if (hasTime) {
            if (dateTime.getYear() > Calendar.getInstance().get(Calendar.YEAR)) {
                formatter = DateTimeFormat.forPattern("EEEE, dd MMMM YYYY HH:mm").withZone(DateTimeZone.getDefault());
            } else {
                formatter = DateTimeFormat.forPattern("EEEE, dd MMMM HH:mm").withZone(DateTimeZone.getDefault());
            }
        } else {
            if (dateTime.getYear() > Calendar.getInstance().get(Calendar.YEAR)) {
                formatter = DateTimeFormat.forPattern("EEEE, dd MMMM YYYY").withZone(DateTimeZone.getDefault());
            } else {
                formatter = DateTimeFormat.forPattern("EEEE, dd MMMM").withZone(DateTimeZone.getDefault());
            }
        }
        // The formatter's zone overrides the zone carried by dateTime, so the text is always in
        // the default zone whatever zone the caller passed.
        return formatter.print(dateTime);
    }

    public static DateTime parseDateTime(String dateTime) {
        if (dateTime == null)
            return null;

        // The pattern has no 'T', fractional seconds or offset, and the wall time it reads is
        // taken as UTC.
        DateTimeFormatter formatter = DateTimeFormat
                .forPattern("yyyy-MM-dd HH:mm:ss")
                .withZone(DateTimeZone.UTC);
        return formatter.parseDateTime(dateTime);
    }

    public static DateTime fromMillis(long millis) {
        // new DateTime(millis) and both withZone calls keep the same instant, so the result is
        // that instant in the default zone.
        return new DateTime(millis)
                .withZone(DateTimeZone.UTC)
                .withZone(DateTimeZone.getDefault());
    }

    public static String formatMessageTime(WeakReference<CaptainActivity> weakActivity, String timestamp) {
        // Unlike the other formatters, this one has no empty check, so null or empty text throws.
        DateTime userTime = parseDateTime(timestamp)
                .withZone(DateTimeZone.forTimeZone(TimeZone.getDefault()));
        // Calendar.getInstance() uses the default zone, the same one userTime was moved to, so
        // both sides compare local calendar fields.
        if (userTime.getDayOfYear() == Calendar.getInstance().get(Calendar.DAY_OF_YEAR) &&
                userTime.getYear() == Calendar.getInstance().get(Calendar.YEAR)) {

            return DateTimeFormat
                    .forPattern("HH:mm")
                    .withZone(DateTimeZone.forTimeZone(TimeZone.getDefault()))
                    .print(userTime);
        } else if (userTime.plusDays(1).getDayOfYear() == Calendar.getInstance().get(Calendar.DAY_OF_YEAR) &&
                userTime.getYear() == Calendar.getInstance().get(Calendar.YEAR)) {
            return String.format("%s, %s",
                    DateTimeFormat
                            .forPattern("HH:mm")
                            .withZone(DateTimeZone.forTimeZone(TimeZone.getDefault()))
                            .print(userTime),
                    weakActivity.get().getString(R.string.yesterday));
        } else if (userTime.getYear() == Calendar.getInstance().get(Calendar.YEAR)) {
            // Other dates in the current year show time, day and short month; any other year adds
            // yyyy below.
            return DateTimeFormat
                    .forPattern("HH:mm, dd MMM")
                    .withZone(DateTimeZone.forTimeZone(TimeZone.getDefault()))
                    .print(userTime);
        }
        return DateTimeFormat
                .forPattern("HH:mm, dd MMM yyyy")
                .withZone(DateTimeZone.forTimeZone(TimeZone.getDefault()))
                .print(userTime);
    }

    public static String getRelativeTime(WeakReference<CaptainActivity> weakActivity, long millis) {
        new DateTime(millis).withZone(DateTimeZone.forTimeZone(TimeZone.getDefault()));
        // Android builds text relative to now with the minute as the smallest unit and a week as
        // the span past which it shows an absolute date; the result is lowercased.
        return String.valueOf(DateUtils
                .getRelativeDateTimeString(
                        weakActivity.get(),
                        millis,
                        DateUtils.MINUTE_IN_MILLIS,
                        DateUtils.WEEK_IN_MILLIS,
                        0))
                .toLowerCase();
    }

    public static String formatDayOrTime(String timestamp) {
        if (timestamp == null || timestamp.length() <= 0)
            return null;

        DateTimeFormatter formatter;
        DateTime date = parseDateTime(timestamp)
                .withZone(DateTimeZone.forTimeZone(TimeZone.getDefault()));
        // Shows only the year (YYYY) when getYear() is past the current year. Shows HH:mm when
        // getWeekOfWeekyear() or minusWeeks(1).getWeekOfWeekyear() equals the current WEEK_OF_YEAR.
        // Otherwise shows the short weekday.
        if (date.getYear() > Calendar.getInstance().get(Calendar.YEAR)) {
            formatter = DateTimeFormat.forPattern("YYYY").withZone(DateTimeZone.getDefault());
        } else if (date.getWeekOfWeekyear() == Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) ||
                date.minusWeeks(1).getWeekOfWeekyear() == Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)) {
            formatter = DateTimeFormat.forPattern("HH:mm").withZone(DateTimeZone.getDefault());
        } else {
            formatter = DateTimeFormat.forPattern("EEE").withZone(DateTimeZone.getDefault());
        }
        return formatter.print(date);
    }

    public static String formatChatTime(String timestamp, String today, String now) {
        if (timestamp == null || timestamp.length() <= 0)
            return null;
        DateTime userTime = parseDateTime(timestamp)
                .withZone(DateTimeZone.forTimeZone(TimeZone.getDefault()));
        DateTimeFormatter formatter;
        // Tests run in order, so the first one (same year, getDayOfYear() and getHourOfDay() as
        // now) wins. now and today must be non-null when their branch is reached.
        if (userTime.getDayOfYear() == Calendar.getInstance().get(Calendar.DAY_OF_YEAR) &&
                userTime.getHourOfDay() == Calendar.getInstance().get(Calendar.HOUR_OF_DAY) &&
                userTime.getYear() == Calendar.getInstance().get(Calendar.YEAR)) {
            return now.toUpperCase();
        } else if (userTime.getDayOfYear() == Calendar.getInstance().get(Calendar.DAY_OF_YEAR) &&
                userTime.getWeekOfWeekyear() == Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) &&
                userTime.getYear() == Calendar.getInstance().get(Calendar.YEAR)) {
            return today;
        } else if ((userTime.getWeekOfWeekyear() == Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) ||
                userTime.plusWeeks(1).getWeekOfWeekyear() == Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)) &&
                userTime.getYear() == Calendar.getInstance().get(Calendar.YEAR)) {
            formatter = DateTimeFormat.forPattern("EEE").withZone(DateTimeZone.getDefault());
        } else {
            // The trailing space in the pattern is kept in the output.
            formatter = DateTimeFormat.forPattern("MMM dd ").withZone(DateTimeZone.getDefault());
        }
        return formatter.print(userTime);
    }
}
