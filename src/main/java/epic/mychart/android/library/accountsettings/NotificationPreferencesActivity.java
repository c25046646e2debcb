/*
 * Shows one checkbox per notification preference and hands both preference maps back as the
 * activity result whenever a box changes. The maps come in through createIntent, are read in
 * initState, saved in onSaveState and read again through restoreState, so toggles made before the
 * screen is recreated survive it. The contact map is never edited here; it only travels back
 * unchanged with the result.
 */
package epic.mychart.android.library.accountsettings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import epic.mychart.android.library.customactivities.TitledMyChartActivity;

/**
 * The older notification preferences screen: one switch per notification the patient can
 * receive, read from the preferences the account settings screen loaded. The result carries the
 * changed preferences.
 */
public class NotificationPreferencesActivity extends TitledMyChartActivity {

    /**
     * Both keys are used for the incoming extras, the saved state and the result intent alike, so
     * callers read the result with these same constants.
     */
    static final String EXTRA_NOTIFICATION_PREFERENCES = "epic.mychart.android.library.accountsettings.NotificationPreferencesActivity#notifications";
    static final String EXTRA_CONTACT_PREFERENCES = "epic.mychart.android.library.accountsettings.NotificationPreferencesActivity#contact";

    private HashMap<String, String> notificationPreferences = new HashMap<>();
    private HashMap<String, String> contactPreferences = new HashMap<>();

    /**
     * @param context                 the context
     * @param notificationPreferences notification name → "true"/"false"
     * @param contactPreferences      contact method → value
     * @return the intent that opens the screen
     */
    public static Intent createIntent(Context context, HashMap<String, String> notificationPreferences, HashMap<String, String> contactPreferences) {
        Intent intent = new Intent(context, NotificationPreferencesActivity.class);
        intent.putExtra(EXTRA_NOTIFICATION_PREFERENCES, notificationPreferences);
        intent.putExtra(EXTRA_CONTACT_PREFERENCES, contactPreferences);
        return intent;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initState(Bundle bundle) {
        // A missing bundle, or a value that is not a HashMap, leaves the empty maps set when the
        // fields were created, so the screen then shows no rows.
        if (bundle == null) {
            return;
        }
        Serializable n = bundle.getSerializable(EXTRA_NOTIFICATION_PREFERENCES);
        if (n instanceof HashMap) {
            notificationPreferences = (HashMap<String, String>) n;
        }
        Serializable c = bundle.getSerializable(EXTRA_CONTACT_PREFERENCES);
        if (c instanceof HashMap) {
            contactPreferences = (HashMap<String, String>) c;
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        initState(savedInstanceState);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        outState.putSerializable(EXTRA_NOTIFICATION_PREFERENCES, notificationPreferences);
        outState.putSerializable(EXTRA_CONTACT_PREFERENCES, contactPreferences);
    }

    @Override
    protected void initViews() {
        ScrollView scroll = new ScrollView(this);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        for (final Map.Entry<String, String> preference : notificationPreferences.entrySet()) {
            CheckBox box = new CheckBox(this);
            box.setText(preference.getKey());
            // Boolean.parseBoolean is true only for "true" in any letter case; values such as
            // "yes", empty or null show as unchecked.
            box.setChecked(Boolean.parseBoolean(preference.getValue()));
            box.setOnCheckedChangeListener((button, checked) -> {
                // The entry writes straight through to notificationPreferences, so the map already
                // holds the new value when the result is built below. Each change sets RESULT_OK
                // with the full maps; if no box is touched, no result is set here.
                preference.setValue(String.valueOf(checked));
                Intent result = new Intent();
                result.putExtra(EXTRA_NOTIFICATION_PREFERENCES, notificationPreferences);
                result.putExtra(EXTRA_CONTACT_PREFERENCES, contactPreferences);
                setResult(RESULT_OK, result);
            });
            list.addView(box);
        }
        setContentView(scroll);
    }

    @Override
    protected boolean isDataLoaded() {
        // Nothing is fetched from a server; everything shown arrives with the screen's state.
        return true;
    }
}
