/*
 * Fills every PatientSubServiceHolder field from the row view in one constructor call. A missing
 * or wrongly typed view stops binding with an exception, so no holder is left partly filled
 * without an error being raised.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;

public class PatientSubServiceHolder_ViewBinding implements Unbinder {
    public PatientSubServiceHolder_ViewBinding(PatientSubServiceHolder patientSubServiceHolder, View source) {
        // The quoted string only labels the exception message; it must match the field name to
        // make failures readable, but it does not affect the lookup.
        patientSubServiceHolder.titleText = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleText'", TextView.class);
        patientSubServiceHolder.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        patientSubServiceHolder.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        patientSubServiceHolder.imageTextView = Utils.findRequiredViewAsType(source, R.id.image_text, "field 'imageTextView'", TextView.class);
        // The arrow is bound last; because an exception at any earlier lookup ends the
        // constructor, the later fields are reached only if all earlier ids were found.
        patientSubServiceHolder.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
