/*
 * Looks up each of the thirteen views of a HomeMainHolder in a source view and stores it in the
 * matching public field. The lookups run in field order. If any id is absent or its view has
 * another class, ButterKnife throws, and the fields after it stay unassigned.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeMainHolder_ViewBinding implements Unbinder {
    /**
     * Each id is searched in source and its descendants, so source must be a view whose subtree
     * holds every id listed below.
     */
    public HomeMainHolder_ViewBinding(HomeMainHolder target, View source) {
        target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleText'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        target.cardImageView = Utils.findRequiredViewAsType(source, R.id.card_image_view, "field 'cardImageView'", ImageView.class);
        target.dammiQrLayout = Utils.findRequiredViewAsType(source, R.id.dammi_qr_layout, "field 'dammiQrLayout'", RelativeLayout.class);
        // The FrameLayout and RelativeLayout classes given here must match the widgets in the
        // layout; a mismatch raises an error that names the quoted field.
        target.imageFrameLayout = Utils.findRequiredViewAsType(source, R.id.image_frame, "field 'imageFrameLayout'", FrameLayout.class);
        target.medicalFrameLayout = Utils.findRequiredViewAsType(source, R.id.medical_frame, "field 'medicalFrameLayout'", FrameLayout.class);
        target.telehealthlFrameLayout = Utils.findRequiredViewAsType(source, R.id.telehealthl_frame_layout, "field 'telehealthlFrameLayout'", FrameLayout.class);
        target.patientServiceLayout = Utils.findRequiredViewAsType(source, R.id.patient_service_layout, "field 'patientServiceLayout'", RelativeLayout.class);
        target.coronaFrameLayout = Utils.findRequiredViewAsType(source, R.id.corona_frame_layout, "field 'coronaFrameLayout'", FrameLayout.class);
        target.healthCardText = Utils.findRequiredViewAsType(source, R.id.health_card_text, "field 'healthCardText'", TextView.class);
        target.upcomingLayout = Utils.findRequiredViewAsType(source, R.id.upcoming_layout, "field 'upcomingLayout'", RelativeLayout.class);
        target.dateAppointment = Utils.findRequiredViewAsType(source, R.id.date_appointment, "field 'dateAppointment'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
