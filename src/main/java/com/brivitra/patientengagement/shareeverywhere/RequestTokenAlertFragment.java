/*
 * Shows a modal alert with one text field where the user types a name, and reports the result to a
 * RequestTokenAlertListener set through setListener. onCreateDialog builds the alert from a layout
 * with Request and Cancel buttons. onStart then runs after the dialog's views exist: it sets the
 * Request button's enabled state from the current text, attaches a text watcher and an input
 * filter, focuses the field and posts a request to show the keyboard. Request passes the field's
 * text to onConfirmTokenRequest, while the Cancel button and a cancelled dialog both lead to
 * onCancelTokenRequest. When a session theme exists, both buttons are tinted once the dialog is
 * shown.
 */
package com.brivitra.patientengagement.shareeverywhere;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.SpecialCharacterFilter;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;

public class RequestTokenAlertFragment extends DialogFragment {
    /**
     * Implemented by the fragment that opens the alert; with no listener set, clicks and cancels
     * have no effect beyond closing the alert.
     */
    public interface RequestTokenAlertListener {
        /**
         * Called when the Request Token button is clicked.
         * @param accessorId the user entered text in the alert.
         */
        void onConfirmTokenRequest(String accessorId);

        /**
         * Called when the alert is closed.
         */
        void onCancelTokenRequest();
    }

    /**
     * Creates an instance of the RequestTokenAlertFragment.
     * Use this instead of creating a new fragment.
     * @return the fragment
     */
    public static RequestTokenAlertFragment newInstance() {
        // No arguments are stored, so setListener must be called after creation; the listener is a
        // plain field and a recreated fragment starts with it null.
        return new RequestTokenAlertFragment();
    }

    /**
     * Null until setListener is called; each callback below checks it before use.
     */
    private RequestTokenAlertListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getContext().getString(R.string.wp_share_everywhere_alert_title));
        builder.setMessage(getContext().getString(R.string.wp_share_everywhere_alert_message));
        // The layout is inflated only when the dialog is created and shown, so the EditText cannot
        // be looked up here; getEditText finds it in the dialog later, from onStart on.
        builder.setView(R.layout.wp_sew2_request_token_alert_fragment);
        // The click listener runs before the alert dismisses itself, so onRequestClicked can still
        // read the field's text from the dialog.
        builder.setPositiveButton(R.string.wp_share_everywhere_alert_button_request, this::onRequestClicked);
        builder.setNegativeButton(R.string.wp_share_everywhere_alert_button_cancel, this::onCancelClicked);

        final AlertDialog dialog = builder.create();
        // The dialog's buttons exist only once it is shown, so tinting waits for the show
        // listener.
        dialog.setOnShowListener((dialogInterface) -> { onDialogShow(dialog, dialogInterface); });

        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reached when the dialog is cancelled, such as by a back press; the Cancel button
        // dismisses rather than cancels, so it reports through onCancelClicked instead.
        if (listener != null) {
            listener.onCancelTokenRequest();
        }
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, which creates its content view and buttons; before this
        // call the lookups below would find nothing.
        super.onStart();
        Button button = getPositiveButton();
        // Request starts disabled while the field is blank. The text watcher enables it once the
        // text is not blank.
        EditText currentText = getEditText();
        // A missing field leaves the button disabled, and a blank one keeps it disabled until the
        // watcher sees text.
        if (button != null) { button.setEnabled(currentText != null && !StringUtils.isBlankText(currentText.getText())); }

        setUpEditText();
        final EditText editText = getEditText();

        if (editText != null) {
            editText.requestFocus();
            // Posted so the keyboard request runs after the focus change has been handled by the
            // window.
            editText.post(() -> { showKeyboard(editText); });
        }
    }

    /**
     * Sets the alert callback listener.
     * @param listener the listener.
     */
    public void setListener(RequestTokenAlertListener listener) {
        this.listener = listener;
    }

    private EditText getEditText() {
        // The cast holds because onCreateDialog returns an AlertDialog; null is returned before
        // the dialog exists or after it is gone.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog == null) { return null; }
        return dialog.findViewById(R.id.wp_share_everywhere_alert_edittext);
    }

    private Button getPositiveButton() {
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog == null) { return null; }
        return dialog.getButton(AlertDialog.BUTTON_POSITIVE);
    }

    private void onDialogShow(AlertDialog dialog, DialogInterface dialogInterface) {
        tintButtons(dialog);
    }

    private void onRequestClicked(DialogInterface dialog, int btnId) {
        final EditText editText = getEditText();
        // The text is passed as typed, not trimmed; a missing field yields an empty string, never
        // null.
        final String accessorName = editText != null ? editText.getText().toString() : "";

        if (listener != null) {
            listener.onConfirmTokenRequest(accessorName);
        }
    }

    private void onCancelClicked(DialogInterface dialog, int btnId) {
        if (listener != null) {
            listener.onCancelTokenRequest();
        }
    }

    private void setUpEditText() {
        final EditText editText = getEditText();
        if (editText == null) { return; }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked after every edit, including pasted text, so the Request button follows
                // the field's content.
                boolean canClickButton = !StringUtils.isBlankText(s);

                Button button = getPositiveButton();
                if (button != null) { button.setEnabled(canClickButton); }
            }
        });

        InputFilter[] filterArray = new InputFilter[1];
        // setFilters replaces any filters the layout set, leaving only this one.
        filterArray[0] = new SpecialCharacterFilter(getContext());
        editText.setFilters(filterArray);

        IPETheme theme = SessionStore.getTheme();
        // The theme is only tested for presence; the tint is applied by UiThemeUtils.
        if (theme != null) {
            UiThemeUtils.tintDrawableWithTheme(getContext(), editText.getBackground());
        }
    }

    private void showKeyboard(EditText editText) {
        // requireActivity throws if the fragment is no longer attached when the posted task runs.
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

        // Reads the alert message out for screen-reader users once the field has focus.
        editText.announceForAccessibility(getContext().getString(R.string.wp_share_everywhere_alert_message));
    }

    private void tintButtons(AlertDialog dialog) {
        IPETheme theme = SessionStore.getTheme();
        // Without a session theme the buttons keep their default colours.
        if (theme == null) { return; }

        // One branded tint colour is used for both buttons.
        int textColor = theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR);

        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positive != null) { positive.setTextColor(textColor); }

        Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (negative != null) { negative.setTextColor(textColor); }
    }
}
