package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds PatientServiceFragment's lists, health card, appointment and shortcut views, and routes
 * seven click targets to its methods.
 */
public final class PatientServiceFragment_ViewBinding implements Unbinder {
    public PatientServiceFragment_ViewBinding(PatientServiceFragment target, View view) {
        target.reminderRecyclerView = Utils.findRequiredViewAsType(view, 2131297762, "field 'reminderRecyclerView'", RecyclerView.class);
        target.labresultRc = Utils.findRequiredViewAsType(view, 2131297398, "field 'labresultRc'", RecyclerView.class);
        target.dependentRc = Utils.findRequiredViewAsType(view, 2131296979, "field 'dependentRc'", RecyclerView.class);
        target.allAppointmentRC = Utils.findRequiredViewAsType(view, 2131296657, "field 'allAppointmentRC'", RecyclerView.class);
        target.patienceServiceRC = Utils.findRequiredViewAsType(view, 2131297754, "field 'patienceServiceRC'", RecyclerView.class);
        target.fluecovidScreeningRC = Utils.findRequiredViewAsType(view, 2131296873, "field 'fluecovidScreeningRC'", RecyclerView.class);
        // The non-login health card is both a field and the nonLoginHealthCard click target, so
        // one lookup serves both.
        View nonLoginCardView = Utils.findRequiredView(view, 2131297679, "field 'non_loginHealthCard' and method 'nonLoginHealthCard'");
        target.non_loginHealthCard = Utils.castView(nonLoginCardView, 2131297679, "field 'non_loginHealthCard'", CardView.class);
        target.non_loginHealthCard.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.nonLoginHealthCard();
            }
        });
        // bookAppointment is bound the same way, as a field and the bookAnAppointmentScreen click
        // target.
        View bookAppointmentView = Utils.findRequiredView(view, 2131296720, "field 'bookAppointment' and method 'bookAnAppointmentScreen'");
        target.bookAppointment = Utils.castView(bookAppointmentView, 2131296720, "field 'bookAppointment'", CardView.class);
        target.bookAppointment.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bookAnAppointmentScreen();
            }
        });
        // These views show the logged-in health card number and validity. They are plain fields
        // with no click handling.
        target.loginHealthCard = Utils.findRequiredViewAsType(view, 2131297470, "field 'loginHealthCard'", RelativeLayout.class);
        target.cardNumberText = Utils.findRequiredViewAsType(view, 2131296766, "field 'cardNumberText'", TextView.class);
        target.cardValidDateText = Utils.findRequiredViewAsType(view, 2131296767, "field 'cardValidDateText'", TextView.class);
        target.healthCardValidDate = Utils.findRequiredViewAsType(view, 2131297315, "field 'healthCardValidDate'", LinearLayout.class);
        // The invalid-card view is both a field and the renewHC click target.
        View healthCardInvalidView = Utils.findRequiredView(view, 2131297309, "field 'healthCardInvalid' and method 'renewHC'");
        target.healthCardInvalid = Utils.castView(healthCardInvalidView, 2131297309, "field 'healthCardInvalid'", RelativeLayout.class);
        target.healthCardInvalid.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.renewHC();
            }
        });
        target.appointTitle = Utils.findRequiredViewAsType(view, 2131296669, "field 'appointTitle'", TextView.class);
        target.hostpitalNameTextView = Utils.findRequiredViewAsType(view, 2131297339, "field 'hostpitalNameTextView'", TextView.class);
        target.doctorNameTextView = Utils.findRequiredViewAsType(view, 2131297024, "field 'doctorNameTextView'", TextView.class);
        target.familyTextView = Utils.findRequiredViewAsType(view, 2131297192, "field 'familyTextView'", TextView.class);
        // The upcoming telemedicine card is both a field and the upComingAppintment click target.
        View upcomingView = Utils.findRequiredView(view, 2131298230, "field 'upcomingTelemedicanLayout' and method 'upComingAppintment'");
        target.upcomingTelemedicanLayout = Utils.castView(upcomingView, 2131298230, "field 'upcomingTelemedicanLayout'", CardView.class);
        target.upcomingTelemedicanLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.upComingAppintment();
            }
        });
        // Click-only shortcuts are not stored on the target. Only their debounced listeners refer
        // to them.
        Utils.findRequiredView(view, 2131296990, "method 'openHealthCard'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openHealthCard();
            }
        });
        Utils.findRequiredView(view, 2131297755, "method 'exemptionCertificateClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exemptionCertificateClicked();
            }
        });
        Utils.findRequiredView(view, 2131297318, "method 'openHealthSummary'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openHealthSummary();
            }
        });
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
