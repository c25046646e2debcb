package epic.mychart.android.library.utilities;

import com.brivitra.patientengagement.core.utilities.EmailValidator;
import epic.mychart.android.library.general.AuthenticateResponse;

import java.util.regex.Pattern;

public final class Validators
{
    /**
     * Validates the passed number against the Luhn algorithm
     *
     * @param string - The number to be validated
     * @return True if the Luhn algorithm passes, otherwise false
     */
    public static boolean isLuhnValid(String string)
    {
        // Non-digits are stripped, so spaces and dashes are ignored. An input with no digits sums
        // to 0 and passes.
        String digitString = string.replaceAll("\\D", "");

        int sum = 0;
        boolean alternate = false;
        for (int i = digitString.length() - 1; i >= 0; i--) {
            int n = Integer.parseInt(digitString.substring(i, i + 1));
            if (alternate) {
                n *= 2;
                if (n > 9) {
                    // Same as subtracting 9; for example, 8 doubles to 16 and becomes 7.
                    n = (n % 10) + 1;
                }
            }
            sum += n;
            alternate = !alternate;
        }
        return (sum % 10 == 0);
    }

    /**
     * Performs email validation on {@code emailAddressToValidate}.
     * @param emailAddressToValidate The email to validate.
     * @return True if the email address is valid,
     *         False if the email address is not valid.
     */
    public static boolean isValidEmail(String emailAddressToValidate) {
        // A server feature flag chooses between the library validator and the local pattern.
        if(Session.hasFeature2018(AuthenticateResponse.Available2018Features
                .NEW_EMAIL_VALIDATE_API)){
            return EmailValidator.isValidEmail(emailAddressToValidate);
        }
        String EMAIL_PATTERN_FOR_VALIDATION =
                "[A-Z0-9a-z!#$\\%&'*+-/=?^_`\\{|\\}~.]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN_FOR_VALIDATION);
        return pattern.matcher(emailAddressToValidate).matches();
    }
}
