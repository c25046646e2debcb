/*
 * Lists videos as a thumbnail plus a title, building each thumbnail address from the item's
 * YouTube ID and a URL template in ServiceEndpoints.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.MediaVideoItem;
import ae.gov.jallanor.flagship.MVP.view.items.MediaVideoHolder;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MediaVideoAdapter extends RecyclerView.Adapter<MediaVideoHolder> {

    List<MediaVideoItem> mediaItems;

    public MediaVideoAdapter(List<MediaVideoItem> mediaItems) {
        this.mediaItems = mediaItems;
    }

    @Override
    public int getItemCount() {
        return mediaItems.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(MediaVideoHolder holder, int position) {

        // Any failure while building or setting the thumbnail is ignored, which leaves the image
        // view as it was; the title below is still set.
        try{
            // Fills the template's format placeholder with the item's YouTube ID.
            String thumbnailUrl = String.format(ae.gov.jallanor.flagship.navigation.ServiceEndpoints.youtubeThumbnailUrl, mediaItems.get(position).getYoutubeID());
            Uri image = Uri.parse(thumbnailUrl);
            holder.imageView.setImageURI(image);
        }catch (Exception ignored){}

        holder.titleTextView.setText(mediaItems.get(position).getName());
    }

    @Override
    public MediaVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = MediaVideoHolder.createView(parent);
        return new MediaVideoHolder(view);
    }
}
