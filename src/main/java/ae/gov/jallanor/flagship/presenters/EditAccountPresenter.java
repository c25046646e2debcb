/*
 * Saves an edited User through SessionManager for either the account edit screen or the profile
 * edit screen. Each constructor sets only its own fragment, and every use picks accountFragment
 * when it is set and profileFragment otherwise.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.EditAccountFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.EditProfileFragment;

public class EditAccountPresenter {
    EditAccountFragment accountFragment;
    EditProfileFragment profileFragment;
    public EditAccountPresenter(EditAccountFragment switchDepOrGuestAccountFragment) {
        this.accountFragment = switchDepOrGuestAccountFragment;
    }

    public void dispose() {

    }

    public void updateUser(User user) {
        // The true flag goes to updateUser as given. On success the chosen fragment hides its
        // progress indicator; on failure it shows the message.
        SessionManager.getInstance((accountFragment == null ? profileFragment : accountFragment).getActivity()).updateUser(user, true, new SessionManager.LoginListener() {
            @Override
            public void onSuccess() {
                (accountFragment == null ? profileFragment : accountFragment).hideProgress();
            }

            @Override
            public void onFailure(String message) {
                (accountFragment == null ? profileFragment : accountFragment).showMessage(message);
            }
        });
    }

    public EditAccountPresenter(EditProfileFragment editProfileFragment) {
        this.profileFragment = editProfileFragment;
    }
}
