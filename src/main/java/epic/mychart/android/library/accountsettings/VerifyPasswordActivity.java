/*
 * Asks for the password and sends it, with the session's username, to AuthenticationService. On
 * success it returns RESULT_OK with a result intent made from the typed password. A success also
 * sets the static flag that DeviceManager.isPasscodeVerified reports. The optional title is passed
 * in createIntent and kept across recreation through onSaveState and restoreState.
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

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.PostLoginMyChartActivity;
import epic.mychart.android.library.prelogin.AuthenticationService;
import epic.mychart.android.library.utilities.Session;

/**
 * Asks the logged-in user for their password before a security change (adding a passcode or
 * biometric login). The password is checked with the server ({@code authenticate}) and handed back
 * to the account settings in the result.
 */
public class VerifyPasswordActivity extends PostLoginMyChartActivity {

    private static final String EXTRA_TITLE = "epic.mychart.android.library.accountsettings.VerifyPasswordActivity#title";

    private String title;
    private EditText passwordField;
    private TextView messageView;

    public static Intent createIntent(Context context, String title) {
        Intent intent = new Intent(context, VerifyPasswordActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    protected void initState(@Nullable Bundle bundle) {
        // A null bundle or a missing extra leaves title null, and initViews then keeps the
        // activity's default title.
        title = bundle == null ? null : bundle.getString(EXTRA_TITLE);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        initState(savedInstanceState);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        outState.putString(EXTRA_TITLE, title);
    }

    @Override
    protected void initViews() {
        if (title != null) {
            setTitle(title);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(this);
        messageView.setText(R.string.wp_verify_password_prompt_login);
        root.addView(messageView);
        passwordField = new EditText(this);
        passwordField.setHint(R.string.wp_password_change_current_login);
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(passwordField);
        Button verify = new Button(this);
        verify.setText(R.string.wp_verify_password_button_login);
        verify.setOnClickListener(v -> verify());
        root.addView(verify);
        setContentView(root);
    }

    @Override
    protected boolean isDataLoaded() {
        return true;
    }

    private void verify() {
        // Read once when the button is tapped and captured for the callback, so the result carries
        // the exact text the server checked.
        final String password = passwordField.getText().toString();
        AuthenticationService.authenticate(Session.getUsername(), password, new AuthenticationService.LoginCallback() {
            @Override
            public void onSucceeded() {
                // Set before finish, so the flag is already true when the calling screen handles
                // the result.
                DeviceManager.setPasscodeVerified(true);
                setResult(RESULT_OK, AccountSettingsActivity.createPasswordResultIntent(password));
                finish();
            }

            @Override
            public void onFailure(AuthenticationService.LoginResult result) {
                // A failed check of any kind shows the same wrong-password message, sets no result
                // and leaves the screen open for another try.
                messageView.setText(R.string.wp_verify_password_wrong_login);
            }
        });
    }
}
