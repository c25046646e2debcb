/*
 * Holds references to the views of a home card: title, description, image, several frame and
 * relative layouts, and an appointment date text. The constructor binds nothing, so the fields are
 * filled only when HomeMainHolder_ViewBinding is constructed with this holder and a view.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * Fields must not be private, because HomeMainHolder_ViewBinding assigns them directly.
 */
public class HomeMainHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.cardView)
    public CardView cardView;
    @BindView(R.id.titleTextView)
    public TextView titleText;
    @BindView(R.id.description)
    public TextView description;
    @BindView(R.id.card_image_view)
    public ImageView cardImageView;
    @BindView(R.id.dammi_qr_layout)
    public RelativeLayout dammiQrLayout;
    @BindView(R.id.image_frame)
    public FrameLayout imageFrameLayout;
    @BindView(R.id.medical_frame)
    public FrameLayout medicalFrameLayout;
    @BindView(R.id.telehealthl_frame_layout)
    public FrameLayout telehealthlFrameLayout;
    @BindView(R.id.patient_service_layout)
    public RelativeLayout patientServiceLayout;
    @BindView(R.id.corona_frame_layout)
    public FrameLayout coronaFrameLayout;
    @BindView(R.id.health_card_text)
    public TextView healthCardText;
    @BindView(R.id.upcoming_layout)
    public RelativeLayout upcomingLayout;
    @BindView(R.id.date_appointment)
    public TextView dateAppointment;

    /**
     * Passes itemView on as the item view. Only subclasses or classes in this package can call it.
     */
    protected HomeMainHolder(View itemView) {
        super(itemView);
    }
}
