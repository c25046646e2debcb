/*
 * A tappable list cell under an appointment that shows a visit guide title and opens that guide
 * when clicked. initView builds the cell once per construction. setViewModel later fills the label
 * and supplies the model that the click handler reads.
 */
package epic.mychart.android.library.appointments.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.ViewModels.AppointmentListItemViewModel;
import epic.mychart.android.library.appointments.ViewModels.VisitGuideItemViewModel;

/** The child item for an appointment in order to present a visit guide */
public class VisitGuideItemView extends FrameLayout implements VisitGuideItemContract {
    /**
     * Stays null until setViewModel gets a visit guide model; the click handler checks it at click
     * time.
     */
    private VisitGuideItemViewModel viewModel;
    private TextView label;

    //Default constructor
    @Keep
    public VisitGuideItemView(Context context) {
        super(context);

        initView();
    }

    //Constructor used by inflation from XML
    public VisitGuideItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initView();
    }

    //Inflation constructor with a default style
    public VisitGuideItemView(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);

        initView();
    }

    private void initView() {
        // The cast requires the cell layout's root to be a LinearLayout. It is inflated without a
        // parent and added without layout params, so FrameLayout's default params apply instead of
        // the root's own.
        LinearLayout view = (LinearLayout)inflate(getContext(), R.layout.wp_apt_pvg_list_cell, null);
        addView(view);
        label = (TextView)view.findViewById(R.id.wp_visit_guide_view_main_label);

        // The listener is set on this frame rather than on the inflated cell, and it reads
        // viewModel only when clicked, so taps before setViewModel are ignored.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewModel == null) {
                    return;
                }

                viewModel.openVisitGuide();
            }
        });

        //Set the theme
        IPETheme theme = SessionStore.getTheme();
        // The icon tint and the warning background are only applied when a session theme exists.
        if (theme != null) {
            ImageView image = (ImageView)view.findViewById(R.id.wp_pvg_cell_icon);
            UiThemeUtils.tintDrawableWithTheme(getContext(), image.getDrawable());
            view.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.WARNING_BACKGROUND_COLOR));
        }
    }

    /**
     * Sets the view model
     *
     * @param viewModel The view model
     */
    @Override
    public void setViewModel(AppointmentListItemViewModel viewModel) {
        // Null and other model types return early, leaving the label and the kept model as they
        // were.
        if (!(viewModel instanceof VisitGuideItemViewModel)) {
            return;
        }

        this.viewModel = (VisitGuideItemViewModel)viewModel;
        label.setText(this.viewModel.getTitle(getContext()));
    }
}
