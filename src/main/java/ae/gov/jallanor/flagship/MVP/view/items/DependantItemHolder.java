package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Row holder with title, date, description, a text used beside the image, an arrow and the date
 * row.
 */
public class DependantItemHolder extends RecyclerView.ViewHolder {

    @BindView(2131298154)
    public TextView titleText;

    @BindView(2131297019)
    public TextView datefBirth;

    @BindView(2131296982)
    public  TextView description;

    @BindView(2131297360)
    public TextView imageTextView;

    @BindView(2131296686)
    public ImageView arrow;

    @BindView(2131296957)
    public LinearLayout dateLayout;

    public DependantItemHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }

    /**
     * Inflated unattached, because RecyclerView adds the view to the parent itself.
     */
    public static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(2131492955, parent, false);
    }

}
