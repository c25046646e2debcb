/*
 * Displays the details of a wait list offer: a header, a date, the time, visit type, provider and
 * department. The layout is inflated straight into this LinearLayout at construction, and the
 * header gets the theme's tint colour. setViewModel then fills every field, hiding empty ones
 * through AppModeUtil.setTextOrHide. The getters read text back from the labels, so they reflect
 * the most recent setViewModel call.
 */
package epic.mychart.android.library.appointments.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.ViewModels.WaitListAppointmentInfoViewModel;
import epic.mychart.android.library.common.dates.DateViewModel;
import epic.mychart.android.library.shared.Views.DateView;
import epic.mychart.android.library.utilities.AppModeUtil;

public class WaitListAppointmentInfoView extends LinearLayout {
    private TextView headerLabel;
    private DateView dateView;
    private TextView timeLabel;
    private TextView visitTypeLabel;
    private TextView providerLabel;
    private TextView departmentLabel;

    @Keep
    public WaitListAppointmentInfoView(Context context) {
        super(context);
        initView();
    }

    public WaitListAppointmentInfoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public WaitListAppointmentInfoView(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the layout's children to this view and returns this
        // view, so the lookups below search this view itself.
        View view = LinearLayout.inflate(getContext(), R.layout.wp_wait_list_appointment_info_view, this);
        this.headerLabel = (TextView)view.findViewById(R.id.wp_offer_info_header);
        this.dateView = (DateView)view.findViewById(R.id.wp_offer_date_view);
        this.timeLabel = (TextView)view.findViewById(R.id.wp_offer_info_time_label);
        this.visitTypeLabel = (TextView)view.findViewById(R.id.wp_offer_info_visit_type_label);
        this.providerLabel = (TextView)view.findViewById(R.id.wp_offer_info_provider_label);
        this.departmentLabel = (TextView)view.findViewById(R.id.wp_offer_info_department_label);

        //Apply the theme
        IPETheme theme = SessionStore.getTheme();
        // With no session theme the header keeps the colour from its layout.
        if (theme != null) {
            headerLabel.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
        }
    }

    /**
     * Exposes the date view itself, so callers can act on it directly rather than through a view
     * model.
     */
    public DateView getDateView() {
        return dateView;
    }

    /**
     * Returns the label's current text, which before setViewModel is whatever the layout declares.
     */
    public String getDepartmentName() {
        return this.departmentLabel.getText().toString();
    }

    public String getProviderName() {
        return this.providerLabel.getText().toString();
    }

    public String getTime() {
        return this.timeLabel.getText().toString();
    }

    public String getVisitName() {
        return this.visitTypeLabel.getText().toString();
    }

    /**
     * The view model must be non-null; each field is read from it using this view's context.
     */
    public void setViewModel(WaitListAppointmentInfoViewModel viewModel) {
        final Context context = getContext();

        AppModeUtil.setTextOrHide(headerLabel, viewModel.getHeaderText(context));

        DateViewModel dateViewModel = viewModel.getDateViewModel();
        // A missing date makes the date view invisible rather than gone, so it still takes up its
        // space in the layout.
        if (dateViewModel != null) {
            this.dateView.setVisibility(View.VISIBLE);
            this.dateView.setViewModel(dateViewModel);
        }
        else {
            this.dateView.setVisibility(View.INVISIBLE);
        }

        AppModeUtil.setTextOrHide(this.timeLabel, viewModel.getTimeText(context));
        AppModeUtil.setTextOrHide(this.visitTypeLabel, viewModel.getVisitTypeText(context));
        AppModeUtil.setTextOrHide(this.providerLabel, viewModel.getProviderText(context));
        AppModeUtil.setTextOrHide(this.departmentLabel, viewModel.getDepartmentText(context));
    }
}
