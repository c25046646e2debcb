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
}
