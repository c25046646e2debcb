/*
 * Carries an event identifier and an optional payload between parts of the app. The integer
 * constants name the identifiers, and whoever receives the untyped payload has to cast it.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class MessageEvent {
    //region ---------------Constants----------------
    public static int EVENT_UPDATE_PROFILE_KEY = 1;
    /**
     * Each constant holds a distinct number, but the list is not in numeric order (11 comes before
     * 10) and no constant takes 31, so check existing values before adding a new key.
     */
    public static int EVENT_SHERYAN_CARD_CLICK_KEY = 2;
    public static int EVENT_SHERYAN_ADD_CDP_KEY = 3;
    public static int EVENT_SHERYAN_GSC_REFRESH_KEY = 4;
    public static int EVENT_FingerprintDialogAuthenticated_KEY = 5;
    public static int EVENT_FingerprintDialogFailed_KEY = 6;
    public static int EVENT_NEWS_SEE_ALL_KEY = 7;
    public static int EVENT_REFRESH_DAMMI_KEY = 8;
    public static int EVENT_FEEDBACK_UPLOAD_DOCUMENT_KEY = 9;
    public static int EVENT_LOGOUT_KEY = 11;
    public static int EVENT_NOTIFICATION_UPDATE_KEY = 10;
    public static int EVENT_REFRESH_APPOINTMENTS = 12;
    public static int EVENT_MD_UPDATE_FILTER_ITEMS = 13;
    public static int EVENT_MD_UPDATE_FILTERS = 14;
    public static int EVENT_MD_SHOW_PROFESSIONALS_FROM_FACILIIY = 15;
    public static int EVENT_PS_DEPENDANTS_REFRESH = 16;
    public static int EVENT_LOGIN_WITH_SUCCESS_KEY = 17;
    public static int EVENT_NOTIFICATION_MARK_READ_KEY = 18;
    public static int EVENT_NOTIFICATION_CLICK_KEY = 19;
    public static int EVENT_FETCH_NOTIFICATION_KEY = 20;
    public static int EVENT_DDST_UPLOAD_IMAGE_KEY = 21;
    public static int EVENT_REFRESH_SHERYAN_KEY = 22;
    public static int EVENT_SELECT_HEALTH_FITNESS_KEY = 23;
    public static int EVENT_NAVIGATE_TO_SHERYAN_PAGE_KEY = 24;
    public static int EVENT_REFRESH_USERNAME = 25;
    public static int EVENT_PS_DEPENDANTS_REFRESH_POP_BACK = 26;
    public static int EVENT_HAPPINESS_PAYMENT_SUCCESS  = 27;
    public static int EVENT_HAPPINESS_DFEC_CALL_SUCCESS = 28;
    public static int EVENT_PS_OPEN_BOOK_COVID_VACCINE_DOSE2 = 29;
    public static int EVENT_DIABETES_ASSESSMENT_ENROLLED = 30;
    public static int EVENT_PS_DEPENDANTS_REFRESH_VIEW = 32;
    public static int EVENT_PS_DEPENDANTS_REFRESH_DEPENDENT = 33;

    //endregion ------------Constants----------------


    public int key;
    /**
     * Untyped payload; it stays null when the single-argument constructor is used.
     */
    public Object value;

    /**
     * Builds an event with only a key, leaving value null.
     */
    public MessageEvent(int key) {
        this.key = key;
    }

    /**
     * Pairs the key with any object; nothing here checks that the value suits the key.
     */
    public MessageEvent(int key, Object value) {
        this.key = key;
        this.value = value;
    }
}
