package epic.mychart.android.library.messages;

import android.content.Context;
import android.content.Intent;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.JavaScriptWebViewActivity;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.webapp.Parameter;

import java.util.ArrayList;

/**
 * A questionnaire task of a message, opened as the portal's questionnaire page in the library's
 * web view (with a jump token), for the message and task it belongs to.
 */
public class WebMessageTasksActivity extends JavaScriptWebViewActivity {

    private static final String EXTRA_QUESTIONNAIRE_TYPE = ".messages.WebMessageTasksActivity#questionnaireType";
    private static final String EXTRA_MESSAGE_ID = ".messages.WebMessageTasksActivity#messageId";
    private static final String EXTRA_TASK_ID = ".messages.WebMessageTasksActivity#taskId";
    private static final String EXTRA_ORGANIZATION = ".messages.WebMessageTasksActivity#organization";

    /**
     * The intent that opens a message's questionnaire task; null when the task type is not a
     * questionnaire.
     */
    public static Intent createIntent(Context context, String questionnaireType, String messageId, String taskId,
                                      OrganizationInfo organization) {
        if (questionnaireType == null) {
            return null;
        }
        Intent intent = new Intent(context, WebMessageTasksActivity.class);
        intent.putExtra(EXTRA_QUESTIONNAIRE_TYPE, questionnaireType);
        intent.putExtra(EXTRA_MESSAGE_ID, messageId);
        intent.putExtra(EXTRA_TASK_ID, taskId);
        intent.putExtra(EXTRA_ORGANIZATION, organization);
        return intent;
    }

    @Override
    protected void updateTitle() {
        setTitle(title);
    }

    @Override
    protected void readIntentExtras(Intent data) {
        menuType = 1;
        loadingContainer = findViewById(R.id.Loading_Container);
        title = "";
        if (data == null) {
            return;
        }
        OrganizationInfo organization = data.getParcelableExtra(EXTRA_ORGANIZATION);
        if (organization != null) {
            orgInfo = organization;
        }
        ArrayList<Parameter> params = new ArrayList<>();
        params.add(new Parameter("type", data.getStringExtra(EXTRA_QUESTIONNAIRE_TYPE)));
        params.add(new Parameter("messageId", data.getStringExtra(EXTRA_MESSAGE_ID)));
        params.add(new Parameter("taskId", data.getStringExtra(EXTRA_TASK_ID)));
        loadUrlWithParams("questionnaire", params, true);
    }

    @Override
    protected void onWorkflowFinished() {
        // The message screen reloads the message when a task is done.
        setResult(RESULT_OK);
        super.onWorkflowFinished();
    }
}
