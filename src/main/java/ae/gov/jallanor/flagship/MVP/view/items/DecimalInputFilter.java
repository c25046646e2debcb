/*
 * Limits an Android text field to at most three digits, optionally ending in a lone decimal point
 * with no digits after it. It does this by vetoing each edit whose resulting text would fall
 * outside that shape.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class DecimalInputFilter implements InputFilter {

    private Pattern pattern;

    DecimalInputFilter() {
        pattern = Pattern.compile("[0-9]{0,3}+([\\.][0-9]{0})?$");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Checks the text the field would hold after the edit. Returning "" rejects
        // the input; null keeps it.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        Matcher matcher = pattern.matcher(result);

        // Example: with "150" already in the field, any change other than typing "." is refused
        // here, before the full pattern check runs.
        if (pattern.matcher(dest).matches() && dest.length() == 3 && Double.parseDouble(dest.toString()) > 99 && !source.equals(".")) {
            return "";
        }

        if (!matcher.matches()) {
            return "";
        }

        return null;
    }
}
