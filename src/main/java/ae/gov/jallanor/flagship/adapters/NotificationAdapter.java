/*
 * Binds notifications to rows that show the service name, creation time, message, a status color
 * and icon chosen from the notification type, a service icon chosen from the service id, and a
 * background that marks read or unread. The two private helpers map string codes to resources and
 * fall back to a default look for codes they do not know. The Context passed in is kept for
 * resolving colors.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.NotificationItem;
import ae.gov.jallanor.flagship.MVP.view.items.NotificationHolder;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationHolder> {

    List<NotificationItem> notifications;

    Context context;
    public NotificationAdapter(Context context, List<NotificationItem> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public void onBindViewHolder(@NonNull final NotificationHolder holder, int position) {
        NotificationItem item = notifications.get(position);
        holder.titleTextView.setText(item.getServiceNameEn());
        // created_at must match yyyy-MM-dd HH:mm:ss and is shown with weekday, day of month, short
        // month name, year, hours and minutes.
        holder.dateTextView.setText(Utils.DateUtils2.formatDate(Utils.DateUtils2.parseDate(notifications.get(position).getCreated_at(), "yyyy-MM-dd HH:mm:ss"), "EEEE d, MMM yyyy HH:mm"));
        holder.descriptionTextView.setText(notifications.get(position).getMessageEn());

        applyStatusStyle(item.getNotoficationType(), holder.backLayout, holder.statusImage);

        applyServiceIcon(item.getServiceId(),holder.image);

        // Both branches set a color because holders are recycled; without the unread branch a row
        // could keep the color of the row bound before it.
        if (item.isRead())
            holder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.white4));
        else
            holder.contentLayout.setBackgroundColor(Color.parseColor("#f0ffff"));

    }

    private void applyServiceIcon(String serviceId, ImageView iconImageView) {
        // Checked before the switch, because switching on a null String throws
        // NullPointerException.
        if (serviceId == null) {
            iconImageView.setImageResource(R.drawable.ic_notification_logo_placeholder);
            return;
        }
        // Each listed service id maps to its own drawable; any other id gets the same placeholder
        // as a null id.
        switch (serviceId) {
            case "dtds":
                iconImageView.setImageResource(R.drawable.surveys_backup_without_holes);
                break;
            case "dammi":
                iconImageView.setImageResource(R.drawable.ic_dammi_logo);
                break;
            case "medical_fitness":
                iconImageView.setImageResource(R.drawable.medical_fitness);
                break;
            case "medical_registry":
                iconImageView.setImageResource(R.drawable.ic_medical_registry_logo);
                break;
            case "patient_services":
                iconImageView.setImageResource(R.drawable.payment);
                break;
            case "sheryan":
                iconImageView.setImageResource(R.drawable.sheryan_logo);
                break;
            default:
                iconImageView.setImageResource(R.drawable.ic_notification_logo_placeholder);
                break;
        }
    }

    private void applyStatusStyle(String status, RelativeLayout backLayout, ImageView statusImage) {
        // Unlike applyServiceIcon there is no null guard here, so the notification type must be
        // non-null. An unknown type gets the same blue background and info icon as info.
        switch (status) {
            case "info":
                backLayout.setBackgroundColor(context.getResources().getColor(R.color.noteBlue2));
                statusImage.setImageResource(R.drawable.ic_info_noti);
                return;
            case "success":
                backLayout.setBackgroundColor(context.getResources().getColor(R.color.noteGreen2));
                statusImage.setImageResource(R.drawable.ic_notification_done);
                return;
            case "warning":
                backLayout.setBackgroundColor(context.getResources().getColor(R.color.noteYellow2));
                statusImage.setImageResource(R.drawable.ic_warning_noti);
                return;
            case "error":
                backLayout.setBackgroundColor(context.getResources().getColor(R.color.noteRed1));
                statusImage.setImageResource(R.drawable.ic_error_nti);
                return;
            default:
                backLayout.setBackgroundColor(context.getResources().getColor(R.color.noteBlue2));
                statusImage.setImageResource(R.drawable.ic_info_noti);
                return;
        }
    }

    @NonNull
    @Override
    public NotificationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = NotificationHolder.inflateItemView(parent);
        return new NotificationHolder(view);
    }


}
