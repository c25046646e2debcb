package com.brivitra.patientengagement.mychartnow.models;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.mychartnow.R;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;

/**
 * Tracks all supported encounter contexts. This includes behavior that differs by context that isn't data within the
 * encounter.
 */
public enum NowContext {
    /**
     * Gson reads and writes this constant by the value "0", and getStringFromValue reads the same
     * annotation through reflection, so changing it changes both the JSON form and the string
     * lookup.
     */
    @SerializedName("0")
    None {
        @Override
        public String uniqueIdentifier() {
            return "NONE";
        }

        @Override
        public int getTabName(FeatureActivity feature) {
            // Education and any other feature not listed fall through to the generic no-context
            // label, even though getTabIcon gives Education its own icon.
            switch (feature) {
                case Results:
                    return R.string.wp_now_tab_label_test_results_no_context;
                case Problems:
                    return R.string.wp_now_tab_label_problems_list_no_context;
                case CareTeam:
                    return R.string.wp_now_tab_label_care_team_no_context;
                case Medications:
                    return R.string.wp_now_tab_label_medications_no_context;
                default:
                    return R.string.wp_now_tab_label_default_no_context;
            }
        }

        @Override
        public int getGenericErrorMessage() {
            // Zero means there is no context-specific error message string for this context.
            return 0;
        }

        @Override
        public int getTabIcon(FeatureActivity feature) {
            switch (feature) {
                case Results:
                    return R.drawable.wp_now_tab_icon_testresults;
                case Problems:
                    return R.drawable.wp_now_tab_icon_problems;
                case CareTeam:
                    return R.drawable.wp_now_tab_icon_careteam;
                case Medications:
                    return R.drawable.wp_now_tab_icon_medications;
                case Education:
                    return R.drawable.wp_now_tab_icon_education;
                default:
                    // Zero means the feature gets no tab icon.
                    return 0;
            }
        }
    },
    /**
     * Wire value "1"; keep it in step with the server data and with getValueFromString.
     */
    @SerializedName ("1")
    Inpatient {
        @Override
        public String uniqueIdentifier() {
            return "INPATIENT";
        }

        @Override
        public int getTabName(FeatureActivity feature) {
            switch (feature) {
                case Results:
                    return R.string.wp_now_tab_label_test_results_inpatient;
                case Problems:
                    return R.string.wp_now_tab_label_problems_list_inpatient;
                case CareTeam:
                    return R.string.wp_now_tab_label_care_team_inpatient;
                case Medications:
                    return R.string.wp_now_tab_label_medications_inpatient;
                default:
                    return R.string.wp_now_tab_label_default_inpatient;
            }
        }

        @Override
        public int getTabIcon(FeatureActivity feature) {
            // Every feature tab uses the same inpatient icon, whatever the feature.
            return R.drawable.wp_now_context_inpatient;
        }

        @Override
        public int getIcon() {
            return R.drawable.wp_now_context_inpatient;
        }

        @Override
        public int getStartDateIcon() {
            return R.drawable.wp_now_icon_inpatient_start;
        }

        @Override
        public int getEndDateIcon() {
            return R.drawable.wp_now_icon_inpatient_end;
        }

        @Override
        public CharSequence getStartDateLabel(Context context, boolean isUsingAccount) {
            return context.getString(R.string.wp_now_admitted);
        }

        @Override
        public CharSequence getEndDateLabel(Context context, boolean isUsingAccount) {
            // In account mode the label comes from a separate string resource.
            return context.getString(isUsingAccount ? R.string.wp_now_est_discharge_acc_label
                                                    : R.string.wp_now_est_discharge);
        }

        @Override
        public CharSequence getStartDateString(Context context, Date admitDate) {
            return admitDate == null
                   ? ""
                   : DateUtil.formatDate(admitDate, DateUtil.DateFormatStyle.MEDIUM_MONTH_DATE_YEAR);
        }

        @Override
        public CharSequence getEndDateString(Context context, Date displayDate) {
            if (displayDate == null) {
                return "";
            }

            // Builds midnight at the start of today in the device's default time zone, so the
            // comparison below looks at whole days, not the current time.
            final Calendar todayCal = Calendar.getInstance();
            todayCal.set(Calendar.HOUR_OF_DAY, 0);
            todayCal.set(Calendar.MINUTE, 0);
            todayCal.set(Calendar.SECOND, 0);
            todayCal.set(Calendar.MILLISECOND, 0);
            Date today = todayCal.getTime();
            // Only dates before today's midnight are hidden. A date at 09:00 today is still shown
            // at 15:00, and so is any later date.
            if (today.after(displayDate)) {
                return "";
            }

            return DateUtil.formatDate(displayDate, DateUtil.DateFormatStyle.MEDIUM_MONTH_DATE_YEAR);
        }

        @Override
        public int getFooterImageRight() {
            return R.drawable.wp_now_context_inpatient_footer_right;
        }

        @Override
        public int getFooterImageLeft() {
            return R.drawable.wp_now_context_inpatient_footer_left;
        }

        @Override
        public int getHeaderIcon() {
            return R.drawable.wp_now_icon;
        }

        @Override
        public int getItemFeedLocationIcon() {
            return R.drawable.wp_now_icon_inpatient_location;
        }

        @Override
        public int getItemFeedHeaderTextColor(Context context) {
            if (context == null || context.getResources() == null) {
                // Zero is returned when no resources are available. The trailing 0 below is
                // reached only if TimeOfDay gains a value that is not handled here.
                return 0;
            }
            switch (getTimeOfDay()) {
                case Morning:
                    return context.getResources().getColor(R.color.wp_inpatient_header_text_morning);
                case Afternoon:
                    return context.getResources().getColor(R.color.wp_inpatient_header_text_afternoon);
                case Evening:
                    return context.getResources().getColor(R.color.wp_inpatient_header_text_evening);
            }
            return 0;
        }

        @Override
        public Drawable getItemFeedHeaderBackgroundImage(Context context) {
            if (context == null) {
                return null;
            }

            Drawable background = context.getDrawable(R.drawable.wp_now_context_inpatient_item_feed_header_background);
            if (background == null) {
                return null;
            }
            int headerColor;
            // Each call reads the clock again, so the header text color and this background can
            // disagree when the two calls fall on either side of an hour boundary.
            switch (getTimeOfDay()) {
                case Morning:
                    headerColor = R.color.wp_inpatient_header_background_morning_dark;
                    break;
                case Afternoon:
                    headerColor = R.color.wp_inpatient_header_background_afternoon_dark;
                    break;
                case Evening:
                // Any unexpected value is tinted as evening.
                default:
                    headerColor = R.color.wp_inpatient_header_background_evening_dark;
                    break;
            }
            // SRC_IN keeps the drawable's shape and alpha but replaces its color with the
            // time-of-day color.
            background.setColorFilter(context.getResources().getColor(headerColor), PorterDuff.Mode.SRC_IN);
            return background;
        }

        @Override
        public int getItemFeedStartBackgroundImage() {
            switch (getTimeOfDay()) {
                case Morning:
                    return R.drawable.wp_now_context_inpatient_item_feed_header_background_start_morning;
                case Afternoon:
                    return R.drawable.wp_now_context_inpatient_item_feed_header_background_start_afternoon;
                case Evening:
                    return R.drawable.wp_now_context_inpatient_item_feed_header_background_start_evening;
            }
            return 0;
        }

        @Override
        public int getItemFeedEndBackgroundImage() {
            switch (getTimeOfDay()) {
                case Morning:
                    return R.drawable.wp_now_context_inpatient_item_feed_header_background_end_morning;
                case Afternoon:
                    return R.drawable.wp_now_context_inpatient_item_feed_header_background_end_afternoon;
                case Evening:
                    return R.drawable.wp_now_context_inpatient_item_feed_header_background_end_evening;
            }
            return 0;
        }

        @Override
        public CharSequence getActivityHeader(Context context,
                                              PatientContext patientContext) {
            if (context == null) {
                return "";
            }
            // Proxy access gets its own header: it names the proxy's nickname when that is not
            // blank, and otherwise uses the variant with no name.
            if (patientContext != null && patientContext.isProxyAccess()) {
                String personName = "";
                if (patientContext.getProxy() != null) {
                    personName = patientContext.getProxy().getNickname();
                }
                if (!StringUtils.isBlankText(personName)) {
                    return context.getString(R.string.wp_now_inpatient_activities_header_proxy, personName);
                } else {
                    return context.getString(R.string.wp_now_inpatient_activities_header_proxy_no_name);
                }
            }
            return context.getString(R.string.wp_now_inpatient_activities_header);
        }

        @Override
        public CharSequence getOtherActivityListTitle(Context context) {
            if (context == null) {
                return "";
            }
            return context.getString(R.string.wp_now_inpatient_other_activities_header);
        }

        @Override
        public int getHeaderBackgroundColor(Context context) {
            if (context == null || context.getResources() == null) {
                return 0;
            }
            switch (getTimeOfDay()) {
                case Morning:
                    return context.getResources().getColor(R.color.wp_inpatient_header_background_morning_light);
                case Afternoon:
                    return context.getResources().getColor(R.color.wp_inpatient_header_background_afternoon_light);
                case Evening:
                    return context.getResources().getColor(R.color.wp_inpatient_header_background_evening_light);
            }
            return 0;
        }

        @Override
        public int getWelcomeHeaderAnimation() {
            return R.raw.inpatient_welcome_header_reveal_animation;
        }

        @Override
        public int getHeaderBackgroundAnimation() {
            switch (getTimeOfDay()) {
                case Morning:
                    return R.raw.inpatient_header_animation_morning;
                case Afternoon:
                    return R.raw.inpatient_header_animation_afternoon;
                case Evening:
                default:
                    return R.raw.inpatient_header_animation_evening;
            }
        }

        @Override
        public CharSequence getShortDescription(Context context, PatientContext patientContext) {
            if (context == null) {
                return "";
            }
            if (patientContext != null && patientContext.isProxyAccess()) {
                String personName = "";
                if (patientContext.getProxy() != null) {
                    personName = patientContext.getProxy().getNickname();
                }
                if (!StringUtils.isBlankText(personName)) {
                    // The nickname is formatted through StringUtils.getStringForRtl here, while
                    // getActivityHeader uses plain getString.
                    return StringUtils.getStringForRtl(context,
                                                       R.string.wp_now_encounter_short_description_inpatient_proxy,
                                                       personName);
                } else {
                    return context.getString(R.string.wp_now_encounter_short_description_inpatient_proxy_no_name);
                }
            }
            return context.getString(R.string.wp_now_encounter_short_description_inpatient);
        }

        @Override
        public CharSequence getWelcomeHeader(Context context, PatientContext patientContext,
                                             NowEncounter encounter) {
            if (context == null) {
                return "";
            }
            String locationName = null;
            if (encounter != null) {
                locationName = encounter.getLocationName();
            }
            // Under proxy access the bare location name is returned with no welcome text. It is
            // null when there is no encounter or no location name.
            if (patientContext.isProxyAccess()) {
                return locationName;
            }
            if (!StringUtils.isBlankText(locationName)) {
                return context.getString(R.string.wp_now_welcome_header, locationName);
            } else {
                return context.getString(R.string.wp_now_welcome_header_no_location);
            }
        }

        @Override
        public CharSequence getWelcomeGreeting(Context context,
                                               PatientContext patientContext,
                                               NowEncounter encounter) {
            String personName = "";
            if (patientContext != null && patientContext.getProxy() != null) {
                personName = patientContext.getProxy().getNickname();
            }
            // The greeting names the person only when a proxy nickname exists and access is not
            // proxy access. In every other case it uses the generic greeting.
            if (!StringUtils.isBlankText(personName) && !patientContext.isProxyAccess()) {
                return context.getString(R.string.wp_now_welcome_greeting, personName);
            } else {
                return context.getString(R.string.wp_now_welcome_greeting_no_patient);
            }
        }

        @Override
        public int getGenericErrorMessage() {
            return R.string.wp_now_context_inpatient_generic_error;
        }
    };

