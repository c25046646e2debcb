/*
 * Fills PatientServiceHolder's title and image fields by looking up their ids under the given row
 * view. All lookups happen in the constructor, so the fields are set as soon as the binding object
 * exists.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PatientServiceHolder_ViewBinding implements Unbinder {
    public PatientServiceHolder_ViewBinding(PatientServiceHolder patientServiceHolder, View source) {
        // findRequiredViewAsType throws IllegalStateException, quoting the field description, if
        // the id is missing under source or the view has another type. A layout change therefore
        // fails here, at bind time, rather than later on use.
        patientServiceHolder.titleText = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleText'", TextView.class);
        patientServiceHolder.cardImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'cardImageView'", ImageView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
