package ae.gov.jallanor.flagship.MVP.view.items;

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

/**
 * Doctor row holder with a card, texts, image, arrow, and an action row holding the book and map
 * buttons.
 */
public class DoctorItemHolder extends RecyclerView.ViewHolder {

    @BindView
    public RelativeLayout cardLayout;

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
    public ImageView arrow;

    @BindView
    public LinearLayout layoutAction;

    @BindView
    public Button bookButton;

    @BindView
    public Button mapButton;

    /**
     * Plain View. The binding looks it up without a type check.
     */
    @BindView
    public View alignView;

    public DoctorItemHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }

    /**
     * Inflated unattached, because RecyclerView adds the view to the parent itself.
     */
    public static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(2131492976, parent, false);
    }

}
