/*
 * Holds the title text and card image views of one patient service row in a RecyclerView. The
 * constructor only passes the row view up, so both fields stay null until
 * PatientServiceHolder_ViewBinding is constructed against this holder.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

public class PatientServiceHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.titleTextView)
    public TextView titleText;

    @BindView(R.id.image_view)
    public ImageView cardImageView;

    protected PatientServiceHolder(View itemView) {
        super(itemView);
    }
}
