/*
 * Builds fixed quick link menu entries as anonymous MenuFeature objects, each with its own id,
 * launch URI, empty synonym list, display text and icon. Every call creates a new object, and
 * nothing is cached. Factories that take a Context keep it for the display text, while getIcon
 * uses the context passed to that call.
 */
package com.brivitra.patientengagement.homepage;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.callbacks.DrawableImage;
import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.homepage.search.MenuFeature;

public class QuickLinkItems {

    /**
     * Entry whose display text is the empty string and whose icon comes from a drawable resource.
     */
    public static MenuFeature getCovidStatusItem() {
        return new MenuFeature() {
            @NonNull
            @Override
            public String getId() {
                return "covid_status";
            }

            @NonNull
            @Override
            public String getLaunchUri() {
                return "epichttp://covidstatus";
            }

            @NonNull
            @Override
            public String[] getSynonyms() {
                // Returns a zero-length array rather than null, which keeps the @NonNull return
                // for entries that have no synonyms.
                return new String[0];
            }

            @NonNull
            @Override
            public CharSequence getDisplayText() {
                return "";
            }

            @Override
            public ImageSource getIcon(Context context) {
                return new DrawableImage(context, R.drawable.menu_covidstatus);
            }
        };
    }

    /**
     * Captures the given context so the localized label is looked up each time getDisplayText
     * runs.
     */
    public static MenuFeature getLogoutItem(Context context) {
        return new MenuFeature() {
            @NonNull
            @Override
            public String getId() {
                return "logout";
            }

            @NonNull
            @Override
            public String getLaunchUri() {
                return "epichttp://logout";
            }

            @NonNull
            @Override
            public String[] getSynonyms() {
                return new String[0];
            }

            @NonNull
            @Override
            public CharSequence getDisplayText() {
                // Looked up on every call, so the label follows the captured context's current
                // resources.
                return context.getResources().getString(R.string.wp_home_header_logout);
            }

            // The parameter shadows the captured context, so the icon is loaded with whichever
            // context the caller passes.
            @Override
            public ImageSource getIcon(Context context) {
                return new DrawableImage(context, R.drawable.action_signout);
            }
        };
    }

    /**
     * Entry with a fixed English label and no icon; its getIcon returns null.
     */
    public static MenuFeature getAppointmentMonitoringItem() {
        return new MenuFeature() {
            @NonNull
            @Override
            public String getId() {
                return "internal_appointment_monitoring";
            }

            @NonNull
            @Override
            public String getLaunchUri() {
                return "epichttp://internal_appointment_monitoring";
            }

            @NonNull
            @Override
            public String[] getSynonyms() {
                return new String[0];
            }

            @NonNull
            @Override
            public CharSequence getDisplayText() {
                return "Test Appointment Monitoring";
            }

            @Nullable
            @Override
            public ImageSource getIcon(Context context) {
                return null;
            }
        };
    }

    /**
     * Entry labelled from a string resource through the captured context, with a drawable icon.
     */
    public static MenuFeature getMoreMenuItem(Context context) {
        return new MenuFeature() {
            @NonNull
            @Override
            public String getId() {
                return "more_menu_id";
            }

            @NonNull
            @Override
            public String getLaunchUri() {
                return "epichttp://menu";
            }

            @NonNull
            @Override
            public String[] getSynonyms() {
                return new String[0];
            }

            @NonNull
            @Override
            public CharSequence getDisplayText() {
                return context.getResources().getString(R.string.wp_home_menu);
            }

            @Override
            public ImageSource getIcon(Context context) {
                return new DrawableImage(context, R.drawable.action_menu);
            }
        };
    }

    /**
     * Has the same shape as the other context-taking entries, with its own id, URI, label and icon
     * resources.
     */
    public static MenuFeature getSwitchOrgItem(Context context) {
        return new MenuFeature() {
            @NonNull
            @Override
            public String getId() {
                return "switchorg";
            }

            @NonNull
            @Override
            public String getLaunchUri() {
                return "epichttp://switchorg";
            }

            @NonNull
            @Override
            public String[] getSynonyms() {
                return new String[0];
            }

            @NonNull
            @Override
            public CharSequence getDisplayText() {
                return context.getResources().getString(R.string.wp_switch_organizations_feature);
            }

            @Override
            public ImageSource getIcon(Context context) {
                return new DrawableImage(context, R.drawable.menu_switchorganizations);
            }
        };
    }
}
