/*
 * Holds the popular-services card of a drag-sortable list: a card, a title and three service
 * layouts. createView inflates the card layout for a parent, and the constructor then fills the
 * annotated fields from that view.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class HomePopularServicesHolder extends com.makeramen.dragsortadapter.DragSortAdapter.ViewHolder {
    @BindView(R.id.cardView)
    public CardView cardView;
    @BindView(R.id.titleTextView)
    public TextView titleText;
    @BindView(R.id.healthcard_layout)
    public RelativeLayout healthCardLayout;
    @BindView(R.id.birth_certificate_layout)
    public RelativeLayout birthCertificateLayout;
    @BindView(R.id.professional_license_layout)
    public RelativeLayout professionlLicenseLayout;

    public HomePopularServicesHolder(View itemView) {
        super(null, itemView);
        // Binds right after the superclass has stored the item view, so the fields are ready once
        // construction returns.
        ButterKnife.bind(this, itemView);
    }

    /**
     * With attachToRoot false, parent only supplies layout params and the context, and the list
     * adds the view itself.
     */
    public static View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_popular_services, parent, false);
    }

}
