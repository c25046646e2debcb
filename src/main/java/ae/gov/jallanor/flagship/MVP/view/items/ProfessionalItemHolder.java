package ae.gov.jallanor.flagship.MVP.view.items;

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
    @BindView
    public TextView titleText;
    @BindView
    public TextView job;
    @BindView
    public TextView description;
    @BindView
    public ImageView image;
    @BindView
    public TextView imageTextView;

    @BindView
    public RelativeLayout professionalLayout;
    @BindView
    public RadioButton radioButton;

    @BindView
    public ImageView arrow;
    @BindView
    public ImageView facilityImage;
    @BindView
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
