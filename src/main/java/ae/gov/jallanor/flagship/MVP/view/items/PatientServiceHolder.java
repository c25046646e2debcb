package ae.gov.jallanor.flagship.MVP.view.items;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * Holds a title and a card image; both fields are filled in by PatientServiceHolder_ViewBinding.
 */
public class PatientServiceHolder extends RecyclerView.ViewHolder {
    @BindView(2131298154)
    public TextView titleText;

    @BindView(2131297362)
    public ImageView cardImageView;

    protected PatientServiceHolder() {
        super(null);
    }
}
