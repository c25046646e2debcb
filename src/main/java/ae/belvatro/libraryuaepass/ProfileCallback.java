package ae.belvatro.libraryuaepass;

import ae.belvatro.libraryuaepass.business.profile.model.ProfileModel;

/**
 * Receives the signed-in user's profile. On success profile is the parsed profile, response the
 * user-info response as it came (JSON) and error null; otherwise both are null and error says why.
 */
public interface ProfileCallback {

    void onResult(ProfileModel profile, String response, String error);
}
