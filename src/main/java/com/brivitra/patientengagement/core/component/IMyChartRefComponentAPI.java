/*
 * Builds reference views and intents for a patient; shows, refreshes, resets and saves the
 * reference; reports its state through boolean queries; and supplies its locale, theme, texts and
 * dates. getSecondaryLoginMethods lists which SecondaryLoginMethod values apply for a given
 * Context.
 */
package com.brivitra.patientengagement.core.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public interface IMyChartRefComponentAPI extends ComponentAPI {

    public enum SecondaryLoginMethod {
        PASSCODE,
        BIOMETRIC,
        TOUCHID,
        FACEID
    }

    boolean canOpenReference(Context ctx);

    /**
     * Takes fourteen parameters that mix adjacent Strings and booleans. A reordering still
     * compiles, so match the declared order exactly.
     */
    View createReferenceView(Context ctx, String title, String subtitle, String body, String buttonText, String description, boolean showLogo, boolean showFooter, boolean showCaption, boolean showAction, String linkText, boolean showPrivacy, String actionButtonText, String footerText);

    void dismissReference();

    Class<? extends Activity> getReferenceActivityClass();

    /**
     * This method and getReferenceLinkIntent order their shared Strings differently: buttonText
     * follows body here but precedes it there, so check each signature.
     */
    Intent getReferenceIntent(PatientContext patientContext, Context ctx, String linkText, String body, String buttonText, String title);

    Intent getReferenceHomeIntent(Context ctx);

    Intent getReferenceLinkIntent(PatientContext patientContext, Context ctx, String buttonText, String body, boolean showLogo);

    Intent getReferenceSearchIntent(PatientContext patientContext, Context ctx, String buttonText);

    Intent getReferenceSettingsIntent(Context ctx);

    Locale getReferenceLocale();

    IPETheme getReferenceTheme();

    List<SecondaryLoginMethod> getSecondaryLoginMethods(Context ctx);

    void showReference(Context ctx);

    void setDefaultPerson(String userId, String personId);

    void notifyReference(String title, boolean body);

    void openReferenceSettings(Context ctx);

    void refreshReference();

    void resetReference(Context ctx);

    void saveReference(String linkText, String body, boolean showLogo);

    void setReferenceVisible(boolean visible);

    boolean isReferenceEnabled();

    boolean hasReferenceData();

    boolean isReferenceActive();

    String formatReferenceText(String linkText, boolean showLogo);

    String getLocalizedUrl(String linkText);

    String getReferenceName();

    boolean isReferenceLocked();

    boolean isReferenceLoaded();

    String getReferenceTitle(boolean showLogo);

    String getReferenceVersion(Context ctx);

    boolean isReferencePending();

    boolean shouldShowReference(Context ctx);

    Locale getFallbackLocale();

    void setReferenceCategory(String title);

    /**
     * Turns a String into a Date. The interface leaves the accepted format and the result on
     * unparsable input to the implementation.
     */
    Date parseReferenceDate(String linkText);
}
