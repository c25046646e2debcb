package epic.mychart.android.library.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Date;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.MyChartActivity;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.customobjects.WebServiceError;
import epic.mychart.android.library.utilities.AppModeUtil;

/**
 * The base of the library's screens that are fragments: the activity hosting them, results that
 * arrive only while the user is logged in, and the date and time pickers' answers.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The activity hosting the fragment (null when it is not attached).
     */
    @Nullable
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    /**
     * The context of the hosting activity (null when the fragment is not attached).
     */
    @Nullable
    public Context getHostContext() {
        return getContext();
    }

    /**
     * Passes an activity result on to {@link #onPostLoginActivityResult} while the user is logged
     * in (a result that arrives after a logout is dropped).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (AppModeUtil.isLoggedIn()) {
            onPostLoginActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * An activity result that arrived while the user is logged in.
     */
    protected void onPostLoginActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    /**
     * The date the user picked in a {@link DatePickerFragment} shown by this fragment.
     */
    public void changeDate(Date date) {
    }

    /**
     * The time the user picked in a {@link TimePickerFragment} shown by this fragment.
     */
    public void onTimePicked(int hourOfDay, int minute) {
    }

    /**
     * Whether the fragment is attached and its activity is not finishing.
     */
    public boolean isActive() {
        FragmentActivity activity = getActivity();
        return isAdded() && activity != null && !activity.isFinishing();
    }

    // region dialogs and closing

    @Nullable
    private ProgressDialog loadingDialog;

    /**
     * A context that is there even while the fragment is detached (the application's then).
     */
    public Context getSafeContext() {
        Context context = getContext();
        return context != null ? context : epic.mychart.android.library.customobjects.MyChartManager.applicationContext;
    }

    /**
     * Closes the screen the fragment is on (pops it when it was added to the back stack, else
     * finishes the activity).
     */
    public void finishFragment() {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (isAdded() && activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.getSupportFragmentManager().popBackStack();
        } else {
            activity.finish();
        }
    }

    /**
     * Shows an alert with an OK button.
     *
     * @param message         the message
     * @param title           the title (null or empty: none)
     * @param finishOnDismiss whether to close the screen when the alert is dismissed
     */
    public void displayOkAlertForFragment(@Nullable String message, @Nullable String title, final boolean finishOnDismiss) {
        Context context = getContext();
        if (context == null || !isAdded()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.wp_generic_ok, null)
                .setOnDismissListener(dialog -> {
                    if (finishOnDismiss) {
                        finishFragment();
                    }
                });
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /**
     * Shows an alert with an OK button from string resources (a title of 0: none).
     *
     * @param formatArgs the message's format arguments
     */
    public void displayOkAlertForFragment(@StringRes int messageId, @StringRes int titleId, boolean finishOnDismiss, Object... formatArgs) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        String message = messageId == 0 ? null
                : (formatArgs == null || formatArgs.length == 0 ? context.getString(messageId) : context.getString(messageId, formatArgs));
        String title = titleId == 0 ? null : context.getString(titleId);
        displayOkAlertForFragment(message, title, finishOnDismiss);
    }

    /**
     * Tells the user a request failed, the way the hosting screen reports errors.
     *
     * @param error           the outcome of the request
     * @param finishOnDismiss whether to close the screen when the message is dismissed
     */
    public void onWebServiceTaskFailed(ServiceError error, boolean finishOnDismiss) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MyChartActivity) {
            ((MyChartActivity) activity).onServiceError(error, finishOnDismiss);
        } else if (activity != null) {
            displayOkAlertForFragment(R.string.wp_generic_servererror, 0, finishOnDismiss);
        }
    }

    /**
     * Tells the user a JSON web service call failed.
     */
    public void onWebServiceTaskFailed(WebServiceError error, boolean finishOnDismiss) {
        displayOkAlertForFragment(R.string.wp_generic_servererror, 0, finishOnDismiss);
    }

    /**
     * Shows a progress dialog with the message over the screen.
     */
    public void showLoadingDialog(@Nullable String message) {
        Context context = getContext();
        if (context == null || !isAdded()) {
            return;
        }
        hideLoadingDialog();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Hides the progress dialog shown by {@link #showLoadingDialog(String)}.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (RuntimeException ignored) {
            }
            loadingDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        hideLoadingDialog();
        super.onDestroyView();
    }

    // endregion
}
