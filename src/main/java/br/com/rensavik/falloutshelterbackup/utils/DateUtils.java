package br.com.rensavik.falloutshelterbackup.utils;

import android.content.Context;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    /**
     * Date and time in the device's format.
     */
    public static String formatDateTime(Context ctx, Date date) {
        return android.text.format.DateUtils.formatDateTime(ctx, date.getTime(),
                android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * Whole hours between the two dates, whichever comes first.
     */
    public static long hoursDifference(Date first, Date second) {
        return TimeUnit.MILLISECONDS.toHours(Math.abs(first.getTime() - second.getTime()));
    }

}
