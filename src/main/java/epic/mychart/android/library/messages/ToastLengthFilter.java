package epic.mychart.android.library.messages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.Toast;

/**
 * A class on top of the LengthFilter that shows a Toast to the user when they type past the max length.
 */
public class ToastLengthFilter extends InputFilter.LengthFilter {
    private final int maxLength;
    private Toast toast;

    /**
     * Creates a ToastLengthFilter with the max length and message to be shown if the user types too many characters.
     * @param ctx Context to use for the Toast.
     * @param max Max length of the string
     * @param displayMessage Toast message.
     */
    @SuppressLint("ShowToast")
    public ToastLengthFilter(Context ctx, int max, String displayMessage) {
        super(max);

        maxLength = max;
        // A single Toast is built once and reused, so rapid keystrokes do not queue up many
        // toasts.
        toast = Toast.makeText(ctx, displayMessage, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Example: dest length 10, replacing positions 3–5 (2 chars) with 4 typed chars gives 10 +
        // (4 − 2) = 12, so a toast shows when max is 11. Pure deletions have typedLength 0 and
        // never toast.
        int typedLength = end - start;
        int newLength = dest.length() + (typedLength - (dend - dstart));

        if (toast != null && typedLength != 0 && newLength > this.maxLength) {
            toast.show();
        }

        // Truncation itself is still done by LengthFilter; this class only adds the toast.
        return super.filter(source, start, end, dest, dstart, dend);
    }
}
