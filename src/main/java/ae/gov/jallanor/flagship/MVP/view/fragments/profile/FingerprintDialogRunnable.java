/*
 * Shows the congratulations dialog when run on the UI thread, keeping the fragment and success
 * flag that DialogClickListener and DialogResultRunnable later read; its button gets a
 * DialogClickListener wrapping this runnable.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.R;

class FingerprintDialogRunnable implements Runnable {
    final boolean success;
    final LoginMainFragment fragment;

    FingerprintDialogRunnable(LoginMainFragment fragment, boolean success) {
        this.fragment = fragment;
        this.success = success;
    }

    @Override
    public void run() {
        fragment.getMainActivity().showCustomDialog(0,
                fragment.getString(R.string.congratulations), null,
                fragment.getString(R.string.congratulations_you_can_access_your_health_card_without_typing_your_username_and_password_again),
                fragment.getString(R.string.thanks_), new DialogClickListener(this)
        );
    }
}
