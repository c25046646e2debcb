/*
 * Holder for a dependant row with title, date of birth, description and image texts, an arrow
 * image and a date LinearLayout, all six filled by ButterKnife in the constructor. inflate creates
 * the item_dependant row with attachToRoot false, so the RecyclerView decides where it goes.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class DependantItemHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.titleTextView)
    public TextView titleText;

    @BindView(R.id.dob_text)
    public TextView datefBirth;

    @BindView(R.id.description)
    public  TextView description;

    @BindView(R.id.image_text)
    public TextView imageTextView;

    @BindView(R.id.arrow)
    public ImageView arrow;

    @BindView(R.id.date_layout)
    public LinearLayout dateLayout;

    public DependantItemHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }

    public static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dependant, parent, false);
    }

}
