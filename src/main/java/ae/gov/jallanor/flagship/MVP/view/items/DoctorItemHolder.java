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

/**
 * Doctor row holder with a card, texts, image, arrow, and an action row holding the book and map
 * buttons.
 */
public class DoctorItemHolder extends RecyclerView.ViewHolder {

    @BindView(2131296773)
    public RelativeLayout cardLayout;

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

    @BindView(2131296686)
    public ImageView arrow;

    @BindView(2131297416)
    public LinearLayout layoutAction;

    @BindView(2131296722)
    public Button bookButton;

    @BindView(2131297490)
    public Button mapButton;

    /**
     * Plain View. The binding looks it up without a type check.
     */
    @BindView(2131296655)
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
