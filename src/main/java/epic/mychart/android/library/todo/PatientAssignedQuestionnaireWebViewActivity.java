/*
 * A web activity that opens a questionnaire assigned for a visit. createIntent stores the CSN,
 * patient id and provider id under keys scoped to this class. readIntentExtras sets the title from
 * a string resource, turns each extra that is present into a Parameter named csn, patientId or
 * providerId, and asks the base class to load the "Questionnaire" mode with them. updateTitle and
 * initializeViews both show the title field that readIntentExtras fills.
 */
package epic.mychart.android.library.todo;

import android.content.Context;
import android.content.Intent;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.JavaScriptWebViewActivity;
import epic.mychart.android.library.webapp.Parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a questionnaire that a provider assigned to the patient (for a visit, by its CSN) in the
 * server's "Questionnaire" web mode.
 */
public class PatientAssignedQuestionnaireWebViewActivity extends JavaScriptWebViewActivity {

    /**
     * Prefixed with the class name so these keys do not clash with other extras in the same
     * intent.
     */
    static final String EXTRA_CSN = "PatientAssignedQuestionnaireWebViewActivity#csn";
    static final String EXTRA_PATIENT_ID = "PatientAssignedQuestionnaireWebViewActivity#patientId";
    static final String EXTRA_PROVIDER_ID = "PatientAssignedQuestionnaireWebViewActivity#providerId";

    /**
     * A null id is still put into the intent, but it reads back as null and is then left out of
     * the parameters.
     */
    public static Intent createIntent(Context context, String csn, String patientId, String providerId) {
        Intent intent = new Intent(context, PatientAssignedQuestionnaireWebViewActivity.class);
        intent.putExtra(EXTRA_CSN, csn);
        intent.putExtra(EXTRA_PATIENT_ID, patientId);
        intent.putExtra(EXTRA_PROVIDER_ID, providerId);
        return intent;
    }

    @Override
    protected void updateTitle() {
        setTitle(this.title);
    }

    /**
     * The page is opened once its jump token arrives; until then only the title is shown.
     */
    @Override
    protected void initializeViews() {
        setTitle(this.title);
    }

    @Override
    protected void readIntentExtras(Intent data) {
        menuType = 1;
        // Looked up here, before the load request at the end of this method.
        loadingContainer = findViewById(R.id.Loading_Container);
        title = getString(R.string.wp_questionnaire_assigned_title);
        List<Parameter> params = new ArrayList<>();
        if (data != null) {
            // Each extra is checked on its own, so the page may get one, two or three parameters,
            // or none when data is null.
            if (data.getStringExtra(EXTRA_CSN) != null) {
                params.add(new Parameter("csn", data.getStringExtra(EXTRA_CSN)));
            }
            if (data.getStringExtra(EXTRA_PATIENT_ID) != null) {
                params.add(new Parameter("patientId", data.getStringExtra(EXTRA_PATIENT_ID)));
            }
            if (data.getStringExtra(EXTRA_PROVIDER_ID) != null) {
                params.add(new Parameter("providerId", data.getStringExtra(EXTRA_PROVIDER_ID)));
            }
        }
        // Called even when no parameter was collected, so the mode loads with an empty list in
        // that case.
        loadUrlWithParams("Questionnaire", params, true);
    }
}
