/*
 * Holds a media-video row: a Fresco SimpleDraweeView for the image and a title text. createView
 * inflates the row for a parent without attaching it, and the constructor binds both fields from
 * the returned view.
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

import com.facebook.drawee.view.SimpleDraweeView;

public class MediaVideoHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.media_item_imageview)
    public SimpleDraweeView imageView;
    @BindView(R.id.titleTextView)
    public TextView titleTextView;

    public MediaVideoHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public static View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_media_video, parent, false);
    }
}
