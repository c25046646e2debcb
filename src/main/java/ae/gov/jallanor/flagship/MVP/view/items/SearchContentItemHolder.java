/*
 * Holds the single title view of a search result row. createView inflates item_search_content, and
 * the constructor binds titleText right away through ButterKnife.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class SearchContentItemHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.titleTextView)
    public TextView titleText;

    public SearchContentItemHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * attachToRoot is false: the parent supplies layout params only, and RecyclerView attaches the
     * row.
     */
    public static View createView(ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_content, viewGroup, false);
    }
}
