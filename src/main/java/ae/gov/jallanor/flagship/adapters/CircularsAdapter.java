/*
 * Binds a list of circulars to rows that show the reference number, a formatted publish date, the
 * header and a thumbnail. setCirculars replaces the whole list and redraws every row.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.CircularItem;
import ae.gov.jallanor.flagship.MVP.view.items.CircularsListItemHolder;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CircularsAdapter extends RecyclerView.Adapter<CircularsListItemHolder> {

    public CircularsAdapter(Context context, List<CircularItem> circulars) {
        this.circulars = circulars;
    }

    public List<CircularItem> circulars;

    @Override
    public int getItemCount() {
        return circulars.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public void onBindViewHolder(@NonNull final CircularsListItemHolder holder, int position) {

        holder.referenceTextView.setText(circulars.get(position).getCircularRefNum());
        // The stored timestamp must match yyyy-MM-dd HH:mm:ss.SSS, including milliseconds, and
        // only the day, full month name and year are shown.
        holder.dateTextView.setText(Utils.DateUtils2.formatDate(Utils.DateUtils2.parseDate(circulars.get(position).getPublishedDate(), "yyyy-MM-dd HH:mm:ss.SSS"), "dd MMMM yyyy"));

        holder.descriptionTextView.setText(circulars.get(position).getHeader());

        // The thumbnail arrives as Base64 text and is decoded to bytes and then to a bitmap only
        // when it is present and non-empty. Otherwise the placeholder is set explicitly, so a
        // recycled holder does not keep the previous row's image.
        if (circulars.get(position).getPictureThumbnail() != null && !circulars.get(position).getPictureThumbnail().isEmpty()) {
            byte[] decodedString = Base64.decode(circulars.get(position).getPictureThumbnail(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            holder.imageView.setImageBitmap(bitmap);
        } else
            holder.imageView.setImageResource(R.drawable.placeholder_bg);


    }

    @NonNull
    @Override
    public CircularsListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = CircularsListItemHolder.inflateView(parent);
        return new CircularsListItemHolder(view);
    }

    public void setCirculars(List<CircularItem> newCirculars){
        this.circulars = newCirculars;
        // Redraws every row, because the whole list is swapped and no item-level difference is
        // worked out.
        this.notifyDataSetChanged();
    }

}
