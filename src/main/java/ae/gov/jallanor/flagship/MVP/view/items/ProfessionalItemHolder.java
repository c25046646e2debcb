/*
 * Holds the views of one healthcare professional row: name, job, description, images, a radio
 * button and a book appointment button. createView inflates the row layout, and the constructor
 * binds every annotated field at once through ButterKnife. Callers are expected to inflate with
 * createView and pass the result to the constructor, so that the layout's ids match the
 * annotations.
 */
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

public class ProfessionalItemHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.titleTextView)
    public TextView titleText;
    @BindView(R.id.job_text)
    public TextView job;
    @BindView(R.id.description)
    public TextView description;
    @BindView(R.id.image)
    public ImageView image;
    @BindView(R.id.image_text)
    public TextView imageTextView;

    @BindView(R.id.professionalLayout)
    public RelativeLayout professionalLayout;
    @BindView(R.id.radio_button)
    public RadioButton radioButton;

    @BindView(R.id.arrow)
    public ImageView arrow;
    @BindView(R.id.facility_image)
    public ImageView facilityImage;
    @BindView(R.id.book_appointment_button)
    public Button bookAppointmentButton;

    /**
     * Binding here, unlike the patient holders, means the fields are usable as soon as the holder
     * is constructed.
     */
    public ProfessionalItemHolder(View view) {
        super(view);
        // ButterKnife.bind locates the ProfessionalItemHolder_ViewBinding class for this holder
        // and runs its constructor, which throws if any bound id is absent from view.
        ButterKnife.bind(this, view);
    }

    /**
     * The parent is passed so the layout's own width and height params apply, but attachToRoot is
     * false because RecyclerView attaches the row itself; attaching here would add it twice.
     */
    public static View createView(ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_professional, viewGroup, false);
    }
}
