package com.brasabex.clovia.shop.view.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Re-formats server date strings for display.
 */
public class DateValidator {

    /**
     * Parses date with inputFormat and writes it with outputFormat. Text that does not parse is
     * returned unchanged, and null gives "".
     */
    public static String getFormatedDate(String date, String inputFormat, String outputFormat) {
        if (date == null) {
            return "";
        }
        try {
            return new SimpleDateFormat(outputFormat, Locale.US)
                    .format(new SimpleDateFormat(inputFormat, Locale.US).parse(date));
        } catch (ParseException | IllegalArgumentException e) {
            return date;
        }
    }
}
