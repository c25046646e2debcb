/*
 * Holds the views of one item_notification row: three RelativeLayout containers, a status icon, an
 * image, and title, date and description texts. inflateItemView creates the row without attaching
 * it. The constructor binds every annotated field by id, so all of them are set once construction
 * returns.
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

public class NotificationHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.back_layout)
    public RelativeLayout backLayout;
    @BindView(R.id.image_layout)
    public RelativeLayout imageLayout;
    @BindView(R.id.status)
    public ImageView statusImage;
    @BindView(R.id.content_layout)
    public RelativeLayout contentLayout;
    @BindView(R.id.image)
    public ImageView image;
    @BindView(R.id.title)
    public TextView titleTextView;
    @BindView(R.id.date)
    public TextView dateTextView;
    @BindView(R.id.description)
    public TextView descriptionTextView;

    public NotificationHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * attachToRoot is false: the parent supplies layout params and RecyclerView does the
     * attaching.
     */
    public static View inflateItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
    }
}
