/*
 * A button that carries the start-video-visit label whichever constructor builds it, and that
 * holds the StartVideoButtonViewModel it was given. It is enabled only while that model and the
 * model's appointment are both present. getViewModel returns the model last set, or null before
 * any model is set.
 */
package epic.mychart.android.library.appointments.Views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.ViewModels.StartVideoButtonViewModel;

/**
 * The "start video visit" button of an appointment's details.
 */
public class StartVideoButton extends AppCompatButton {

    private StartVideoButtonViewModel viewModel;

    public StartVideoButton(Context context) {
        super(context);
        setText(R.string.wp_appointments_start_video_visit);
    }

    public StartVideoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.wp_appointments_start_video_visit);
    }

    public StartVideoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(R.string.wp_appointments_start_video_visit);
    }

    public void setViewModel(StartVideoButtonViewModel viewModel) {
        this.viewModel = viewModel;
        // A null model, or a model without an appointment, disables the button; for example,
        // setViewModel(null) greys it out.
        setEnabled(viewModel != null && viewModel.getAppointment() != null);
    }

    public StartVideoButtonViewModel getViewModel() {
        return viewModel;
    }
}
