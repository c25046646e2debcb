package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * Fields are assigned by PatientSubServiceHolder_ViewBinding; the constructor here binds nothing
 * itself.
 */
public class PatientSubServiceHolder extends RecyclerView.ViewHolder {
    @BindView(2131298154)
    public TextView titleText;
    @BindView(2131296982)
    public TextView description;
    @BindView(R.id.image)
    public ImageView image;
    @BindView(2131297360)
    public TextView imageTextView;

    @BindView(2131296686)
    public ImageView arrow;

    protected PatientSubServiceHolder() {
        super(null);
    }
}
