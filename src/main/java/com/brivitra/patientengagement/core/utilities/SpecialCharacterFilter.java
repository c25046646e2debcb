package com.brivitra.patientengagement.core.utilities;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import androidx.appcompat.app.AlertDialog;

import com.brivitra.patientengagement.core.R;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * Rejects input in an editable field that contains characters which can't be encoded in ISO-8859-15 (Latin-9).
 * Optionally shows a warning dialog when such input is rejected.
 */
public class SpecialCharacterFilter implements InputFilter {

    /**
     * ISO-8859-15 holds one byte per character. Anything outside it, such as emoji, fails, because
     * each half of a surrogate pair is checked on its own.
     */
    private final static CharsetEncoder LATIN9_ENCODER = Charset.forName("ISO-8859-15").newEncoder();
    private boolean showWarning;
    private android.content.Context context;
    private AlertDialog warningDialog;

    /**
     * @param context the context.
     */
    public SpecialCharacterFilter(android.content.Context context) {
        this(context, true);
    }

    /**
     * @param c The character to check.
     * @return True if latin9 encoder can encode the provided character.
     */
    private boolean canEncode(char c) {
        return LATIN9_ENCODER.canEncode(c);
    }

    /**
     * Show a warning dialog indicating that special characters are not allowed.
     *
     * @param context the context.
     */
    private void showSpecialCharactersDialog(android.content.Context context) {
        // The dialog is built once and reused for later warnings.
        if (warningDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.wp_core_validation_specialcharacters_title);
            builder.setMessage(context.getString(R.string.wp_core_validation_specialcharacters_message));
            builder.setPositiveButton(R.string.wp_generic_ok, (dialog, which) -> dialog.dismiss());

            warningDialog = builder.create();
            // Only the OK button dismisses the dialog.
            warningDialog.setCanceledOnTouchOutside(false);
        }

        // If the warning is not showing then display it.
        if (!warningDialog.isShowing()) {
            // Repeated rejected keystrokes reuse this one dialog instead of stacking new ones.
            warningDialog.show();
        }
    }

    /**
     * Filters out any characters not represented by ISO-LATIN-9.
     *
     * @param source The character sequence
     * @param start  The starting position of the substring
     * @param end    The ending position of the substring
     * @param dest   The characters to replace
     * @param dstart The starting position of the substring
     * @param dend   The ending position of the substring
     * @return null to accept the change, otherwise the text to use in place of it.
     */
    @Override
    public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest,
                               final int dstart, final int dend) {
        boolean hasSpecialChar = false;

        // Check for a special character in the source up to the end of the range supplied by the filter.
        for (int i = 0; i < end; i++) {
            if (!canEncode(source.charAt(i))) {
                hasSpecialChar = true;
                break;
            }
        }

        // Returning the current dest text rejects the edit. A replacement restores what was there,
        // and a pure insertion (an empty range) inserts "".
        if (hasSpecialChar) {
            // Warn the user if we are showing the warning.
            if (this.showWarning) {
                showSpecialCharactersDialog(context);
            }

            // Empty string if the substring is empty otherwise return the substring.
            return ((dend - dstart) > 0) ? dest.subSequence(dstart, dend) : "";
        }

        // null accepts the input as typed.
        return null;
    }

    /**
     * @param showWarning a flag to determine whether we will show a warning dialog.
     */
    public SpecialCharacterFilter(final android.content.Context context, final boolean showWarning) {
        this.showWarning = showWarning;
        this.context = context;
    }
}
