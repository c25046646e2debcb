package ae.gov.jallanor.flagship.MVP.view.items;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * Home card holding several sections as separate layouts inside one card: QR, medical, telehealth,
 * patient services, corona and upcoming appointment.
 */
public class HomeMainHolder extends RecyclerView.ViewHolder {
    @BindView(2131296778)
    public CardView cardView;
    @BindView(2131298154)
    public TextView titleText;
    @BindView(2131296982)
    public TextView description;
    @BindView(2131296772)
    public ImageView cardImageView;
    @BindView(2131296952)
    public RelativeLayout dammiQrLayout;
    @BindView(2131297356)
    public FrameLayout imageFrameLayout;
    @BindView(2131297504)
    public FrameLayout medicalFrameLayout;
    @BindView(2131298093)
    public FrameLayout telehealthlFrameLayout;
    @BindView(2131297759)
    public RelativeLayout patientServiceLayout;
    @BindView(2131296866)
    public FrameLayout coronaFrameLayout;
    @BindView(2131297320)
    public TextView healthCardText;
    @BindView(2131298232)
    public RelativeLayout upcomingLayout;
    @BindView(2131296959)
    public TextView dateAppointment;

    /**
     * Passes null as the item view. Only subclasses or classes in this package can call it.
     */
    protected HomeMainHolder() {
        super(null);
    }
}
