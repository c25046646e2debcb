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
 * Holds value and issue text, plus a separate no-fines layout, text and image. It sets no content
 * itself.
 */
public class SheryanViolationHolder extends RecyclerView.ViewHolder {
    @BindView(2131298253)
    public TextView valueTextView;
    @BindView(2131297379)
    public TextView issuedTextView;
    @BindView(2131297676)
    public TextView noFinesTextView;
    @BindView(2131297675)
    public RelativeLayout noFinesLayout;
    @BindView(2131297674)
    public ImageView noFinesImage;

    public SheryanViolationHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * attachToRoot is false, so RecyclerView adds the row itself while parent still supplies its
     * layout params.
     */
    public static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(2131493274, parent, false);
    }


}
