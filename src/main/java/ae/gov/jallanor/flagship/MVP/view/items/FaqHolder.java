/*
 * Holds the views of one FAQ row: a header layout, title and description texts, and an arrow
 * image. inflateLayout builds the row from item_faq, and the constructor binds the four public
 * fields through ButterKnife for the adapter to fill.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class FaqHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.child_header_layout)
    public RelativeLayout childHeaderLayout;

    @BindView(R.id.titleTextView)
    public TextView childTitleTextView;

    @BindView(R.id.description)
    public TextView childDescriptionTextView;

    @BindView(R.id.faq_child_arrow)
    public ImageView childArrowImageView;


    /**
     * The bind runs inside the constructor, so a layout missing any bound id makes construction
     * itself throw.
     */
    public FaqHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

    /**
     * attachToRoot is false because RecyclerView adds the returned view to the parent.
     */
    public static View inflateLayout(ViewGroup parentView) {
        return LayoutInflater.from(parentView.getContext())
                .inflate(R.layout.item_faq, parentView, false);
    }
}
