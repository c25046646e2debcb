/*
 * Declares two view callbacks: hiding progress and showing a message.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

public interface ProfileView {
    void hideProgress();

    void showMessage(String message);
}
