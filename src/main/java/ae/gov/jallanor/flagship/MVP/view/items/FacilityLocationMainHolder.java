package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Row for one facility with call, share and directions buttons. Every field is filled by the bind
 * call in the constructor.
 */
public class FacilityLocationMainHolder extends RecyclerView.ViewHolder {

    @BindView(2131297186)
    public TextView facilityNameTextView;
    @BindView(2131296639)
    public TextView facilityAddressTextView;
    @BindView(2131298210)
    public ImageView typeImage;

    @BindView(2131297805)
    public Button callButton;

    @BindView(2131297985)
    public Button shareButton;

    @BindView(2131297009)
    public Button directionButton;




    public FacilityLocationMainHolder(View itemView) {
        super(itemView);
        // Binding runs after super, so itemView is already set. Until this call all six fields are
        // null.
        ButterKnife.bind(this, itemView);

    }

    /**
     * Does not attach the view, because RecyclerView adds rows itself. The parent only supplies
     * the layout params.
     */
    public static View inflateLayout(ViewGroup parentView) {
        return LayoutInflater.from(parentView.getContext())
                .inflate(2131492994, parentView, false);
    }
}
