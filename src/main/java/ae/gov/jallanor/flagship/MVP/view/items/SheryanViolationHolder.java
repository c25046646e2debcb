/*
 * Holds the views of one violation row: the value text, the issue text, and a no-fines layout with
 * its icon and message. ButterKnife binds them in the constructor, and callers fill them in
 * themselves.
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

public class SheryanViolationHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.value_text_view)
    public TextView valueTextView;
    @BindView(R.id.issued_text)
    public TextView issuedTextView;
    @BindView(R.id.no_fines_text_view)
    public TextView noFinesTextView;
    @BindView(R.id.no_fines_layout)
    public RelativeLayout noFinesLayout;
    @BindView(R.id.no_fines_icon)
    public ImageView noFinesImage;

    public SheryanViolationHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Inflates item_sheryan_violation against the parent without attaching it, leaving the
     * RecyclerView to add the row; pass the result to the constructor.
     */
    public static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sheryan_violation, parent, false);
    }


}
