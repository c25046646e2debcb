/*
 * Holds the views of one item_ps_appointment row. The date is split into day, month and year
 * texts, alongside appointment details, a status text and several button groups. inflateItemView
 * makes the row under a parent without attaching it. The constructor binds all 21 annotated fields
 * by id, so they are set before an adapter writes to them. Which buttons and layouts a row shows
 * is left to the code that uses the holder.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class PSAppointmentHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.card_layout)
    public RelativeLayout cardLayout;
    /**
     * Three button containers are bound separately (this one, pastApptButtonsLayout and
     * moreButtonsLayout), so each group can be shown or hidden on its own.
     */
    @BindView(R.id.buttons_layout)
    public LinearLayout buttonsLayout;
    @BindView(R.id.past_appt_buttons_layout)
    public LinearLayout pastApptButtonsLayout;
    @BindView(R.id.past_appt_view_Visit_button)
    public Button viewVisitButton;
    @BindView(R.id.cancel_button)
    public Button cancelButton;
    @BindView(R.id.reschedule_button)
    public Button rescheduleButton;
    @BindView(R.id.add_to_calendar_button)
    public Button addToCalendarButton;
    @BindView(R.id.day_number)
    public TextView dayTextView;
    @BindView(R.id.month)
    public TextView monthTextView;
    @BindView(R.id.year)
    public TextView yearTextView;
    @BindView(R.id.appointment_label)
    public TextView appointmentTextView;
    @BindView(R.id.time)
    public TextView timeTextView;
    @BindView(R.id.reason)
    public TextView reasonTextView;
    @BindView(R.id.professional)
    public TextView professionalTextView;
    /**
     * The same status_text id is bound in PSAppointmentHolder2 under the field name
     * dayDifferenceTextView.
     */
    @BindView(R.id.status_text)
    public TextView statusTextView;
    @BindView(R.id.facility)
    public TextView facilityTextView;
    @BindView(R.id.video_btn)
    public Button videoButton;
    @BindView(R.id.reschedule_button_two)
    public Button rescheduleButtonTwo;
    @BindView(R.id.more_buttons_layout)
    public LinearLayout moreButtonsLayout;
    @BindView(R.id.more_btn)
    public Button moreButton;
    @BindView(R.id.past_appt_visit_video_button)
    public Button visitVideoButton;

    public PSAppointmentHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    public static View inflateItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ps_appointment, parent, false);
    }
}
