/*
 * Holder for a doctor row with a RelativeLayout card, title, job, description and image texts, an
 * image, an arrow, and an action layout with book and map buttons and an alignment view.
 * ButterKnife fills all eleven fields in the constructor, and inflate creates the item_doctor row
 * unattached for the RecyclerView.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class DoctorItemHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.card_view)
    public RelativeLayout cardLayout;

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

    @BindView(R.id.arrow)
    public ImageView arrow;

    @BindView(R.id.layout_action)
    public LinearLayout layoutAction;

    @BindView(R.id.book_button)
    public Button bookButton;

    @BindView(R.id.map_button)
    public Button mapButton;

    @BindView(R.id.align_view)
    public View alignView;

    public DoctorItemHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }

    public static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doctor, parent, false);
    }

}
