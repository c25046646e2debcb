/*
 * Holds the views of one facility row in a RecyclerView list: a name text, an address text, a type
 * image, and call, share and direction buttons. An adapter first calls inflateLayout to build the
 * row, then passes that view to the constructor, which fills the public fields.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class FacilityLocationMainHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.facility_name)
    public TextView facilityNameTextView;
    @BindView(R.id.addressText)
    public TextView facilityAddressTextView;
    @BindView(R.id.type_image)
    public ImageView typeImage;

    @BindView(R.id.phone_button)
    public Button callButton;

    @BindView(R.id.share_button)
    public Button shareButton;

    @BindView(R.id.direction_button)
    public Button directionButton;




    /**
     * ButterKnife.bind fills every annotated field before the constructor returns, so any field
     * read after construction is set.
     */
    public FacilityLocationMainHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

    /**
     * Passes false for attachToRoot because RecyclerView attaches the returned row itself. The
     * parent is still used for its context and layout params.
     */
    public static View inflateLayout(ViewGroup parentView) {
        return LayoutInflater.from(parentView.getContext())
                .inflate(R.layout.item_facility_location_main, parentView, false);
    }
}
