package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Exposes exactly three circular cards, each paired with a date and a description field.
 */
public class SheryanCircularsHolder extends RecyclerView.ViewHolder {

    @BindView
    public CardView layouttOne;

    @BindView
    public CardView layouttTwo;

    @BindView
    public CardView layouttThree;


    @BindView
    public TextView dateTextOne;

    @BindView
    public TextView descriptionTextOne;


    @BindView
    public TextView dateTextTwo;

    @BindView
    public TextView descriptionTextTwo;


    @BindView
    public TextView dateTextThree;

    @BindView
    public TextView descriptionTextThree;

    @BindView
    public ImageView seeAllButton;

    @BindView
    public TextView morelButton;





    /**
     * Binds all eleven fields in one call, so the layout must contain every card and text view.
     */
    public SheryanCircularsHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public static View createView(ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(2131493270, viewGroup, false);
    }
}
