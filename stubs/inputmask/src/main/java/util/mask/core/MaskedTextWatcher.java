/*
 * Stand-in for the input-mask TextWatcher library (not served by any registry): formats typed
 * digits into a mask such as the Emirates ID "###-####-#######-#".
 */
package util.mask.core;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

/**
 * Keeps an edit text in the shape of its mask: each '#' takes one digit, the other mask
 * characters are put in by the watcher as soon as a digit follows them, and digits beyond the
 * mask are dropped. Other typed characters are ignored.
 */
public class MaskedTextWatcher implements TextWatcher {

    private static final char DIGIT = '#';

    private final String mask;
    private boolean editing;

    public MaskedTextWatcher(String mask) {
        this.mask = mask;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (editing) {
            return;
        }
        // Where the cursor is, counted in digits, so it stays after the same digit.
        int cursor = Selection.getSelectionEnd(text);
        int digitsBeforeCursor = 0;
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                digits.append(c);
                if (i < cursor) {
                    digitsBeforeCursor++;
                }
            }
        }
        String formatted = format(digits);
        if (formatted.contentEquals(text)) {
            return;
        }
        editing = true;
        try {
            text.replace(0, text.length(), formatted);
            Selection.setSelection(text, positionAfterDigits(formatted, digitsBeforeCursor));
        } finally {
            editing = false;
        }
    }

    /**
     * The digits placed into the mask, for example "784198012345671" with "###-####-#######-#"
     * gives "784-1980-1234567-1".
     */
    public String format(CharSequence digits) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < mask.length() && next < digits.length(); i++) {
            char m = mask.charAt(i);
            if (m == DIGIT) {
                out.append(digits.charAt(next++));
            } else {
                out.append(m);
            }
        }
        return out.toString();
    }

    private static int positionAfterDigits(String formatted, int digitCount) {
        if (digitCount == 0) {
            return 0;
        }
        int seen = 0;
        for (int i = 0; i < formatted.length(); i++) {
            if (Character.isDigit(formatted.charAt(i)) && ++seen == digitCount) {
                return i + 1;
            }
        }
        return formatted.length();
    }
}
