/*
 * Looks up all ten ProfessionalItemHolder views under the row view and assigns them to the
 * holder's public fields. It is reached through ButterKnife.bind in the holder's constructor. Each
 * lookup both finds the id and casts to the stated widget class, so the item layout must declare
 * every id with a compatible type.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;

public class ProfessionalItemHolder_ViewBinding implements Unbinder {
    public ProfessionalItemHolder_ViewBinding(ProfessionalItemHolder professionalItemHolder, View source) {
        // Each call throws IllegalStateException if the id is missing or the view cannot be cast,
        // and the message names the quoted field.
        professionalItemHolder.titleText = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleText'", TextView.class);
        professionalItemHolder.job = Utils.findRequiredViewAsType(source, R.id.job_text, "field 'job'", TextView.class);
        professionalItemHolder.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        professionalItemHolder.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        // facilityImage is looked up before imageTextView, unlike the holder's declaration order;
        // the order has no effect, since the lookups are independent.
        professionalItemHolder.facilityImage = Utils.findRequiredViewAsType(source, R.id.facility_image, "field 'facilityImage'", ImageView.class);
        professionalItemHolder.imageTextView = Utils.findRequiredViewAsType(source, R.id.image_text, "field 'imageTextView'", TextView.class);
        // professionalLayout must be a RelativeLayout (or subclass) in the layout, or this cast
        // check fails even though the id exists.
        professionalItemHolder.professionalLayout = Utils.findRequiredViewAsType(source, R.id.professionalLayout, "field 'professionalLayout'", RelativeLayout.class);
        professionalItemHolder.radioButton = Utils.findRequiredViewAsType(source, R.id.radio_button, "field 'radioButton'", RadioButton.class);
        professionalItemHolder.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
        // The book appointment button is the last required view; its lookup type is Button, so a
        // MaterialButton or other Button subclass in the layout also passes.
        professionalItemHolder.bookAppointmentButton = Utils.findRequiredViewAsType(source, R.id.book_appointment_button, "field 'bookAppointmentButton'", Button.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
