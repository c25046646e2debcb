/*
 * Collects the current and new password, sends them to the changePassword service, and reports the
 * outcome through a local broadcast and the activity result. The type given to createIntent only
 * picks the prompt text; it is stored as the enum's name and read back in initState, also after
 * recreation through onSaveState and restoreState. submit checks the entries locally first, and
 * only a server success or the back button ends the screen, both through finishWorkflow.
 */
package epic.mychart.android.library.accountsettings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.PostLoginMyChartActivity;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.utilities.AsyncCallback;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.XmlRequestBuilder;

/**
 * Changes the user's password: when it has expired during a login (the login waits for the
 * {@code passwordChangeFinished} broadcast) or when the user asks to from the account settings.
 */
public class PasswordChangeActivity extends PostLoginMyChartActivity {

    /**
     * Why the password is changed.
     */
    public enum PasswordChangeType {
        PasswordExpiry,
        PasswordReset
    }

    /**
     * Action and extra name of the local broadcast sent by finishWorkflow; the extra holds true
     * only after a successful change.
     */
    static final String ACTION_FINISHED = "passwordChangeFinished";
    static final String EXTRA_COMPLETE = "passwordChangeWorkflowComplete";
    private static final String EXTRA_TYPE = "epic.mychart.android.library.accountsettings.PasswordChangeActivity#type";

    private PasswordChangeType type = PasswordChangeType.PasswordReset;
    private EditText currentPassword;
    private EditText newPassword;
    private EditText confirmPassword;
    private TextView messageView;
    /**
     * Set by the first finishWorkflow call, so the broadcast goes out at most once per screen even
     * if both a success and a back press reach it.
     */
    private boolean reported;

    public static Intent createIntent(Context context, PasswordChangeType type) {
        Intent intent = new Intent(context, PasswordChangeActivity.class);
        putPasswordChangeType(intent, type);
        return intent;
    }

    public static void putPasswordChangeType(Intent intent, PasswordChangeType type) {
        // A null type is stored as PasswordReset, matching the field's default.
        intent.putExtra(EXTRA_TYPE, (type == null ? PasswordChangeType.PasswordReset : type).name());
    }

    @Override
    protected void initState(@Nullable Bundle bundle) {
        // Without a stored type, the field keeps PasswordReset.
        if (bundle != null && bundle.getString(EXTRA_TYPE) != null) {
            type = PasswordChangeType.valueOf(bundle.getString(EXTRA_TYPE));
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        initState(savedInstanceState);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        outState.putString(EXTRA_TYPE, type.name());
    }

    @Override
    protected void initViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(this);
        messageView.setText(type == PasswordChangeType.PasswordExpiry
                ? R.string.wp_password_change_expired_login : R.string.wp_password_change_prompt_login);
        root.addView(messageView);
        currentPassword = passwordField(R.string.wp_password_change_current_login);
        newPassword = passwordField(R.string.wp_password_change_new_login);
        confirmPassword = passwordField(R.string.wp_password_change_confirm_login);
        root.addView(currentPassword);
        root.addView(newPassword);
        root.addView(confirmPassword);
        Button save = new Button(this);
        save.setText(R.string.wp_password_change_save_login);
        save.setOnClickListener(v -> submit());
        root.addView(save);
        setContentView(root);
    }

    private EditText passwordField(int hint) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return field;
    }

    @Override
    protected boolean isDataLoaded() {
        return true;
    }

    private void submit() {
        String current = currentPassword.getText().toString();
        String changed = newPassword.getText().toString();
        // The new password must be non-empty and equal the confirmation exactly; for example,
        // "abc" against "abd" shows the mismatch message and sends nothing.
        if (changed.isEmpty() || !changed.equals(confirmPassword.getText().toString())) {
            messageView.setText(R.string.wp_password_change_mismatch_login);
            return;
        }
        AsyncCallback<String> callback = new AsyncCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Any success answer ends the workflow; the response text itself is not read.
                finishWorkflow(true);
            }

            @Override
            public void onError(ServiceError error) {
                // A service error only shows a message and keeps the screen open, so the user can
                // try again.
                messageView.setText(R.string.wp_password_change_failed_login);
            }
        };
        try {
            XmlRequestBuilder request = new XmlRequestBuilder(CustomAsyncTask.Namespace.MyChart_2017_Service);
            request.startDocument();
            request.startElement("ChangePasswordRequest");
            request.writeElement("OldPassword", current);
            request.writeElement("NewPassword", changed);
            request.endElement("ChangePasswordRequest");
            request.endDocument();
            CustomAsyncTask<String> task = new CustomAsyncTask<>(this, callback);
            // Both the request builder and the task use the 2017 service namespace.
            task.setNamespace(CustomAsyncTask.Namespace.MyChart_2017_Service);
            task.executeXmlRequest("changePassword", request.toString());
        } catch (IOException e) {
            messageView.setText(R.string.wp_password_change_failed_login);
        }
    }

    private void finishWorkflow(boolean changed) {
        if (!reported) {
            reported = true;
            Intent intent = new Intent(ACTION_FINISHED);
            intent.putExtra(EXTRA_COMPLETE, changed);
            // Sent through LocalBroadcastManager, so only receivers inside this app process get
            // it.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        // The result follows the same flag as the broadcast, and the screen closes in both cases.
        setResult(changed ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // A back press replaces the default behaviour: it reports false and finishes through the
        // same path as a success.
        finishWorkflow(false);
    }
}
