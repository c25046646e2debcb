/*
 * Shows a single themed label for a video visit banner. Each constructor inflates the banner
 * layout and applies the session theme. setViewModel then binds the label to the view model's
 * videoVisitText, so later changes to that value rewrite the label text.
 */
package epic.mychart.android.library.appointments.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.brivitra.patientengagement.core.observable.ObserverRegistry;
import com.brivitra.patientengagement.core.observable.ValueChangeHandler;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.ViewModels.AppointmentViewModel2;
import epic.mychart.android.library.appointments.ViewModels.VideoVisitBannerViewModel;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;

public class VideoVisitBannerView extends FrameLayout implements VideoVisitBannerContract {
    private TextView label;

    @Keep
    public VideoVisitBannerView(Context context) {
        super(context);
        initView();
    }

    public VideoVisitBannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public VideoVisitBannerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the XML root's layout params are dropped; the explicit
        // match-parent width and wrap-content height below take their place.
        View view = inflate(getContext(), R.layout.wp_future_appointment_video_indicator_view, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        label = (TextView)view.findViewById(R.id.wp_video_visit_indicator_label);

        //Set the theme
        IPETheme theme = SessionStore.getTheme();
        // Without a session theme the banner keeps whatever background the layout gives it.
        if (theme != null) {
            view.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
        }
    }

    @Override
    public void setViewModel(AppointmentViewModel2 viewModel) {
        // Any other model type, and null, is ignored and leaves the current binding in place.
        if (!(viewModel instanceof VideoVisitBannerViewModel)) {
            return;
        }

        VideoVisitBannerViewModel videoVisitBannerViewModel = (VideoVisitBannerViewModel)viewModel;
        // Clears the registrations held for this view before the new binding is made.
        ObserverRegistry.unregisterAll(this);
        videoVisitBannerViewModel.videoVisitText.bind(this, new ValueChangeHandler<VideoVisitBannerView, AppointmentTextProvider>() {
            @Override
            public void onValueChanged(VideoVisitBannerView videoVisitBannerView, AppointmentTextProvider currentValue, AppointmentTextProvider newValue) {
                // The handler receives the view as a parameter and uses it instead of the
                // enclosing instance; it does nothing once that view has no context.
                if (videoVisitBannerView.getContext() == null) {
                    return;
                }

                // A null provider sets null text, which a TextView shows as empty.
                String videoVisitText = newValue != null ? newValue.getText(videoVisitBannerView.getContext()) : null;
                videoVisitBannerView.label.setText(videoVisitText);
            }
        });
    }
}
