/*
 * Assigns PatientServiceFragment's six recycler lists, its health card views for logged-in and
 * non-logged-in states, and its appointment summary texts. It attaches seven debounced click
 * handlers. Four of the clicked views are also stored in fields; the health card, exemption and
 * health summary views are only wired to methods. Every lookup is required, so a missing id or a
 * wrong view type fails at bind time.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class PatientServiceFragment_ViewBinding implements Unbinder {
    public PatientServiceFragment_ViewBinding(PatientServiceFragment target, View view) {
        // The id is patientreminderRC here, while DHAHomeFragment fills a field of the same name
        // from reminderRC.
        target.reminderRecyclerView = Utils.findRequiredViewAsType(view, R.id.patientreminderRC, "field 'reminderRecyclerView'", RecyclerView.class);
        target.labresultRc = Utils.findRequiredViewAsType(view, R.id.labresultRc, "field 'labresultRc'", RecyclerView.class);
        // The id dependentsRc is plural while the field dependentRc is not.
        target.dependentRc = Utils.findRequiredViewAsType(view, R.id.dependentsRc, "field 'dependentRc'", RecyclerView.class);
        target.allAppointmentRC = Utils.findRequiredViewAsType(view, R.id.allAppointmentRC, "field 'allAppointmentRC'", RecyclerView.class);
        target.patienceServiceRC = Utils.findRequiredViewAsType(view, R.id.patienceServiceRC, "field 'patienceServiceRC'", RecyclerView.class);
        // The screening list comes from the id cv_screening_rc; the field name does not match the
        // id.
        target.fluecovidScreeningRC = Utils.findRequiredViewAsType(view, R.id.cv_screening_rc, "field 'fluecovidScreeningRC'", RecyclerView.class);
        // Found untyped, cast to CardView, then wired to nonLoginHealthCard. The field name keeps
        // its underscore as written.
        View nonLoginCardView = Utils.findRequiredView(view, R.id.non_loginHealthCard, "field 'non_loginHealthCard' and method 'nonLoginHealthCard'");
        target.non_loginHealthCard = Utils.castView(nonLoginCardView, R.id.non_loginHealthCard, "field 'non_loginHealthCard'", CardView.class);
        target.non_loginHealthCard.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.nonLoginHealthCard();
            }
        });
        // Booking card, stored and wired to bookAnAppointmentScreen.
        View bookAppointmentView = Utils.findRequiredView(view, R.id.bookAppointment, "field 'bookAppointment' and method 'bookAnAppointmentScreen'");
        target.bookAppointment = Utils.castView(bookAppointmentView, R.id.bookAppointment, "field 'bookAppointment'", CardView.class);
        target.bookAppointment.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bookAnAppointmentScreen();
            }
        });
        // The logged-in card is a RelativeLayout and gets no listener here; the fragment shows or
        // fills it itself.
        target.loginHealthCard = Utils.findRequiredViewAsType(view, R.id.login_loginHealthCard, "field 'loginHealthCard'", RelativeLayout.class);
        target.cardNumberText = Utils.findRequiredViewAsType(view, R.id.cardNumberText, "field 'cardNumberText'", TextView.class);
        target.cardValidDateText = Utils.findRequiredViewAsType(view, R.id.cardValidDateText, "field 'cardValidDateText'", TextView.class);
        target.healthCardValidDate = Utils.findRequiredViewAsType(view, R.id.healthCardValidDate, "field 'healthCardValidDate'", LinearLayout.class);
        // The invalid-card view is stored and its click calls renewHC.
        View healthCardInvalidView = Utils.findRequiredView(view, R.id.healthCardInvalid, "field 'healthCardInvalid' and method 'renewHC'");
        target.healthCardInvalid = Utils.castView(healthCardInvalidView, R.id.healthCardInvalid, "field 'healthCardInvalid'", RelativeLayout.class);
        target.healthCardInvalid.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.renewHC();
            }
        });
        // The next four text views hold the appointment title, hospital, doctor and family name.
        target.appointTitle = Utils.findRequiredViewAsType(view, R.id.appointTitle, "field 'appointTitle'", TextView.class);
        target.hostpitalNameTextView = Utils.findRequiredViewAsType(view, R.id.hostpitalNameTextView, "field 'hostpitalNameTextView'", TextView.class);
        target.doctorNameTextView = Utils.findRequiredViewAsType(view, R.id.doctorNameTextView, "field 'doctorNameTextView'", TextView.class);
        target.familyTextView = Utils.findRequiredViewAsType(view, R.id.familyTextView, "field 'familyTextView'", TextView.class);
        // The upcoming appointment card calls upComingAppintment, a name used here exactly as the
        // target declares it.
        View upcomingView = Utils.findRequiredView(view, R.id.upcomingTelemedicanLayout, "field 'upcomingTelemedicanLayout' and method 'upComingAppintment'");
        target.upcomingTelemedicanLayout = Utils.castView(upcomingView, R.id.upcomingTelemedicanLayout, "field 'upcomingTelemedicanLayout'", CardView.class);
        target.upcomingTelemedicanLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.upComingAppintment();
            }
        });
        // The remaining three click targets are looked up only to attach listeners and are not
        // kept in fields.
        Utils.findRequiredView(view, R.id.dhaHealthCardLayout, "method 'openHealthCard'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openHealthCard();
            }
        });
        // The exemption layout calls exemptionCertificateClicked.
        Utils.findRequiredView(view, R.id.patientServiceExemptionLayout, "method 'exemptionCertificateClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exemptionCertificateClicked();
            }
        });
        // The health summary card calls openHealthSummary.
        Utils.findRequiredView(view, R.id.healthSummaryCard, "method 'openHealthSummary'").setOnClickListener(new DebouncingOnClickListener() {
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
