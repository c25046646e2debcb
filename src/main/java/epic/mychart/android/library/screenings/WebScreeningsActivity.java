package epic.mychart.android.library.screenings;

import android.content.Intent;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.JavaScriptWebViewActivity;
import epic.mychart.android.library.healthsummary.Screening;
import epic.mychart.android.library.webapp.Parameter;

import java.util.List;

/**
 * An activity to display Screening information in a webview
 */
public class WebScreeningsActivity extends JavaScriptWebViewActivity {

    /**
     * Returns the title corresponding to the screening type ID passed in or an empty string if it's not a valid type.
     *
     * @param typeId the screenings type ID.
     * @return the corresponding string for the title, or an empty string if the type is not known.
     */
    private String getScreeningTitle(int typeId) {
        // Only TB and Immunizations have titles; any other type ID falls to the default branch and
        // gives an empty title.
        switch (Screening.ScreeningType.getEnum(typeId)) {
            case TB:
                return getString(R.string.wp_screening_title_tb);
            case Immunizations:
                return getString(R.string.wp_screening_title_immhx);
            default:
                return "";
        }
    }

    @Override
    protected void updateTitle() {
        setTitle(this.title);
    }

    @Override
    protected void readIntentExtras(Intent data) {
        menuType = 1;
        loadingContainer = findViewById(R.id.Loading_Container);
        title = "";

        // Reads the extra parameters
        if (data != null) {
            List<Parameter> params = data.getParcelableArrayListExtra("ExtraParameters");
            for (Parameter param: params) {
                if (param != null) {
                    // Get the screenings type id and set the title to match
                    if ("type".equals(param.getName())) {
                        // If several "type" parameters are present, the last one read sets the
                        // title.
                        title = getScreeningTitle(Integer.parseInt(param.getValue()));
                    }
                }
            }
            // The full parameter list, including "type", is passed on to the screeningdetails page
            // after the title has been chosen.
            loadUrlWithParams("screeningdetails", params, true);
        }
    }

    /**
     * @see JavaScriptWebViewActivity
     */
    @Override
    protected void logoutAndFinish() {
        // Reports a successful result.
        setResult(RESULT_OK);
        // The result is set first so that it is already in place when the superclass finishes the
        // activity.
        super.logoutAndFinish();
    }

    /**
     * Goes back in the web view's history, or checks for popups when there is no history.
     */
    @Override
    protected void goBackOrCheck() {
        if (webView.canGoBack()) {
            webView.goBack();
            // The busy flag is cleared only after navigating back; the no-history branch leaves it
            // to checkPopups.
            actionBusy.set(false);
        }
        else {
            checkPopups();
        }
    }
}
