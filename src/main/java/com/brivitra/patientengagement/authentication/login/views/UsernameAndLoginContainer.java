/*
 * Binds a login form's username and password fields, forgot links, remember-username checkbox and
 * login button to one OrganizationLogin, and submits credentials through LoginHelper.
 * bindOrganizationLogin must run first: it looks up the child views, stores the organization login
 * that the helpers read for labels and colors, restores any saved username, and installs the
 * listeners. Text watchers on both fields keep the login button's look in sync, typing into an
 * empty username field ticks remember-username, and the checkbox writes its state back to the
 * organization. The show-password toggle switches the password field's input type while keeping
 * the cursor.
 */
package com.brivitra.patientengagement.authentication.login.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.CompoundButtonCompat;

import com.brivitra.patientengagement.authentication.IAuthenticationComponentHostingApplication;
import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.HostingApplicationProvider;
import com.brivitra.patientengagement.authentication.login.models.OrganizationLogin;
import com.brivitra.patientengagement.authentication.login.utilities.LoginHelper;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;

public class UsernameAndLoginContainer extends LinearLayout {
    private FrameLayout forgotUsernameGroup;
    private TextView forgotUsernameText;
    private TextView usernameHint;
    private EditText usernameInput;
    private FrameLayout forgotPasswordGroup;
    private TextView forgotPasswordText;
    private TextView passwordHint;
    private EditText passwordInput;
    private ImageView showPasswordButton;
    private CheckBox rememberUsernameCheckBox;
    private TextView rememberUsernameText;
    private View rememberUsernameGroup;
    private TextView loginButton;
    /**
     * Whether the username field was empty at the last text change; starts true so the first
     * character typed counts as a move from empty.
     */
    private boolean usernameWasEmpty = true;

    /**
     * Current password visibility, flipped by onShowPasswordClicked and forced back to false on
     * bind and before each login attempt.
     */
    private boolean isShowingPassword = false;

    private OrganizationLogin organizationLogin;