    /**
     * Set by the local hour in getTimeOfDay. Every time-of-day switch in this enum handles these
     * three values.
     */
    private enum TimeOfDay {
        Morning,
        Afternoon,
        Evening
    }

    /**
     * @return the unique identifier of this context.
     */
    public abstract String uniqueIdentifier();

    /**
     * Returns the String identifier for the tab name for the provided tab
     *
     * @param feature The feature to return the tab name for
     * @return tab name for the provided tab name feature
     */
    public int getTabName(FeatureActivity feature) {
        // Zero means there is no string resource for this context.
        return 0;
    }

    /**
     * Returns the drawable identifier for the tab icon for the provided tab
     *
     * @param feature The feature to return the icon for
     * @return tab icon for the provided feature
     */
    public int getTabIcon(FeatureActivity feature) {
        // Zero means there is no drawable for this context.
        return 0;
    }

    public int getIcon() {
        return 0;
    }

    public int getStartDateIcon() {
        return 0;
    }

    public int getEndDateIcon() {
        return 0;
    }

    /**
     * Return a the Start date label for this context
     *
     * @param context Context of the app
     * @param isUsingAccount Whether now is currently in account mode
     * @return start date label
     */
    public CharSequence getStartDateLabel(Context context, boolean isUsingAccount) {
        // Contexts without dates give empty strings, so callers can show blank labels without a
        // null check.
        return "";
    }

