/*
 * Holds the views of one item_more_app row for a RecyclerView. inflateItemView builds the row
 * view, the constructor binds the image and two text views by id, and an adapter then fills them.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class MoreAppHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.more_apps_image)
    public ImageView imageView;
    @BindView(R.id.title)
    public TextView title;
    /**
     * Bound to the rewardSystem id even though the field is named for a category, so match this
     * view to the layout by its id.
     */
    @BindView(R.id.rewardSystem)
    public TextView categoryTextView;

    public MoreAppHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself; the parent only supplies the
     * layout params.
     */
    public static View inflateItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_app, parent, false);
    }
}
