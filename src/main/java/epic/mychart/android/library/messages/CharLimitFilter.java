package epic.mychart.android.library.messages;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects edits that touch the last maxLength characters of the text.
 */
public class CharLimitFilter implements InputFilter {

    // number of protected characters at the end of the text
    private int maxLength;

    public CharLimitFilter(int max) {
        maxLength = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Example: dest length 20 with maxLength 5 — an edit ending at dend 16 leaves 4 chars
        // after it, so it is rejected by returning the replaced text unchanged. Returning null
        // accepts the edit. maxLength ≤ 0 disables the filter.
        if (maxLength > 0 && dest.length() - dend < maxLength) {
            return dest.subSequence(dstart, dend);
        } else {
            return null;
        }
    }
}
