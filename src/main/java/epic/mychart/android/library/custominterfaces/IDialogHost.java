package epic.mychart.android.library.custominterfaces;

import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.fragments.BaseFragment;

/**
 * A screen the library's dialog fragments can be shown over.
 */
public interface IDialogHost {

    /**
     * Shows a service error.
     */
    void onServiceError(ServiceError error, boolean finishOnDismiss);

    /**
     * Shows a message with a title.
     */
    void displayMessage(String message, String title, boolean finishOnDismiss);

    /**
     * Shows a progress dialog with the message.
     */
    void displayProgress(String message);

    /**
     * Hides the progress dialog.
     */
    void hideProgress();

    /**
     * Shows a formatted message with a title.
     */
    void displayFormattedMessage(int message, int title, boolean finishOnDismiss, Object... formatArgs);

    /**
     * A fragment of the screen asked to be closed.
     */
    void onFragmentFinishRequested(BaseFragment fragment);
}
