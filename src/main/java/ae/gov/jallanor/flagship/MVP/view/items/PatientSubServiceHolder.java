package ae.gov.jallanor.flagship.MVP.view.items;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * Fields are assigned by PatientSubServiceHolder_ViewBinding; the constructor here binds nothing
 * itself.
 */
public class PatientSubServiceHolder extends RecyclerView.ViewHolder {
    @BindView
    public TextView titleText;
    @BindView
    public TextView description;
    @BindView
    public ImageView image;
    @BindView
    public TextView imageTextView;

    @BindView
    public ImageView arrow;

    protected PatientSubServiceHolder() {
        super(null);
    }
}
