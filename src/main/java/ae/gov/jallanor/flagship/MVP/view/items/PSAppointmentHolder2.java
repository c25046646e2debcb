/*
 * Holds the views of one item_ps_appointment_2 row: appointment detail texts, an
 * upcoming-appointment label, the backArrayImage image and a plain View. inflateItemView creates
 * the row without attaching it. The constructor binds all nine fields by id before anything reads
 * them.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class PSAppointmentHolder2 extends RecyclerView.ViewHolder {
    @BindView(R.id.appointment_label)
    public TextView appointmentTextView;
    @BindView(R.id.reason)
    public TextView reasonTextView;
    @BindView(R.id.professional)
    public TextView professionalTextView;
    /**
     * Bound to the status_text id; the field name differs from the id, so match it by id when
     * editing the layout.
     */
    @BindView(R.id.status_text)
    public TextView dayDifferenceTextView;
    @BindView(R.id.facility)
    public TextView facilityTextView;
    @BindView(R.id.time)
    public TextView timeTextView;
    @BindView(R.id.upcomingAppoint)
    public TextView upcomingAppointmentTextView;
    @BindView(R.id.backArrayImage)
    public ImageView backArrayImage;
    /**
     * Declared as a plain View, so whatever view type carries this id in the layout can be bound
     * without a cast.
     */
    @BindView(R.id.upcomingAppointView)
    public View upcomingAppointView;

    public PSAppointmentHolder2(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public static View inflateItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ps_appointment_2, parent, false);
    }
}
