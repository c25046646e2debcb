package epic.mychart.android.library.billing;

import epic.mychart.android.library.R;
import epic.mychart.android.library.utilities.Session;

/**
 * Billing helpers: whether billing is offered and how, and the pictures of card brands.
 */
public final class BillingUtils {

    /**
     * Where a payment is started from; its ordinal travels in the "PaymentContext" extra.
     */
    public enum PaymentContext {
        ACCOUNT_PAYMENT,
        VISIT_PAYMENT
    }

    private BillingUtils() {
    }

    /**
     * Whether the patient may see billing (the ACCOUNTINQUIRY security point).
     */
    public static boolean isBillingEnabled() {
        return Session.hasSecurityPoint("ACCOUNTINQUIRY");
    }

    /**
     * Whether billing opens as the portal component rather than the library's billing screens.
     * This app has no billing component, so the library's screens are used.
     */
    public static boolean isBillingComponentEnabled() {
        return false;
    }

    /**
     * The picture of a card brand (by its code), or 0 when there is none.
     */
    public static int getCardBrandImage(int brand) {
        return brand == 0 ? 0 : R.drawable.wp_bil_card_generic_emsg;
    }
}
