/*
 * Holds the views of one patient sub-service row: title, description, image, image caption and
 * arrow. Its fields are filled only by PatientSubServiceHolder_ViewBinding.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

public class PatientSubServiceHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.titleTextView)
    public TextView titleText;
    @BindView(R.id.description)
    public TextView description;
    @BindView(R.id.image)
    public ImageView image;
    @BindView(R.id.image_text)
    public TextView imageTextView;

    @BindView(R.id.arrow)
    public ImageView arrow;

    /**
     * The constructor does no binding itself, so all five fields are null until the matching
     * ViewBinding runs on this holder.
     */
    protected PatientSubServiceHolder(View itemView) {
        super(itemView);
    }
}