    /**
     * Return the End date label for this context
     *
     * @param context Context of the app
     * @param isUsingAccount Whether now is currently in account mode
     * @return end date label
     */
    public CharSequence getEndDateLabel(Context context, boolean isUsingAccount) {
        return "";
    }

    public CharSequence getStartDateString(Context context, Date admitOrStartDate) {
        return "";
    }

    public CharSequence getEndDateString(Context context, Date dischargeDateOrEstimatedDischargeOrEndDate) {
        return "";
    }

    /**
     * Returns a left footer image set for this encounter context.
     *
     * @return The footer image resource id, or 0 if no footer image exists.
     */
    public int getFooterImageLeft() {
        return 0;
    }

    /**
     * Returns a right footer image set for this encounter context.
     *
     * @return The footer image resource id, or 0 if no footer image exists.
     */
    public int getFooterImageRight() {
        return 0;
    }

    /**
     * Returns the context specific error message string
     *
     * @return string Resource ID.
     */
    public abstract int getGenericErrorMessage();

    /**
     * Returns a short description of the encounter for this context.
     *
     * @return the result string.
     */
    public CharSequence getShortDescription(Context context, PatientContext patientContext) {
        return "";
    }

    /**
     * Returns the string to be used to welcome a patient.
     *
     * @return the result string.
     */
    public CharSequence getWelcomeHeader(Context context, PatientContext patientContext,
                                         NowEncounter encounter) {
        return "";
    }

