/*
 * Holds a circulars summary row: three cards, each with a date and a description text, plus a "see
 * all" image and a "more" text. createView inflates item_sheryan_circulars, and the constructor
 * binds every field through ButterKnife.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class SheryanCircularsHolder extends RecyclerView.ViewHolder {

    /**
     * Cards one to three each pair with the date and description fields that carry the same
     * suffix.
     */
    @BindView(R.id.layoutt_one)
    public CardView layouttOne;

    @BindView(R.id.layoutt_two)
    public CardView layouttTwo;

    @BindView(R.id.layoutt_three)
    public CardView layouttThree;


    @BindView(R.id.date_text_one)
    public TextView dateTextOne;

    @BindView(R.id.description_text_one)
    public TextView descriptionTextOne;


    @BindView(R.id.date_text_two)
    public TextView dateTextTwo;

    @BindView(R.id.description_text_two)
    public TextView descriptionTextTwo;


    @BindView(R.id.date_text_three)
    public TextView dateTextThree;

    @BindView(R.id.description_text_three)
    public TextView descriptionTextThree;

    /**
     * seeAllButton is an ImageView and morelButton a TextView, so neither is a Button despite its
     * name.
     */
    @BindView(R.id.see_all_button)
    public ImageView seeAllButton;

    @BindView(R.id.more_text)
    public TextView morelButton;





    /**
     * All eleven fields are bound here; if any id is missing from view, an exception is thrown.
     */
    public SheryanCircularsHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Inflates with the parent's layout params and leaves attaching to RecyclerView.
     */
    public static View createView(ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sheryan_circulars, viewGroup, false);
    }
}
