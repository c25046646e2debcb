/*
 * Title-cases each delimiter-separated part in the default locale and appends the delimiter after
 * every part, so "hELLO wORLD" becomes "Hello World ".
 */
package ae.gov.jallanor.flagship.Utils

import android.annotation.SuppressLint
import java.util.Locale

@SuppressLint("DefaultLocale")
fun String.toTitleCase(delimiters: String = " "): String {
    var titleCase = ""
    for (item in split(delimiters)){
        titleCase += ("${item.lowercase(Locale.getDefault()).replaceFirstChar{it.toString().uppercase(Locale.getDefault())}}$delimiters")
    }
    return titleCase
}
