package com.brivitra.patientengagement.todo.tasks;

import com.brivitra.patientengagement.core.utilities.DateUtil;

import java.util.Date;

/**
 * Text helpers of the task lists.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * The footer of a medication bucket's list: the day, then the warning ("May 4, 2026: Take your
     * medications ..."); just the warning without a day.
     */
    public static String formatFooterText(Date date, String warning) {
        String day = date == null ? null : DateUtil.formatDate(date, DateUtil.DateFormatStyle.MEDIUM_MONTH_DATE_YEAR);
        if (day == null || day.isEmpty()) {
            return warning == null ? "" : warning;
        }
        return warning == null || warning.isEmpty() ? day : day + ": " + warning;
    }
}
