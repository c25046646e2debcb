package ae.gov.jallanor.flagship.navigation;

/**
 * Language codes compared against FlagshipApplication.currentLanguage when choosing transition
 * animations.
 */
public class LanguageCodes {
    /**
     * Public, static and not final, so any code can reassign these values.
     */
    public static String en  = "en", ar = "ar";
    /**
     * The same codes as final constants, for callers that compare against a fixed value.
     */
    public static final String ENGLISH = "en", ARABIC = "ar";
}
