package epic.mychart.android.library.personalize;

import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.utilities.Session;

/**
 * Whether the server keeps the patient's personal preferences (nicknames, colours, photos); when
 * it does not, the app picks the account colours itself.
 */
public final class Personalization {

    private Personalization() {
    }

    public static boolean isEnabled() {
        return Session.hasFeature2017(AuthenticateResponse.Available2017Features.MYC3_PERSONALIZATION);
    }
}