    /**
     * Returns the string to greet the patient
     *
     * @return the result string
     */
    public CharSequence getWelcomeGreeting(Context context, PatientContext patientContext,
                                           NowEncounter encounter) {
        return "";
    }

    public int getWelcomeHeaderAnimation() {
        return 0;
    }

    /**
     * Returns the title string for the activities section.
     *
     * @return the result string.
     */
    public CharSequence getActivityHeader(Context context, PatientContext patientContext) {
        return "";
    }

    /**
     * Returns the title of the list of other activities
     *
     * @return title of the list of other activities
     */
    public CharSequence getOtherActivityListTitle(Context context) {
        return "";
    }

    /**
     * Gets the drawable resource id of the header icon to use for this encounter
     *
     * @return Drawable resource id
     */
    public int getHeaderIcon() {
        return 0;
    }

    /***
     * Gets the drawable resource id of the location icon to use for this encounter
     *
     * @return Drawable resource id
     */
    public int getItemFeedLocationIcon() {
        return 0;
    }

    /**
     * Gets the text color to use for the item feed header large text for the encounter
     *
     * @param context Context of the app
     * @return Text color for the encounter
     */
    public int getItemFeedHeaderTextColor(Context context) {
        return 0;
    }

    public Drawable getItemFeedHeaderBackgroundImage(Context context) {
        return null;
    }

    public int getItemFeedStartBackgroundImage() {
        return 0;
    }

    public int getItemFeedEndBackgroundImage() {
        return 0;
    }

    public int getHeaderBackgroundColor(Context context) {
        return 0;
    }

    public int getHeaderBackgroundAnimation() {
        return 0;
    }

    /**
     * Returns the current time of day, broken into morning, afternoon, and evening depending on the current hour
     *
     * @return Time of day
     */
    protected TimeOfDay getTimeOfDay() {
        // Hours 5 to 9 are Morning, 10 to 17 are Afternoon, and 18 to 4 are Evening. For example,
        // 04:59 is Evening, 05:00 is Morning, 17:59 is Afternoon and 18:00 is Evening.
        TimeOfDay timeOfDay;
        Calendar cal = Calendar.getInstance();
        int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
        if (hourOfDay >= 5 && hourOfDay < 10) {
            timeOfDay = TimeOfDay.Morning;
        } else if (hourOfDay >= 10 && hourOfDay < 18) {
            timeOfDay = TimeOfDay.Afternoon;
        } else {
            timeOfDay = TimeOfDay.Evening;
        }
        return timeOfDay;
    }

    /**
     * Converts a NowContext into a String
     *
     * @param context the context to get the String out from
     * @return the result String
     */
    public static String getStringFromValue(NowContext context) {
        // The result is the @SerializedName value, such as "1" for Inpatient. It is not
        // uniqueIdentifier() and not name().
        SerializedName serializedName = null;

        try {
            // Enum constants are public static fields, so getField finds them by name. context
            // must not be null, because name() is called on it.
            serializedName = NowContext.class.getField(context.name()).getAnnotation(SerializedName.class);
        } catch (NoSuchFieldException e) {
            //ignore
        }

        // A constant without @SerializedName converts to null.
        if (serializedName != null) {
            return serializedName.value();
        }

        return null;
    }

    /**
     * Converts a String into a NowContext
     *
     * @param identifier the String to parse
     * @return the result context
     */
    public static NowContext getValueFromString(String identifier) {
        // A blank or unknown identifier gives null, not None, so callers must handle null.
        if (StringUtils.isBlankText(identifier)) {
            return null;
        }

        // Each call does a reflective lookup for every constant, because matching is done against
        // the serialized values.
        for (NowContext context : values()) {
            if (identifier.equals(getStringFromValue(context))) {
                return context;
            }
        }

        return null;
    }
}
