/*
 * Holds a row with one date text and one request button. createView inflates item_sheryan_gsc, and
 * the constructor binds both views through ButterKnife, so they are set once the holder exists.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class SheryanGSCHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.date_text_view)
    public TextView dateTextView;

    @BindView(R.id.request_button)
    public Button requestButton;




    /**
     * Fails with an exception if date_text_view or request_button is missing from view.
     */
    public SheryanGSCHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * The parent supplies layout params; attachToRoot false leaves attaching to RecyclerView.
     */
    public static View createView(ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sheryan_gsc, viewGroup, false);
    }
}
