/*
 * Lists doctors with name, department and facility, plus an avatar decoded from a Base64 image
 * string when one is present. Card, book and map taps are reported to a listener by position. A
 * compact flag, set before binding, switches rows to a shorter variant of the same layout.
 * setDoctors replaces the list and redraws everything, while the constructor uses its list as
 * given.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.DoctorItem;
import ae.gov.jallanor.flagship.MVP.view.items.DoctorItemHolder;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Base64Decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class DoctorAdapter extends RecyclerView.Adapter<DoctorItemHolder> {

    Context context;
    public List<DoctorItem> doctors;
    DoctorListener listener;

    /**
     * When true, rows drop the "Dr." prefix and the job line, hide the arrow, use a fixed doctor
     * icon and move the department into the description.
     */
    boolean compactMode = false;

    public DoctorAdapter(Context context, List<DoctorItem> doctors, DoctorListener listener) {
        this.context = context;
        this.doctors = doctors;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return doctors.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public DoctorItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = DoctorItemHolder.inflate(parent);

        return new DoctorItemHolder(itemView);
    }

    // no-op
    public void setHighlighted(boolean val)
    {
    }

    @Override
    public void onBindViewHolder(DoctorItemHolder holder, int position) {
        holder.titleText.setText("Dr. " + doctors.get(position).getName());
        holder.job.setText(doctors.get(position).getDepartmentName());
        holder.description.setText(doctors.get(position).getFacilityName());
        holder.bookButton.setText(context.getString(R.string.book));


        // Each bind first resets visibility and the default avatar. Without this, a recycled
        // holder would keep another doctor's picture or its compact-mode state.
        holder.imageTextView.setVisibility(View.INVISIBLE);
        holder.image.setVisibility(View.VISIBLE);
        holder.job.setVisibility(View.VISIBLE);
        holder.arrow.setVisibility(View.VISIBLE);
        holder.image.setImageResource(R.drawable.icon_avatar);



        // An image string counts as present only if it is non-null, non-empty and not just a
        // comma. The image text view is then shown even if decoding below fails, and in that case
        // the default avatar set above stays.
        if (doctors.get(position).getImage() != null && !doctors.get(position).getImage().isEmpty() && !doctors.get(position).getImage().equals(",")) {

            holder.imageTextView.setVisibility(View.VISIBLE);

            try {

                // Android's Base64 decoder is tried first. If anything in this block throws, the
                // app's Base64Decoder gets a second try, and a second failure is ignored.
                byte[] encodeByte = Base64.decode(doctors.get(position).getImage(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                holder.image.setImageBitmap(bitmap);
            }
            catch (Exception e)
            {
                try {

                    byte[] encodeByte = Base64Decoder.decode(doctors.get(position).getImage());
                    Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                    holder.image.setImageBitmap(bitmap);
                }
                catch (Exception ec)
                {

                }
            }

        }


        // listeners
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            // Each handler passes the position captured at bind time and does nothing while the
            // listener is null.
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onDoctorCardClick(position);
            }
        });

        holder.bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onBookClick(position);
            }
        });

        holder.mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onMapClick(position);
            }
        });



        // Compact mode is applied after full binding. It overrides the title, job, arrow, avatar
        // and description set earlier, including any decoded picture.
        if (compactMode)
        {
            holder.titleText.setText(doctors.get(position).getName());
            holder.job.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.INVISIBLE);
            holder.image.setImageResource(R.drawable.icon_yellow_doctor);
            holder.description.setText(doctors.get(position).getDepartmentName());
        }






        // The action row is reset on every bind to a weight sum of three, with the align view
        // removed from layout.
        holder.layoutAction.setWeightSum(3);
        holder.alignView.setVisibility(View.GONE);



    }


    static abstract public class DoctorListener {
        public abstract void onDoctorCardClick(int position);
        public abstract void onBookClick(int position);
        public abstract void onMapClick(int position);
    }

    /**
     * Takes effect only on rows bound after the call, because nothing here asks the list to
     * redraw.
     */
    public void setCompactMode(boolean mode)
    {
        compactMode = mode;
    }

    /**
     * Unlike the constructor, this redraws the whole list at once through notifyDataSetChanged.
     */
    public void setDoctors(List<DoctorItem> doctorList) {
        this.doctors =  doctorList;
        notifyDataSetChanged();
    }
}
