package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * FAQ row with a header layout, title, description and arrow image.
 */
public class FaqHolder extends RecyclerView.ViewHolder {

    @BindView(2131298152)
    public RelativeLayout childHeaderLayout;

    @BindView(2131298154)
    public TextView childTitleTextView;

    /**
     * Same id as descriptionTextView in ForgetStepFourHolder. Each resolves only within its own
     * layout.
     */
    @BindView(2131296982)
    public TextView childDescriptionTextView;

    @BindView(2131297193)
    public ImageView childArrowImageView;


    public FaqHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

    /**
     * Inflated unattached, and RecyclerView attaches the row.
     */
    public static View inflateLayout(ViewGroup parentView) {
        return LayoutInflater.from(parentView.getContext())
                .inflate(2131492995, parentView, false);
    }
}
