/*
 * Holds one lab-appointment row with title, date, hospital name and doctor name texts. createView
 * inflates the row layout for a parent without attaching it, and the constructor binds the four
 * text fields from the result.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class LabAppointmentHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.appointTitle)
    public TextView appointTitle;
    @BindView(R.id.labDateText)
    public TextView labDateText;
    @BindView(R.id.hostpitalNameTextView)
    public TextView hostpitalNameTextView;
    @BindView(R.id.doctorNameTextView)
    public TextView doctorNameTextView;

    public LabAppointmentHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public static View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_lab_appointment, parent, false);
    }
}
