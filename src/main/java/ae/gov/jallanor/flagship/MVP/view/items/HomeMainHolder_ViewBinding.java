package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeMainHolder_ViewBinding implements Unbinder {
    public HomeMainHolder_ViewBinding(HomeMainHolder target, View source) {
        target.cardView = Utils.findRequiredViewAsType(source, 2131296778, "field 'cardView'", CardView.class);
        // The title and card image ids are the same ones HealthToolHolder uses. A layout using
        // these ids must keep a TextView and an ImageView under them.
        target.titleText = Utils.findRequiredViewAsType(source, 2131298154, "field 'titleText'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, 2131296982, "field 'description'", TextView.class);
        target.cardImageView = Utils.findRequiredViewAsType(source, 2131296772, "field 'cardImageView'", ImageView.class);
        target.dammiQrLayout = Utils.findRequiredViewAsType(source, 2131296952, "field 'dammiQrLayout'", RelativeLayout.class);
        target.imageFrameLayout = Utils.findRequiredViewAsType(source, 2131297356, "field 'imageFrameLayout'", FrameLayout.class);
        target.medicalFrameLayout = Utils.findRequiredViewAsType(source, 2131297504, "field 'medicalFrameLayout'", FrameLayout.class);
        target.telehealthlFrameLayout = Utils.findRequiredViewAsType(source, 2131298093, "field 'telehealthlFrameLayout'", FrameLayout.class);
        target.patientServiceLayout = Utils.findRequiredViewAsType(source, 2131297759, "field 'patientServiceLayout'", RelativeLayout.class);
        target.coronaFrameLayout = Utils.findRequiredViewAsType(source, 2131296866, "field 'coronaFrameLayout'", FrameLayout.class);
        target.healthCardText = Utils.findRequiredViewAsType(source, 2131297320, "field 'healthCardText'", TextView.class);
        // The upcoming layout and its date text are looked up separately. Both must exist in
        // source whether or not an appointment is shown.
        target.upcomingLayout = Utils.findRequiredViewAsType(source, 2131298232, "field 'upcomingLayout'", RelativeLayout.class);
        target.dateAppointment = Utils.findRequiredViewAsType(source, 2131296959, "field 'dateAppointment'", TextView.class);
    }

    /**
     * Nothing is released here. The fields keep their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
