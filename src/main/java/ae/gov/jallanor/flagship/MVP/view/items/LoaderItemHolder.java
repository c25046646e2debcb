/*
 * Holds a list row containing only a progress bar. createView inflates that row for a parent
 * without attaching it, and the constructor binds progressBar from the returned view.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class LoaderItemHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;

    public LoaderItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_loader, parent, false);
    }
}
