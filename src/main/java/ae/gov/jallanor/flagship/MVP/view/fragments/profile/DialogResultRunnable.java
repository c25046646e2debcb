/*
 * Finishes the health-card login once the user taps the congratulations dialog's button, reaching
 * the fragment and the success flag through DialogClickListener and its FingerprintDialogRunnable.
 * The dialog is dismissed first. On success the health-card user is saved, the screen goes back,
 * login completes and WPAPIAuthentication.login is started. Otherwise overlays are popped back to
 * the tab and login completes.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.Utils.AesDecryptor;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import epic.mychart.android.library.api.authentication.WPAPIAuthentication;

class DialogResultRunnable implements Runnable {
    final DialogClickListener clickListener;

    DialogResultRunnable(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.dialogRunnable.fragment.getMainActivity().dismissDialog();

        if (clickListener.dialogRunnable.success) {
            SessionManager.getInstance(clickListener.dialogRunnable.fragment.getActivity())
                    .updateSavedUser(clickListener.dialogRunnable.fragment.healthCardUser);
            DashboardNavigator.getInstance(clickListener.dialogRunnable.fragment.getActivity()).handleBack();
            clickListener.dialogRunnable.fragment.onLoginComplete();
            // Set after onLoginComplete and before the WPAPIAuthentication call; LoginMainFragment
            // writes false under this key in its fingerprint-offer path.
            CacheManager.getInstance(clickListener.dialogRunnable.fragment.getActivity()).setValue("Is_HC_Logging_KEY", true);

            String password = "";
            // A decryption exception is swallowed, leaving the initial value, and the login call
            // below still runs.
            try {
                password = AesDecryptor.decrypt(ServiceEndpoints.hexEncodedValue);
            } catch (Exception exception) {

            }
            WPAPIAuthentication.login(clickListener.dialogRunnable.fragment, CacheManager.getInstance(clickListener.dialogRunnable.fragment.getMainActivity()).getUser().getUsername(),
                    password, 9876);
        } else {
            DashboardNavigator.getInstance(clickListener.dialogRunnable.fragment.getActivity()).popOverlayToTab();
            clickListener.dialogRunnable.fragment.onLoginComplete();
        }
    }
}
