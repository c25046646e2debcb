package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Popular services card with three service layouts: health card, birth certificate and
 * professional licence.
 */
public class HomePopularServicesHolder extends com.makeramen.dragsortadapter.DragSortAdapter.ViewHolder {
    @BindView(2131296778)
    public CardView cardView;
    @BindView(2131298154)
    public TextView titleText;
    @BindView(2131297324)
    public RelativeLayout healthCardLayout;
    @BindView(2131296714)
    public RelativeLayout birthCertificateLayout;
    @BindView(2131297832)
    public RelativeLayout professionlLicenseLayout;

    /**
     * Passes null as the first superclass argument. The fields are bound from itemView, normally
     * the view from createView.
     */
    public HomePopularServicesHolder(View itemView) {
        super(null, itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Inflated without attaching, so the RecyclerView adds the view itself. The parent still
     * supplies the layout params.
     */
    public static View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(2131493156, parent, false);
    }

}
