package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * One professional row; ButterKnife fills every annotated field in the constructor.
 */
public class ProfessionalItemHolder extends RecyclerView.ViewHolder {
    @BindView(2131298154)
    public TextView titleText;
    @BindView(2131297386)
    public TextView job;
    @BindView(2131296982)
    public TextView description;
    @BindView(R.id.image)
    public ImageView image;
    @BindView(2131297360)
    public TextView imageTextView;

    @BindView(2131297829)
    public RelativeLayout professionalLayout;
    @BindView(2131297859)
    public RadioButton radioButton;

    @BindView(2131296686)
    public ImageView arrow;
    @BindView(2131297183)
    public ImageView facilityImage;
    @BindView(2131296721)
    public Button bookAppointmentButton;

    /**
     * Binding runs straight away, so the view passed in must already contain all ten annotated
     * views.
     */
    public ProfessionalItemHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Passing false inflates without attaching, leaving RecyclerView to add the row; giving the
     * parent still sizes it with the parent's layout params.
     */
    public static View createView(ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(2131493251, viewGroup, false);
    }
}
