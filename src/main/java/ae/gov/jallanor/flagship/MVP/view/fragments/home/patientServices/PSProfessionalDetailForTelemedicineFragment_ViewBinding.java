/*
 * Sets up ButterKnife view binding for PSProfessionalDetailForTelemedicineFragment. After super
 * binds the toolbar fields, each text field and the round image view are looked up by id through
 * Utils.findRequiredViewAsType, which throws when a view is missing or has another type. Only the
 * booking button gets a listener.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class PSProfessionalDetailForTelemedicineFragment_ViewBinding extends ToolBarFragment_ViewBinding {
    public PSProfessionalDetailForTelemedicineFragment_ViewBinding(PSProfessionalDetailForTelemedicineFragment target, View view) {
        super(target, view);
        // titleText is looked up by R.id.titleTextView, not by a titleText id.
        target.titleText = Utils.findRequiredViewAsType(view, R.id.titleTextView, "field 'titleText'", TextView.class);
        target.jobText = Utils.findRequiredViewAsType(view, R.id.jobText, "field 'jobText'", TextView.class);
        target.descriptionText = Utils.findRequiredViewAsType(view, R.id.descriptionText, "field 'descriptionText'", TextView.class);
        target.experienceText = Utils.findRequiredViewAsType(view, R.id.experienceText, "field 'experienceText'", TextView.class);
        target.languagesText = Utils.findRequiredViewAsType(view, R.id.languagesText, "field 'languagesText'", TextView.class);
        target.interestText = Utils.findRequiredViewAsType(view, R.id.interestText, "field 'interestText'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(view, R.id.image, "field 'imageView'", CircleImageView.class);


        // The booking button has no field. Its debouncing listener forwards taps to
        // bookAppointmentSubmit and drops rapid repeats, so one tap opens the booking step once.
        View bookAppointmentButtonView = Utils.findRequiredView(view, R.id.bookAppointmentButton, "method 'bookAppointmentSubmit'");
        bookAppointmentButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bookAppointmentSubmit();
            }
        });


    }
}
