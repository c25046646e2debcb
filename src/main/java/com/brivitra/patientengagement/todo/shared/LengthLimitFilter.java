package com.brivitra.patientengagement.todo.shared;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * Keeps a text field at most {@code maxLength} characters long; input that would go past the
 * limit is cut and the given message is shown.
 */
public class LengthLimitFilter extends InputFilter.LengthFilter {

    private final Context context;
    private final String errorMessage;

    public LengthLimitFilter(Context context, int maxLength, String errorMessage) {
        super(maxLength);
        this.context = context == null ? null : context.getApplicationContext();
        this.errorMessage = errorMessage;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);
        if (result != null && context != null && errorMessage != null) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        }
        return result;
    }
}
