/*
 * Checks whether a string looks like an email address by matching it whole against one regular
 * expression; null gives false.
 */
package com.brivitra.patientengagement.core.utilities;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmailValidator {

    public static boolean isValidEmail(String emailAddress) {
        boolean isValid = false;
        if(emailAddress!=null){
            String pattern="^[A-Za-z0-9\\xC0-\\xFF\u0192\u0160\u0152\u017D\u0161\u0153\u017E\u0178._%+-]+@[A-Za-z0-9\\xC0-\\xFF\u0192\u0160\u0152\u017D\u0161\u0153\u017E\u0178.-]+\\.[A-Za-z\\xC0-\\xFF\u0192\u0160\u0152\u017D\u0161\u0153\u017E\u0178]{2,18}$";
            Pattern emailRegExp=Pattern.compile(pattern);
            Matcher matcher= emailRegExp.matcher(emailAddress);
            isValid=matcher.matches();
        }
        return isValid;
    }

}
