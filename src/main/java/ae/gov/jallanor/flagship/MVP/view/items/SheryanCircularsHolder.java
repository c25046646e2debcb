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

    @BindView(2131296817)
    public CardView layouttOne;

    @BindView(2131296819)
    public CardView layouttTwo;

    @BindView(2131296818)
    public CardView layouttThree;


    @BindView(2131296966)
    public TextView dateTextOne;

    @BindView(2131296814)
    public TextView descriptionTextOne;


    @BindView(2131296968)
    public TextView dateTextTwo;

    @BindView(2131296816)
    public TextView descriptionTextTwo;


    @BindView(2131296967)
    public TextView dateTextThree;

    @BindView(2131296815)
    public TextView descriptionTextThree;

    @BindView(2131297962)
    public ImageView seeAllButton;

    @BindView(2131297589)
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
