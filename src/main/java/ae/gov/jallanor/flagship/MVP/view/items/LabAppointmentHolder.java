package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * One lab appointment row showing the title, date, hospital name and doctor name.
 */
public class LabAppointmentHolder extends RecyclerView.ViewHolder {

    @BindView(2131296669)
    public TextView appointTitle;
    @BindView(2131297396)
    public TextView labDateText;
    @BindView(2131297339)
    public TextView hostpitalNameTextView;
    @BindView(2131297024)
    public TextView doctorNameTextView;

    /**
     * Binding runs right after super, so the fields are set before any caller reads them.
     */
    public LabAppointmentHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Inflated with parent for layout params but not attached. The RecyclerView attaches it.
     */
    public static View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(2131492902, parent, false);
    }
}
