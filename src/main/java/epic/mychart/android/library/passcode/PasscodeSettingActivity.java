/*
 * Builds two number fields, an error line and an OK button in code. On OK it checks the pair with
 * isAcceptable and either shows the mismatch error or stores the passcode through ThisDevice and
 * finishes with RESULT_OK. The type extra only picks the title; the caller learns of success from
 * the result.
 */
package epic.mychart.android.library.passcode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import epic.mychart.android.library.R;
import epic.mychart.android.library.utilities.ThisDevice;

/**
 * Sets the device's passcode for the current server, new or in place of the old one: the
 * passcode is typed twice and kept (encrypted) only when both agree and it has 4 or more
 * digits. The account password that the caller verified comes along as an extra.
 */
public class PasscodeSettingActivity extends AppCompatActivity {

    public enum PasscodeSettingType {
        NEW,
        UPDATE
    }

    static final String EXTRA_TYPE = "PasscodeSettingActivity#type";
    static final String EXTRA_PASSWORD = "PasscodeSettingActivity#password";
    static final int MIN_LENGTH = 4;

    private EditText passcodeField;
    private EditText confirmField;
    private TextView errorView;

    public static Intent createIntent(Context context, PasscodeSettingType type, String password) {
        Intent intent = new Intent(context, PasscodeSettingActivity.class);
        // The type goes in as its enum name, with null treated as NEW.
        intent.putExtra(EXTRA_TYPE, type == null ? PasscodeSettingType.NEW.name() : type.name());
        intent.putExtra(EXTRA_PASSWORD, password);
        return intent;
    }

    /**
     * Whether a typed passcode and its confirmation may be kept.
     */
    static boolean isAcceptable(String passcode, String confirmation) {
        // All four checks must hold. For example, "1234" twice passes, "123" twice fails on
        // length, "12a4" fails on the digit pattern, and "1234" with "1243" fails on equality. A
        // null confirmation fails through equals.
        return passcode != null && passcode.length() >= MIN_LENGTH && passcode.matches("\\d+") && passcode.equals(confirmation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra(EXTRA_TYPE);
        // Any type other than the name of UPDATE, including a missing extra, gives the
        // new-passcode title.
        setTitle(PasscodeSettingType.UPDATE.name().equals(type) ? R.string.wp_passcode_update_title : R.string.wp_passcode_new_title);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        passcodeField = numberField();
        confirmField = numberField();
        errorView = new TextView(this);
        Button save = new Button(this);
        save.setText(android.R.string.ok);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        layout.addView(passcodeField);
        layout.addView(confirmField);
        layout.addView(errorView);
        layout.addView(save);
        setContentView(layout);
    }

    private EditText numberField() {
        EditText field = new EditText(this);
        // The password variation hides the typed digits while the keyboard stays numeric.
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        return field;
    }

    void save() {
        String passcode = passcodeField.getText().toString();
        // One error text serves every failed check, whether the passcode is short, non-numeric or
        // mismatched, and the activity stays open for another try.
        if (!isAcceptable(passcode, confirmField.getText().toString())) {
            errorView.setText(R.string.wp_passcode_mismatch);
            return;
        }
        ThisDevice.setPasscodeForCurrent(this, passcode);
        setResult(RESULT_OK);
        finish();
    }
}
