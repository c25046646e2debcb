/*
 * Shows a spinner dialog that requests the visit guide as soon as the dialog is created and polls
 * the service while it reports INPROGRESS. Each INPROGRESS response schedules another request 300
 * ms later and counts it in retryCount. The message changes after 15 retries, and after 30 the
 * dialog stops and shows failure text with a grey cancel icon in place of the spinner. A SUCCESS
 * response goes to the listener set through setVisitGuideListener, or else to the host activity,
 * and then the dialog dismisses itself.
 */
package epic.mychart.android.library.appointments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.brivitra.patientengagement.core.utilities.UiThemeUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Services.AppointmentService;
import epic.mychart.android.library.appointments.Services.GetVisitGuideResponse;
import epic.mychart.android.library.customobjects.ServiceError;

/**
 * A {@link DialogFragment} to present while the PVG is loading.
 *
 */
public class PvgLoadingDialogFragment extends DialogFragment implements AppointmentService.VisitGuideCallback {

    public static PvgLoadingDialogFragment newInstance() {
        return new PvgLoadingDialogFragment();
    }

    public interface VisitGuideListener {
        void onVisitGuideResponse(GetVisitGuideResponse response);
    }

    /**
     * Takes precedence on SUCCESS; when null, the host activity is tried as the listener.
     */
    private VisitGuideListener visitGuideListener;
    /**
     * Number of follow-up polls made so far; it only grows and sets both the message text and the
     * stop point.
     */
    private int retryCount = 0;

    private void setProgressMessage(String message) {
        ((ProgressDialog)requireDialog()).setMessage(message);
    }

    private void requestVisitGuide() {
        AppointmentService.getVisitGuide(this);
    }

    /**
     * Prepares a grey cancel icon for each response; the icon is used only in the failure
     * branches, to replace the spinner.
     */
    private void handleVisitGuideResponse(GetVisitGuideResponse response) {
        Drawable defaultLoadingIndicatorDrawable = ContextCompat.getDrawable(getContext(), R.drawable.wp_icon_cancel);
        if (defaultLoadingIndicatorDrawable != null) {
            defaultLoadingIndicatorDrawable.clearColorFilter();
        }
        UiThemeUtils.tintDrawable(defaultLoadingIndicatorDrawable, Color.GRAY);

        switch (response.getStatus()) {
            case INVALID:
            case FAILED:
                setProgressMessage(getString(R.string.wp_pvg_loading_failed));
                ((ProgressDialog)requireDialog()).setIndeterminateDrawable(defaultLoadingIndicatorDrawable);
                if (defaultLoadingIndicatorDrawable != null) {
                    defaultLoadingIndicatorDrawable.setBounds(0, 0, defaultLoadingIndicatorDrawable.getIntrinsicWidth(), defaultLoadingIndicatorDrawable.getIntrinsicHeight());
                }
                break;
            case INPROGRESS:
                // Trace: retries 0 to 15 keep the initial text, 16 to 29 show the longer-wait
                // text, and at 30 polling stops with the failure state, so at most 31 requests are
                // made, about 9 s of delays in all.
                if (retryCount < 30) {
                    if (retryCount > 15) {
                        setProgressMessage(getString(R.string.wp_pvg_loading_longer));
                    } else {
                        setProgressMessage(getString(R.string.wp_pvg_loading_initialtext));
                    }
                    // The no-argument Handler posts to the current thread's Looper, so the next
                    // request starts on the thread that handled this response.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            retryCount++;
                            requestVisitGuide();
                        }
                    }, 300);
                } else {
                    setProgressMessage(getString(R.string.wp_pvg_loading_failed));
                    ((ProgressDialog)requireDialog()).setIndeterminateDrawable(defaultLoadingIndicatorDrawable);
                    if (defaultLoadingIndicatorDrawable != null) {
                        defaultLoadingIndicatorDrawable.setBounds(0, 0, defaultLoadingIndicatorDrawable.getIntrinsicWidth(), defaultLoadingIndicatorDrawable.getIntrinsicHeight());
                    }
                }
                break;
            case SUCCESS:
                // The registered listener takes precedence. Without one, the value from getActivity() is
                // cast to VisitGuideListener, and a non-implementing value shows the failure state
                // instead.
                if (visitGuideListener != null) {
                    visitGuideListener.onVisitGuideResponse(response);
                    dismiss();
                } else {
                    try {
                        ((VisitGuideListener) getActivity()).onVisitGuideResponse(response);
                        dismiss();

                    } catch (ClassCastException ex) {
                        setProgressMessage(getString(R.string.wp_pvg_loading_failed));
                        ((ProgressDialog)requireDialog()).setIndeterminateDrawable(defaultLoadingIndicatorDrawable);
                        if (defaultLoadingIndicatorDrawable != null) {
                            defaultLoadingIndicatorDrawable.setBounds(0, 0, defaultLoadingIndicatorDrawable.getIntrinsicWidth(), defaultLoadingIndicatorDrawable.getIntrinsicHeight());
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onVisitGuideResponse(GetVisitGuideResponse response) {
        handleVisitGuideResponse(response);
    }

    @Override
    public void onVisitGuideError(ServiceError serviceError) {
        setProgressMessage(getString(R.string.wp_pvg_loading_failed));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity(), ProgressDialog.STYLE_SPINNER);
        dialog.setTitle(R.string.wp_pvg_loading_title);
        dialog.setMessage(getString(R.string.wp_pvg_loading_initialtext));
        // The positive button only dismisses the dialog.
        dialog.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.wp_pvg_loading_dismiss), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        // The request starts here, so each creation of the dialog starts one.
        requestVisitGuide();
        return dialog;
    }

    /**
     * Has to be set before a SUCCESS response arrives; showPvgLoadingDialog sets it before showing
     * the dialog.
     */
    public void setVisitGuideListener(VisitGuideListener listener) {
        this.visitGuideListener = listener;
    }
}
