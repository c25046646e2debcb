/*
 * Holds no state: the constructor discards its view and dispose does nothing.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.view.fragments.profile.ProfileMainFragment;

public class ProfileMainPresenter {

    public ProfileMainPresenter(ProfileMainFragment view) {
    }

    public void dispose() {
    }
}
