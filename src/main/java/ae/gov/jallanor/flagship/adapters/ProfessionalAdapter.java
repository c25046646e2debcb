/*
 * Lists ProfessionalFacility items, where each null entry becomes a loader row and every other
 * entry an item row. Professionals show a Base64 photo or name initials, plus a booking button
 * when flagged. Facilities show a photo or a placeholder image. Booking-button and row taps go to
 * a FilterSelectionListener with the row position. setItems swaps the list without notifying the
 * adapter.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.ProfessionalFacility;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory.FilterSelectionListener;
import ae.gov.jallanor.flagship.MVP.view.items.LoaderItemHolder;
import ae.gov.jallanor.flagship.MVP.view.items.ProfessionalItemHolder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ProfessionalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<ProfessionalFacility> items;
    FilterSelectionListener listener;
    public ProfessionalAdapter(List<ProfessionalFacility> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks a loader row (type 1); any real item is type 0.
        return items.get(position) == null? 1:0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Loader rows get no binding; only item holders are filled.
        if(viewHolder instanceof ProfessionalItemHolder){
            final ProfessionalItemHolder holder = (ProfessionalItemHolder) viewHolder;

            holder.titleText.setText(items.get(position).getName());
            holder.job.setText(items.get(position).getJob());
            holder.description.setText(items.get(position).getDescription());
            // PROFESSIONAL items show initials or a photo and may offer booking. Every other type
            // takes the facility branch.
            if(items.get(position).getType() == ae.gov.jallanor.flagship.MVP.model.ProfessionalFacility.PROFESSIONAL){
                //Professional
                holder.facilityImage.setVisibility(View.INVISIBLE);
                holder.imageTextView.setVisibility(View.VISIBLE);
                // Booking is offered only when isDHAProfessional is true.
                holder.bookAppointmentButton.setVisibility(items.get(position).isDHAProfessional() ? View.VISIBLE : View.GONE);
                holder.description.setVisibility(items.get(position).getDescription() != null ? View.VISIBLE : View.GONE);

                // The booking button reports onItemSelected and the row reports onItemDeselected,
                // both with the bound position. listener has to be set before either is tapped.
                holder.bookAppointmentButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onItemSelected(position);
                            }
                        });
                holder.professionalLayout.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onItemDeselected(position);
                            }
                        });


                // Without a photo, the initials text stands in and the image view is hidden.
                if(items.get(position).getImage() == null || items.get(position).getImage().isEmpty()){
                    holder.imageTextView.setText(getInitials(items.get(position).getName()));
                    holder.image.setVisibility(View.INVISIBLE);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                    // The image field holds Base64 data, and malformed Base64 makes decode throw.
                    // If the bytes are not a decodable image, BitmapFactory returns null and the
                    // image view is cleared.
                    byte[] imageByte = Base64.decode(items.get(position).getImage(), Base64.DEFAULT);
                    Bitmap bmp = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
                    holder.image.setImageBitmap(bmp);
                    holder.imageTextView.setText("");
                }
            }else {
                //Facility
                holder.bookAppointmentButton.setVisibility(View.GONE);
                holder.description.setVisibility(items.get(position).getDescription() != null ? View.VISIBLE : View.GONE);
                // With no photo, both the photo and the initials views are hidden and the facility
                // placeholder shows. With a photo, the placeholder is hidden.
                if(items.get(position).getImage() == null || items.get(position).getImage().isEmpty()){
                    holder.imageTextView.setVisibility(View.INVISIBLE);
                    holder.image.setVisibility(View.INVISIBLE);
                    holder.facilityImage.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                    byte[] imageByte = Base64.decode(items.get(position).getImage(), Base64.DEFAULT);
                    Bitmap bmp = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
                    holder.image.setImageBitmap(bmp);
                    holder.imageTextView.setVisibility(View.VISIBLE);
                    holder.imageTextView.setText("");
                    holder.facilityImage.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Builds up to two upper-case initials from the first two words, separated by a space. A null
     * or empty name gives no initials.
     */
    private String getInitials(String name){
        String initial = "";
        try {
            if (name != null && !name.isEmpty()) {
                // Two to four spaces in a row end as one, but five end as two. That leaves an
                // empty word in the split array.
                name = name.replaceAll("   ", " ").replaceAll("  ", " ");
                String parts[] = name.split(" ");
                if (parts != null && parts.length > 0) {
                    // For example, "alpha  beta gamma" becomes "alpha beta gamma" and gives "A B",
                    // while "alpha" gives "A". An empty second word makes substring throw after
                    // "A" was stored, so only "A" is returned.
                    initial = parts[0].substring(0, 1).toUpperCase();
                    if (parts.length > 1)
                        initial += " " + parts[1].substring(0, 1).toUpperCase();
                }
            }
        }catch (Exception e){}
        return initial;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 builds an item row; any other type builds a loader row.
        if(viewType == 0) {
            View itemView = ProfessionalItemHolder.createView(parent);
            return new ProfessionalItemHolder(itemView);
        } else {
            View itemView = LoaderItemHolder.createView(parent);
            return new LoaderItemHolder(itemView);
        }
    }
    /**
     * Replaces the list reference without notifying the adapter, so callers must trigger a refresh
     * themselves.
     */
    public void setItems(List<ProfessionalFacility> items) {
        this.items = items;
    }
    public void setListener(FilterSelectionListener listener) {
        this.listener = listener;
    }
}