    public UsernameAndLoginContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UsernameAndLoginContainer (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Validates and submits the entered credentials; reached from the login button and the
     * keyboard's Go action. The username is checked first, so with both fields blank only the
     * username toast appears. Each toast fills in the field label from organizationLogin, so this
     * relies on bindOrganizationLogin having run.
     */
    private void attemptLogin() {
        final String usernameEntry = usernameInput.getText().toString();
        String passwordEntry = passwordInput.getText().toString();
        // Ensure the user entered a username
        if (StringUtils.isBlankText(usernameEntry)) {
            ToastUtils.makeToastText(getContext(), getResources().getString(
                    R.string.wp_login_empty_field, organizationLogin.getUsernameText(getContext())),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Ensure user entered a password
        if (StringUtils.isBlankText(passwordEntry)) {
            ToastUtils.makeToastText(getContext(), getResources().getString(
                    R.string.wp_login_empty_field, organizationLogin.getPasswordText(getContext())),
                    Toast.LENGTH_SHORT).show();
            return;
        }


        // Clear the password entry before logging in
        passwordInput.setText("");
        // Hiding the password also resets the toggle icon and the input type, so the cleared field
        // comes back masked.
        setShowingPassword(false);
        // The username was read before the password field was cleared; the checkbox's current
        // state is passed along as the remember flag.
        LoginHelper.loginWithPassword(getContext(), organizationLogin, usernameEntry, passwordEntry,
                rememberUsernameCheckBox.isChecked());
    }


    private void onLoginClicked(View view) {
        attemptLogin();
    }

    private void onForgotUsernameClicked(IAuthenticationComponentHostingApplication hostingApplication,
                                         OrganizationLogin organizationLogin,
                                         View view) {
        hostingApplication.launchForgotUsernameWorkflow(getContext(), organizationLogin.getOrganization());
    }


    /**
     * Body of the checkbox listener: stores the new state on the organization and, on unchecking,
     * also drops its saved username, so a later bind has nothing to restore.
     */
    private static void applyRememberUsernameChange(OrganizationLogin organizationLogin,
                                                   CompoundButton buttonView,
                                                   boolean isChecked) {
        organizationLogin.getOrganization().setRememberUsername(isChecked);

        if (!isChecked) {
            organizationLogin.getOrganization().clearSavedUsername();
        }
    }

    /**
     * Looks up the child views once; a non-null usernameInput shows the lookup already ran, so
     * repeated binds reuse the same references.
     */
    private void getViews() {
        if (usernameInput != null) {
            return;
        }

        // Get Views
        forgotUsernameGroup = (FrameLayout) findViewById(R.id.wp_forgot_username_group);
        forgotUsernameText = (TextView) findViewById(R.id.wp_forgot_username);

        usernameHint = (TextView) findViewById(R.id.wp_username_hint);
        usernameInput = (EditText) findViewById(R.id.wp_username);

        forgotPasswordGroup = (FrameLayout) findViewById(R.id.wp_forgot_password_group);
        forgotPasswordText = (TextView) findViewById(R.id.wp_forgot_password);

        passwordHint = (TextView) findViewById(R.id.wp_password_hint);
        passwordInput = (EditText) findViewById(R.id.wp_password);
        showPasswordButton = (ImageView) findViewById(R.id.wp_show_password);

        rememberUsernameCheckBox = (CheckBox) findViewById(R.id.wp_remember_username_checkbox);
        rememberUsernameText = (TextView) findViewById(R.id.wp_remember_username_text);
        rememberUsernameGroup = findViewById(R.id.wp_remember_username_group);

        loginButton = (TextView) findViewById(R.id.wp_login_button);
    }
    /**
     * Ticks remember-username only on the move from an empty field to a non-empty one. Trace: ""
     * to "a" finds usernameWasEmpty true, so wasEmpty is true and the box is checked; "a" to "ab"
     * finds it false and leaves the box alone, so a user who unticked it keeps it unticked until
     * the field is cleared again. Since the flag starts true and the restored text is set before
     * the watcher exists, the first edit of a restored name also counts as coming from empty.
     */
    private void onUsernameTextChanged() {
        final String usernameEntry = usernameInput.getText().toString();
        int usernameLength = usernameEntry.length();
        boolean wasEmpty = false;
        if (usernameLength == 0) {
            usernameWasEmpty = true;
        } else {
            wasEmpty = usernameWasEmpty;
            usernameWasEmpty = false;
        }

        if (wasEmpty && !rememberUsernameCheckBox.isChecked()) {
            setRememberUsernameChecked(true);
        }
        // Each username change also refreshes the button, whose look depends on both fields.
        updateLoginButtonState();
    }

    private void onShowPasswordClicked(View view) {
        setShowingPassword(!isShowingPassword);
    }

    private void onForgotPasswordClicked(IAuthenticationComponentHostingApplication authenticationApplication,
                                         OrganizationLogin organizationLogin,
                                         View view) {
        authenticationApplication.launchForgotPasswordWorkflow(getContext(), organizationLogin.getOrganization());
    }

    /**
     * Shows the login button as enabled only when both fields hold non-blank text, using the
     * organization's positive color and white text, otherwise the disabled colors. Only the look
     * changes here; the button keeps its click listener, and attemptLogin repeats the blank
     * checks.
     */
    private void updateLoginButtonState() {
        final String usernameEntry = usernameInput.getText().toString();
        String passwordEntry = passwordInput.getText().toString();

        boolean hasUsernameAndPassword = true;

        if (StringUtils.isBlankText(usernameEntry)) {
            // no username
            hasUsernameAndPassword = false;
        }
        if (StringUtils.isBlankText(passwordEntry)) {
            // no password
            hasUsernameAndPassword = false;
        }

        Drawable loginButtonBackground = getContext().getResources().getDrawable(
                R.drawable.wp_login_button);
        // The background is loaded fresh and mutated so the tint applies to this copy only and not
        // to other users of the same drawable resource.
        loginButtonBackground.mutate();
        loginButtonBackground.setTint(hasUsernameAndPassword?
                organizationLogin.getPositiveButtonColor() :
                getResources().getColor(R.color.wp_DisabledButtonColor));
        loginButton.setTextColor(hasUsernameAndPassword ?
                getResources().getColor(R.color.wp_White) :
                getResources().getColor(R.color.wp_DisabledButtonTextColor));
        loginButton.setBackground(loginButtonBackground);
    }

    /**
     * Sets the checkbox and gives the group a spoken description of what a tap would do: the
     * do-not-remember string while checked, the remember string while unchecked. setChecked
     * notifies any attached checked-change listener, so once bindOrganizationLogin has installed
     * it, a real change here also reaches applyRememberUsernameChange.
     */
    private void setRememberUsernameChecked(boolean isChecked) {
        rememberUsernameCheckBox.setChecked(isChecked);

        rememberUsernameGroup.setContentDescription(getResources().getString(
                (isChecked ?
                        R.string.wp_login_accessibility_do_not_remember_username :
                        R.string.wp_login_accessibility_remember_username),
                organizationLogin.getUsernameText(getContext())));
    }

    /**
     * Swaps the eye icon and its description, then switches the field between visible and masked
     * password. setInputType can move the cursor and, for password variations, switch to a
     * monospace typeface, so the cursor end is saved and restored and the typeface is set back to
     * the default to keep both modes alike.
     */
    private void setShowingPassword(boolean isShowingPassword) {
        this.isShowingPassword = isShowingPassword;
        int drawableId = isShowingPassword ? R.drawable.wp_eye_crossed_out : R.drawable.wp_eye;
        Drawable showPasswordDrawable = getResources().getDrawable(drawableId);

        UiThemeUtils.tintDrawable(showPasswordDrawable, getResources().getColor(R.color.wp_Grey));

        showPasswordButton.setImageDrawable(showPasswordDrawable);
        showPasswordButton.setContentDescription(
                getResources().getString(isShowingPassword ?
                        R.string.wp_login_accessibility_hide_password :
                        R.string.wp_login_accessibility_show_password,
                        organizationLogin.getPasswordText(getContext())));

        int cursorPosition = passwordInput.getSelectionEnd();
        passwordInput.setInputType(isShowingPassword ?
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setTypeface(Typeface.DEFAULT);
        // getSelectionEnd returns -1 when the field has no selection; that case is skipped rather
        // than passed to setSelection.
        if (cursorPosition >= 0) {
            passwordInput.setSelection(cursorPosition);
        }
        // Reinstalled on every call; the listener just flips whatever the current state is.
        showPasswordButton.setOnClickListener(UsernameAndLoginContainer.this::onShowPasswordClicked);
    }

    /**
     * Must be called before any interaction, since every handler reads organizationLogin and the
     * views looked up here.
     */
    public void bindOrganizationLogin(final OrganizationLogin organizationLogin) {
        getViews();

        // Stored before setShowingPassword and setRememberUsernameChecked below, both of which
        // read labels from it.
        this.organizationLogin = organizationLogin;

        // Set Hints
        usernameHint.setText(organizationLogin.getUsernameText(getContext()));
        passwordHint.setText(organizationLogin.getPasswordText(getContext()));

        IAuthenticationComponentHostingApplication hostingApplication =
                HostingApplicationProvider.getHostingApplication();
        // Without a hosting application only the hints are applied; the links, colors, saved
        // username and all listeners stay unset.
        if (hostingApplication == null) return;

        // Set Forgot Links
        if (hostingApplication
                .canLaunchForgotUsernameWorkflow(getContext(), organizationLogin.getOrganization())) {
            forgotUsernameGroup.setVisibility(VISIBLE);
            forgotUsernameGroup.setOnClickListener(view ->
                    onForgotUsernameClicked(hostingApplication, organizationLogin, view));
            forgotUsernameText.setText(getContext().getResources().getString(
                    R.string.wp_login_forgot_username,
                    organizationLogin.getUsernameText(
                            getContext())));
            forgotUsernameText.setTextColor(organizationLogin.getLinkColor());
        } else {
            forgotUsernameGroup.setVisibility(GONE);
        }

        if (hostingApplication
                .canLaunchForgotPasswordWorkflow(getContext(), organizationLogin.getOrganization())) {
            forgotPasswordGroup.setVisibility(VISIBLE);

            forgotPasswordGroup.setOnClickListener(view ->
                    onForgotPasswordClicked(hostingApplication, organizationLogin, view));
            forgotPasswordText.setText(getContext().getResources().getString(
                    R.string.wp_login_forgot_password,
                    organizationLogin.getPasswordText(getContext())));
            forgotPasswordText.setTextColor(organizationLogin.getLinkColor());
        } else {
            forgotPasswordGroup.setVisibility(GONE);
        }

        // One background drawable is shared by both fields: white, 4dp corners and a 1dp border in
        // the organization's primary color.
        GradientDrawable textInputBackground = new GradientDrawable();
        textInputBackground.setColor(Color.WHITE);
        textInputBackground.setCornerRadius(UiThemeUtils.dipToPx(getContext(), 4f));
        textInputBackground.setStroke((int) UiThemeUtils.dipToPx(getContext(), 1f),
                        organizationLogin.getPrimaryColor());

        usernameInput.setBackground(textInputBackground);
        passwordInput.setBackground(textInputBackground);

        setShowingPassword(false);

        rememberUsernameText.setText(getContext().getString(R.string.wp_login_use_remember_username,
                organizationLogin.getUsernameText(getContext())));
        CompoundButtonCompat.setButtonTintList(rememberUsernameCheckBox,
                ColorStateList.valueOf(organizationLogin.getPrimaryColor()));
        // A username is restored only when the organization asks to remember it and has a
        // non-blank saved value; if remembering is on but the saved name is blank, the box starts
        // unchecked and the field empty.
        String username = "";
        boolean shouldRememberUser = false;

        if (organizationLogin.getOrganization().shouldRememberUsername()) {
            shouldRememberUser = true;
            username = organizationLogin.getOrganization().getSavedUsername();
        }
        if (StringUtils.isBlankText(username)) {
            // User not remembered
            shouldRememberUser = false;
        }
        // Any earlier checked-change listener is removed and the new one is installed below, so
        // restoring the state does not write back to any organization.
        rememberUsernameCheckBox.setOnCheckedChangeListener(null);
        setRememberUsernameChecked(shouldRememberUser);
        usernameInput.setText(username);

        // Captures this organizationLogin, so checkbox changes go to the organization currently
        // bound.
        rememberUsernameCheckBox.setOnCheckedChangeListener(
                (buttonView, isChecked) ->
                        UsernameAndLoginContainer.applyRememberUsernameChange(organizationLogin,
                                buttonView, isChecked));

        // Tapping anywhere in the group goes through setRememberUsernameChecked, so the
        // description is refreshed and, through the checkbox listener, the organization is
        // updated, as with a direct checkbox tap.
        rememberUsernameGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setRememberUsernameChecked(!rememberUsernameCheckBox.isChecked());
            }
        });


        loginButton.setOnClickListener(this::onLoginClicked);

        // Sets the initial button look for the restored username and the empty password.
        updateLoginButtonState();

        // Add Text Change Listeners
        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                                   int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onUsernameTextChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action submits and is consumed; returning false leaves other actions
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
    }
}
